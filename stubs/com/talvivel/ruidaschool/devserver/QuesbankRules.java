/*
 * Part of the stand-in of the school's server (DevServer): the question bank's and Q&A's rules that its
 * templates can't express. It builds a paper out of the questions a request picks (a chapter's wrong,
 * collected or noted ones), gives back a kept paper with the answers given in it, keeps a handed-in paper
 * as an answer record whose score is worked out from the answers sent against the right answers (a paper
 * saved for later as a record to continue), and saves a Q&A question as asked (type 1), followed up
 * (type 2) or edited (type 3).
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QuesbankRules {

    private QuesbankRules() {
    }

    /**
     * create/by/error, collect, note: args {"questionIDs": [...], "paperName", "paperLabel"}, the ids the
     * request's filter picked; a paper of those questions, or the "nothing to practise" answer.
     */
    public static JsonElement paper(JsonElement args, Map<String, String> params, DevServer server) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : args.getAsJsonObject().getAsJsonArray("questionIDs")) {
            ids.add(DevServer.text(id));
        }
        JsonObject paper = assemble(server, ids);
        if (paper == null) {
            return failure();
        }
        paper.getAsJsonObject("commonInfo").add("paperName", args.getAsJsonObject().get("paperName"));
        paper.getAsJsonObject("commonInfo").add("paperLabel", args.getAsJsonObject().get("paperLabel"));
        return DevServer.success(paper);
    }

    /**
     * create/by/record and create/by/tempRecord: args is the user's kept record the request names, or
     * null; its paper with the answers given in it (and, handed in, its score).
     */
    public static JsonElement recordPaper(JsonElement args, Map<String, String> params, DevServer server) {
        if (!args.isJsonObject()) {
            return failure();
        }
        JsonObject record = args.getAsJsonObject();
        JsonObject saved = record.getAsJsonObject("commonInfo");
        JsonObject paper = storedPaper(server, DevServer.text(saved.get("paperID")));
        if (paper == null) {
            paper = assemble(server, split(DevServer.text(saved.get("questionIDs"))));
        }
        if (paper == null) {
            return failure();
        }
        JsonObject common = paper.getAsJsonObject("commonInfo");
        for (Map.Entry<String, JsonElement> field : saved.entrySet()) {
            common.add(field.getKey(), field.getValue());
        }
        boolean temp = number(record.get("tempPaperScoreID")) > 0;
        common.add("userScore", temp ? new JsonPrimitive(-1) : record.get("userScore"));
        JsonObject infos = paper.getAsJsonObject("questionInfo");
        for (JsonElement answer : record.getAsJsonArray("questionInfoList")) {
            JsonObject info = infos.getAsJsonObject(DevServer.text(answer.getAsJsonObject().get("questionID")));
            if (info != null) {
                info.add("userAnswer", answer.getAsJsonObject().get("userAnswer"));
                info.add("spendTime", answer.getAsJsonObject().get("spendTime"));
            }
        }
        return DevServer.success(paper);
    }

    /**
     * paper/save (args false) and paper/save/temp (args true): the paper the app sends in userAnswerStr is
     * kept as the user's answer record (quesRecords) or record to continue (quesTempRecords, one per paper),
     * listed under the record type of its paper: 1 chapter practice, 2 other objective papers, 3 subjective.
     * A hand-in takes the paper's record to continue away and keeps, newest first, which of its questions
     * were answered (quesAnswers).
     */
    public static JsonElement savePaper(JsonElement args, Map<String, String> params, DevServer server) {
        boolean temp = args.getAsBoolean();
        JsonObject sent = JsonParser.parseString(params.getOrDefault("userAnswerStr", "{}")).getAsJsonObject();
        JsonObject common = sent.getAsJsonObject("commonInfo");
        JsonArray answers = sent.has("questionInfoList") ? sent.getAsJsonArray("questionInfoList") : new JsonArray();
        String userID = params.getOrDefault("userID", "");
        List<String> ids = split(DevServer.text(common.get("questionIDs")));

        int score = 0;
        Set<String> answered = new LinkedHashSet<>();
        for (JsonElement answer : answers) {
            String id = DevServer.text(answer.getAsJsonObject().get("questionID"));
            String given = DevServer.text(answer.getAsJsonObject().get("userAnswer"));
            JsonObject question = question(server, id);
            if (question != null && !given.isEmpty() && given.equals(DevServer.text(question.get("answer")))) {
                score += number(question.get("score"));
            }
            JsonObject serial = serial(server, id);
            if (serial != null && !given.isEmpty()) {
                answered.add(DevServer.text(serial.get("questionID")));
            }
        }
        int paperScore = 0;
        for (String id : ids) {
            JsonObject question = question(server, id);
            paperScore += question == null ? 0 : number(question.get("score"));
        }

        JsonArray temps = server.set("quesTempRecords");
        int recordID = 0;
        for (int i = temps.size() - 1; i >= 0; i--) {
            JsonObject kept = temps.get(i).getAsJsonObject();
            if (userID.equals(DevServer.text(kept.get("userID"))) && samePaper(kept.getAsJsonObject("commonInfo"), common)) {
                recordID = number(kept.get("tempPaperScoreID"));
                temps.remove(i);
            }
        }
        if (!temp || recordID == 0) {
            recordID = nextRecordID(server);
        }
        JsonObject first = ids.isEmpty() ? null : question(server, ids.get(0));
        JsonObject record = new JsonObject();
        record.addProperty("userID", userID);
        record.addProperty("type", "2".equals(DevServer.text(common.get("objectiveType"))) ? "3"
                : "1".equals(DevServer.text(common.get("paperType"))) ? "1" : "2");
        record.add("chapterID", common.get("chapterID"));
        record.addProperty("quesContent", first == null ? "" : DevServer.text(first.get("content")).replaceAll("<[^>]*>", ""));
        record.add("paperName", common.get("paperName"));
        record.add("paperLabel", common.get("paperLabel"));
        record.add("difficulty", common.get("difficulty"));
        record.addProperty("questionNum", ids.size());
        record.addProperty("paperScore", paperScore);
        record.addProperty("userScore", temp ? 0 : score);
        record.add("quesCategory", common.get("category"));
        record.addProperty("quesYear", 0);
        record.addProperty("tempPaperScoreID", temp ? recordID : 0);
        record.addProperty("paperScoreID", temp ? 0 : recordID);
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("correctStatus", temp ? 0 : 2);
        record.add("commonInfo", common);
        record.add("questionInfoList", answers);
        (temp ? temps : server.set("quesRecords")).add(record);
        if (temp) {
            JsonObject done = new JsonObject();
            done.addProperty("code", 1);
            done.addProperty("msg", "");
            return done;
        }

        JsonArray kept = server.set("quesAnswers");
        for (String id : answered) {
            JsonObject answer = new JsonObject();
            answer.addProperty("userID", userID);
            answer.addProperty("questionID", id);
            answer.add("chapterID", common.get("chapterID"));
            answer.addProperty("paperScoreID", recordID);
            kept.add(answer);
            for (int i = kept.size() - 1; i > 0; i--) {
                kept.set(i, kept.get(i - 1));
            }
            kept.set(0, answer);
        }
        JsonObject result = new JsonObject();
        result.addProperty("userScore", score);
        result.addProperty("paperScoreID", recordID);
        return DevServer.success(result);
    }

    /**
     * faq/saveFaq: args {"userName", "courseName", "pointName"} looked up from the request's ids. Type 1
     * asks a new question; type 2 follows up the user's question faqID under the same root, with its
     * course and points; type 3 edits the user's question faqID (course and point only where sent again),
     * which then waits for an answer again.
     */
    public static JsonElement saveFaq(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject names = args.getAsJsonObject();
        JsonArray faqs = server.set("faqs");
        String type = params.getOrDefault("type", "");
        String userID = params.getOrDefault("userID", "");
        JsonObject own = null;
        for (JsonElement faq : faqs) {
            if (DevServer.text(faq.getAsJsonObject().get("faqID")).equals(params.getOrDefault("faqID", ""))
                    && userID.equals(DevServer.text(faq.getAsJsonObject().get("userID")))) {
                own = faq.getAsJsonObject();
            }
        }
        if (("2".equals(type) || "3".equals(type)) && own == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", 0);
            refused.addProperty("msg", "只能修改或追问自己的提问");
            refused.add("result", JsonNull.INSTANCE);
            return refused;
        }
        JsonObject faq = own;
        if (!"3".equals(type)) {
            int last = 0;
            for (JsonElement kept : faqs) {
                last = Math.max(last, number(kept.getAsJsonObject().get("faqID")));
            }
            faq = new JsonObject();
            faq.addProperty("faqID", String.valueOf(last + 1));
            faq.addProperty("rootID", "2".equals(type) ? DevServer.text(own.get("rootID")) : String.valueOf(last + 1));
            faq.addProperty("userID", userID);
            faq.add("userName", names.get("userName"));
            faq.addProperty("portraitUri", "");
            faq.addProperty("followUp", "2".equals(type));
            faq.addProperty("good", "0");
            faq.addProperty("browseNum", 0);
            faq.addProperty("browseTime", "");
            faq.addProperty("today", true);
            faq.addProperty("haveAgainFaq", false);
            if ("2".equals(type)) {
                for (String field : new String[]{"subjectID", "courseID", "courseName", "chapterID", "pointID", "pointNameArr", "keyword", "questionID", "questionType"}) {
                    faq.add(field, own.get(field));
                }
                for (JsonElement kept : faqs) {
                    if (DevServer.text(kept.getAsJsonObject().get("faqID")).equals(DevServer.text(own.get("rootID")))) {
                        kept.getAsJsonObject().addProperty("haveAgainFaq", true);
                    }
                }
            } else {
                JsonObject question = question(server, params.getOrDefault("questionID", ""));
                faq.addProperty("questionID", params.getOrDefault("questionID", ""));
                faq.addProperty("questionType", question == null ? "" : number(question.get("questionType")) >= 4 ? "zg" : "kg");
            }
            faqs.add(faq);
        }
        if (!"2".equals(type) && !params.getOrDefault("courseID", "").isEmpty()) {
            faq.addProperty("subjectID", params.get("courseID"));
            faq.addProperty("courseID", params.get("courseID"));
            faq.add("courseName", names.get("courseName"));
            faq.addProperty("chapterID", params.getOrDefault("chapterID", ""));
        }
        if (!"2".equals(type) && !params.getOrDefault("pointID", "").isEmpty()) {
            faq.addProperty("pointID", params.get("pointID"));
            JsonArray points = new JsonArray();
            points.add(names.get("pointName"));
            faq.add("pointNameArr", points);
            faq.add("keyword", names.get("pointName"));
        }
        faq.addProperty("content", params.getOrDefault("content", ""));
        faq.addProperty("answer", "");
        faq.add("reply", JsonNull.INSTANCE);
        faq.addProperty("status", 0);
        faq.addProperty("returnReason", "");
        faq.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        int asked = 0;
        for (JsonElement kept : faqs) {
            asked += userID.equals(DevServer.text(kept.getAsJsonObject().get("userID"))) ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("describe", "提交成功，老师会尽快解答");
        result.addProperty("faqNum", asked);
        return DevServer.success(result);
    }

    /** A paper of the papers set by its id (not 0), as a copy, or null. */
    private static JsonObject storedPaper(DevServer server, String paperID) {
        for (JsonElement stored : server.set("papers")) {
            if (!paperID.isEmpty() && !"0".equals(paperID) && paperID.equals(DevServer.text(stored.getAsJsonObject().get("paperID")))) {
                return stored.getAsJsonObject().getAsJsonObject("paper").deepCopy();
            }
        }
        return null;
    }

    /**
     * A paper (paperID 0) of those questions, each with its sub-questions, in the order given; a
     * sub-question brings its case question. Its commonInfo is that of the first question's paper. Null
     * when none of them is in a paper.
     */
    private static JsonObject assemble(DevServer server, List<String> ids) {
        JsonObject paper = null;
        JsonArray serials = new JsonArray();
        JsonObject infos = new JsonObject();
        List<String> top = new ArrayList<>();
        for (String id : ids) {
            for (JsonElement stored : server.set("papers")) {
                JsonObject source = stored.getAsJsonObject().getAsJsonObject("paper");
                JsonObject serial = serial(source, id);
                if (serial == null) {
                    continue;
                }
                String topID = DevServer.text(serial.get("questionID"));
                if (!top.contains(topID)) {
                    top.add(topID);
                    serials.add(serial.deepCopy());
                    List<String> copied = new ArrayList<>(split(DevServer.text(serial.get("childQuesIDs"))));
                    copied.add(topID);
                    for (String copy : copied) {
                        infos.add(copy, source.getAsJsonObject("questionInfo").get(copy).deepCopy());
                    }
                    if (paper == null) {
                        paper = new JsonObject();
                        paper.add("commonInfo", source.getAsJsonObject("commonInfo").deepCopy());
                    }
                }
                break;
            }
        }
        if (paper == null) {
            return null;
        }
        JsonObject common = paper.getAsJsonObject("commonInfo");
        common.addProperty("paperID", 0);
        common.addProperty("questionIDs", String.join(",", top));
        common.addProperty("userScore", -1);
        common.addProperty("spendTime", 0);
        paper.add("quesSerialList", serials);
        paper.add("questionInfo", infos);
        paper.add("knowChapterList", new JsonArray());
        return paper;
    }

    /** The entry of the paper's question list that is that question or holds it as a sub-question. */
    private static JsonObject serial(JsonObject paper, String id) {
        for (JsonElement serial : paper.getAsJsonArray("quesSerialList")) {
            JsonObject entry = serial.getAsJsonObject();
            if (id.equals(DevServer.text(entry.get("questionID"))) || split(DevServer.text(entry.get("childQuesIDs"))).contains(id)) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject serial(DevServer server, String id) {
        for (JsonElement stored : server.set("papers")) {
            JsonObject serial = serial(stored.getAsJsonObject().getAsJsonObject("paper"), id);
            if (serial != null) {
                return serial;
            }
        }
        return null;
    }

    /** A question (its right answer, score, content) as the papers hold it, or null. */
    private static JsonObject question(DevServer server, String id) {
        for (JsonElement stored : server.set("papers")) {
            JsonElement info = stored.getAsJsonObject().getAsJsonObject("paper").getAsJsonObject("questionInfo").get(id);
            if (info != null) {
                return info.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether two papers' commonInfo name the same paper (paper and questions). */
    private static boolean samePaper(JsonObject a, JsonObject b) {
        return DevServer.text(a.get("paperID")).equals(DevServer.text(b.get("paperID")))
                && DevServer.text(a.get("questionIDs")).equals(DevServer.text(b.get("questionIDs")));
    }

    private static int nextRecordID(DevServer server) {
        int last = 0;
        for (JsonElement kept : server.set("quesRecords")) {
            last = Math.max(last, number(kept.getAsJsonObject().get("paperScoreID")));
        }
        for (JsonElement kept : server.set("quesTempRecords")) {
            last = Math.max(last, number(kept.getAsJsonObject().get("tempPaperScoreID")));
        }
        return last + 1;
    }

    private static List<String> split(String ids) {
        return ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
    }

    private static int number(JsonElement element) {
        return (int) DevServer.decimal(element);
    }

    private static JsonObject failure() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "暂无可练习的题目");
        answer.addProperty("result", "");
        return answer;
    }
}
