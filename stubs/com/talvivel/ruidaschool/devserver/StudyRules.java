/*
 * Part of the stand-in of the school's server (DevServer): the homework rules that its templates can't express.
 * - paper: a paper as the createpaper paths answer it, built from the "homeworkQuestions" set: the questions named
 *   (a homework's own, or one asked for), or those of the user's records in a set ("homeworkErrors", "notes",
 *   "questionCollects"), narrowed to the knowledge points asked for, the last days (an error's errorTime, or in the
 *   data file daysAgo days before today) and the startNum..endNum range; each question with the user's collect
 *   flag and note, and for a handed-in paper ("homeworkPapers") its answers, scores and time.
 * - submit: scores a handed-in paper against the right answers (a question without options waits for the teacher,
 *   score -1), keeps it in "homeworkPapers" with the time the app sends and gives the homework its paper and score.
 * - ranking: a homework's ranking from each user's last scored paper, by score, then time; the user's own place.
 * - questionAnalysis: how often the user and everyone answered a question right, the wrong answer given most, and
 *   the teacher's comment on it in the paper asked for.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StudyRules {

    private StudyRules() {}

    /**
     * args: paperName, and either questionIDs (comma-separated) or from (a set of the user's records naming a
     * questionID) with match (fields that must hold) and days; paper: the handed-in paper whose answers to show.
     */
    public static JsonElement paper(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject spec = args.getAsJsonObject();
        String userID = params.getOrDefault("userID", "");
        List<String> ids = new ArrayList<>();
        if (spec.has("from")) {
            for (JsonElement element : server.set(DevServer.text(spec.get("from")))) {
                JsonObject record = element.getAsJsonObject();
                String id = DevServer.text(record.get("questionID"));
                if (userID.equals(DevServer.text(record.get("userID"))) && holds(record, spec.get("match"))
                        && (!spec.has("days") || daysAgo(record) < spec.get("days").getAsInt()) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        } else {
            ids.addAll(Arrays.asList(DevServer.text(spec.get("questionIDs")).split(",")));
        }
        String points = params.getOrDefault("points", "");
        int from = DevServer.number(params.get("startNum"), 1);
        int to = DevServer.number(params.get("endNum"), Integer.MAX_VALUE);
        JsonObject handedIn = spec.has("paper") ? spec.getAsJsonObject("paper") : null;
        JsonArray serial = new JsonArray();
        JsonObject infos = new JsonObject();
        double difficulty = 0;
        int position = 0;
        for (String id : ids) {
            JsonObject question = find(server.set("homeworkQuestions"), "questionID", id);
            if (question == null || !points.isEmpty()
                    && !Arrays.asList(points.split(",")).contains(DevServer.text(question.get("pointID")))) {
                continue;
            }
            position++;
            if (position < from || position > to) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("typeID", question.get("typeID"));
            entry.add("typeName", question.get("typeName"));
            entry.addProperty("questionID", id);
            serial.add(entry);
            JsonObject info = question.deepCopy();
            info.addProperty("answer", DevServer.encrypt(DevServer.text(question.get("answer"))));
            info.addProperty("analysis", DevServer.encrypt(DevServer.text(question.get("analysis"))));
            JsonObject collect = find(mine(server.set("questionCollects"), userID), "questionID", id);
            info.addProperty("isCollect", collect != null && "1".equals(DevServer.text(collect.get("status"))));
            JsonObject note = find(mine(server.set("notes"), userID), "questionID", id);
            info.addProperty("notes", note == null ? "" : DevServer.text(note.get("noteContent")));
            JsonObject answered = handedIn == null ? null : find(handedIn.getAsJsonArray("answers"), "questionID", id);
            if (answered != null) {
                info.add("userAnswer", answered.get("userAnswer"));
                info.add("spendTime", answered.get("spendTime"));
                info.add("userScore", answered.get("userScore"));
            }
            infos.add(id, info);
            difficulty += question.get("difficulty").getAsDouble();
        }
        if (serial.size() == 0) {
            return JsonParser.parseString("{\"code\":\"0\",\"msg\":\"暂无可练习的题目\"}");
        }
        JsonObject common = new JsonObject();
        common.add("paperName", spec.get("paperName"));
        common.addProperty("duration", 0);
        common.addProperty("isShowAnalysis", true);
        common.addProperty("difficulty", Math.round(difficulty / serial.size() * 10) / 10.0);
        common.addProperty("selectType", 1);
        JsonObject paper = new JsonObject();
        paper.addProperty("paperScoreID", handedIn == null ? 0 : handedIn.get("paperScoreID").getAsInt());
        paper.add("paperName", spec.get("paperName"));
        paper.add("questionSerialList", serial);
        paper.add("questionInfo", infos);
        if (handedIn != null) {
            common.add("userScore", handedIn.get("userScore"));
            common.add("spendTime", handedIn.get("spendTime"));
        }
        paper.add("commonInfo", common);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.addProperty("msg", "");
        answer.addProperty("result", paper.toString());
        return answer;
    }

    /**
     * The userAnswerStr the app hands in: questionInfoList (questionID, userAnswer, spendTime) and commonInfo.
     */
    public static JsonElement submit(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject sent = JsonParser.parseString(params.getOrDefault("userAnswerStr", "{}")).getAsJsonObject();
        JsonObject common = sent.getAsJsonObject("commonInfo");
        String userID = params.getOrDefault("userID", "");
        int score = 0;
        boolean scored = true;
        JsonArray answers = new JsonArray();
        for (JsonElement element : sent.getAsJsonArray("questionInfoList")) {
            JsonObject answered = element.getAsJsonObject().deepCopy();
            JsonObject question = find(server.set("homeworkQuestions"), "questionID", DevServer.text(answered.get("questionID")));
            if (question != null && question.has("optionList")) {
                int got = DevServer.text(question.get("answer")).equals(DevServer.text(answered.get("userAnswer")))
                        ? question.get("score").getAsInt() : 0;
                answered.addProperty("userScore", got);
                score += got;
            } else {
                answered.addProperty("userScore", -1);
                scored = false;
            }
            answers.add(answered);
        }
        int userScore = scored ? score : -1;
        JsonObject homework = null;
        for (JsonElement element : mine(server.set("homeworks"), userID)) {
            if (DevServer.text(element.getAsJsonObject().get("id")).equals(DevServer.text(common.get("zuoyeID")))) {
                homework = element.getAsJsonObject();
            }
        }
        int paperScoreID = 0;
        for (JsonElement element : server.set("homeworkPapers")) {
            paperScoreID = Math.max(paperScoreID, element.getAsJsonObject().get("paperScoreID").getAsInt());
        }
        paperScoreID++;
        JsonObject user = find(server.set("users"), "userID", userID);
        JsonObject paper = new JsonObject();
        paper.addProperty("paperScoreID", paperScoreID);
        paper.addProperty("userID", userID);
        paper.add("nickName", user == null ? null : user.get("nickName"));
        paper.add("iconUrl", user == null ? null : user.get("iconUrl"));
        paper.add("zuoyeID", common.get("zuoyeID"));
        paper.add("paperName", common.get("paperName"));
        paper.add("questionIDs", homework != null ? homework.get("questionIDs") : common.get("questionIDs"));
        paper.addProperty("userScore", userScore);
        paper.add("spendTime", common.get("spendTime"));
        paper.add("answers", answers);
        paper.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.set("homeworkPapers").add(paper);
        if (homework != null) {
            homework.addProperty("paperScoreID", paperScoreID);
            homework.addProperty("userScore", userScore);
        }
        JsonObject result = new JsonObject();
        result.addProperty("userScore", userScore);
        result.add("spendTime", common.get("spendTime"));
        return DevServer.success(result);
    }

    /**
     * args: name, the homework's name. Params zuoyeID and userID.
     */
    public static JsonElement ranking(JsonElement args, Map<String, String> params, DevServer server) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonElement element : server.set("homeworkPapers")) {
            JsonObject paper = element.getAsJsonObject();
            String user = DevServer.text(paper.get("userID"));
            if (DevServer.text(paper.get("zuoyeID")).equals(params.getOrDefault("zuoyeID", ""))
                    && paper.get("userScore").getAsInt() != -1 && (!last.containsKey(user)
                    || last.get(user).get("paperScoreID").getAsInt() < paper.get("paperScoreID").getAsInt())) {
                last.put(user, paper);
            }
        }
        List<JsonObject> ranked = new ArrayList<>(last.values());
        ranked.sort(Comparator.comparingInt((JsonObject paper) -> -paper.get("userScore").getAsInt())
                .thenComparingInt(paper -> paper.get("spendTime").getAsInt()));
        JsonArray list = new JsonArray();
        JsonObject result = new JsonObject();
        result.add("name", args.getAsJsonObject().get("name"));
        for (JsonObject paper : ranked) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"nickName", "iconUrl", "userScore", "spendTime"}) {
                row.add(field, paper.get(field));
            }
            list.add(row);
            if (DevServer.text(paper.get("userID")).equals(params.getOrDefault("userID", ""))) {
                result.add("iconUrl", paper.get("iconUrl"));
                result.add("userScore", paper.get("userScore"));
                result.addProperty("rank", list.size());
                result.add("spendTime", paper.get("spendTime"));
            }
        }
        result.addProperty("listNumber", list.size());
        result.add("rankingList", list);
        return DevServer.success(result);
    }

    /**
     * Params questionID, userID and paperScoreID (the paper whose comment to give; may be empty).
     */
    public static JsonElement questionAnalysis(JsonElement args, Map<String, String> params, DevServer server) {
        String id = params.getOrDefault("questionID", "");
        JsonObject question = find(server.set("homeworkQuestions"), "questionID", id);
        String right = question == null ? "" : DevServer.text(question.get("answer"));
        int times = 0;
        int timesRight = 0;
        int all = 0;
        int allRight = 0;
        Map<String, Integer> wrong = new HashMap<>();
        JsonObject result = new JsonObject();
        result.addProperty("comment", "");
        for (JsonElement element : server.set("homeworkPapers")) {
            JsonObject paper = element.getAsJsonObject();
            JsonObject answered = find(paper.getAsJsonArray("answers"), "questionID", id);
            if (answered == null) {
                continue;
            }
            boolean ok = right.equals(DevServer.text(answered.get("userAnswer")));
            boolean own = DevServer.text(paper.get("userID")).equals(params.getOrDefault("userID", ""));
            all++;
            allRight += ok ? 1 : 0;
            times += own ? 1 : 0;
            timesRight += own && ok ? 1 : 0;
            if (!ok) {
                wrong.merge(DevServer.text(answered.get("userAnswer")), 1, Integer::sum);
            }
            if (own && DevServer.text(paper.get("paperScoreID")).equals(params.getOrDefault("paperScoreID", ""))) {
                result.addProperty("comment", DevServer.text(answered.get("comment")));
            }
        }
        result.addProperty("userAnswerNum", times);
        result.addProperty("userRightNum", timesRight);
        result.addProperty("userWrongNum", times - timesRight);
        result.addProperty("userRightRate", times == 0 ? 0 : (float) timesRight / times);
        result.addProperty("allRightRate", all == 0 ? 0 : (float) allRight / all);
        result.addProperty("easyErrorOption", wrong.entrySet().stream().max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey).orElse(""));
        return DevServer.success(result);
    }

    private static boolean holds(JsonObject record, JsonElement match) {
        if (match != null) {
            for (Map.Entry<String, JsonElement> field : match.getAsJsonObject().entrySet()) {
                if (!DevServer.text(field.getValue()).equals(DevServer.text(record.get(field.getKey())))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static long daysAgo(JsonObject record) {
        return record.has("errorTime")
                ? ChronoUnit.DAYS.between(LocalDate.parse(DevServer.text(record.get("errorTime")).substring(0, 10)), LocalDate.now())
                : record.get("daysAgo").getAsLong();
    }

    private static List<JsonElement> mine(JsonArray records, String userID) {
        List<JsonElement> own = new ArrayList<>();
        for (JsonElement record : records) {
            if (userID.equals(DevServer.text(record.getAsJsonObject().get("userID")))) {
                own.add(record);
            }
        }
        return own;
    }

    private static JsonObject find(Iterable<JsonElement> records, String field, String value) {
        for (JsonElement record : records) {
            if (value.equals(DevServer.text(record.getAsJsonObject().get(field)))) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }
}
