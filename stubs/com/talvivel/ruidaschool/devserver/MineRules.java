/*
 * Part of the stand-in of the school's server (see DevServer): the rules of the Mine tab's and the
 * promotion centre's answers that templates can't express. orders works out a sale member's (or a
 * team's) orders of a period or a date range, their count and sums and a page of them; ranking orders
 * the members by the sums of their orders and finds a member's place; join makes a link of a product's
 * or template's id and the member's; sort keeps the order the app sends for templates and their
 * products; update compares the app's version with the latest release; customers and dynamics work
 * out a member's customer list and a customer's doings from the customers' orders; studyTimes,
 * timeRank and liveCourses work out the study report's bars, time line and live courses from the
 * user's courses, the watch records the app uploads, the live rooms the user entered and the time of
 * the user's hand-ins; examYears the report's years up to today's; studyRecords the watch history;
 * collected counts the personal data of each kind kept for the user; handouts the handouts a stage
 * holds.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MineRules {

    private MineRules() {
    }

    /**
     * args: "saleMemIds" (the members whose orders count), "dateType" (0 or none: all; 1 today;
     * 2 yesterday; 3 this week; 4 this month) or "from"/"to" (yyyy-MM-dd, both days included),
     * "count" (the key of the number of orders), "sums" (key: the order field it adds up), "list"
     * (the key of the orders, newest first, a page of them where pageNum and pageSize are sent),
     * "state" (only the orders in that orderState count and are listed) and "with" (fields the
     * answer carries as they are). The sums add up the orders in state "1" (交易成功) alone: an
     * order still to pay (0), closed or refunded brings no sales and no commission.
     */
    public static JsonElement orders(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject spec = args.getAsJsonObject();
        List<String> members = new ArrayList<>();
        spec.getAsJsonArray("saleMemIds").forEach(id -> members.add(DevServer.text(id)));
        String from = DevServer.text(spec.get("from"));
        String to = DevServer.text(spec.get("to"));
        LocalDate today = LocalDate.now();
        switch (DevServer.text(spec.get("dateType"))) {
            case "1": from = to = today.toString(); break;
            case "2": from = to = today.minusDays(1).toString(); break;
            case "3": from = today.with(DayOfWeek.MONDAY).toString(); to = today.toString(); break;
            case "4": from = today.withDayOfMonth(1).toString(); to = today.toString(); break;
            default: break;
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : server.set("saleOrders")) {
            JsonObject order = element.getAsJsonObject();
            String day = DevServer.text(order.get("orderTime"));
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (members.contains(DevServer.text(order.get("saleMemId")))
                    && (!spec.has("state") || DevServer.text(spec.get("state")).equals(DevServer.text(order.get("orderState"))))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> DevServer.text(b.get("orderTime")).compareTo(DevServer.text(a.get("orderTime"))));
        JsonObject answer = spec.has("with") ? spec.getAsJsonObject("with").deepCopy() : new JsonObject();
        if (spec.has("count")) {
            answer.addProperty(spec.get("count").getAsString(), orders.size());
        }
        if (spec.has("sums")) {
            for (Map.Entry<String, JsonElement> sum : spec.getAsJsonObject("sums").entrySet()) {
                double total = 0;
                for (JsonObject order : orders) {
                    total += paid(order) ? Double.parseDouble(DevServer.text(order.get(sum.getValue().getAsString()))) : 0;
                }
                answer.addProperty(sum.getKey(), String.format(Locale.ROOT, "%.2f", total));
            }
        }
        if (spec.has("list")) {
            answer.add(spec.get("list").getAsString(), DevServer.page(orders, params.get("pageNum"), params.get("pageSize")));
        }
        return answer;
    }

    /** Whether the sale order was paid (orderState "1", 交易成功), the only state that counts as a sale. */
    private static boolean paid(JsonObject order) {
        return "1".equals(DevServer.text(order.get("orderState")));
    }

    /** The orders of a customer (userID) placed through a member's shares, newest first. */
    private static List<JsonObject> customerOrders(DevServer server, String saleMemId, String uId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : server.set("saleOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (saleMemId.equals(DevServer.text(order.get("saleMemId"))) && uId.equals(DevServer.text(order.get("userID")))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> DevServer.text(b.get("orderTime")).compareTo(DevServer.text(a.get("orderTime"))));
        return orders;
    }

    /**
     * args: "saleMemId". The member's customers (saleCustomers) as the customer list shows them, each
     * with what its orders through the member give: orderTime the day of the latest of them ("" with
     * none), orderCount and priceSum those paid (state "1") and status "1" where one was paid, else
     * "0". The params status and isStarMark, where sent, keep the customers with that value; answers
     * "total" and "customerList", a page of them (pageNum, pageSize).
     */
    public static JsonElement customers(JsonElement args, Map<String, String> params, DevServer server) {
        String saleMemId = DevServer.text(args.getAsJsonObject().get("saleMemId"));
        List<JsonObject> customers = new ArrayList<>();
        for (JsonElement element : server.set("saleCustomers")) {
            JsonObject customer = element.getAsJsonObject();
            if (!saleMemId.equals(DevServer.text(customer.get("saleMemId")))) {
                continue;
            }
            List<JsonObject> orders = customerOrders(server, saleMemId, DevServer.text(customer.get("uId")));
            int count = 0;
            double price = 0;
            for (JsonObject order : orders) {
                if (paid(order)) {
                    count++;
                    price += DevServer.decimal(order.get("price"));
                }
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"saleMemId", "uId", "nickname", "userRemarks", "iconUrl", "bindTime"}) {
                row.add(field, customer.has(field) ? customer.get(field).deepCopy() : JsonNull.INSTANCE);
            }
            String last = orders.isEmpty() ? "" : DevServer.text(orders.get(0).get("orderTime"));
            row.addProperty("orderTime", last.substring(0, Math.min(10, last.length())));
            row.addProperty("orderCount", count);
            row.addProperty("priceSum", String.format(Locale.ROOT, "%.2f", price));
            row.addProperty("status", count > 0 ? "1" : "0");
            row.add("isStarMark", customer.get("isStarMark"));
            row.add("mobilephone", customer.get("mobilephone"));
            String status = params.getOrDefault("status", "");
            String star = params.getOrDefault("isStarMark", "");
            if ((status.isEmpty() || status.equals(DevServer.text(row.get("status"))))
                    && (star.isEmpty() || star.equals(DevServer.text(row.get("isStarMark"))))) {
                customers.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", customers.size());
        answer.add("customerList", DevServer.page(customers, params.get("pageNum"), params.get("pageSize")));
        return answer;
    }

    /**
     * args: "saleMemId", "uId". The customer's doings with the member (the customer detail's 动态),
     * newest first: each order through the member as "购买了 <product>" where it was paid, else
     * "下单了 <product>", with its time (yyyy-MM-dd HH:mm) as "created".
     */
    public static JsonElement dynamics(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray answer = new JsonArray();
        for (JsonObject order : customerOrders(server, DevServer.text(args.getAsJsonObject().get("saleMemId")),
                DevServer.text(args.getAsJsonObject().get("uId")))) {
            JsonObject dynamic = new JsonObject();
            dynamic.addProperty("name", (paid(order) ? "购买了 " : "下单了 ") + DevServer.text(order.get("productName")));
            String time = DevServer.text(order.get("orderTime"));
            dynamic.addProperty("created", time.substring(0, Math.min(16, time.length())));
            answer.add(dynamic);
        }
        return answer;
    }

    /**
     * args: "courseID", "stageId". The number of handouts the stage holds: those of its chapters
     * (handoutChapters), the list the stage opens.
     */
    public static JsonElement handouts(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject stage = args.getAsJsonObject();
        int count = 0;
        for (JsonElement element : server.set("handoutChapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (DevServer.text(chapter.get("courseID")).equals(DevServer.text(stage.get("courseID")))
                    && DevServer.text(chapter.get("stageId")).equals(DevServer.text(stage.get("stageId")))) {
                count += chapter.getAsJsonArray("chapterHandOutList").size();
            }
        }
        return new JsonPrimitive(count);
    }

    /**
     * args: "list" (the members, each with its "saleMemId" and "allPrice", the sum of its orders),
     * "value" (a saleMemId) and "with" (fields the answer carries as they are). Answers the members
     * highest sum first as "saleRankingList" (without their saleMemId), "rank" the place of value
     * from 1 as text, or null where it is not in the list, and "allPrice" its sum.
     */
    public static JsonElement ranking(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject spec = args.getAsJsonObject();
        List<JsonObject> members = new ArrayList<>();
        spec.getAsJsonArray("list").forEach(member -> members.add(member.getAsJsonObject().deepCopy()));
        members.sort((a, b) -> Double.compare(DevServer.decimal(b.get("allPrice")), DevServer.decimal(a.get("allPrice"))));
        JsonObject answer = spec.has("with") ? spec.getAsJsonObject("with").deepCopy() : new JsonObject();
        answer.add("rank", JsonNull.INSTANCE);
        answer.add("allPrice", JsonNull.INSTANCE);
        JsonArray list = new JsonArray();
        for (int i = 0; i < members.size(); i++) {
            if (DevServer.text(members.get(i).remove("saleMemId")).equals(DevServer.text(spec.get("value")))) {
                answer.addProperty("rank", String.valueOf(i + 1));
                answer.add("allPrice", members.get(i).get("allPrice"));
            }
            list.add(members.get(i));
        }
        answer.add("saleRankingList", list);
        return answer;
    }

    /**
     * args: a list of parts (a link, an id, ...); their texts joined, as the server makes a product's
     * or a template's link for one member.
     */
    public static JsonElement join(JsonElement args, Map<String, String> params, DevServer server) {
        StringBuilder joined = new StringBuilder();
        args.getAsJsonArray().forEach(part -> joined.append(DevServer.text(part)));
        return new JsonPrimitive(joined.toString());
    }

    /**
     * args: "set", "list" (the JSON list the app sends), "keys" (record field: field of a list
     * entry) and "sort" (record field: field of a list entry). Each record that matches an entry
     * takes that entry's sort value; answers how many were moved.
     */
    public static JsonElement sort(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject spec = args.getAsJsonObject();
        int moved = 0;
        for (JsonElement entry : JsonParser.parseString(DevServer.text(spec.get("list"))).getAsJsonArray()) {
            for (JsonElement record : server.set(spec.get("set").getAsString())) {
                boolean same = true;
                for (Map.Entry<String, JsonElement> key : spec.getAsJsonObject("keys").entrySet()) {
                    same &= DevServer.text(record.getAsJsonObject().get(key.getKey()))
                            .equals(DevServer.text(entry.getAsJsonObject().get(key.getValue().getAsString())));
                }
                if (same) {
                    for (Map.Entry<String, JsonElement> sort : spec.getAsJsonObject("sort").entrySet()) {
                        record.getAsJsonObject().addProperty(sort.getKey(),
                                DevServer.text(entry.getAsJsonObject().get(sort.getValue().getAsString())));
                    }
                    moved++;
                }
            }
        }
        return new JsonPrimitive(moved);
    }

    /**
     * args: the releases. The newest of them as {"available": 1, "version": release} where it is
     * newer than the version the app sends, else {"available": 0}.
     */
    public static JsonElement update(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject latest = null;
        for (JsonElement release : args.getAsJsonArray()) {
            if (latest == null || compareVersions(DevServer.text(release.getAsJsonObject().get("version")),
                    DevServer.text(latest.get("version"))) > 0) {
                latest = release.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        boolean newer = latest != null && compareVersions(DevServer.text(latest.get("version")), params.getOrDefault("version", "")) > 0;
        answer.addProperty("available", newer ? 1 : 0);
        if (newer) {
            answer.add("version", latest);
        }
        return answer;
    }

    /**
     * Every stretch of study the server keeps, each {userID, day (yyyy-MM-dd), kind, seconds}: the
     * watch records the player uploads (kind liveStudyTime where the video is of a live courseware,
     * cwares of cwareType 2, else videoStudyTime), and the time each hand-in carries (qzStudyTime):
     * the question bank's (quesRecords, the commonInfo.spendTime of the paper handed in, dated by its
     * createTime) and the homework's (homeworkPapers, spendTime, dated by its submitTime).
     */
    private static List<JsonObject> studyStretches(DevServer server) {
        List<String> liveCwares = new ArrayList<>();
        for (JsonElement cware : server.set("cwares")) {
            if ("2".equals(DevServer.text(cware.getAsJsonObject().get("cwareType")))) {
                liveCwares.add(DevServer.text(cware.getAsJsonObject().get("cwareId")));
            }
        }
        List<JsonObject> stretches = new ArrayList<>();
        for (JsonObject watch : DevServer.watches(server)) {
            if (watch.has("day")) {
                stretches.add(stretch(watch.get("userID"), DevServer.text(watch.get("day")),
                        liveCwares.contains(DevServer.text(watch.get("cwareID"))) ? "liveStudyTime" : "videoStudyTime", watch.get("seconds")));
            }
        }
        for (JsonElement element : server.set("quesRecords")) {
            JsonObject record = element.getAsJsonObject();
            JsonObject common = record.has("commonInfo") && record.get("commonInfo").isJsonObject() ? record.getAsJsonObject("commonInfo") : new JsonObject();
            stretches.add(stretch(record.get("userID"), DevServer.text(record.get("createTime")), "qzStudyTime", common.get("spendTime")));
        }
        for (JsonElement element : server.set("homeworkPapers")) {
            JsonObject paper = element.getAsJsonObject();
            stretches.add(stretch(paper.get("userID"), DevServer.text(paper.get("submitTime")), "qzStudyTime", paper.get("spendTime")));
        }
        return stretches;
    }

    private static JsonObject stretch(JsonElement userID, String time, String kind, JsonElement seconds) {
        JsonObject stretch = new JsonObject();
        stretch.addProperty("userID", DevServer.text(userID));
        stretch.addProperty("day", time.substring(0, Math.min(10, time.length())));
        stretch.addProperty("kind", kind);
        stretch.addProperty("seconds", Math.max(0, DevServer.number(DevServer.text(seconds), 0)));
        return stretch;
    }

    /**
     * args: "year" (the exam year asked), "dayNum" (how many bars) and "dateType" ("year": a bar a
     * month, else a bar a day). The study-time bars of the user who asks, counting back from the
     * year's last day (from today while the year runs), the oldest first: each bar's studyTime
     * (yyyy.MM.dd, or yyyy.MM a month) and the seconds of the user's study stretches (studyStretches)
     * in it in that year: liveStudyTime and videoStudyTime watched, qzStudyTime handed in.
     */
    public static JsonElement studyTimes(JsonElement args, Map<String, String> params, DevServer server) {
        boolean months = "year".equals(DevServer.text(args.getAsJsonObject().get("dateType")));
        int count = DevServer.number(DevServer.text(args.getAsJsonObject().get("dayNum")), 7);
        String year = DevServer.text(args.getAsJsonObject().get("year"));
        LocalDate last = LocalDate.of(DevServer.number(year, LocalDate.now().getYear()), 12, 31);
        last = last.isAfter(LocalDate.now()) ? LocalDate.now() : last;
        DateTimeFormatter format = DateTimeFormatter.ofPattern(months ? "yyyy.MM" : "yyyy.MM.dd");
        Map<String, JsonObject> bars = new LinkedHashMap<>();
        for (int i = count - 1; i >= 0; i--) {
            LocalDate day = months ? last.minusMonths(i) : last.minusDays(i);
            JsonObject bar = new JsonObject();
            bar.addProperty("studyTime", day.format(format));
            bar.addProperty("liveStudyTime", 0);
            bar.addProperty("qzStudyTime", 0);
            bar.addProperty("videoStudyTime", 0);
            bars.put(day.format(format), bar);
        }
        for (JsonObject stretch : studyStretches(server)) {
            String day = DevServer.text(stretch.get("day"));
            if (!day.startsWith(year) || !DevServer.text(stretch.get("userID")).equals(params.getOrDefault("userID", ""))) {
                continue;
            }
            JsonObject bar = bars.get(LocalDate.parse(day).format(format));
            if (bar != null) {
                String kind = DevServer.text(stretch.get("kind"));
                bar.addProperty(kind, bar.get(kind).getAsInt() + stretch.get("seconds").getAsInt());
            }
        }
        JsonArray answer = new JsonArray();
        bars.values().forEach(answer::add);
        return answer;
    }

    /**
     * args: "year". The study report's time line of the user who asks, from the study stretches of
     * that year (studyStretches): studyMonth the month (yyyy-MM) of the user's latest study day,
     * averageStudyTime the seconds a day the user studied in that month, defeatScale the share of the
     * other users (users, and any user with a stretch) who studied less than the user that year, as a
     * fraction with two decimals. null where the user has no study that year.
     */
    public static JsonElement timeRank(JsonElement args, Map<String, String> params, DevServer server) {
        String year = DevServer.text(args.getAsJsonObject().get("year"));
        String userID = params.getOrDefault("userID", "");
        Map<String, Integer> totals = new HashMap<>();
        for (JsonElement user : server.set("users")) {
            totals.put(DevServer.text(user.getAsJsonObject().get("userID")), 0);
        }
        Map<String, Integer> days = new HashMap<>();
        for (JsonObject stretch : studyStretches(server)) {
            String day = DevServer.text(stretch.get("day"));
            if (day.startsWith(year)) {
                String user = DevServer.text(stretch.get("userID"));
                totals.merge(user, stretch.get("seconds").getAsInt(), Integer::sum);
                if (user.equals(userID)) {
                    days.merge(day, stretch.get("seconds").getAsInt(), Integer::sum);
                }
            }
        }
        if (days.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        String month = days.keySet().stream().max(String::compareTo).get().substring(0, 7);
        int seconds = 0;
        int studied = 0;
        for (Map.Entry<String, Integer> day : days.entrySet()) {
            if (day.getKey().startsWith(month)) {
                seconds += day.getValue();
                studied++;
            }
        }
        int mine = totals.getOrDefault(userID, 0);
        long passed = totals.entrySet().stream().filter(user -> !user.getKey().equals(userID) && user.getValue() < mine).count();
        JsonObject answer = new JsonObject();
        answer.addProperty("averageStudyTime", seconds / studied);
        answer.addProperty("studyMonth", month);
        answer.addProperty("defeatScale", String.format(Locale.ROOT, "%.2f", (double) passed / Math.max(1, totals.size() - (totals.containsKey(userID) ? 1 : 0))));
        return answer;
    }

    /**
     * args: the exam years the reports begin with (examYears). Every year from the first of them to
     * the year of today, the newest first.
     */
    public static JsonElement examYears(JsonElement args, Map<String, String> params, DevServer server) {
        int first = LocalDate.now().getYear();
        for (JsonElement year : args.getAsJsonArray()) {
            first = Math.min(first, DevServer.number(DevServer.text(year), first));
        }
        JsonArray answer = new JsonArray();
        for (int year = LocalDate.now().getYear(); year >= first; year--) {
            answer.add(year);
        }
        return answer;
    }

    /**
     * args: "year". The live courses of the user who asks (studyCourses of courseType 2) that have
     * sessions (the videos of their live cwares' chapters) in that year: liveCou counts the sessions,
     * lookLiveReplayCou those the user has watched (a watch record of the video, or a replay record
     * of its room in replaySpeeds), toStudyRate the percentage of their length watched; groupRank and
     * courseRank are the user's place among the users who watched any of them, by sessions watched
     * (empty where the user watched none; classes are not known, so both are the course's);
     * studyMonth is the month of the year's last session; toLiveRate the share of the sessions
     * whose live room (roomId) the user entered (a liveEntries record of the room and user), as a
     * fraction with two decimals.
     */
    public static JsonElement liveCourses(JsonElement args, Map<String, String> params, DevServer server) {
        String year = DevServer.text(args.getAsJsonObject().get("year"));
        String userID = params.getOrDefault("userID", "");
        Map<String, Map<String, Integer>> watched = new HashMap<>();
        for (JsonObject watch : DevServer.watches(server)) {
            watched.computeIfAbsent(DevServer.text(watch.get("userID")), user -> new HashMap<>())
                    .merge(DevServer.text(watch.get("videoID")), watch.get("seconds").getAsInt(), Integer::sum);
        }
        for (JsonObject replay : DevServer.replays(server)) {
            watched.computeIfAbsent(DevServer.text(replay.get("userId")), user -> new HashMap<>())
                    .merge(DevServer.text(replay.get("liveId")), DevServer.number(DevServer.text(replay.get("watchSeconds")), 0), Integer::sum);
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : server.set("studyCourses")) {
            JsonObject course = element.getAsJsonObject();
            if (!userID.equals(DevServer.text(course.get("userID"))) || !"all".equals(DevServer.text(course.get("bannerType")))
                    || !"2".equals(DevServer.text(course.get("courseType")))) {
                continue;
            }
            List<JsonObject> sessions = new ArrayList<>();
            for (JsonElement cware : server.set("cwares")) {
                if (!DevServer.text(cware.getAsJsonObject().get("courseID")).equals(DevServer.text(course.get("courseID")))
                        || !"2".equals(DevServer.text(cware.getAsJsonObject().get("cwareType")))) {
                    continue;
                }
                for (JsonElement chapter : server.set("cwareChapters")) {
                    if (DevServer.text(chapter.getAsJsonObject().get("cwareID")).equals(DevServer.text(cware.getAsJsonObject().get("cwareId")))) {
                        for (JsonElement session : chapter.getAsJsonObject().getAsJsonArray("videoList")) {
                            if (DevServer.text(session.getAsJsonObject().get("liveTime")).startsWith(year)) {
                                sessions.add(session.getAsJsonObject());
                            }
                        }
                    }
                }
            }
            if (sessions.isEmpty()) {
                continue;
            }
            Map<String, Integer> seen = new HashMap<>();
            int length = 0;
            int seconds = 0;
            int entered = 0;
            String last = "";
            for (JsonObject session : sessions) {
                entered += entered(server, DevServer.text(session.get("roomId")), userID) != null ? 1 : 0;
                for (Map.Entry<String, Map<String, Integer>> user : watched.entrySet()) {
                    Integer video = user.getValue().get(DevServer.text(session.get("videoId")));
                    Integer replay = user.getValue().get(DevServer.text(session.get("roomId")));
                    if (video != null || replay != null) {
                        seen.merge(user.getKey(), 1, Integer::sum);
                    }
                    if (user.getKey().equals(userID)) {
                        seconds += Math.min(session.get("videoLen").getAsInt(), (video == null ? 0 : video) + (replay == null ? 0 : replay));
                    }
                }
                length += session.get("videoLen").getAsInt();
                String time = DevServer.text(session.get("liveTime"));
                last = time.compareTo(last) > 0 ? time : last;
            }
            int mine = seen.getOrDefault(userID, 0);
            String rank = mine == 0 ? "" : String.valueOf(1 + seen.values().stream().filter(count -> count > mine).count());
            JsonObject report = new JsonObject();
            report.addProperty("year", year);
            report.addProperty("groupRank", rank);
            report.addProperty("courseRank", rank);
            report.add("liveCourseName", course.get("selCourseTitle"));
            report.addProperty("studyMonth", last.substring(0, Math.min(7, last.length())));
            report.addProperty("liveCou", sessions.size());
            report.addProperty("lookLiveReplayCou", mine);
            report.addProperty("toLiveRate", String.format(Locale.ROOT, "%.2f", (double) entered / sessions.size()));
            report.addProperty("toStudyRate", String.format(Locale.ROOT, "%.0f", 100.0 * seconds / Math.max(1, length)));
            report.add("liveCourseid", course.get("courseID"));
            answer.add(report);
        }
        return answer;
    }

    /** The user's live entry (liveEntries) of that room, or null. */
    private static JsonObject entered(DevServer server, String roomID, String userID) {
        for (JsonElement entry : server.set("liveEntries")) {
            if (roomID.equals(DevServer.text(entry.getAsJsonObject().get("roomID"))) && userID.equals(DevServer.text(entry.getAsJsonObject().get("userID")))) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * args: "live" (true: the lives, else the videos). The watch history (学习记录) of the user who
     * asks, newest first, a page of it (pageNum the first, from 1, pageSize the last):
     * videos: each video of a courseware not live that the user's watch records name (the video in
     * cwareChapters, its courseware in cwares), recordTime the last day watched (yyyy.MM.dd),
     * completionTime the seconds watched and completionDegree their percentage of its length;
     * lives: each live session (a video of a live courseware's chapters, with its roomId) the user
     * watched (watch records of the video) or whose room they entered (liveEntries), and each other
     * live room they entered (liveRooms), tsOut the latest of the entry time and the last day watched,
     * learnRate the percentage of the session's length watched, its video and its replay (replaySpeeds).
     */
    public static JsonElement studyRecords(JsonElement args, Map<String, String> params, DevServer server) {
        boolean live = args.getAsJsonObject().get("live").getAsBoolean();
        String userID = params.getOrDefault("userID", "");
        Map<String, JsonObject> records = new LinkedHashMap<>();
        Map<String, Integer> seconds = new HashMap<>();
        for (JsonObject watch : DevServer.watches(server)) {
            if (!watch.has("day") || !userID.equals(DevServer.text(watch.get("userID")))) {
                continue;
            }
            JsonObject cware = DevServer.first(server.set("cwares"), "cwareId", DevServer.text(watch.get("cwareID")));
            JsonObject chapter = null;
            JsonObject video = null;
            for (JsonElement element : server.set("cwareChapters")) {
                if (DevServer.text(element.getAsJsonObject().get("cwareID")).equals(DevServer.text(watch.get("cwareID")))) {
                    JsonObject found = DevServer.first(element.getAsJsonObject().getAsJsonArray("videoList"), "videoId", DevServer.text(watch.get("videoID")));
                    chapter = found == null ? chapter : element.getAsJsonObject();
                    video = found == null ? video : found;
                }
            }
            if (cware == null || video == null || live != "2".equals(DevServer.text(cware.get("cwareType")))) {
                continue;
            }
            String key = live ? DevServer.text(video.get("roomId")) : DevServer.text(video.get("videoId"));
            String time = live ? watch.get("day").getAsString() + " 00:00:00" : watch.get("day").getAsString().replace('-', '.');
            seconds.merge(key, watch.get("seconds").getAsInt(), Integer::sum);
            JsonObject record = records.computeIfAbsent(key, k -> new JsonObject());
            record.addProperty(live ? "tsOut" : "recordTime", time.compareTo(DevServer.text(record.get(live ? "tsOut" : "recordTime"))) > 0
                    ? time : DevServer.text(record.get(live ? "tsOut" : "recordTime")));
            describe(record, cware, chapter, video, live);
        }
        if (live) {
            for (JsonElement element : server.set("liveEntries")) {
                JsonObject entry = element.getAsJsonObject();
                String room = DevServer.text(entry.get("roomID"));
                if (!userID.equals(DevServer.text(entry.get("userID")))) {
                    continue;
                }
                JsonObject record = records.computeIfAbsent(room, k -> new JsonObject());
                String time = DevServer.text(entry.get("time"));
                record.addProperty("tsOut", time.compareTo(DevServer.text(record.get("tsOut"))) > 0 ? time : DevServer.text(record.get("tsOut")));
                if (!record.has("roomId")) {
                    describeRoom(server, record, room);
                }
            }
            for (JsonObject replay : DevServer.replays(server)) {
                if (userID.equals(DevServer.text(replay.get("userId")))) {
                    seconds.merge(DevServer.text(replay.get("liveId")), DevServer.number(DevServer.text(replay.get("watchSeconds")), 0), Integer::sum);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> record : records.entrySet()) {
            JsonObject answer = record.getValue();
            int length = answer.has("videoLen") ? answer.remove("videoLen").getAsInt() : 0;
            int watched = Math.min(length, seconds.getOrDefault(record.getKey(), 0));
            int degree = length == 0 ? 0 : Math.round(100f * watched / length);
            if (live) {
                answer.addProperty("learnRate", degree);
            } else {
                answer.addProperty("videoLen", length);
                answer.addProperty("progress", watched);
                answer.addProperty("completionTime", watched);
                answer.addProperty("completionDegree", String.valueOf(degree));
            }
            list.add(answer);
        }
        String time = live ? "tsOut" : "recordTime";
        list.sort((a, b) -> DevServer.text(b.get(time)).compareTo(DevServer.text(a.get(time))));
        int from = Math.max(0, Math.min(list.size(), DevServer.number(params.get("pageNum"), 1) - 1));
        int to = Math.max(from, Math.min(list.size(), DevServer.number(params.get("pageSize"), list.size())));
        JsonArray page = new JsonArray();
        list.subList(from, to).forEach(page::add);
        return page;
    }

    /** A watch history record's fields of its courseware, chapter and video (or live session). */
    private static void describe(JsonObject record, JsonObject cware, JsonObject chapter, JsonObject video, boolean live) {
        record.add("cwareId", cware.get("cwareId"));
        record.add("cwareImg", cware.get("cwImg"));
        record.add("appSquareImg", cware.get("appSquareImg"));
        record.add("chapterName", chapter.get("chapterName"));
        record.add("videoLen", video.get("videoLen"));
        if (live) {
            record.add("roomId", video.get("roomId"));
            record.add("roomName", video.get("videoName"));
            record.add("liveStatus", video.get("liveStatus"));
        } else {
            record.add("cwImg", cware.get("cwImg"));
            record.add("cwName", cware.get("cwName"));
            record.add("cwareType", cware.get("cwareType"));
            record.add("videoId", video.get("videoId"));
            record.add("videoName", video.get("videoName"));
            record.addProperty("liveStatus", 0);
            record.addProperty("roomId", "");
        }
    }

    /** A live record's fields of the room entered: its session where a live courseware's chapter has it, else the live room's. */
    private static void describeRoom(DevServer server, JsonObject record, String room) {
        for (JsonElement chapter : server.set("cwareChapters")) {
            JsonObject session = DevServer.first(chapter.getAsJsonObject().getAsJsonArray("videoList"), "roomId", room);
            JsonObject cware = DevServer.first(server.set("cwares"), "cwareId", DevServer.text(chapter.getAsJsonObject().get("cwareID")));
            if (session != null && cware != null) {
                describe(record, cware, chapter.getAsJsonObject(), session, true);
                return;
            }
        }
        JsonObject liveRoom = DevServer.first(server.set("liveRooms"), "roomID", room);
        record.addProperty("roomId", room);
        record.add("roomName", liveRoom == null ? null : liveRoom.get("title"));
        record.addProperty("chapterName", "");
        record.addProperty("cwareId", liveRoom == null ? 0 : DevServer.number(DevServer.text(liveRoom.get("cwareID")), 0));
        record.add("cwareImg", liveRoom == null ? null : liveRoom.get("cwareImg"));
        record.add("appSquareImg", liveRoom == null ? null : liveRoom.get("cwareImg"));
        JsonObject event = DevServer.first(server.set("liveEvents"), "roomId", room);
        record.add("liveStatus", event == null ? null : event.get("liveStatus"));
    }

    /**
     * args: "set" (where the personal data of a kind is kept, empty where it is not counted) and
     * "collect" (the text of a kind not counted). "已收集N条", N the records of the set that belong to
     * the user who asks (userID), as the list of personal data collected shows it.
     */
    public static JsonElement collected(JsonElement args, Map<String, String> params, DevServer server) {
        String set = DevServer.text(args.getAsJsonObject().get("set"));
        if (set.isEmpty()) {
            return args.getAsJsonObject().get("collect");
        }
        int count = 0;
        for (JsonElement record : server.set(set)) {
            count += params.getOrDefault("userID", "").equals(DevServer.text(record.getAsJsonObject().get("userID"))) ? 1 : 0;
        }
        return new JsonPrimitive("已收集" + count + "条");
    }

    /** Dotted versions compared part by part as numbers ("3.10.0" after "3.9.1"); a missing part counts 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int difference = Integer.compare(i < x.length ? DevServer.number(x[i], 0) : 0, i < y.length ? DevServer.number(y[i], 0) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }
}
