/*
 * Turns study-record entries (RecordCware with an optional list of RecordTips time segments) into
 * JSON strings in two layouts. buildVideoStr gives {"videoStr":[...]}, while buildGuidList wraps
 * each record in its own entry with a random UUID. Both use putCware for the five record fields
 * and putTips for the "timebase" array.
 */
package com.talvivel.ruidaschool.player.util;

import android.text.TextUtils;

import com.talvivel.ruidaschool.player.model.entity.RecordCware;
import com.talvivel.ruidaschool.player.model.entity.RecordTips;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@desc:用户学习记录Json字符串工具类
 */
public class RecordJsonUtil {
    public static String TAG = "PlayerRecordUtil";
    public static int VERSION = 2;
    public static String STATE_ENABLED = "1";
    public static String STATE_DISABLED = "0";
    public static String FLAG_ON = "1";
    public static String FLAG_OFF = "0";

    /**
     * 包装方法，创建普通格式JSon 格式
     */
    public static String buildVideoStr(List<RecordCware> recordCwares) {
        JSONObject jsonObject = new JSONObject();// jsonArray 的总 jsonObject
        JSONArray totalJsonArray = new JSONArray(); // 顶一个 jsonArray 在里面包含记录相关的jsonObject
        JSONObject item = null;
        JSONArray jsonArray = null;
        for (RecordCware recordCware : recordCwares) {
            item = new JSONObject();
            try {
                // A JSONException on one record drops only that record. The loop goes on with the
                // next one.
                putCware(recordCware, item);
                if (recordCware.getRecordTips() != null) {
                    jsonArray = new JSONArray();
                    putTips(recordCware.getRecordTips(), jsonArray);
                    // A null tips list leaves out the timebase key entirely, while an empty list
                    // gives an empty array.
                    item.put("timebase", jsonArray);
                }
                totalJsonArray.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        try {
            jsonObject.put("videoStr", totalJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string signals that the outer put failed.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 填充 tips jsArray，遇到空元素时停止
     */
    private static void putTips(List<RecordTips> list, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            RecordTips tip = list.get(i);
            // Everything after a null entry is lost, so [a, null, b] yields only a.
            if (tip == null) {
                return;
            }
            JSONObject tipJson = new JSONObject();
            tipJson.put("p1", tip.getP1());
            tipJson.put("p2", tip.getP2());
            tipJson.put("sp", tip.getSp());
            if (!TextUtils.isEmpty(tip.getTimeEnd())) {
                // A 10-character value gets "000" appended, becoming 13 characters, so
                // second-based values read as milliseconds. Other lengths pass through unchanged,
                // and a null or empty value leaves the key out.
                if (tip.getTimeEnd().length() == 10) {
                    tipJson.put("timeEnd", tip.getTimeEnd() + "000");
                } else {
                    tipJson.put("timeEnd", tip.getTimeEnd());
                }
            }
            if (!TextUtils.isEmpty(tip.getTimeStart())) {
                if (tip.getTimeStart().length() == 10) {
                    tipJson.put("timeStart", tip.getTimeStart() + "000");
                } else {
                    tipJson.put("timeStart", tip.getTimeStart());
                }

            }

            jsonArray.put(tipJson);

        }

    }

    /**
     * 填充 cware jsObj
     */
    private static void putCware(RecordCware recordCware, JSONObject jsObj) throws JSONException {
        jsObj.put("videoID", recordCware.getVideoID());
        jsObj.put("cwareID", recordCware.getCwareID());
        jsObj.put("deviceID", recordCware.getDeviceID());
        jsObj.put("rangeStart", recordCware.getRangeStart());
        jsObj.put("rangeEnd", recordCware.getRangeEnd());


    }

    /**
     * 包装方法，组建 guidList Json 格式
     */
    public static String buildGuidList(List<RecordCware> videoStrs) {
        JSONObject jsonObject;
        try {
            JSONObject totalObject = new JSONObject(); // 顶一个 jsonArray 在里面包含记录相关的jsonObject
            JSONArray guidListArray = new JSONArray(); //包含每一条记录
            JSONArray studyVideoArray = null; // 包含视频信息的 JsonArray 只有一个 jsonObject
            JSONArray timeBaseArray = null; // 包含时间段信息的 JsonArray
            JSONObject videoObj = null; //视频信息的 JsonObject
            JSONObject guidItem = null; // 每条记录的包裹 只有一个 guid和studyVideo
            JSONObject studyVideoItem = null; //在 guid包裹下一个只有一个 videoStr 是个 array 数组
            // Each record becomes {"studyVideoJson":{"videoStr":[record]},"guid":uuid}, so every
            // guid carries exactly one record.
            for (RecordCware videoStr : videoStrs) {
                studyVideoArray = new JSONArray();//videoStr 的数组
                videoObj = new JSONObject();
                guidItem = new JSONObject();
                studyVideoItem = new JSONObject();
                putCware(videoStr, videoObj);
                if (videoStr.getRecordTips() != null) {
                    timeBaseArray = new JSONArray();
                    putTips(videoStr.getRecordTips(), timeBaseArray);
                    videoObj.put("timebase", timeBaseArray);
                }
                studyVideoArray.put(videoObj);
                //添加 videoStr
                studyVideoItem.put("videoStr", studyVideoArray);
                guidItem.put("studyVideoJson", studyVideoItem);
                //添加 guid随机数
                String guid = UUID.randomUUID().toString();
                // A new random UUID is made for each record on each call, so building the same
                // list twice gives different guids.
                guidItem.put("guid", guid);
                guidListArray.put(guidItem);
            }


            totalObject.put("guidList", guidListArray);
            jsonObject = totalObject;
        } catch (JSONException e) {
            // Unlike buildVideoStr, any JSONException here abandons the whole list and returns an
            // empty string.
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }


}
