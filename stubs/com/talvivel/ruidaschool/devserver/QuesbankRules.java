/*
 * Part of the stand-in of the school's server (DevServer): the question bank's and Q&A's rules that its
 * templates can't express. It builds a paper out of the questions a request picks (a chapter's wrong,
 * collected or noted ones), gives back a kept paper with the answers given in it, keeps a handed-in paper
 * as an answer record whose score is worked out from the answers sent against the right answers (a paper
 * saved for later as a record to continue) and its wrong answers as the user's wrong questions, dated by
 * the hand-in, and saves a Q&A question as asked (type 1), followed up (type 2) or edited (type 3). The
 * papers of a point or chapter follow the user's question count, the AI papers also the user's AI
 * preferences (quesRules); the chapter summaries and their point rows (with the user's paper left
 * unfinished), the ability report's periods and the error, collection and note overviews are worked out
 * from the user's answer records, records to continue, wrong questions, collections and notes; a hand-in
 * takes the questions answered right out of the user's wrong questions where the user keeps auto-remove
 * on (errAutoRemove); clearing records takes the chapters' collections and notes too unless the user
 * keeps them.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QuesbankRules {

    private QuesbankRules() {
    }

    /**
     * create/by/collect, note, getQuesInfoByQuestionIDs (and the error and picked papers below): args
     * {"questionIDs": [...], "paperName", "paperLabel"}, the ids the request's filter picked; a paper of
     * those questions, or the "nothing to practise" answer.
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
     * were answered (quesAnswers), and its wrong objective answers as the user's wrong questions
     * (quesErrors), dated by the hand-in (errorTime); with the user's auto-remove on (errAutoRemove 1),
     * its right answers take their questions out of them.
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
        List<String> wrong = new ArrayList<>();
        List<String> right = new ArrayList<>();
        for (JsonElement answer : answers) {
            String id = DevServer.text(answer.getAsJsonObject().get("questionID"));
            String given = DevServer.text(answer.getAsJsonObject().get("userAnswer"));
            JsonObject question = question(server, id);
            if (question != null && !given.isEmpty() && given.equals(DevServer.text(question.get("answer")))) {
                score += number(question.get("score"));
                right.add(id);
            } else if (question != null && !given.isEmpty() && number(question.get("questionType")) < 4) {
                wrong.add(id);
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
        record.add("paperID", common.get("paperID"));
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
        JsonArray errors = server.set("quesErrors");
        if ("1".equals(rule(server, userID, "errAutoRemove"))) {
            for (int i = errors.size() - 1; i >= 0; i--) {
                JsonObject error = errors.get(i).getAsJsonObject();
                if (userID.equals(DevServer.text(error.get("userID"))) && right.contains(DevServer.text(error.get("questionID")))) {
                    errors.remove(i);
                }
            }
        }
        for (String id : wrong) {
            for (int i = errors.size() - 1; i >= 0; i--) {
                JsonObject error = errors.get(i).getAsJsonObject();
                if (userID.equals(DevServer.text(error.get("userID"))) && id.equals(DevServer.text(error.get("questionID")))) {
                    errors.remove(i);
                }
            }
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", id);
            JsonObject error = new JsonObject();
            error.addProperty("userID", userID);
            error.addProperty("questionID", id);
            for (String field : new String[]{"chapterID", "chapterName", "pointID", "pointName", "courseID", "courseName"}) {
                error.add(field, question.get(field));
            }
            error.add("errorTime", record.get("createTime"));
            errors.add(error);
        }
        JsonObject result = new JsonObject();
        result.addProperty("userScore", score);
        result.addProperty("paperScoreID", recordID);
        return DevServer.success(result);
    }

    /**
     * create/by/point, point/intelligent and intelligent: args {"questionIDs": the questions of the
     * chapter, point or exam type the request names, "practice" (1 done, 2 not done, 3 wrong),
     * "category" (1 real exam, 2 simulated), "preferences" (present where the user's kept AI preferences
     * apply: question type, difficulty, range 1 not done, 2 wrong, 3 real exam, and years), "paperName",
     * "paperLabel"}: a paper of the first of them that remain, as many as the user's question count. A
     * paper with no name is named after its chapter and point; its commonInfo names the point (0 for
     * the whole chapter), which a record to continue keeps.
     */
    public static JsonElement pick(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject wanted = args.getAsJsonObject();
        String userID = params.getOrDefault("userID", "");
        boolean preferences = wanted.has("preferences");
        String range = preferences ? rule(server, userID, "questionRange") : "";
        String practice = "1".equals(range) ? "2" : "2".equals(range) ? "3" : DevServer.text(wanted.get("practice"));
        String category = "3".equals(range) ? "1" : DevServer.text(wanted.get("category"));
        List<String> years = preferences ? split(rule(server, userID, "questionYear")) : new ArrayList<>();
        Set<String> done = answers(server, userID, "", "").keySet();
        Set<String> wrong = new HashSet<>();
        for (JsonElement error : server.set("quesErrors")) {
            if (userID.equals(DevServer.text(error.getAsJsonObject().get("userID")))) {
                wrong.add(DevServer.text(error.getAsJsonObject().get("questionID")));
            }
        }
        int count = DevServer.number(rule(server, userID, "questionCount"), 20);
        JsonArray picked = new JsonArray();
        JsonObject first = null;
        for (JsonElement element : wanted.getAsJsonArray("questionIDs")) {
            String id = DevServer.text(element);
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", id);
            if (picked.size() < count
                    && (!preferences || any(rule(server, userID, "questionType"), question.get("questionType"))
                        && any(rule(server, userID, "questionDifficulty"), question.get("difficulty")))
                    && (category.isEmpty() || category.equals(DevServer.text(question.get("category"))))
                    && (years.isEmpty() || years.contains(DevServer.text(question.get("year"))))
                    && (practice.isEmpty() || practice.equals(done.contains(id) ? "1" : "2") || "3".equals(practice) && wrong.contains(id))) {
                picked.add(id);
                first = first == null ? question : first;
            }
        }
        if (!wanted.has("paperName") && first != null) {
            wanted.addProperty("paperName", DevServer.text(first.get("chapterName")) + "·"
                    + (params.getOrDefault("pointID", "").isEmpty() ? "章节练习" : DevServer.text(first.get("pointName"))));
        }
        wanted.add("questionIDs", picked);
        JsonElement answer = paper(wanted, params, server);
        if (answer.getAsJsonObject().get("result").isJsonObject()) {
            answer.getAsJsonObject().getAsJsonObject("result").getAsJsonObject("commonInfo")
                    .addProperty("pointID", DevServer.number(params.get("pointID"), 0));
        }
        return answer;
    }

    /**
     * create/by/error: args {"errors": the user's wrong questions of the chapter and point the request
     * names, "paperName", "paperLabel"}: a paper of those of the period its type names (1 today, 2 the
     * last 7 days, else all), from startNum to endNum.
     */
    public static JsonElement errorPaper(JsonElement args, Map<String, String> params, DevServer server) {
        List<JsonObject> errors = dated(args.getAsJsonObject().getAsJsonArray("errors"), params.getOrDefault("type", ""));
        int from = Math.max(0, Math.min(DevServer.number(params.get("startNum"), 1) - 1, errors.size()));
        int to = Math.max(from, Math.min(DevServer.number(params.get("endNum"), errors.size()), errors.size()));
        JsonArray ids = new JsonArray();
        for (JsonObject error : errors.subList(from, to)) {
            ids.add(error.get("questionID"));
        }
        args.getAsJsonObject().add("questionIDs", ids);
        return paper(args, params, server);
    }

    /**
     * error/overview: args {"errRemoveAuto", "errors": the user's wrong questions}: how many of them
     * the user got wrong today, in the last 7 days and in all, by chapter and point and by course.
     */
    public static JsonElement errorOverview(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray errors = args.getAsJsonObject().getAsJsonArray("errors");
        JsonObject result = new JsonObject();
        result.add("errRemoveAuto", args.getAsJsonObject().get("errRemoveAuto"));
        result.addProperty("today", dated(errors, "1").size());
        result.addProperty("weekly", dated(errors, "2").size());
        result.addProperty("all", errors.size());
        result.add("chapter", group(errors, new String[]{"id", "name", "questionNumber", "id", "name", "questionNumber"}));
        Map<String, JsonObject> courses = new LinkedHashMap<>();
        for (JsonElement error : errors) {
            JsonObject course = courses.get(DevServer.text(error.getAsJsonObject().get("courseID")));
            if (course == null) {
                course = new JsonObject();
                course.addProperty("id", number(error.getAsJsonObject().get("courseID")));
                course.add("name", error.getAsJsonObject().get("courseName"));
                course.addProperty("count", 0);
                courses.put(DevServer.text(error.getAsJsonObject().get("courseID")), course);
            }
            course.addProperty("count", course.get("count").getAsInt() + 1);
        }
        JsonArray distribution = new JsonArray();
        courses.values().forEach(distribution::add);
        result.add("distribution", distribution);
        return DevServer.success(result);
    }

    /**
     * collect/overview and note/chapter: args are the user's collected or noted questions, grouped by
     * chapter (with its course, question count and ids) and in it by point.
     */
    public static JsonElement chapters(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray records = args.getAsJsonArray();
        for (JsonElement record : records) {
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", DevServer.text(record.getAsJsonObject().get("questionID")));
            record.getAsJsonObject().add("courseID", question == null ? JsonNull.INSTANCE : question.get("courseID"));
        }
        return DevServer.success(group(records, new String[]{"chapterID", "chapterName", "chaQuesCount", "pointID", "pointName", "poiQuesCount"}));
    }

    /**
     * chapter/detail and exercise/list: args is a chapter's summary or row (quesChapters), whose counts
     * are made the user's own: the chapter's questions the user answered in their hand-ins (done, not
     * done), the share of them last answered right (fraction) and of the chapter's questions
     * (proficiency), the user's wrong questions of the chapter and the user's whole-chapter paper left
     * unfinished (unSubmitPaperId, 0 for none).
     */
    public static JsonElement summary(JsonElement args, Map<String, String> params, DevServer server) {
        return summary(args, "", params, server);
    }

    /**
     * chapter/original and chapter/simulate: args {"summary", "category"}: the chapter's summary made
     * the user's own as above over the chapter's questions of that category (1 real exam, 2
     * simulated), out of the chapter's real or simulated questions (originals, simulates).
     */
    public static JsonElement categorySummary(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject wanted = args.getAsJsonObject();
        return summary(wanted.get("summary"), DevServer.text(wanted.get("category")), params, server);
    }

    private static JsonElement summary(JsonElement args, String category, Map<String, String> params, DevServer server) {
        if (!args.isJsonObject()) {
            return args;
        }
        JsonObject summary = args.getAsJsonObject();
        String userID = params.getOrDefault("userID", "");
        String chapterID = DevServer.text(summary.get("id"));
        int[] answered = answered(server, userID, "chapterID", chapterID, category);
        int done = answered[0];
        int right = answered[1];
        int wrongs = 0;
        for (JsonElement error : server.set("quesErrors")) {
            wrongs += userID.equals(DevServer.text(error.getAsJsonObject().get("userID")))
                    && chapterID.equals(DevServer.text(error.getAsJsonObject().get("chapterID")))
                    && of(DevServer.first(server.set("quesQuestions"), "questionID", DevServer.text(error.getAsJsonObject().get("questionID"))), category) ? 1 : 0;
        }
        int totals = number(summary.get("1".equals(category) ? "originals" : "2".equals(category) ? "simulates" : "totals"));
        summary.addProperty("totals", totals);
        summary.addProperty("unSubmitPaperId", unfinished(server, userID, chapterID, "0"));
        summary.addProperty("completes", done);
        summary.addProperty("uncompletes", totals - done);
        summary.addProperty("wrongs", wrongs);
        summary.addProperty("fraction", done == 0 ? 0 : rate(right, done));
        summary.addProperty("proficiency", totals == 0 ? 0 : rate(right, totals));
        return summary;
    }

    /**
     * How many questions of the chapter or point (field: chapterID or pointID) and category the user answered in
     * their hand-ins, and how many of those last answers are right.
     */
    private static int[] answered(DevServer server, String userID, String field, String id, String category) {
        int[] answered = new int[2];
        for (Map.Entry<String, String> answer : answers(server, userID, "", "").entrySet()) {
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", answer.getKey());
            if (question != null && id.equals(DevServer.text(question.get(field))) && of(question, category)) {
                answered[0]++;
                answered[1] += right(server, answer.getKey(), answer.getValue()) ? 1 : 0;
            }
        }
        return answered;
    }

    /**
     * The point rows of chapter/detail, original and simulate: args {"point": a point row (quesPoints),
     * "category": "" or 1 real exam, 2 simulated}: how many of its questions (of that category) the
     * user answered in their hand-ins (completes), the share of its questions last answered right
     * (proficiency) and the user's paper of the point left unfinished (unSubmitPaperId, 0 for none).
     */
    public static JsonElement point(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject point = args.getAsJsonObject().getAsJsonObject("point");
        String category = DevServer.text(args.getAsJsonObject().get("category"));
        String userID = params.getOrDefault("userID", "");
        String pointID = DevServer.text(point.get("id"));
        int[] answered = answered(server, userID, "pointID", pointID, category);
        int done = answered[0];
        int right = answered[1];
        int totals = number(point.get("totals"));
        point.addProperty("completes", done);
        point.addProperty("proficiency", totals == 0 ? 0 : rate(right, totals));
        point.addProperty("unSubmitPaperId", unfinished(server, userID, DevServer.text(point.get("chapterID")), pointID));
        return point;
    }

    /**
     * getSubjectiveFavList and getZgNotesChapter: args are the user's subjective collections or notes,
     * one row a chapter with its count of them.
     */
    public static JsonElement subjectiveChapters(JsonElement args, Map<String, String> params, DevServer server) {
        Map<String, JsonObject> chapters = new LinkedHashMap<>();
        for (JsonElement element : args.getAsJsonArray()) {
            JsonObject record = element.getAsJsonObject();
            JsonObject chapter = chapters.get(DevServer.text(record.get("chapterID")));
            if (chapter == null) {
                chapter = new JsonObject();
                chapter.addProperty("chapterID", DevServer.text(record.get("chapterID")));
                chapter.add("chapterName", record.get("chapterName"));
                chapter.addProperty("quesCount", "0");
                chapter.addProperty("select", false);
                chapters.put(DevServer.text(record.get("chapterID")), chapter);
            }
            chapter.addProperty("quesCount", String.valueOf(number(chapter.get("quesCount")) + 1));
        }
        JsonArray list = new JsonArray();
        chapters.values().forEach(list::add);
        return DevServer.success(list);
    }

    /**
     * proficiency/changes: the user's answers in the hand-ins of the period (1 today, 7 and 30 the
     * last days): how many, how many right and their share, and for each point of them its mastery
     * (the share of its questions last answered right) and how much that changed since before the period.
     */
    public static JsonElement changes(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String from = since(DevServer.number(params.get("period"), 1));
        Map<String, String> period = answers(server, userID, from, "");
        int right = 0;
        Set<String> points = new LinkedHashSet<>();
        for (Map.Entry<String, String> answer : period.entrySet()) {
            right += right(server, answer.getKey(), answer.getValue()) ? 1 : 0;
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", answer.getKey());
            if (question != null) {
                points.add(DevServer.text(question.get("pointID")));
            }
        }
        JsonArray list = new JsonArray();
        for (String point : points) {
            double now = mastery(server, answers(server, userID, "", ""), point);
            JsonObject change = new JsonObject();
            change.add("name", DevServer.first(server.set("quesQuestions"), "pointID", point).get("pointName"));
            change.addProperty("proficiency", now);
            change.addProperty("changes", Math.round((now - mastery(server, answers(server, userID, "", from), point)) * 100) / 100.0);
            list.add(change);
        }
        JsonObject result = new JsonObject();
        result.addProperty("corrects", right);
        result.addProperty("completes", period.size());
        result.addProperty("scoring", period.isEmpty() ? 0 : rate(right, period.size()));
        result.add("list", list);
        return DevServer.success(result);
    }

    /**
     * record/clear: args is the answer. Unless the user keeps them (except 1), the user's collections
     * and notes of the chosen chapters go with the records.
     */
    public static JsonElement clear(JsonElement args, Map<String, String> params, DevServer server) {
        if (!"1".equals(params.get("except"))) {
            List<String> chapters = split(params.getOrDefault("chapterID", ""));
            for (String set : new String[]{"quesCollects", "quesNotes"}) {
                JsonArray records = server.set(set);
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject record = records.get(i).getAsJsonObject();
                    if (params.getOrDefault("userID", "").equals(DevServer.text(record.get("userID")))
                            && chapters.contains(DevServer.text(record.get("chapterID")))) {
                        records.remove(i);
                    }
                }
            }
        }
        return args;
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


    /** A setting of the user's kept rule (quesRules), or of the default rule where the user kept none. */
    private static String rule(DevServer server, String userID, String field) {
        JsonObject own = DevServer.first(server.set("quesRules"), "userID", userID);
        return DevServer.text(own != null && own.has(field) ? own.get(field) : server.set("quesRuleDefault").get(0).getAsJsonObject().get(field));
    }

    /** Whether a preference (empty or 0 for any) takes that value. */
    private static boolean any(String preference, JsonElement value) {
        return preference.isEmpty() || "0".equals(preference) || preference.equals(DevServer.text(value));
    }

    /**
     * The user's last answer to each question of the papers they handed in (quesRecords) from that time
     * on and before that one ("" for no bound), in the order of the hand-ins.
     */
    private static Map<String, String> answers(DevServer server, String userID, String from, String to) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement kept : server.set("quesRecords")) {
            String time = DevServer.text(kept.getAsJsonObject().get("createTime"));
            if (userID.equals(DevServer.text(kept.getAsJsonObject().get("userID"))) && time.compareTo(from) >= 0
                    && (to.isEmpty() || time.compareTo(to) < 0)) {
                records.add(kept.getAsJsonObject());
            }
        }
        records.sort((a, b) -> DevServer.text(a.get("createTime")).compareTo(DevServer.text(b.get("createTime"))));
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonObject kept : records) {
            for (JsonElement answer : kept.getAsJsonArray("questionInfoList")) {
                String given = DevServer.text(answer.getAsJsonObject().get("userAnswer"));
                if (!given.isEmpty()) {
                    answers.put(DevServer.text(answer.getAsJsonObject().get("questionID")), given);
                }
            }
        }
        return answers;
    }

    /** Whether the question is of that category ("" for any). */
    private static boolean of(JsonObject question, String category) {
        return category.isEmpty() || question != null && category.equals(DevServer.text(question.get("category")));
    }

    /**
     * The user's record to continue of the chapter and point ("0" for a whole-chapter paper, also
     * where the paper names no point), or 0.
     */
    private static int unfinished(DevServer server, String userID, String chapterID, String pointID) {
        for (JsonElement kept : server.set("quesTempRecords")) {
            JsonObject record = kept.getAsJsonObject();
            String point = DevServer.text(record.getAsJsonObject("commonInfo").get("pointID"));
            if (userID.equals(DevServer.text(record.get("userID"))) && chapterID.equals(DevServer.text(record.get("chapterID")))
                    && pointID.equals(point.isEmpty() ? "0" : point)) {
                return number(record.get("tempPaperScoreID"));
            }
        }
        return 0;
    }

    private static boolean right(DevServer server, String id, String given) {
        JsonObject question = question(server, id);
        return question != null && given.equals(DevServer.text(question.get("answer")));
    }

    /** The share of the point's questions among those answers that are right (0 with none). */
    private static double mastery(DevServer server, Map<String, String> answers, String pointID) {
        int done = 0;
        int right = 0;
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", answer.getKey());
            if (question != null && pointID.equals(DevServer.text(question.get("pointID")))) {
                done++;
                right += right(server, answer.getKey(), answer.getValue()) ? 1 : 0;
            }
        }
        return done == 0 ? 0 : rate(right, done);
    }

    private static double rate(int part, int whole) {
        return Math.round(100.0 * part / whole) / 100.0;
    }

    /** The day (yyyy-MM-dd) a period of so many days up to today starts on. */
    private static String since(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - (days - 1) * 86_400_000L));
    }

    /** The wrong questions (by their errorTime) of type 1 today, 2 the last 7 days, else all. */
    private static List<JsonObject> dated(JsonArray errors, String type) {
        String from = "1".equals(type) ? since(1) : "2".equals(type) ? since(7) : "";
        List<JsonObject> dated = new ArrayList<>();
        for (JsonElement error : errors) {
            if (DevServer.text(error.getAsJsonObject().get("errorTime")).compareTo(from) >= 0) {
                dated.add(error.getAsJsonObject());
            }
        }
        return dated;
    }

    /**
     * The records' questions by chapter (with its courseID and question ids) and in it by point, under
     * those field names: the chapter's id, name and count, the point's id, name and count.
     */
    private static JsonArray group(JsonArray records, String[] keys) {
        Map<String, JsonObject> chapters = new LinkedHashMap<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            JsonObject chapter = chapters.get(DevServer.text(record.get("chapterID")));
            if (chapter == null) {
                chapter = new JsonObject();
                chapter.addProperty(keys[0], number(record.get("chapterID")));
                chapter.add(keys[1], record.get("chapterName"));
                chapter.addProperty(keys[2], 0);
                chapter.add("courseID", record.get("courseID"));
                chapter.addProperty("questionID", "");
                chapter.add("pointList", new JsonArray());
                chapters.put(DevServer.text(record.get("chapterID")), chapter);
            }
            String ids = DevServer.text(chapter.get("questionID"));
            chapter.addProperty(keys[2], chapter.get(keys[2]).getAsInt() + 1);
            chapter.addProperty("questionID", (ids.isEmpty() ? "" : ids + ",") + DevServer.text(record.get("questionID")));
            JsonObject point = null;
            for (JsonElement kept : chapter.getAsJsonArray("pointList")) {
                point = DevServer.text(kept.getAsJsonObject().get(keys[3])).equals(DevServer.text(record.get("pointID"))) ? kept.getAsJsonObject() : point;
            }
            if (point == null) {
                point = new JsonObject();
                point.addProperty(keys[3], number(record.get("pointID")));
                point.add(keys[4], record.get("pointName"));
                point.addProperty(keys[5], 0);
                chapter.getAsJsonArray("pointList").add(point);
            }
            point.addProperty(keys[5], point.get(keys[5]).getAsInt() + 1);
        }
        JsonArray list = new JsonArray();
        chapters.values().forEach(list::add);
        return list;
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
