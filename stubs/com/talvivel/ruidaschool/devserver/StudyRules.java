/*
 * Part of the stand-in of the school's server (DevServer): the homework rules that its templates can't express.
 * - paper: a paper as the createpaper paths answer it, built from the "homeworkQuestions" set: the questions named
 *   (a homework's own, or one asked for), or those of the user's wrong answers ("errors") or records in a set
 *   ("notes", "questionCollects"), narrowed to the knowledge points asked for, the last days (an error's date) and
 *   the startNum..endNum range; each question with the user's collect flag and note, and for a handed-in paper
 *   ("homeworkPapers") its answers, scores and time.
 * - submit: scores a handed-in paper against the right answers (a question without options waits for the teacher,
 *   score -1) and keeps it in "homeworkPapers" with the time the app sends and its removeError choice.
 * - ranking: a homework's ranking from each user's last scored paper, by score, then time; the user's own place.
 * - questionAnalysis: how often the user and everyone answered a question right, the wrong answer given most, and
 *   the teacher's comment on it in the paper asked for.
 * - homeworks, week: the user's homework ("homeworks") by status (handed in once the user has a paper of it) and
 *   subject tab (paperSubType), or by the days of a week it is open, each labelled 本周 or 上周 when it is open in
 *   today's week or the last one (weeks from Monday), else with its first day; statistics: the user's share
 *   handed in and the wrong questions.
 * - errorBook, chapters, questions: the user's wrong answers (each objective question a kept paper got wrong,
 *   dated by that hand-in, unless a later hand-in with removeError 1 answered it right), collections or notes by
 *   chapter ("homeworkChapters") and knowledge point, or those of one chapter; export: a document of the chosen
 *   chapters' questions, kept in "exports" and served at its address; noteSearch: the user's notes whose text or
 *   point holds each word asked for.
 * - The course study, from the watch records the player uploads (DevServer.watches; a live session's also from
 *   the replay records of its room, "replaySpeeds") and the live rooms the user entered ("liveEntries"):
 *   cwares, the share of each courseware watched; cwareChapters, a live session's attendance and share watched;
 *   continueInfo, the video of the course watched last; learningData, the course's share, videos, seconds and
 *   sessions attended; courseRank and courseRanking, the user's place among the course's users (studyCourses) by
 *   seconds or share watched; liveDays, the course's live sessions by day with the user's attendance (a
 *   session's time is its room's, liveRooms); saveNextBeginTimes, the player's resume positions kept where
 *   getNextBeginTime reads them; claim, a claimed course put in the course list of the user the order's phone
 *   names; course, a course list's row with its videos counted.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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
            ids.addAll(questionIDs(server, spec, userID));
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
            JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", id);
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
            JsonObject collect = DevServer.first(mine(server.set("questionCollects"), userID), "questionID", id);
            info.addProperty("isCollect", collect != null && "1".equals(DevServer.text(collect.get("status"))));
            JsonObject note = DevServer.first(mine(server.set("notes"), userID), "questionID", id);
            info.addProperty("notes", note == null ? "" : DevServer.text(note.get("noteContent")));
            JsonObject answered = handedIn == null ? null : DevServer.first(handedIn.getAsJsonArray("answers"), "questionID", id);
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
            JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", DevServer.text(answered.get("questionID")));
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
        JsonObject user = DevServer.first(server.set("users"), "userID", userID);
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
        paper.add("removeError", common.get("removeError"));
        paper.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.set("homeworkPapers").add(paper);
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
        JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", id);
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
            JsonObject answered = DevServer.first(paper.getAsJsonArray("answers"), "questionID", id);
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

    /**
     * The user's homework (args: type, 1 handed in, 2 not yet, or "" for both) of the subject tab asked for
     * (subject: the homework's paperSubType, "0" or "" for all), each with its status; paged by pageIndex and
     * pageSize.
     */
    public static JsonElement homeworks(JsonElement args, Map<String, String> params, DevServer server) {
        String type = DevServer.text(args.getAsJsonObject().get("type"));
        String subject = params.getOrDefault("subject", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : mine(server.set("homeworks"), params.getOrDefault("userID", ""))) {
            JsonObject homework = withStatus(element.getAsJsonObject(), server);
            if ((type.isEmpty() || type.equals(DevServer.text(homework.get("jobType"))))
                    && (subject.isEmpty() || "0".equals(subject) || subject.equals(DevServer.text(homework.get("paperSubType"))))) {
                list.add(homework);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", list.size());
        result.add("list", DevServer.page(list, params.get("pageIndex"), params.get("pageSize")));
        return result;
    }

    /**
     * Each day of startDate (comma-separated yyyy-MM-dd) with the user's homework open that day (from its startTime
     * to its endTime); days without homework are left out.
     */
    public static JsonElement week(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray days = new JsonArray();
        for (String date : params.getOrDefault("startDate", "").split(",")) {
            JsonArray list = new JsonArray();
            for (JsonElement element : mine(server.set("homeworks"), params.getOrDefault("userID", ""))) {
                JsonObject homework = element.getAsJsonObject();
                if (DevServer.text(homework.get("startTime")).substring(0, 10).compareTo(date) <= 0
                        && DevServer.text(homework.get("endTime")).substring(0, 10).compareTo(date) >= 0) {
                    list.add(withStatus(homework, server));
                }
            }
            if (list.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("startDate", date);
                day.add("zuoyeList", list);
                days.add(day);
            }
        }
        return days;
    }

    /**
     * args: further counts worked out by the template (collections, notes), given as they are. The user's homework
     * handed in (all, objective, subjective, in per cent) and not yet, and the count of the user's wrong questions.
     */
    public static JsonElement statistics(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        int[] total = new int[3];
        int[] done = new int[3];
        for (JsonElement element : mine(server.set("homeworks"), userID)) {
            JsonObject homework = withStatus(element.getAsJsonObject(), server);
            int type = homework.get("type").getAsInt();
            boolean handedIn = "1".equals(DevServer.text(homework.get("jobType")));
            total[0]++;
            total[type]++;
            done[0] += handedIn ? 1 : 0;
            done[type] += handedIn ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalNum", total[0]);
        result.addProperty("all", percent(done[0], total[0]));
        result.addProperty("subjective", percent(done[1], total[1]));
        result.addProperty("objective", percent(done[2], total[2]));
        result.addProperty("userQuestionError", errors(server, userID).size());
        args.getAsJsonObject().entrySet().forEach(count -> result.add(count.getKey(), count.getValue()));
        result.addProperty("isAuthority", total[0] > 0);
        result.addProperty("unsubmit", total[0] - done[0]);
        return result;
    }

    /**
     * The user's wrong answers: all of them, today's and this week's (by the hand-in that gave them), by subject
     * and by chapter.
     */
    public static JsonElement errorBook(JsonElement args, Map<String, String> params, DevServer server) {
        List<JsonElement> errors = errors(server, params.getOrDefault("userID", ""));
        List<String> ids = new ArrayList<>();
        int today = 0;
        int weekly = 0;
        Map<String, Integer> subjects = new LinkedHashMap<>();
        for (JsonElement error : errors) {
            String id = DevServer.text(error.getAsJsonObject().get("questionID"));
            ids.add(id);
            today += daysAgo(error.getAsJsonObject()) < 1 ? 1 : 0;
            weekly += daysAgo(error.getAsJsonObject()) < 7 ? 1 : 0;
            JsonObject chapter = chapter(server, DevServer.first(server.set("homeworkQuestions"), "questionID", id));
            subjects.merge(DevServer.text(chapter.get("subjectName")), 1, Integer::sum);
        }
        JsonArray distribution = new JsonArray();
        subjects.forEach((name, count) -> {
            JsonObject subject = new JsonObject();
            subject.addProperty("name", name);
            subject.addProperty("count", count);
            distribution.add(subject);
        });
        JsonObject result = new JsonObject();
        result.addProperty("all", errors.size());
        result.addProperty("today", today);
        result.addProperty("weekly", weekly);
        result.add("distribution", distribution);
        result.add("chapter", chapters(server, ids, ""));
        return result;
    }

    /**
     * args: from (questionCollects, notes) and match. The user's questions there of the question type asked for
     * (type 0 objective, 1 subjective), by chapter, each with its knowledge points.
     */
    public static JsonElement chapters(JsonElement args, Map<String, String> params, DevServer server) {
        return chapters(server, questionIDs(server, args.getAsJsonObject(), params.getOrDefault("userID", "")),
                params.getOrDefault("type", ""));
    }

    /**
     * args: from and match, as for chapters. The user's questions there of the chapter asked for (chapterID).
     */
    public static JsonElement questions(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray list = new JsonArray();
        for (String id : questionIDs(server, args.getAsJsonObject(), params.getOrDefault("userID", ""))) {
            JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", id);
            if (question != null && DevServer.text(question.get("chapterID")).equals(params.getOrDefault("chapterID", ""))) {
                JsonObject row = new JsonObject();
                row.add("questionID", question.get("questionID"));
                row.add("questionContent", question.get("content"));
                row.add("questionSource", question.get("source"));
                row.add("questionType", question.get("typeName"));
                row.add("questionScore", question.get("score"));
                list.add(row);
            }
        }
        return list;
    }

    /**
     * args: book (its title), from and match, as for chapters. Makes a document, by chapter, of the user's
     * questions there that are asked for (questionID: the chosen chapters' question ids, comma-separated), keeps it
     * in "exports" and answers the address it is served at (the export document path, by exportID).
     */
    public static JsonElement export(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject spec = args.getAsJsonObject();
        String userID = params.getOrDefault("userID", "");
        List<String> ids = questionIDs(server, spec, userID);
        ids.retainAll(Arrays.asList(params.getOrDefault("questionID", "").split(",")));
        StringBuilder document = new StringBuilder(DevServer.text(spec.get("book")) + "\n");
        for (JsonElement element : chapters(server, ids, "")) {
            JsonObject chapter = element.getAsJsonObject();
            document.append("\n").append(DevServer.text(chapter.get("name"))).append("\n");
            int number = 0;
            for (String id : DevServer.text(chapter.get("question")).split(",")) {
                JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", id);
                document.append(++number).append(". ").append(DevServer.text(question.get("content")).replaceAll("<[^>]*>", "")).append("\n");
                if (question.has("optionList")) {
                    for (JsonElement option : question.getAsJsonArray("optionList")) {
                        document.append(DevServer.text(option.getAsJsonObject().get("optionKey"))).append(". ")
                                .append(DevServer.text(option.getAsJsonObject().get("optionValue"))).append("\n");
                    }
                }
                document.append("答案：").append(DevServer.text(question.get("answer"))).append("\n")
                        .append("解析：").append(DevServer.text(question.get("analysis"))).append("\n");
            }
        }
        int exportID = server.set("exports").size() + 1;
        JsonObject kept = new JsonObject();
        kept.addProperty("exportID", exportID);
        kept.addProperty("userID", userID);
        kept.add("book", spec.get("book"));
        kept.addProperty("questionIDs", String.join(",", ids));
        kept.addProperty("url", server.getBaseUrl() + "/demoApp/app/zuoye/export/document?exportID=" + exportID);
        kept.addProperty("document", document.toString());
        server.set("exports").add(kept);
        return kept.get("url");
    }

    /**
     * Params courseID and userID. The course's coursewares, each with the share of its videos' length the user
     * has watched (progress, courseWareCompletion), its videos' count (videoNum) and whether one of its live
     * sessions is on air (onAirFlag, liveStatus 2).
     */
    public static JsonElement cwares(JsonElement args, Map<String, String> params, DevServer server) {
        Map<String, Integer> seconds = seconds(server).getOrDefault(params.getOrDefault("userID", ""), new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement element : server.set("cwares")) {
            JsonObject cware = element.getAsJsonObject().deepCopy();
            if (DevServer.text(cware.get("courseID")).equals(params.getOrDefault("courseID", ""))) {
                List<JsonObject> videos = videos(server, "", DevServer.text(cware.get("cwareId")));
                int completion = completion(videos, seconds);
                cware.addProperty("progress", completion);
                cware.addProperty("courseWareCompletion", completion);
                cware.addProperty("videoNum", videos.size());
                cware.addProperty("onAirFlag", videos.stream().anyMatch(video -> "2".equals(DevServer.text(video.get("liveStatus")))));
                list.add(cware);
            }
        }
        return list;
    }

    /**
     * Params cwareID and userID. The courseware's chapters; a live session with the user's attendance (status,
     * tsIn: the user entered its room, liveEntries) and the share of it the user watched (completionDegree).
     */
    public static JsonElement cwareChapters(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        Map<String, Integer> seconds = seconds(server).getOrDefault(userID, new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement element : server.set("cwareChapters")) {
            JsonObject chapter = element.getAsJsonObject().deepCopy();
            if (DevServer.text(chapter.get("cwareID")).equals(params.getOrDefault("cwareID", ""))) {
                for (JsonElement video : chapter.getAsJsonArray("videoList")) {
                    if (video.getAsJsonObject().has("roomId")) {
                        attendance(video.getAsJsonObject(), server, userID, seconds);
                    }
                }
                list.add(chapter);
            }
        }
        return list;
    }

    /**
     * Params courseID and userID. The video of the course the user watched last (the last stretch the player
     * uploaded), with its courseware and the share of it watched; a live session also with its time, status,
     * room and the user's attendance. {} before the user has watched any.
     */
    public static JsonElement continueInfo(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        List<JsonObject> videos = videos(server, params.getOrDefault("courseID", ""), "");
        JsonObject last = null;
        for (JsonObject watch : DevServer.watches(server)) {
            if (DevServer.text(watch.get("userID")).equals(userID)) {
                for (JsonObject video : videos) {
                    if (DevServer.text(video.get("videoId")).equals(DevServer.text(watch.get("videoID")))) {
                        last = video;
                    }
                }
            }
        }
        JsonObject info = new JsonObject();
        if (last == null) {
            return info;
        }
        Map<String, Integer> seconds = seconds(server).getOrDefault(userID, new HashMap<>());
        JsonObject cware = DevServer.first(server.set("cwares"), "cwareId", DevServer.text(last.get("cwareId")));
        info.addProperty("cwareId", DevServer.text(last.get("cwareId")));
        info.add("cwareName", cware.get("cwName"));
        info.add("cwareType", cware.get("cwareType"));
        info.add("cwareImg", cware.get("cwImg"));
        info.add("appSquareImg", cware.get("appSquareImg"));
        info.add("videoId", last.get("videoId"));
        info.add("videoName", last.get("videoName"));
        info.add("videoLen", last.get("videoLen"));
        info.addProperty("completionDegree", completion(Arrays.asList(last), seconds));
        if (last.has("roomId")) {
            attendance(last, server, userID, seconds);
            info.addProperty("liveTime", DevServer.text(last.get("liveTime")));
            info.addProperty("liveStatus", DevServer.text(last.get("liveStatus")));
            for (String field : new String[]{"roomId", "status", "tsIn", "chapterName"}) {
                info.add(field, last.get(field));
            }
        }
        return info;
    }

    /**
     * Params courseID, courseType (1 public, 2 live, 3 recorded) and userID. The user's learning data of the
     * course from the watch records: the share of its videos' length watched, the videos watched of all, the
     * seconds watched; a live course's sessions attended (the user entered their room) of its sessions; a public
     * course's place among its users by the seconds watched.
     */
    public static JsonElement learningData(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String courseID = params.getOrDefault("courseID", "");
        Map<String, Integer> seconds = seconds(server).getOrDefault(userID, new HashMap<>());
        List<JsonObject> videos = videos(server, courseID, "");
        int watched = 0;
        int sessions = 0;
        int attended = 0;
        for (JsonObject video : videos) {
            watched += seconds.getOrDefault(DevServer.text(video.get("videoId")), 0) > 0 ? 1 : 0;
            sessions += video.has("roomId") ? 1 : 0;
            attended += video.has("roomId") && entry(server, DevServer.text(video.get("roomId")), userID) != null ? 1 : 0;
        }
        int completion = completion(videos, seconds);
        JsonObject data = new JsonObject();
        switch (params.getOrDefault("courseType", "")) {
            case "2":
                data.addProperty("liveLearnRate", String.valueOf(completion));
                data.addProperty("liveStuCount", attended);
                data.addProperty("cwareCount", sessions);
                data.addProperty("liveAttendanceRate", String.valueOf(percent(attended, sessions)));
                break;
            case "1":
                data.addProperty("pubCourseCompletion", String.valueOf(completion));
                data.addProperty("pubEffectSumTime", studyTime(videos, seconds));
                data.addProperty("pubRank", String.valueOf(place(courseUsers(server, courseID, videos), userID, "time")));
                break;
            default:
                data.addProperty("videoLearnRate", completion);
                data.addProperty("videoStuCount", watched);
                data.addProperty("videoNum", videos.size());
                data.addProperty("totalEffectTime", studyTime(videos, seconds));
        }
        return data;
    }

    /**
     * args: groupName (the course's class). Params courseID and userID. The user's place among the course's
     * users (studyCourses) by the seconds watched of its videos (timeRank) and by the share of them watched
     * (learnRateRank); neither for a user not of the course.
     */
    public static JsonElement courseRank(JsonElement args, Map<String, String> params, DevServer server) {
        String courseID = params.getOrDefault("courseID", "");
        List<JsonObject> users = courseUsers(server, courseID, videos(server, courseID, ""));
        JsonObject rank = new JsonObject();
        rank.add("groupName", args.getAsJsonObject().get("groupName"));
        int time = place(users, params.getOrDefault("userID", ""), "time");
        if (time > 0) {
            rank.addProperty("timeRank", String.valueOf(time));
            rank.addProperty("learnRateRank", String.valueOf(place(users, params.getOrDefault("userID", ""), "rate")));
        }
        return rank;
    }

    /**
     * Params courseID, rankType (2 by the seconds watched, else by the share of the course watched) and userID.
     * The course's users in that order, each with rank, effectSumTime and courseCompletionDegree (top100Rank,
     * the first hundred), and the user's own row (myRank).
     */
    public static JsonElement courseRanking(JsonElement args, Map<String, String> params, DevServer server) {
        String courseID = params.getOrDefault("courseID", "");
        List<JsonObject> users = courseUsers(server, courseID, videos(server, courseID, ""));
        String by = "2".equals(params.getOrDefault("rankType", "")) ? "time" : "rate";
        users.sort(order(by));
        JsonArray top = new JsonArray();
        JsonObject result = new JsonObject();
        result.add("myRank", JsonNull.INSTANCE);
        for (JsonObject user : users) {
            JsonObject row = user.deepCopy();
            row.addProperty("rank", place(users, DevServer.text(user.get("userID")), by));
            if (top.size() < 100) {
                top.add(row);
            }
            if (DevServer.text(user.get("userID")).equals(params.getOrDefault("userID", ""))) {
                result.add("myRank", row);
            }
        }
        result.add("top100Rank", top);
        return result;
    }

    /**
     * Param history, the player's resume positions ({"history": [{uid, cwareid, videoid, nextBegineTime,
     * updateTime}]}): each kept in "nextBeginTimes" by user, courseware and video, which getNextBeginTime reads.
     */
    public static JsonElement saveNextBeginTimes(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject sent = JsonParser.parseString(params.getOrDefault("history", "{}")).getAsJsonObject();
        for (JsonElement element : sent.has("history") ? sent.getAsJsonArray("history") : new JsonArray()) {
            JsonObject history = element.getAsJsonObject();
            String userID = history.has("uid") ? DevServer.text(history.get("uid")) : params.getOrDefault("userID", "");
            JsonObject kept = null;
            for (JsonElement record : server.set("nextBeginTimes")) {
                JsonObject time = record.getAsJsonObject();
                if (DevServer.text(time.get("userId")).equals(userID) && DevServer.text(time.get("cwareId")).equals(DevServer.text(history.get("cwareid")))
                        && DevServer.text(time.get("videoId")).equals(DevServer.text(history.get("videoid")))) {
                    kept = time;
                }
            }
            if (kept == null) {
                kept = new JsonObject();
                server.set("nextBeginTimes").add(kept);
            }
            kept.addProperty("userId", userID);
            kept.addProperty("cwareId", DevServer.text(history.get("cwareid")));
            kept.addProperty("videoId", DevServer.number(DevServer.text(history.get("videoid")), 0));
            kept.addProperty("nextBeginTime", DevServer.number(DevServer.text(history.get("nextBegineTime")), 0));
            kept.addProperty("updateTime", DevServer.text(history.get("updateTime")));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.addProperty("msg", "");
        return answer;
    }

    /**
     * Params courseID and userID. Each day of the course's live sessions (the videos of its live coursewares
     * that have a liveTime, their day, while the user has the course), the oldest first: liveDay and liveList, each
     * session with its room's hours (liveRooms), state, room and the user's attendance and share watched.
     */
    public static JsonElement liveDays(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String courseID = params.getOrDefault("courseID", "");
        Map<String, Integer> seconds = seconds(server).getOrDefault(userID, new HashMap<>());
        Map<String, JsonArray> days = new java.util.TreeMap<>();
        boolean has = false;
        for (JsonElement course : mine(server.set("studyCourses"), userID)) {
            has |= DevServer.text(course.getAsJsonObject().get("courseID")).equals(courseID);
        }
        for (JsonObject video : has ? videos(server, courseID, "") : new ArrayList<JsonObject>()) {
            String day = DevServer.text(video.get("liveTime"));
            if (day.isEmpty()) {
                continue;
            }
            attendance(video, server, userID, seconds);
            JsonObject live = new JsonObject();
            live.add("cwareId", video.get("cwareId"));
            live.add("cwareName", DevServer.first(server.set("cwares"), "cwareId", DevServer.text(video.get("cwareId"))).get("cwName"));
            live.add("smallListId", video.get("chapterId"));
            live.add("smallListName", video.get("chapterName"));
            live.add("videoId", video.get("videoId"));
            live.add("videoName", video.get("videoName"));
            JsonObject room = room(server, video);
            live.addProperty("liveTime", DevServer.text(room.get("begintime")) + "-" + DevServer.text(room.get("endtime")));
            for (String field : new String[]{"liveStatus", "roomId", "status", "tsIn", "completionDegree"}) {
                live.add(field, video.get(field));
            }
            live.add("liveRoom", video.get("roomId"));
            days.computeIfAbsent(day, key -> new JsonArray()).add(live);
        }
        JsonArray list = new JsonArray();
        days.forEach((day, lives) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("liveDay", day);
            entry.add("liveList", lives);
            list.add(entry);
        });
        return list;
    }

    /** args: a course of a user's course list (studyCourses). The course with videoNum, its coursewares' videos counted. */
    public static JsonElement course(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject course = args.getAsJsonObject();
        course.addProperty("videoNum", videos(server, DevServer.text(course.get("courseID")), "").size());
        return course;
    }

    /**
     * args: courseID, the course the claim code names. The course goes into the course list (studyCourses, in
     * "all" and in its own banner) of the user whose phone the order names (mobilePhone).
     */
    public static JsonElement claim(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject user = DevServer.first(server.set("users"), "mobilePhone", params.getOrDefault("mobilePhone", ""));
        JsonObject course = DevServer.first(server.set("courses"), "courseID", DevServer.text(args.getAsJsonObject().get("courseID")));
        if (user == null || course == null) {
            return JsonParser.parseString("{\"code\":0,\"msg\":\"未查到该订单，请核对订单号和手机号\"}");
        }
        String userID = DevServer.text(user.get("userID"));
        for (String banner : new String[]{"all", "1".equals(DevServer.text(course.get("courseType"))) ? "pub" : "net"}) {
            boolean kept = false;
            for (JsonElement element : mine(server.set("studyCourses"), userID)) {
                kept |= DevServer.text(element.getAsJsonObject().get("courseID")).equals(DevServer.text(course.get("courseID")))
                        && banner.equals(DevServer.text(element.getAsJsonObject().get("bannerType")));
            }
            if (!kept) {
                JsonObject row = course.deepCopy();
                row.addProperty("userID", userID);
                row.addProperty("bannerType", banner);
                server.set("studyCourses").add(row);
            }
        }
        return DevServer.success(new JsonPrimitive("课程领取成功"));
    }

    /**
     * Params keyword, type, userID, pageNum and pageSize. The user's notes of that question type whose text or
     * knowledge point holds every word of the keyword (words split by spaces), the latest first, paged.
     */
    public static JsonElement noteSearch(JsonElement args, Map<String, String> params, DevServer server) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : mine(server.set("notes"), params.getOrDefault("userID", ""))) {
            JsonObject note = element.getAsJsonObject();
            String text = DevServer.text(note.get("noteContent")) + " " + DevServer.text(note.get("pointName"));
            boolean all = params.getOrDefault("type", "").isEmpty() || params.get("type").equals(DevServer.text(note.get("type")));
            for (String word : params.getOrDefault("keyword", "").trim().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(note);
            }
        }
        found.sort(Comparator.comparing((JsonObject note) -> DevServer.text(note.get("updateTime"))).reversed());
        JsonObject result = new JsonObject();
        result.add("note", DevServer.page(found, params.get("pageNum"), params.get("pageSize")));
        return result;
    }

    /**
     * The videos (copies) of a course's coursewares, or of one courseware, each with its cwareId, chapterId and
     * chapterName.
     */
    private static List<JsonObject> videos(DevServer server, String courseID, String cwareID) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement cware : server.set("cwares")) {
            String id = DevServer.text(cware.getAsJsonObject().get("cwareId"));
            if (!(cwareID.isEmpty() ? DevServer.text(cware.getAsJsonObject().get("courseID")).equals(courseID) : id.equals(cwareID))) {
                continue;
            }
            for (JsonElement chapter : server.set("cwareChapters")) {
                if (DevServer.text(chapter.getAsJsonObject().get("cwareID")).equals(id)) {
                    for (JsonElement element : chapter.getAsJsonObject().getAsJsonArray("videoList")) {
                        JsonObject video = element.getAsJsonObject().deepCopy();
                        video.addProperty("cwareId", id);
                        video.add("chapterId", chapter.getAsJsonObject().get("chapterId"));
                        video.add("chapterName", chapter.getAsJsonObject().get("chapterName"));
                        videos.add(video);
                    }
                }
            }
        }
        return videos;
    }

    /**
     * The seconds each user watched of each video (by videoId): the stretches the player uploaded, and of a live
     * session the replay watch records of its room (replaySpeeds).
     */
    private static Map<String, Map<String, Integer>> seconds(DevServer server) {
        Map<String, Map<String, Integer>> seconds = new HashMap<>();
        for (JsonObject watch : DevServer.watches(server)) {
            seconds.computeIfAbsent(DevServer.text(watch.get("userID")), user -> new HashMap<>())
                    .merge(DevServer.text(watch.get("videoID")), watch.get("seconds").getAsInt(), Integer::sum);
        }
        Map<String, String> rooms = new HashMap<>();
        for (JsonElement cware : server.set("cwares")) {
            for (JsonObject video : videos(server, "", DevServer.text(cware.getAsJsonObject().get("cwareId")))) {
                rooms.put(DevServer.text(video.get("roomId")), DevServer.text(video.get("videoId")));
            }
        }
        for (JsonObject replay : DevServer.replays(server)) {
            String video = rooms.get(DevServer.text(replay.get("liveId")));
            if (video != null) {
                seconds.computeIfAbsent(DevServer.text(replay.get("userId")), user -> new HashMap<>())
                        .merge(video, DevServer.number(DevServer.text(replay.get("watchSeconds")), 0), Integer::sum);
            }
        }
        return seconds;
    }

    /** The share (per cent) of the videos' length watched, each video counted up to its length. */
    private static int completion(List<JsonObject> videos, Map<String, Integer> seconds) {
        int length = 0;
        int watched = 0;
        for (JsonObject video : videos) {
            int videoLen = video.get("videoLen").getAsInt();
            length += videoLen;
            watched += Math.min(videoLen, seconds.getOrDefault(DevServer.text(video.get("videoId")), 0));
        }
        return percent(watched, length);
    }

    private static int studyTime(List<JsonObject> videos, Map<String, Integer> seconds) {
        int time = 0;
        for (JsonObject video : videos) {
            time += seconds.getOrDefault(DevServer.text(video.get("videoId")), 0);
        }
        return time;
    }

    /**
     * Sets on a live session (a video with a roomId) its liveTime, its day (the data's liveTime) and the begintime
     * of its room (liveRooms, as today's lives read it); the user's attendance: status 1 and tsIn (HH:mm of the
     * entry) when the user entered its room, else status 0; and completionDegree, the share of it watched.
     */
    private static void attendance(JsonObject video, DevServer server, String userID, Map<String, Integer> seconds) {
        JsonObject entry = entry(server, DevServer.text(video.get("roomId")), userID);
        video.addProperty("liveTime", DevServer.text(video.get("liveTime")) + " " + DevServer.text(room(server, video).get("begintime")));
        video.addProperty("status", entry == null ? 0 : 1);
        video.addProperty("tsIn", entry == null ? "" : DevServer.text(entry.get("time")).substring(11, 16));
        video.addProperty("completionDegree", completion(Arrays.asList(video), seconds));
    }

    /** The live room (liveRooms) of a live session. */
    private static JsonObject room(DevServer server, JsonObject video) {
        return DevServer.first(server.set("liveRooms"), "roomID", DevServer.text(video.get("roomId")));
    }

    private static JsonObject entry(DevServer server, String roomID, String userID) {
        for (JsonElement element : mine(server.set("liveEntries"), userID)) {
            if (DevServer.text(element.getAsJsonObject().get("roomID")).equals(roomID)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The users of a course (studyCourses), each once with userID, nickName, iconUrl, effectSumTime (seconds
     * watched of its videos) and courseCompletionDegree (the share of them watched, text).
     */
    private static List<JsonObject> courseUsers(DevServer server, String courseID, List<JsonObject> videos) {
        Map<String, Map<String, Integer>> seconds = seconds(server);
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonElement element : server.set("studyCourses")) {
            String userID = DevServer.text(element.getAsJsonObject().get("userID"));
            if (DevServer.text(element.getAsJsonObject().get("courseID")).equals(courseID) && !users.containsKey(userID)) {
                JsonObject known = DevServer.first(server.set("users"), "userID", userID);
                Map<String, Integer> watched = seconds.getOrDefault(userID, new HashMap<>());
                JsonObject user = new JsonObject();
                user.addProperty("userID", userID);
                user.add("nickName", known == null ? null : known.get("nickName"));
                user.add("iconUrl", known == null ? null : known.get("iconUrl"));
                user.addProperty("effectSumTime", studyTime(videos, watched));
                user.addProperty("courseCompletionDegree", String.valueOf(completion(videos, watched)));
                users.put(userID, user);
            }
        }
        return new ArrayList<>(users.values());
    }

    /** The most first: by seconds watched ("time") or by share watched ("rate"), then the other. */
    private static Comparator<JsonObject> order(String by) {
        Comparator<JsonObject> time = Comparator.comparingInt(user -> -user.get("effectSumTime").getAsInt());
        Comparator<JsonObject> rate = Comparator.comparingInt(user -> -DevServer.number(DevServer.text(user.get("courseCompletionDegree")), 0));
        return "time".equals(by) ? time.thenComparing(rate) : rate.thenComparing(time);
    }

    /** The user's place among the users in that order (1 + those ahead), or 0 when the user is not among them. */
    private static int place(List<JsonObject> users, String userID, String by) {
        JsonObject own = null;
        for (JsonObject user : users) {
            own = DevServer.text(user.get("userID")).equals(userID) ? user : own;
        }
        int place = 1;
        for (JsonObject user : users) {
            place += own != null && order(by).compare(user, own) < 0 ? 1 : 0;
        }
        return own == null ? 0 : place;
    }

    /**
     * Question ids (each once) of the user's records in spec's "from" ("errors": the user's wrong answers) that
     * hold spec's "match" and, with "days", date from the last days.
     */
    private static List<String> questionIDs(DevServer server, JsonObject spec, String userID) {
        String from = DevServer.text(spec.get("from"));
        List<String> ids = new ArrayList<>();
        for (JsonElement element : "errors".equals(from) ? errors(server, userID) : mine(server.set(from), userID)) {
            JsonObject record = element.getAsJsonObject();
            String id = DevServer.text(record.get("questionID"));
            if (holds(record, spec.get("match"))
                    && (!spec.has("days") || daysAgo(record) < spec.get("days").getAsInt()) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * The objective questions the user answered wrong in a handed-in paper, each dated (errorTime) by the last
     * hand-in that got it wrong; a later hand-in that answered it right with removeError 1 takes it off.
     */
    private static List<JsonElement> errors(DevServer server, String userID) {
        Map<String, JsonObject> errors = new LinkedHashMap<>();
        for (JsonElement element : mine(server.set("homeworkPapers"), userID)) {
            for (JsonElement answer : element.getAsJsonObject().getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().get("userScore").getAsInt() == 0) {
                    JsonObject error = new JsonObject();
                    error.addProperty("userID", userID);
                    error.addProperty("questionID", DevServer.text(answer.getAsJsonObject().get("questionID")));
                    error.add("errorTime", element.getAsJsonObject().get("submitTime"));
                    errors.put(DevServer.text(error.get("questionID")), error);
                } else if ("1".equals(DevServer.text(element.getAsJsonObject().get("removeError")))) {
                    errors.remove(DevServer.text(answer.getAsJsonObject().get("questionID")));
                }
            }
        }
        return new ArrayList<>(errors.values());
    }

    /**
     * The homework with the user's status: jobType 1 and the last paper's paperScoreID and userScore once the user
     * has handed it in, else jobType 2.
     */
    private static JsonObject withStatus(JsonObject homework, DevServer server) {
        JsonObject last = null;
        for (JsonElement element : mine(server.set("homeworkPapers"), DevServer.text(homework.get("userID")))) {
            JsonObject paper = element.getAsJsonObject();
            if (DevServer.text(paper.get("zuoyeID")).equals(DevServer.text(homework.get("id")))
                    && (last == null || last.get("paperScoreID").getAsInt() < paper.get("paperScoreID").getAsInt())) {
                last = paper;
            }
        }
        JsonObject status = homework.deepCopy();
        status.addProperty("jobType", last == null ? "2" : "1");
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        String start = DevServer.text(homework.get("startTime")).substring(0, 10);
        String end = DevServer.text(homework.get("endTime")).substring(0, 10);
        status.addProperty("zuoyeDate", open(start, end, monday) ? "本周" : open(start, end, monday.minusWeeks(1)) ? "上周" : start);
        if (last != null) {
            status.add("paperScoreID", last.get("paperScoreID"));
            status.add("userScore", last.get("userScore"));
        }
        return status;
    }

    /**
     * The questions by chapter ("homeworkChapters"), in chapter order, of one question type (or all for ""): id,
     * name, count, question (ids, comma-separated) and point (the knowledge points with their counts).
     */
    private static JsonArray chapters(DevServer server, List<String> ids, String type) {
        JsonArray chapters = new JsonArray();
        for (JsonElement element : server.set("homeworkChapters")) {
            JsonObject chapter = element.getAsJsonObject();
            List<String> questions = new ArrayList<>();
            Map<String, JsonObject> points = new LinkedHashMap<>();
            for (String id : ids) {
                JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", id);
                if (question != null && DevServer.text(question.get("chapterID")).equals(DevServer.text(chapter.get("chapterID")))
                        && (type.isEmpty() || type.equals(DevServer.text(question.get("type"))))) {
                    questions.add(id);
                    JsonObject point = points.computeIfAbsent(DevServer.text(question.get("pointID")), key -> {
                        JsonObject created = new JsonObject();
                        created.add("id", question.get("pointID"));
                        created.add("name", question.get("pointName"));
                        created.addProperty("count", 0);
                        return created;
                    });
                    point.addProperty("count", point.get("count").getAsInt() + 1);
                }
            }
            if (!questions.isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("id", chapter.get("chapterID"));
                row.add("name", chapter.get("name"));
                row.addProperty("count", questions.size());
                row.addProperty("question", String.join(",", questions));
                JsonArray pointList = new JsonArray();
                points.values().forEach(pointList::add);
                row.add("point", pointList);
                chapters.add(row);
            }
        }
        return chapters;
    }

    private static JsonObject chapter(DevServer server, JsonObject question) {
        JsonObject chapter = DevServer.first(server.set("homeworkChapters"), "chapterID", DevServer.text(question.get("chapterID")));
        return chapter == null ? new JsonObject() : chapter;
    }

    /** Whether a homework open from start to end (yyyy-MM-dd) is open on a day of the week from that Monday. */
    private static boolean open(String start, String end, LocalDate monday) {
        return start.compareTo(monday.plusDays(6).toString()) <= 0 && end.compareTo(monday.toString()) >= 0;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(100f * part / whole);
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
        return ChronoUnit.DAYS.between(LocalDate.parse(DevServer.text(record.get("errorTime")).substring(0, 10)), LocalDate.now());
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

}
