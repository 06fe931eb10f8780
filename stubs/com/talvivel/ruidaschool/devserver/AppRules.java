/*
 * Part of the stand-in of the school's server (DevServer): the app part's rules that its templates can't
 * express. The live-class token of a room for the asking user, and the room and user a token names; a live
 * activity's count of sign-ups or viewers; the user's lives of the day from the live rooms of their courses;
 * the clock-in figures from the user's watch records, hand-ins and live entries; the law search over the
 * statutes' titles and text; a product's shown price; whether the coupon centre has a coupon left to take.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class AppRules {

    private AppRules() {}

    /**
     * args: {"liveId", "userId", "liveType"}. The token the live-class SDK reads (TokenParse): an unsigned
     * JWT whose payload names the room, the user and the class type.
     */
    public static JsonElement liveToken(JsonElement args, Map<String, String> params, DevServer server) {
        return new JsonPrimitive("eyJhbGciOiJub25lIn0." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(args.toString().getBytes(StandardCharsets.UTF_8)) + ".sig");
    }

    /**
     * args: a token of liveToken. The room (liveId) it names; "" when it is no such token.
     */
    public static JsonElement liveId(JsonElement args, Map<String, String> params, DevServer server) {
        return new JsonPrimitive(DevServer.text(payload(args).get("liveId")));
    }

    /**
     * args: a token of liveToken. The user (userId) it was issued to; "" when it is no such token.
     */
    public static JsonElement liveUser(JsonElement args, Map<String, String> params, DevServer server) {
        return new JsonPrimitive(DevServer.text(payload(args).get("userId")));
    }

    /** args: a liveEvents record. The record with its liveStuCount (liveCount). */
    public static JsonElement liveEvent(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject event = args.getAsJsonObject();
        event.add("liveStuCount", liveCount(event, params, server));
        return event;
    }

    /**
     * args: a liveEvents record. Its liveStuCount, as text: for an activity still to come (state notice)
     * the users signed up for it (liveReservations), otherwise the users who entered its room (liveEntries)
     * or watched its replay (replaySpeeds).
     */
    public static JsonElement liveCount(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject event = args.getAsJsonObject();
        Set<String> users = new LinkedHashSet<>();
        if ("notice".equals(DevServer.text(event.get("state")))) {
            for (JsonElement reservation : server.set("liveReservations")) {
                if (DevServer.text(event.get("innerCwareID")).equals(DevServer.text(reservation.getAsJsonObject().get("innerCwareID")))) {
                    users.add(DevServer.text(reservation.getAsJsonObject().get("userID")));
                }
            }
        } else {
            users.addAll(viewers(server, DevServer.text(event.get("roomId"))).keySet());
        }
        return new JsonPrimitive(String.valueOf(users.size()));
    }

    /**
     * The users who entered the room (liveEntries) or watched its replay (replaySpeeds), each with the day
     * (yyyy-MM-dd) of their latest live entry ("" for a replay only).
     */
    private static Map<String, String> viewers(DevServer server, String roomID) {
        Map<String, String> users = new HashMap<>();
        for (JsonObject replay : DevServer.replays(server)) {
            if (roomID.equals(DevServer.text(replay.get("liveId")))) {
                users.putIfAbsent(DevServer.text(replay.get("userId")), "");
            }
        }
        for (JsonElement entry : server.set("liveEntries")) {
            if (roomID.equals(DevServer.text(entry.getAsJsonObject().get("roomID")))) {
                users.put(DevServer.text(entry.getAsJsonObject().get("userID")), DevServer.text(entry.getAsJsonObject().get("time")).split(" ")[0]);
            }
        }
        return users;
    }

    /**
     * Params userID. The lives of today of the user's courses: the live rooms of the coursewares of the
     * user's courses (studyCourses, cwares), each held today from its begintime to its endtime, in the order they
     * begin; liveStatus 1 before it, 2 during it, after it 4 (its replay) or 3 where the room has no replay yet;
     * liveStuCount the users who entered the room today.
     */
    public static JsonElement todayLives(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        Map<String, Set<String>> courseNames = new HashMap<>();
        for (JsonElement element : server.set("studyCourses")) {
            JsonObject course = element.getAsJsonObject();
            if (!userID.equals(DevServer.text(course.get("userID")))) {
                continue;
            }
            for (JsonElement cware : server.set("cwares")) {
                if (DevServer.text(course.get("courseID")).equals(DevServer.text(cware.getAsJsonObject().get("courseID")))) {
                    courseNames.computeIfAbsent(DevServer.text(cware.getAsJsonObject().get("cwareId")), id -> new LinkedHashSet<>())
                            .add(DevServer.text(course.get("selCourseTitle")));
                }
            }
        }
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> rooms = new ArrayList<>();
        server.set("liveRooms").forEach(room -> rooms.add(room.getAsJsonObject()));
        rooms.sort(Comparator.comparing(room -> DevServer.text(room.get("begintime"))));
        JsonArray lives = new JsonArray();
        for (JsonObject room : rooms) {
            Set<String> names = courseNames.get(DevServer.text(room.get("cwareID")));
            if (names == null) {
                continue;
            }
            LocalDateTime begin = now.toLocalDate().atTime(LocalTime.parse(DevServer.text(room.get("begintime"))));
            LocalDateTime end = now.toLocalDate().atTime(LocalTime.parse(DevServer.text(room.get("endtime"))));
            String roomID = DevServer.text(room.get("roomID"));
            int today = 0;
            for (String day : viewers(server, roomID).values()) {
                today += day.equals(now.toLocalDate().toString()) ? 1 : 0;
            }
            JsonObject teacher = DevServer.first(server.set("teachers"), "tName", DevServer.text(room.get("teacherinfo")));
            JsonObject live = new JsonObject();
            live.addProperty("cwareId", DevServer.number(DevServer.text(room.get("cwareID")), 0));
            live.addProperty("roomId", roomID);
            live.addProperty("liveStatus", now.isBefore(begin) ? 1 : now.isBefore(end) ? 2 : room.has("media") ? 4 : 3);
            live.addProperty("liveStuCount", String.valueOf(today));
            live.addProperty("liveTime", DevServer.text(room.get("begintime")) + "-" + DevServer.text(room.get("endtime")));
            live.addProperty("startTime", String.valueOf(begin.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            live.addProperty("smallListName", chapterOf(server, roomID));
            live.addProperty("teacherPicPath", teacher == null ? "" : DevServer.text(teacher.get("appPath")));
            live.add("videoName", room.get("title"));
            JsonArray list = new JsonArray();
            names.forEach(list::add);
            live.add("courseNameList", list);
            lives.add(live);
        }
        return lives;
    }

    /** The name of the courseware chapter whose session is held in the room ("" for none). */
    private static String chapterOf(DevServer server, String roomID) {
        for (JsonElement chapter : server.set("cwareChapters")) {
            if (DevServer.first(chapter.getAsJsonObject().getAsJsonArray("videoList"), "roomId", roomID) != null) {
                return DevServer.text(chapter.getAsJsonObject().get("chapterName"));
            }
        }
        return "";
    }

    /**
     * args: the poster's fields of the user (nickName, ...); params userID. Adds the user's figures:
     * studyTimeToday, the seconds of today's watch records; learnRateRate, the percentage of the length of
     * their courses' videos (cwareChapters) they watched; qzScoreRate, the points their hand-ins got out of
     * the points they could get (question bank quesRecords, homework homeworkPapers that were scored), as
     * a fraction with two decimals; liveTotal, the live rooms of their courses' coursewares, and liveStudy,
     * those they entered (liveEntries).
     */
    public static JsonElement clockIn(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userID", "");
        String today = LocalDate.now().toString();
        int studyToday = 0;
        Map<String, Integer> watched = new HashMap<>();
        for (JsonObject watch : DevServer.watches(server)) {
            if (userID.equals(DevServer.text(watch.get("userID")))) {
                int seconds = watch.get("seconds").getAsInt();
                studyToday += today.equals(DevServer.text(watch.get("day"))) ? seconds : 0;
                watched.merge(DevServer.text(watch.get("videoID")), seconds, Integer::sum);
            }
        }
        Set<String> cwares = new LinkedHashSet<>();
        for (JsonElement course : server.set("studyCourses")) {
            if (userID.equals(DevServer.text(course.getAsJsonObject().get("userID")))) {
                for (JsonElement cware : server.set("cwares")) {
                    if (DevServer.text(course.getAsJsonObject().get("courseID")).equals(DevServer.text(cware.getAsJsonObject().get("courseID")))) {
                        cwares.add(DevServer.text(cware.getAsJsonObject().get("cwareId")));
                    }
                }
            }
        }
        long length = 0;
        long seen = 0;
        for (JsonElement chapter : server.set("cwareChapters")) {
            if (cwares.contains(DevServer.text(chapter.getAsJsonObject().get("cwareID")))) {
                for (JsonElement video : chapter.getAsJsonObject().getAsJsonArray("videoList")) {
                    int videoLen = DevServer.number(DevServer.text(video.getAsJsonObject().get("videoLen")), 0);
                    length += videoLen;
                    seen += Math.min(videoLen, watched.getOrDefault(DevServer.text(video.getAsJsonObject().get("videoId")), 0));
                }
            }
        }
        double got = 0;
        double possible = 0;
        for (JsonElement record : server.set("quesRecords")) {
            if (userID.equals(DevServer.text(record.getAsJsonObject().get("userID")))) {
                got += DevServer.decimal(record.getAsJsonObject().get("userScore"));
                possible += DevServer.decimal(record.getAsJsonObject().get("paperScore"));
            }
        }
        for (JsonElement element : server.set("homeworkPapers")) {
            JsonObject paper = element.getAsJsonObject();
            if (userID.equals(DevServer.text(paper.get("userID"))) && DevServer.decimal(paper.get("userScore")) >= 0) {
                got += DevServer.decimal(paper.get("userScore"));
                for (String id : DevServer.text(paper.get("questionIDs")).split(",")) {
                    JsonObject question = DevServer.first(server.set("homeworkQuestions"), "questionID", id.trim());
                    possible += question == null ? 0 : DevServer.decimal(question.get("score"));
                }
            }
        }
        int liveTotal = 0;
        int liveStudy = 0;
        for (JsonElement room : server.set("liveRooms")) {
            if (cwares.contains(DevServer.text(room.getAsJsonObject().get("cwareID")))) {
                liveTotal++;
                for (JsonElement entry : server.set("liveEntries")) {
                    if (userID.equals(DevServer.text(entry.getAsJsonObject().get("userID")))
                            && DevServer.text(room.getAsJsonObject().get("roomID")).equals(DevServer.text(entry.getAsJsonObject().get("roomID")))) {
                        liveStudy++;
                    }
                }
            }
        }
        JsonObject result = args.getAsJsonObject();
        result.addProperty("studyTimeToday", studyToday);
        result.addProperty("learnRateRate", length == 0 ? 0 : Math.round(100.0 * seen / length));
        result.addProperty("qzScoreRate", String.format(Locale.ROOT, "%.2f", possible == 0 ? 0 : got / possible));
        result.addProperty("liveStudy", liveStudy);
        result.addProperty("liveTotal", liveTotal);
        return result;
    }

    /**
     * Params keyword, searchType, pageStart (from 1), pageSize. searchType 0: a row for each statute whose
     * name holds the keyword; 1: a row for each provision whose text holds it, with its statute (the app
     * shows a row's first provision). {"total": the rows found, "regulation": the page of them}.
     */
    public static JsonElement lawSearch(JsonElement args, Map<String, String> params, DevServer server) {
        String keyword = params.getOrDefault("keyword", "");
        boolean fullText = "1".equals(params.get("searchType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : keyword.isEmpty() ? new JsonArray() : server.set("regulations")) {
            JsonObject regulation = element.getAsJsonObject();
            if (!fullText && DevServer.text(regulation.get("name")).contains(keyword)) {
                found.add(lawRow(regulation, new JsonArray()));
            }
            for (JsonElement provision : fullText ? server.set("provisions") : new JsonArray()) {
                String content = DevServer.text(provision.getAsJsonObject().get("content"));
                if (content.contains(keyword) && DevServer.text(regulation.get("id")).equals(DevServer.text(provision.getAsJsonObject().get("regulationId")))) {
                    JsonObject hit = new JsonObject();
                    hit.add("id", provision.getAsJsonObject().get("id"));
                    hit.addProperty("content", content);
                    JsonArray provisions = new JsonArray();
                    provisions.add(hit);
                    found.add(lawRow(regulation, provisions));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("regulation", DevServer.page(found, params.get("pageStart"), String.valueOf(DevServer.number(params.get("pageSize"), 10))));
        return result;
    }

    private static JsonObject lawRow(JsonObject regulation, JsonArray provisions) {
        JsonObject row = new JsonObject();
        row.add("id", regulation.get("id"));
        row.add("name", regulation.get("name"));
        row.add("provision", provisions);
        return row;
    }

    /** args: a productID. The price the product is sold at now: its shown activity price, or its price. */
    public static JsonElement shownPrice(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject product = DevServer.first(server.set("products"), "productID", DevServer.text(args));
        if (product == null) {
            return new JsonPrimitive("");
        }
        String activity = DevServer.text(ShopRules.shownActivityPrice(product, params, server));
        return new JsonPrimitive(activity.isEmpty() ? DevServer.text(product.get("price")) : activity);
    }

    /**
     * Params userId. 1 while the coupon centre (coupons open, isOpen 1) has a coupon the user has not taken
     * (userCoupons) and others have not taken up (fewer takers than publishNum), else 0.
     */
    public static JsonElement couponCentre(JsonElement args, Map<String, String> params, DevServer server) {
        String userID = params.getOrDefault("userId", "");
        for (JsonElement element : server.set("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (!"1".equals(DevServer.text(coupon.get("isOpen")))) {
                continue;
            }
            int takers = 0;
            boolean taken = false;
            for (JsonElement held : server.set("userCoupons")) {
                if (DevServer.text(coupon.get("couponID")).equals(DevServer.text(held.getAsJsonObject().get("couponID")))) {
                    takers++;
                    taken |= userID.equals(DevServer.text(held.getAsJsonObject().get("userID")));
                }
            }
            if (!taken && takers < DevServer.number(DevServer.text(coupon.get("publishNum")), 0)) {
                return new JsonPrimitive(1);
            }
        }
        return new JsonPrimitive(0);
    }

    private static JsonObject payload(JsonElement token) {
        String[] parts = DevServer.text(token).split("\\.");
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
