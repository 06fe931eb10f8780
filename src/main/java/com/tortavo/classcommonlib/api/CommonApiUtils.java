/*
 * Builds on ApiUtils.get and post. The two line-list requests parse the answer into Line objects
 * through the shared LINES parser and differ only by the URL the caller passes. The answer report
 * is posted as a form with no listener, so its outcome is not reported to anyone.
 */
package com.tortavo.classcommonlib.api;

import com.tortavo.classcommonlib.lines.Line;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line lookups and reports shared by the class screens. A line list answer is
 * {"code":0,"data":[{"key","title","ip","port","url"}]}; onSuccess gets the List of Line.
 */
public class CommonApiUtils extends ApiUtils {

    public static void reqTeaMediaLineServerList(String url, ApiUtilsListener listener) {
        get(url, LINES, listener);
    }

    public static void reqRoomServerList(String url, ApiUtilsListener listener) {
        get(url, LINES, listener);
    }

    /**
     * 上报答题结果 (token, question id, chosen option indexes joined by ",", question type).
     */
    public static void resportQuestion(String token, String questionId, String index, String questionType) {
        // HashMap has no fixed order, so the form fields go out in whatever order the map
        // iterates.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("questionId", questionId);
        params.put("index", index);
        params.put("questionType", questionType);
        post(Api.REPORT_QUESTION_URL, params, null);
    }

    private static final Parser LINES = new Parser() {
        @Override
        public Object parse(String body) throws Exception {
            JSONObject json = new JSONObject(body);
            // A missing code counts as -1 and is rejected; the thrown message ends up in the
            // onError text.
            if (json.optInt("code", -1) != 0) {
                throw new Exception(json.optString("msg", "code " + json.optInt("code", -1)));
            }
            // getJSONArray throws when "data" is absent or not an array, which also ends in
            // onError.
            JSONArray data = json.getJSONArray("data");
            List<Line> lines = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                Line line = new Line();
                // An item without key gets its position as key, e.g. the third item gets "2";
                // missing title, ip and url become empty strings and a missing port 0.
                line.setKey(item.optString("key", String.valueOf(i)));
                line.setTitle(item.optString("title"));
                line.setIp(item.optString("ip"));
                line.setPort(item.optInt("port"));
                line.setUrl(item.optString("url"));
                lines.add(line);
            }
            return lines;
        }
    };
}
