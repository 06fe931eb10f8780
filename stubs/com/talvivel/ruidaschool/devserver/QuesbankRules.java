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
 * keeps them. The dashboard, the ability report, the score forecasts and the subjective summary, the
 * chapters to clear, the subjective rows and case questions (with the paper saved for later), a
 * question's statistics, the mock exams' lists and ranking are worked out from the users' hand-ins;
 * related practice is the paper of the asked question's chapter.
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
        JsonObject stored = DevServer.first(server.set("papers"), "paperID", DevServer.text(common.get("paperID")));
        record.addProperty("quesYear", stored == null ? 0 : number(stored.get("year")));
        record.addProperty("tempPaperScoreID", temp ? recordID : 0);
        record.addProperty("paperScoreID", temp ? 0 : recordID);
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("correctStatus", temp || "3".equals(DevServer.text(record.get("type"))) ? 0 : 2);
        record.addProperty("spendTime", spendTime(common, answers));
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
     * getKnowledgeByChapter (the older chapter page): args a chapter's summary (quesChapters) made the
     * user's own as above, under that page's names: the chapter's questions (chapterQuesTotal), those the
     * user answered (chapterDoQuesTotal) and the share of them last answered right, in per cent
     * (chapterCorrectRate).
     */
    public static JsonElement chapterPage(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject summary = summary(args, params, server).getAsJsonObject();
        JsonObject page = new JsonObject();
        page.add("chapterID", summary.get("id"));
        page.add("chapterQuesTotal", summary.get("totals"));
        page.add("chapterDoQuesTotal", summary.get("completes"));
        page.addProperty("chapterCorrectRate", Math.round(summary.get("fraction").getAsDouble() * 100));
        return page;
    }

    /**
     * objective/exercise/list: the user's generated paper (智能组卷) of the exam type asked (type, by its
     * first question) saved for later, or 0.
     */
    public static JsonElement generatedUnfinished(JsonElement args, Map<String, String> params, DevServer server) {
        int saved = 0;
        for (JsonElement kept : server.set("quesTempRecords")) {
            JsonObject record = kept.getAsJsonObject();
            List<String> ids = split(DevServer.text(record.getAsJsonObject("commonInfo").get("questionIDs")));
            JsonObject first = ids.isEmpty() ? null : DevServer.first(server.set("quesQuestions"), "questionID", ids.get(0));
            saved = params.getOrDefault("userID", "").equals(DevServer.text(record.get("userID")))
                    && "智能组卷".equals(DevServer.text(record.get("paperName"))) && first != null
                    && params.getOrDefault("type", "").equals(DevServer.text(first.get("examType")))
                    ? number(record.get("tempPaperScoreID")) : saved;
        }
        return new JsonPrimitive(saved);
    }

    /**
     * objective/exercise/list rows: args a row (quesChapters), its summary made the user's own as above,
     * with the user's hand-ins of it (times: of the chapter, or of the papers it holds) and, for each
     * paper it holds (childs: a real-exam year's or a simulated paper), the user's hand-ins of that paper
     * (times), the latest one (submitPaperId) and the one saved for later (unSubmitPaperId), 0 for none;
     * a row with papers takes the latest and the saved one of any of them.
     */
    public static JsonElement row(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject row = summary(args, params, server).getAsJsonObject();
        String userID = params.getOrDefault("userID", "");
        JsonArray childs = row.has("childs") ? row.getAsJsonArray("childs") : new JsonArray();
        int[] own = handIns(server, userID, "chapterID", DevServer.text(row.get("id")));
        int saved = number(row.get("unSubmitPaperId"));
        int times = childs.size() == 0 ? own[0] : 0;
        int latest = childs.size() == 0 ? own[1] : 0;
        for (JsonElement child : childs) {
            JsonObject paper = child.getAsJsonObject();
            int[] of = handIns(server, userID, "paperID", DevServer.text(paper.get("id")));
            int kept = 0;
            for (JsonElement temp : server.set("quesTempRecords")) {
                kept = userID.equals(DevServer.text(temp.getAsJsonObject().get("userID")))
                        && DevServer.text(paper.get("id")).equals(DevServer.text(temp.getAsJsonObject().get("paperID")))
                        ? number(temp.getAsJsonObject().get("tempPaperScoreID")) : kept;
            }
            paper.addProperty("times", of[0]);
            paper.addProperty("submitPaperId", of[1]);
            paper.addProperty("unSubmitPaperId", kept);
            times += of[0];
            latest = Math.max(latest, of[1]);
            saved = saved == 0 ? kept : saved;
        }
        row.addProperty("times", times);
        row.addProperty("submitPaperId", latest);
        row.addProperty("unSubmitPaperId", saved);
        return row;
    }

    /** How many hand-ins of the user name that chapter or paper (field chapterID or paperID), and the latest one's record, 0 for none. */
    private static int[] handIns(DevServer server, String userID, String field, String id) {
        int[] handIns = new int[2];
        for (JsonElement kept : server.set("quesRecords")) {
            JsonObject record = kept.getAsJsonObject();
            if (userID.equals(DevServer.text(record.get("userID"))) && !"0".equals(id) && id.equals(DevServer.text(record.get(field)))) {
                handIns[0]++;
                handIns[1] = Math.max(handIns[1], number(record.get("paperScoreID")));
            }
        }
        return handIns;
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
     * proficiency/changes: the user's objective answers in the hand-ins of the period (1 today, 7 and 30
     * the last days): how many, how many right and their share, and for each point of them its mastery
     * (the share of its questions last answered right) and how much that changed since before the period.
     */
    public static JsonElement changes(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String from = since(DevServer.number(params.get("period"), 1));
        Map<String, String> period = answers(server, userID, from, "");
        period.keySet().retainAll(objective(server, userID).keySet());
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

    /**
     * objective/statistic/summary: args the counts the template works out (wrong questions, collections,
     * notes), with the user's standing over the objective bank added: the questions answered in their
     * hand-ins (completes) out of the bank's (totals, the chapters' totals), the share of the bank last
     * answered right (proficiency) and of the answered ones (fraction), the share of the other users
     * whose proficiency is lower (exceed) and the level by the questions answered right (1 for none, then
     * from 1, 10, 50, 100, 200 and 500 of them 2 to 7).
     */
    public static JsonElement dashboard(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject result = args.getAsJsonObject();
        String userID = params.getOrDefault("userID", "");
        int[] own = standing(server, userID, "examType", "");
        int totals = bankTotals(server, "");
        double proficiency = totals == 0 ? 0 : rate(own[1], totals);
        int others = 0;
        int below = 0;
        for (JsonElement user : server.set("users")) {
            String other = DevServer.text(user.getAsJsonObject().get("userID"));
            if (!other.equals(userID)) {
                others++;
                below += totals > 0 && rate(standing(server, other, "examType", "")[1], totals) < proficiency ? 1 : 0;
            }
        }
        int level = 1;
        for (int step : new int[]{1, 10, 50, 100, 200, 500}) {
            level += own[1] >= step ? 1 : 0;
        }
        result.addProperty("completes", own[0]);
        result.addProperty("totals", totals);
        result.addProperty("proficiency", proficiency);
        result.addProperty("fraction", own[0] == 0 ? 0 : rate(own[1], own[0]));
        result.addProperty("exceed", others == 0 ? 0 : rate(below, others));
        result.addProperty("level", level);
        return DevServer.success(result);
    }

    /**
     * objective/statistic/detail: the user's objective hand-ins (days they fall on, their seconds and
     * count); per exam type of quesExamScores (客观一, 客观二) the share of its questions answered that
     * were last answered right and that share of its full score; per course of the chapters its
     * questions answered out of its chapters' totals (progress) and the share of them right (mastery).
     */
    public static JsonElement report(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        Set<String> days = new HashSet<>();
        int seconds = 0;
        int times = 0;
        for (JsonElement kept : server.set("quesRecords")) {
            JsonObject record = kept.getAsJsonObject();
            if (userID.equals(DevServer.text(record.get("userID"))) && !"3".equals(DevServer.text(record.get("type")))) {
                days.add(DevServer.text(record.get("createTime")).split(" ")[0]);
                seconds += seconds(record);
                times++;
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("days", days.size());
        summary.addProperty("seconds", seconds);
        summary.addProperty("times", times);
        JsonArray forecast = new JsonArray();
        for (JsonElement exam : server.set("quesExamScores")) {
            String type = DevServer.text(exam.getAsJsonObject().get("type"));
            if (!"3".equals(type)) {
                double fraction = forecastFraction(server, userID, type);
                JsonObject bean = new JsonObject();
                bean.addProperty("type", number(exam.getAsJsonObject().get("type")));
                bean.addProperty("fraction", fraction);
                bean.addProperty("score", Math.round(fraction * number(exam.getAsJsonObject().get("score"))));
                forecast.add(bean);
            }
        }
        Map<String, int[]> courses = new LinkedHashMap<>();
        for (JsonElement chapter : server.set("quesChapters")) {
            JsonObject row = chapter.getAsJsonObject();
            if (row.has("course")) {
                courses.computeIfAbsent(DevServer.text(row.get("course")), name -> new int[3])[2] += number(row.get("totals"));
            }
        }
        for (Map.Entry<String, String> answer : objective(server, userID).entrySet()) {
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", answer.getKey());
            JsonObject chapter = DevServer.first(server.set("quesChapters"), "id", DevServer.text(question.get("chapterID")));
            int[] course = chapter == null ? null : courses.get(DevServer.text(chapter.get("course")));
            if (course != null) {
                course[0]++;
                course[1] += right(server, answer.getKey(), answer.getValue()) ? 1 : 0;
            }
        }
        JsonArray progress = new JsonArray();
        JsonArray masteries = new JsonArray();
        for (Map.Entry<String, int[]> course : courses.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", course.getKey());
            row.addProperty("completes", course.getValue()[0]);
            row.addProperty("totals", course.getValue()[2]);
            progress.add(row);
            JsonObject mastery = new JsonObject();
            mastery.addProperty("name", course.getKey());
            mastery.addProperty("proficiency", course.getValue()[0] == 0 ? 0 : rate(course.getValue()[1], course.getValue()[0]));
            masteries.add(mastery);
        }
        JsonObject result = new JsonObject();
        result.add("summary", summary);
        result.add("forecast", forecast);
        result.add("progress", progress);
        result.add("pointMasterys", masteries);
        return DevServer.success(result);
    }

    /** forecast/fraction: the user's share of right answers among the questions of the exam type asked (type). */
    public static JsonElement forecast(JsonElement args, Map<String, String> params, DevServer server) {
        return DevServer.success(new JsonPrimitive(forecastFraction(server, params.getOrDefault("userID", ""), params.getOrDefault("type", ""))));
    }

    /**
     * subjective/statistic/summary: args the collection and note counts, with the share of the full
     * marks the user got in their marked subjective hand-ins (correctStatus 2) and that share of the
     * subjective exam's full score (quesExamScores type 3) added; 0 with none marked.
     */
    public static JsonElement subjectiveSummary(JsonElement args, Map<String, String> params, DevServer server) {
        int got = 0;
        int full = 0;
        for (JsonElement kept : server.set("quesRecords")) {
            JsonObject record = kept.getAsJsonObject();
            if (params.getOrDefault("userID", "").equals(DevServer.text(record.get("userID")))
                    && "3".equals(DevServer.text(record.get("type"))) && "2".equals(DevServer.text(record.get("correctStatus")))) {
                got += number(record.get("userScore"));
                full += number(record.get("paperScore"));
            }
        }
        double fraction = full == 0 ? 0 : rate(got, full);
        JsonObject result = args.getAsJsonObject();
        result.addProperty("fraction", fraction);
        result.addProperty("forecast", Math.round(fraction * number(DevServer.first(server.set("quesExamScores"), "type", "3").get("score"))));
        return DevServer.success(result);
    }

    /**
     * record/chapter: the chapters of the bank asked (type 1 客观一, 2 客观二 by the questions' exam type, 3
     * subjective) the user's hand-ins and papers saved for later are kept under (their chapterID, as
     * record/clear removes them), in the order of the chapters.
     */
    public static JsonElement recordChapters(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String type = params.getOrDefault("type", "");
        Map<String, JsonObject> chapters = new java.util.TreeMap<>();
        for (String set : new String[]{"quesRecords", "quesTempRecords"}) {
            for (JsonElement kept : server.set(set)) {
                if (!userID.equals(DevServer.text(kept.getAsJsonObject().get("userID")))) {
                    continue;
                }
                JsonObject question = DevServer.first(server.set("quesQuestions"), "chapterID", DevServer.text(kept.getAsJsonObject().get("chapterID")));
                String bank = question == null ? "" : "2".equals(DevServer.text(question.get("kind"))) ? "3" : DevServer.text(question.get("examType"));
                if (type.equals(bank)) {
                    JsonObject chapter = new JsonObject();
                    chapter.addProperty("id", number(question.get("chapterID")));
                    chapter.add("name", question.get("chapterName"));
                    chapter.addProperty("selected", false);
                    chapters.put(DevServer.text(question.get("chapterID")), chapter);
                }
            }
        }
        JsonArray list = new JsonArray();
        chapters.values().forEach(list::add);
        return DevServer.success(list);
    }

    /**
     * subjective/exercise/list: args the rows of the type asked (quesSubChapters; type 5 a chapter, else
     * a paper, by its id), each with the user's subjective hand-ins of it (times), the case questions
     * they answered in them (completes) out of its case questions (totals: the chapter's in
     * quesSubQuestions, the paper's own) and the user's paper of it saved for later (unSubmitPaperId)
     * and latest hand-in (submitPaperId), 0 for none.
     */
    public static JsonElement subjectiveRows(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        for (JsonElement element : args.getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            boolean chapter = "5".equals(DevServer.text(row.get("type")));
            String field = chapter ? "chapterID" : "paperID";
            String id = DevServer.text(row.get("id"));
            int totals = 0;
            if (chapter) {
                for (JsonElement question : server.set("quesSubQuestions")) {
                    totals += id.equals(DevServer.text(question.getAsJsonObject().get("chapterID"))) ? 1 : 0;
                }
            } else {
                JsonObject paper = storedPaper(server, id);
                totals = paper == null ? 0 : paper.getAsJsonArray("quesSerialList").size();
            }
            int times = 0;
            int latest = 0;
            Set<String> done = new HashSet<>();
            for (JsonElement kept : server.set("quesRecords")) {
                JsonObject record = kept.getAsJsonObject();
                if (userID.equals(DevServer.text(record.get("userID"))) && "3".equals(DevServer.text(record.get("type")))
                        && id.equals(DevServer.text(record.get(field)))) {
                    times++;
                    latest = Math.max(latest, number(record.get("paperScoreID")));
                    for (JsonElement answer : record.getAsJsonArray("questionInfoList")) {
                        JsonObject serial = serial(server, DevServer.text(answer.getAsJsonObject().get("questionID")));
                        if (serial != null && !DevServer.text(answer.getAsJsonObject().get("userAnswer")).isEmpty()) {
                            done.add(DevServer.text(serial.get("questionID")));
                        }
                    }
                }
            }
            int unfinished = 0;
            for (JsonElement kept : server.set("quesTempRecords")) {
                JsonObject record = kept.getAsJsonObject();
                if (userID.equals(DevServer.text(record.get("userID"))) && "3".equals(DevServer.text(record.get("type")))
                        && id.equals(DevServer.text(record.get(field)))) {
                    unfinished = number(record.get("tempPaperScoreID"));
                }
            }
            row.addProperty("times", times);
            row.addProperty("completes", done.size());
            row.addProperty("totals", totals);
            row.addProperty("unSubmitPaperId", unfinished);
            row.addProperty("submitPaperId", latest);
        }
        return DevServer.success(args);
    }

    /** subjective/chapter/question/list rows: args a case question's id; the user's paper saved for later that holds it, or 0. */
    public static JsonElement unfinishedCase(JsonElement args, Map<String, String> params, DevServer server) {
        for (JsonElement kept : server.set("quesTempRecords")) {
            JsonObject record = kept.getAsJsonObject();
            if (params.getOrDefault("userID", "").equals(DevServer.text(record.get("userID")))
                    && split(DevServer.text(record.getAsJsonObject("commonInfo").get("questionIDs"))).contains(DevServer.text(args))) {
                return new JsonPrimitive(number(record.get("tempPaperScoreID")));
            }
        }
        return new JsonPrimitive(0);
    }

    /**
     * paper/question/analysis: args the question's marking comments (correctComment, aiReviewList) and
     * Q&A, with the answers to the question in every hand-in added: the percentage of all users' answers
     * that are right (allRightRate) and the wrong option given most (easyErrOption), and the user's own
     * answers (userAnswerNum), right and wrong ones and the percentage right (userRightRate).
     */
    public static JsonElement analysis(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String id = params.getOrDefault("questionID", "");
        int all = 0;
        int allRight = 0;
        int mine = 0;
        int mineRight = 0;
        Map<String, Integer> wrongs = new LinkedHashMap<>();
        for (JsonElement kept : server.set("quesRecords")) {
            boolean own = userID.equals(DevServer.text(kept.getAsJsonObject().get("userID")));
            for (JsonElement answer : kept.getAsJsonObject().getAsJsonArray("questionInfoList")) {
                String given = DevServer.text(answer.getAsJsonObject().get("userAnswer"));
                if (id.equals(DevServer.text(answer.getAsJsonObject().get("questionID"))) && !given.isEmpty()) {
                    boolean right = right(server, id, given);
                    all++;
                    allRight += right ? 1 : 0;
                    mine += own ? 1 : 0;
                    mineRight += own && right ? 1 : 0;
                    if (!right) {
                        wrongs.merge(given, 1, Integer::sum);
                    }
                }
            }
        }
        String easy = "";
        for (Map.Entry<String, Integer> wrong : wrongs.entrySet()) {
            easy = easy.isEmpty() || wrong.getValue() > wrongs.get(easy) ? wrong.getKey() : easy;
        }
        JsonObject result = args.getAsJsonObject();
        result.addProperty("allRightRate", all == 0 ? 0 : Math.round(100f * allRight / all));
        result.addProperty("easyErrOption", easy);
        result.addProperty("userAnswerNum", mine);
        result.addProperty("userRightNum", mineRight);
        result.addProperty("userWrongNum", mine - mineRight);
        result.addProperty("userRightRate", mine == 0 ? 0 : Math.round(100f * mineRight / mine));
        return DevServer.success(result);
    }

    /**
     * create/by/question and faq/getQuestionInfo: a paper of the chapter of the question asked: the
     * chapter's paper of the papers set, else one of the chapter's questions; the "nothing to practise"
     * answer for an unknown question.
     */
    public static JsonElement related(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", params.getOrDefault("questionID", ""));
        if (question == null) {
            return failure();
        }
        String chapterID = DevServer.text(question.get("chapterID"));
        for (JsonElement stored : server.set("papers")) {
            if (chapterID.equals(DevServer.text(stored.getAsJsonObject().get("chapterID")))) {
                return DevServer.success(stored.getAsJsonObject().getAsJsonObject("paper").deepCopy());
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonElement other : server.set("quesQuestions")) {
            if (chapterID.equals(DevServer.text(other.getAsJsonObject().get("chapterID")))) {
                ids.add(other.getAsJsonObject().get("questionID"));
            }
        }
        args.getAsJsonObject().add("questionIDs", ids);
        return paper(args, params, server);
    }

    /** getFaqList rows: args the row's browse time (yyyy-MM-dd HH:mm:ss, a browsing history's); whether it falls on today. */
    public static JsonElement today(JsonElement args, Map<String, String> params, DevServer server) {
        return new JsonPrimitive(DevServer.text(args).startsWith(since(1)));
    }

    /** collect/add: args a question's id; its text as the papers hold it, without markup. */
    public static JsonElement content(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject question = question(server, DevServer.text(args));
        return new JsonPrimitive(question == null ? "" : DevServer.text(question.get("content")).replaceAll("<[^>]*>", ""));
    }

    /**
     * mock/list (args false) and mock/history (args true): the mock exams of the type asked
     * (quesMockExams), those whose results are still to come (releaseTime ahead) or those the user
     * handed in, a page of them (pageIndex, pageSize), each with the user's hand-ins of it (answerCount),
     * the latest one's score, record and marking status (-1 for none) and the hand-ins left
     * (remainingNum, of its attempts).
     */
    public static JsonElement mocks(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        List<JsonObject> exams = new ArrayList<>();
        for (JsonElement element : server.set("quesMockExams")) {
            JsonObject exam = element.getAsJsonObject().deepCopy();
            if (!params.getOrDefault("type", "").isEmpty() && !params.get("type").equals(DevServer.text(exam.get("type")))) {
                continue;
            }
            JsonObject latest = null;
            int count = 0;
            for (JsonElement kept : server.set("quesRecords")) {
                JsonObject record = kept.getAsJsonObject();
                if (userID.equals(DevServer.text(record.get("userID"))) && DevServer.text(exam.get("id")).equals(DevServer.text(record.get("paperID")))) {
                    count++;
                    latest = latest == null || number(record.get("paperScoreID")) > number(latest.get("paperScoreID")) ? record : latest;
                }
            }
            exam.addProperty("answerCount", count);
            exam.addProperty("userScore", latest == null ? 0 : number(latest.get("userScore")));
            exam.addProperty("paperScoreID", latest == null ? 0 : number(latest.get("paperScoreID")));
            exam.addProperty("correctStatus", latest == null ? -1 : number(latest.get("correctStatus")));
            exam.addProperty("remainingNum", Math.max(0, number(exam.remove("attempts")) - count));
            if (args.getAsBoolean() ? count > 0 : DevServer.decimal(exam.get("releaseTime")) > System.currentTimeMillis()) {
                exams.add(exam);
            }
        }
        JsonArray list = DevServer.page(exams, params.get("pageIndex"), params.get("pageSize"));
        JsonObject result = new JsonObject();
        result.addProperty("total", exams.size());
        result.add("list", list);
        return DevServer.success(result);
    }

    /**
     * mock/getMockExamRank: the users who handed in the mock exam (paperID), each by their best hand-in
     * (the first of it), ranked by score and then by less time; the user's place, score and time.
     */
    public static JsonElement mockRank(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement kept : server.set("quesRecords")) {
            JsonObject record = kept.getAsJsonObject();
            if (params.getOrDefault("paperID", "").equals(DevServer.text(record.get("paperID")))) {
                JsonObject before = best.get(DevServer.text(record.get("userID")));
                if (before == null || number(record.get("userScore")) > number(before.get("userScore"))) {
                    best.put(DevServer.text(record.get("userID")), record);
                }
            }
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        ranked.sort((a, b) -> number(a.get("userScore")) != number(b.get("userScore"))
                ? number(b.get("userScore")) - number(a.get("userScore")) : seconds(a) - seconds(b));
        JsonArray top = new JsonArray();
        JsonObject result = new JsonObject();
        result.addProperty("totalPeople", ranked.size());
        result.addProperty("rank", 0);
        result.addProperty("userID", DevServer.number(userID, 0));
        result.addProperty("userScore", 0);
        result.addProperty("spendTime", 0);
        result.addProperty("iconUrl", "");
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject record = ranked.get(i);
            JsonObject user = DevServer.first(server.set("users"), "userID", DevServer.text(record.get("userID")));
            JsonObject row = new JsonObject();
            row.addProperty("row", i + 1);
            row.addProperty("userName", user == null ? "" : DevServer.text(user.get("nickName")));
            row.addProperty("lastScore", number(record.get("userScore")));
            row.addProperty("spendTime", seconds(record));
            row.addProperty("iconUrl", user == null ? "" : DevServer.text(user.get("iconUrl")));
            if (i < 100) {
                top.add(row);
            }
            if (userID.equals(DevServer.text(record.get("userID")))) {
                result.addProperty("rank", i + 1);
                result.addProperty("userScore", number(record.get("userScore")));
                result.addProperty("spendTime", seconds(record));
            }
        }
        result.add("top100Rank", top);
        return DevServer.success(result);
    }

    /** The seconds a hand-in took: the paper's time sent, else its answers' times added. */
    private static int spendTime(JsonObject common, JsonArray answers) {
        int seconds = common == null ? 0 : number(common.get("spendTime"));
        for (JsonElement answer : seconds > 0 || answers == null ? new JsonArray() : answers) {
            seconds += number(answer.getAsJsonObject().get("spendTime"));
        }
        return seconds;
    }

    private static int seconds(JsonObject record) {
        return record.has("spendTime") ? number(record.get("spendTime"))
                : spendTime(record.getAsJsonObject("commonInfo"), record.getAsJsonArray("questionInfoList"));
    }

    /** The user's last answers to objective questions (quesQuestions kind 1) in their hand-ins. */
    private static Map<String, String> objective(DevServer server, String userID) {
        Map<String, String> objective = new LinkedHashMap<>();
        for (Map.Entry<String, String> answer : answers(server, userID, "", "").entrySet()) {
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", answer.getKey());
            if (question != null && "1".equals(DevServer.text(question.get("kind")))) {
                objective.put(answer.getKey(), answer.getValue());
            }
        }
        return objective;
    }

    /** How many objective questions (of that field's value, "" for all) the user answered, and how many last right. */
    private static int[] standing(DevServer server, String userID, String field, String value) {
        int[] standing = new int[2];
        for (Map.Entry<String, String> answer : objective(server, userID).entrySet()) {
            JsonObject question = DevServer.first(server.set("quesQuestions"), "questionID", answer.getKey());
            if (value.isEmpty() || value.equals(DevServer.text(question.get(field)))) {
                standing[0]++;
                standing[1] += right(server, answer.getKey(), answer.getValue()) ? 1 : 0;
            }
        }
        return standing;
    }

    /** The questions of the objective bank's chapters (types 1 and 2, or that type) by their totals. */
    private static int bankTotals(DevServer server, String type) {
        int totals = 0;
        for (JsonElement chapter : server.set("quesChapters")) {
            String own = DevServer.text(chapter.getAsJsonObject().get("type"));
            totals += (type.isEmpty() ? "1".equals(own) || "2".equals(own) : type.equals(own)) ? number(chapter.getAsJsonObject().get("totals")) : 0;
        }
        return totals;
    }

    private static double forecastFraction(DevServer server, String userID, String type) {
        int[] standing = standing(server, userID, "examType", type);
        return standing[0] == 0 ? 0 : rate(standing[1], standing[0]);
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
     * sub-question brings its case question. Its commonInfo is that of the first question's paper, under
     * the first question's chapter. Null when none of them is in a paper.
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
        JsonObject first = DevServer.first(server.set("quesQuestions"), "questionID", top.get(0));
        common.addProperty("paperID", 0);
        common.add("chapterID", first == null ? common.get("chapterID") : first.get("chapterID"));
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
