/*
 * Part of the stand-in of the school's server (see DevServer): the rules of the Mine tab's and the
 * promotion centre's answers that templates can't express. orders works out a sale member's (or a
 * team's) orders of a period or a date range, their count and sums and a page of them; position is
 * a member's place in the sales ranking; sort keeps the order the app sends for templates and
 * their products; update compares the app's version with the latest release.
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
import java.util.ArrayList;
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
     * (the key of the orders, newest first, a page of them where pageNum and pageSize are sent) and
     * "with" (fields the answer carries as they are).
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
                    total += Double.parseDouble(DevServer.text(order.get(sum.getValue().getAsString())));
                }
                answer.addProperty(sum.getKey(), String.format(Locale.ROOT, "%.2f", total));
            }
        }
        if (spec.has("list")) {
            int size = DevServer.number(params.get("pageSize"), Math.max(1, orders.size()));
            int start = Math.max(0, Math.min(orders.size(), (DevServer.number(params.get("pageNum"), 1) - 1) * size));
            JsonArray page = new JsonArray();
            orders.subList(start, Math.min(orders.size(), start + size)).forEach(order -> page.add(order.deepCopy()));
            answer.add(spec.get("list").getAsString(), page);
        }
        return answer;
    }

    /**
     * args: "list" (ids in ranking order) and "value" (an id); its place from 1, as text, or null
     * where it is not in the list.
     */
    public static JsonElement position(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray list = args.getAsJsonObject().getAsJsonArray("list");
        String value = DevServer.text(args.getAsJsonObject().get("value"));
        for (int i = 0; i < list.size(); i++) {
            if (DevServer.text(list.get(i)).equals(value)) {
                return new JsonPrimitive(String.valueOf(i + 1));
            }
        }
        return JsonNull.INSTANCE;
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
