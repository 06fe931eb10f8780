/*
 * Part of the stand-in of the school's server (DevServer): the shop's rules that its templates can't
 * express. The price a product is ordered at under the activity the request names, the activity price a
 * product's detail shows, the coupons that fit the order kept for a user and what the chosen ones take
 * off it, the amounts of a cart or an order (full reductions, the best coupons, what is to pay), what the
 * cart holds for a coupon or a full reduction, a product's group buy as the kept group orders make it
 * (the people in its groups, each group's time left), a group order kept and one closed, the time left
 * to pay an order, what a line was paid, whether an order is paid, whether a user bought a product, the
 * reservations of a product, a registered shop order's items by kind, and when a coupon that a user takes
 * expires.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ShopRules {

    private ShopRules() {}

    /**
     * args: a product record. The finalPrice of its group-buy or seckill activity whose activityID the
     * request's activityID names; the product's own price when it names none of them.
     */
    public static JsonElement activityPrice(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject product = args.getAsJsonObject();
        String activityId = params.getOrDefault("activityID", "");
        for (String kind : new String[]{"groupActivity", "seckillActivity"}) {
            JsonElement activity = product.get(kind);
            if (!activityId.isEmpty() && activity != null && activity.isJsonObject()
                    && activityId.equals(DevServer.text(activity.getAsJsonObject().get("activityID")))) {
                return activity.getAsJsonObject().get("finalPrice");
            }
        }
        return product.get("price");
    }

    /**
     * args: a product record. The price its detail shows as its activity's (ProductDetailEventView, by
     * actType): the finalPrice of its seckill (1) or group buy (3), its own price in a limited-time sale
     * (2); "" when it runs none.
     */
    public static JsonElement shownActivityPrice(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject product = args.getAsJsonObject();
        String actType = DevServer.text(product.get("actType"));
        String kind = "1".equals(actType) ? "seckillActivity" : "2".equals(actType) ? "limitTimeActivity"
                : "3".equals(actType) ? "groupActivity" : "";
        JsonElement activity = product.get(kind);
        if (activity == null || !activity.isJsonObject()) {
            return new JsonPrimitive("");
        }
        return "2".equals(actType) ? product.get("price") : activity.getAsJsonObject().get("finalPrice");
    }

    /**
     * The request user's coupons that fit the order productOrder or cartOrder kept for them, as the
     * order's coupon list shows them (userCouponID is the couponID).
     */
    public static JsonElement orderCoupons(JsonElement args, Map<String, String> params, DevServer server) {
        JsonArray rows = new JsonArray();
        for (JsonObject coupon : fittingCoupons(params.get("userID"), server)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"couponName", "fitProductType", "detailInfo", "isMutex", "couponID", "isFitTs", "isFitWs",
                    "couponLabel", "fullMoney", "isFitMs", "subtractMoney", "timeLabel", "getTime", "expireTime"}) {
                row.add(field, coupon.has(field) ? coupon.get(field) : JsonNull.INSTANCE);
            }
            row.add("userCouponID", coupon.get("couponID"));
            row.addProperty("choose", false);
            rows.add(row);
        }
        return rows;
    }

    /**
     * How many of the request user's coupons fit the order kept for them.
     */
    public static JsonElement orderCouponCount(JsonElement args, Map<String, String> params, DevServer server) {
        return new JsonPrimitive(fittingCoupons(params.get("userID"), server).size());
    }

    /**
     * The subtractMoney of the coupons that the request's userCouponIDs name and that fit the order kept
     * for the request user, added up; "0.00" when it names none of them.
     */
    public static JsonElement couponAmount(JsonElement args, Map<String, String> params, DevServer server) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject coupon : chosen(params, server)) {
            amount = amount.add(new BigDecimal(DevServer.text(coupon.get("subtractMoney"))));
        }
        return new JsonPrimitive(amount.setScale(2).toPlainString());
    }

    /**
     * The couponIDs of the coupons that couponAmount takes, comma-separated: what the order is created with.
     */
    public static JsonElement chosenCoupons(JsonElement args, Map<String, String> params, DevServer server) {
        List<String> ids = new ArrayList<>();
        for (JsonObject coupon : chosen(params, server)) {
            ids.add(DevServer.text(coupon.get("couponID")));
        }
        return new JsonPrimitive(String.join(",", ids));
    }

    private static List<JsonObject> chosen(Map<String, String> params, DevServer server) {
        List<String> chosen = Arrays.asList(params.getOrDefault("userCouponIDs", "").split(","));
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject coupon : fittingCoupons(params.get("userID"), server)) {
            if (chosen.contains(DevServer.text(coupon.get("couponID")))) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /**
     * The user's unused coupons that fit the order kept for them (pendingOrders): the order's lines of the
     * products the coupon is for reach its fullMoney. A coupon that one of the user's orders still
     * standing (payStatus below 800) was created with is left out.
     */
    private static List<JsonObject> fittingCoupons(String userId, DevServer server) {
        JsonObject order = DevServer.first(server.set("pendingOrders"), "userID", userId);
        return order == null ? new ArrayList<>() : fittingCoupons(userId, lines(userId, DevServer.text(order.get("source")), server), server);
    }

    /** The user's unused coupons, not taken by an order still standing, that those lines reach. */
    private static List<JsonObject> fittingCoupons(String userId, List<JsonObject> lines, DevServer server) {
        List<JsonObject> fitting = new ArrayList<>();
        Set<String> used = new HashSet<>();
        for (JsonElement kept : server.set("orders")) {
            JsonObject created = kept.getAsJsonObject();
            if (userId.equals(DevServer.text(created.get("userID"))) && DevServer.decimal(created.get("payStatus")) < 800) {
                used.addAll(Arrays.asList(DevServer.text(created.get("userCouponIDs")).split(",")));
            }
        }
        for (JsonElement element : server.set("userCoupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (!userId.equals(DevServer.text(coupon.get("userID"))) || !"0".equals(DevServer.text(coupon.get("userStatus")))
                    || used.contains(DevServer.text(coupon.get("couponID")))) {
                continue;
            }
            BigDecimal total = fittingTotal(coupon, lines, server);
            if (total.signum() > 0 && total.compareTo(new BigDecimal(DevServer.text(coupon.get("fullMoney")))) >= 0) {
                fitting.add(coupon);
            }
        }
        return fitting;
    }

    /**
     * The user's ticked lines of that source ("buy", "cart").
     */
    private static List<JsonObject> lines(String userId, String source, DevServer server) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : server.set("lines")) {
            JsonObject line = element.getAsJsonObject();
            if (userId.equals(DevServer.text(line.get("userID"))) && source.equals(DevServer.text(line.get("source")))
                    && "1".equals(DevServer.text(line.get("isChecked")))) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * What the lines of the products a coupon is for come to: its isFitWs, isFitMs and isFitTs name the
     * online courses, face-to-face courses and books (productType 2, 3 and 4).
     */
    private static BigDecimal fittingTotal(JsonObject coupon, List<JsonObject> lines, DevServer server) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            JsonObject product = DevServer.first(server.set("products"), "productID", DevServer.text(line.get("productID")));
            String type = product == null ? "" : DevServer.text(product.get("productType"));
            String flag = "2".equals(type) ? "isFitWs" : "3".equals(type) ? "isFitMs" : "4".equals(type) ? "isFitTs" : "";
            if ("1".equals(DevServer.text(coupon.get(flag)))) {
                total = total.add(new BigDecimal(DevServer.text(line.get("price"))).multiply(new BigDecimal(DevServer.text(line.get("num")))));
            }
        }
        return total;
    }

    /**
     * What the request user's ticked cart lines that the coupon or full reduction the request asks
     * about fits come to.
     */
    public static JsonElement couponCartTotal(JsonElement args, Map<String, String> params, DevServer server) {
        return new JsonPrimitive(fittingTotal(coupon(params, server), lines(params.get("userID"), "cart", server), server)
                .setScale(2).toPlainString());
    }

    /**
     * How much more of what the coupon or full reduction the request asks about fits the cart needs to
     * reach its fullMoney; "" once it does.
     */
    public static JsonElement couponCartDifference(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject coupon = coupon(params, server);
        BigDecimal difference = new BigDecimal(DevServer.text(coupon.get("fullMoney")))
                .subtract(fittingTotal(coupon, lines(params.get("userID"), "cart", server), server));
        return new JsonPrimitive(difference.signum() > 0 ? difference.setScale(2).toPlainString() : "");
    }

    /**
     * What the coupon or full reduction the request asks about takes off.
     */
    public static JsonElement couponCartSubtract(JsonElement args, Map<String, String> params, DevServer server) {
        return coupon(params, server).get("subtractMoney");
    }

    /**
     * args: {"field", "source", "orderID", "coupons"}. One amount of the request user's lines: the
     * ticked lines of the source ("buy", "cart"; none given: the order kept for the user), or the
     * lines of the orderID. totalAmount is what they come to; subtractAmount what the full reductions
     * (subtractActivities) they reach take off (each once, a 每满 one, ruleType 2, once for every
     * fullMoney); couponAmount what the coupons take off: those "coupons" names (ids, comma-separated)
     * that fit, "best" the best of the fitting ones (userCouponIDs names them), none given those the
     * kept order holds; discountsAmount both, afterAmount the total less both.
     */
    public static JsonElement amount(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject spec = args.getAsJsonObject();
        String userId = params.getOrDefault("userID", "");
        JsonObject pending = DevServer.first(server.set("pendingOrders"), "userID", userId);
        String source = DevServer.text(spec.get("source"));
        if (source.isEmpty() && pending != null) {
            source = DevServer.text(pending.get("source"));
        }
        String orderId = DevServer.text(spec.get("orderID"));
        List<JsonObject> lines = orderId.isEmpty() ? lines(userId, source, server) : orderLines(orderId, server);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            total = total.add(new BigDecimal(DevServer.text(line.get("price"))).multiply(new BigDecimal(DevServer.text(line.get("num")))));
        }
        BigDecimal subtract = BigDecimal.ZERO;
        for (JsonElement activity : server.set("subtractActivities")) {
            subtract = subtract.add(reduction(activity.getAsJsonObject(), lines, server));
        }
        List<JsonObject> coupons = new ArrayList<>();
        if (spec.has("coupons") || pending != null) {
            String wanted = spec.has("coupons") ? DevServer.text(spec.get("coupons")) : DevServer.text(pending.get("userCouponIDs"));
            List<JsonObject> fitting = fittingCoupons(userId, lines, server);
            coupons = "best".equals(wanted) ? best(fitting) : new ArrayList<>();
            for (JsonObject coupon : fitting) {
                if (!"best".equals(wanted) && Arrays.asList(wanted.split(",")).contains(DevServer.text(coupon.get("couponID")))) {
                    coupons.add(coupon);
                }
            }
        }
        BigDecimal coupon = BigDecimal.ZERO;
        List<String> ids = new ArrayList<>();
        for (JsonObject each : coupons) {
            coupon = coupon.add(new BigDecimal(DevServer.text(each.get("subtractMoney"))));
            ids.add(DevServer.text(each.get("couponID")));
        }
        BigDecimal after = total.subtract(subtract).subtract(coupon).max(BigDecimal.ZERO);
        switch (DevServer.text(spec.get("field"))) {
            case "subtractAmount": return money(subtract);
            case "couponAmount": return money(coupon);
            case "discountsAmount": return money(subtract.add(coupon));
            case "afterAmount": return money(after);
            case "userCouponIDs": return new JsonPrimitive(String.join(",", ids));
            default: return money(total);
        }
    }

    /** What a full reduction takes off those lines: nothing below its fullMoney, once, or for each fullMoney (ruleType 2). */
    private static BigDecimal reduction(JsonObject activity, List<JsonObject> lines, DevServer server) {
        BigDecimal reached = fittingTotal(activity, lines, server);
        BigDecimal full = new BigDecimal(DevServer.text(activity.get("fullMoney")));
        if (reached.signum() == 0 || reached.compareTo(full) < 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal times = "2".equals(DevServer.text(activity.get("ruleType"))) ? reached.divideToIntegralValue(full) : BigDecimal.ONE;
        return new BigDecimal(DevServer.text(activity.get("subtractMoney"))).multiply(times);
    }

    /** The kept lines (lines) of an order. */
    private static List<JsonObject> orderLines(String orderId, DevServer server) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : server.set("lines")) {
            if (orderId.equals(DevServer.text(line.getAsJsonObject().get("orderID")))) {
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    private static JsonPrimitive money(BigDecimal amount) {
        return new JsonPrimitive(amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
    }

    /**
     * The fitting coupons that take the most off together, as the coupon chooser lets them be
     * chosen: one, or two that are not both exclusive (isMutex 1).
     */
    private static List<JsonObject> best(List<JsonObject> fitting) {
        List<JsonObject> best = new ArrayList<>();
        BigDecimal most = BigDecimal.ZERO;
        for (int i = 0; i < fitting.size(); i++) {
            for (int j = i; j < fitting.size(); j++) {
                JsonObject a = fitting.get(i);
                JsonObject b = fitting.get(j);
                if (i != j && "1".equals(DevServer.text(a.get("isMutex"))) && "1".equals(DevServer.text(b.get("isMutex")))) {
                    continue;
                }
                BigDecimal sum = new BigDecimal(DevServer.text(a.get("subtractMoney")))
                        .add(i == j ? BigDecimal.ZERO : new BigDecimal(DevServer.text(b.get("subtractMoney"))));
                if (sum.compareTo(most) > 0) {
                    most = sum;
                    best = i == j ? Arrays.asList(a) : Arrays.asList(a, b);
                }
            }
        }
        return new ArrayList<>(best);
    }

    /**
     * The full reduction of the request's activityID, or of its id when its type is 1; else the request
     * user's coupon of the request's couponID (or id), else the coupon centre's.
     */
    private static JsonObject coupon(Map<String, String> params, DevServer server) {
        String couponId = params.getOrDefault("couponID", params.getOrDefault("id", ""));
        if (params.containsKey("activityID") || "1".equals(params.get("type"))) {
            JsonObject activity = DevServer.first(server.set("subtractActivities"), "activityID", params.getOrDefault("activityID", couponId));
            return activity != null ? activity : new JsonObject();
        }
        for (JsonElement element : server.set("userCoupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (DevServer.text(coupon.get("userID")).equals(params.get("userID")) && couponId.equals(DevServer.text(coupon.get("couponID")))) {
                return coupon;
            }
        }
        JsonObject coupon = DevServer.first(server.set("coupons"), "couponID", couponId);
        return coupon != null ? coupon : new JsonObject();
    }

    /**
     * args: a product's groupActivity. Its alreadyJoinCount is the number of the kept group orders of
     * the activity (groups) that the request user is a member of, unless the group failed (status 4);
     * its groupList the groups still forming (status 1, time left) that the user is not in, with their
     * time left; its allPeopleNum the members of the groups still forming.
     */
    public static JsonElement groupActivity(JsonElement args, Map<String, String> params, DevServer server) {
        if (!args.isJsonObject()) {
            return JsonNull.INSTANCE;
        }
        JsonObject activity = args.getAsJsonObject().deepCopy();
        String userId = params.getOrDefault("userID", "");
        Set<String> seen = new HashSet<>();
        int joined = 0;
        int people = 0;
        JsonArray list = new JsonArray();
        for (JsonElement element : server.set("groups")) {
            JsonObject group = element.getAsJsonObject();
            String groupId = DevServer.text(group.get("groupID"));
            if (!DevServer.text(group.get("activityID")).equals(DevServer.text(activity.get("activityID"))) || !seen.add(groupId)) {
                continue;
            }
            JsonObject head = null;
            boolean member = false;
            for (JsonElement each : group.getAsJsonArray("memberList")) {
                member |= userId.equals(DevServer.text(each.getAsJsonObject().get("userID")));
                head = head == null || "1".equals(DevServer.text(each.getAsJsonObject().get("isHead"))) ? each.getAsJsonObject() : head;
            }
            boolean forming = "1".equals(DevServer.text(group.get("status"))) && residueTime(group) > 0;
            people += forming ? group.getAsJsonArray("memberList").size() : 0;
            if (member && !"4".equals(DevServer.text(group.get("status")))) {
                joined++;
            } else if (!member && forming) {
                JsonObject row = new JsonObject();
                row.addProperty("groupID", groupId);
                row.add("userName", head.get("userName"));
                row.add("headIconUrl", head.get("headIconUrl"));
                row.addProperty("residueTime", residueTime(group));
                row.add("residuePeople", group.get("residuePeople"));
                list.add(row);
            }
        }
        activity.addProperty("alreadyJoinCount", joined);
        activity.addProperty("allPeopleNum", people);
        activity.add("groupList", list);
        return activity;
    }

    /**
     * args: the order kept for the user, as createOrder creates it. When it buys a product under the
     * product's group buy, keeps the group order (groups): a new group led by the user, or the user
     * added to the group its groupID names (and to that group's other orders). Answers how many people
     * the group still lacks, 0 for any other order.
     */
    public static JsonElement groupOrder(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject order = args.getAsJsonObject();
        JsonObject product = DevServer.first(server.set("products"), "productID", DevServer.text(order.get("productID")));
        JsonElement activity = product == null ? null : product.get("groupActivity");
        if (!"buy".equals(DevServer.text(order.get("source"))) || activity == null || !activity.isJsonObject()
                || !DevServer.text(activity.getAsJsonObject().get("activityID")).equals(DevServer.text(order.get("activityID")))) {
            return new JsonPrimitive(0);
        }
        JsonObject group = activity.getAsJsonObject();
        String userId = DevServer.text(order.get("userID"));
        JsonObject user = DevServer.first(server.set("users"), "userID", userId);
        String groupId = DevServer.text(order.get("groupID"));
        JsonObject joined = groupId.isEmpty() ? null : DevServer.first(server.set("groups"), "groupID", groupId);
        JsonObject member = new JsonObject();
        member.addProperty("userID", userId);
        member.add("userName", user == null ? new JsonPrimitive("") : user.get("nickName"));
        member.add("headIconUrl", user == null ? new JsonPrimitive("") : user.get("iconUrl"));
        long now = System.currentTimeMillis();
        member.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        member.addProperty("isHead", joined == null ? 1 : 0);
        JsonArray members = joined == null ? new JsonArray() : joined.getAsJsonArray("memberList").deepCopy();
        members.add(member);
        int residue = (int) DevServer.decimal(joined == null ? group.get("groupPeopleNum") : joined.get("residuePeople")) - 1;
        if (joined == null) {
            groupId = "grp" + DevServer.text(order.get("orderID"));
        }
        for (JsonElement element : server.set("groups")) {
            JsonObject other = element.getAsJsonObject();
            if (groupId.equals(DevServer.text(other.get("groupID")))) {
                other.add("memberList", members.deepCopy());
                other.addProperty("residuePeople", residue);
                other.addProperty("status", residue == 0 ? 2 : 1);
            }
        }
        JsonObject record = new JsonObject();
        record.add("orderID", order.get("orderID"));
        record.addProperty("userID", userId);
        record.add("productID", product.get("productID"));
        record.add("activityID", group.get("activityID"));
        record.addProperty("groupID", groupId);
        record.add("productName", product.get("productName"));
        record.add("secondTitle", product.get("secondTitle"));
        record.add("productImg", product.get("productImg"));
        record.add("price", product.get("price"));
        record.add("payMoney", group.get("finalPrice"));
        record.addProperty("saveMoney", new BigDecimal(DevServer.text(product.get("price")))
                .subtract(new BigDecimal(DevServer.text(group.get("finalPrice")))).setScale(2).toPlainString());
        record.add("peopleNum", group.get("groupPeopleNum"));
        record.addProperty("residuePeople", residue);
        record.addProperty("endTime", joined != null ? DevServer.text(joined.get("endTime")) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Math.min(now + 1000 * (long) DevServer.decimal(group.get("diffTime")),
                        (long) DevServer.decimal(group.get("endTime"))))));
        record.addProperty("status", residue == 0 ? 2 : 1);
        record.addProperty("teacherQR", "");
        record.add("memberList", members);
        server.set("groups").add(record);
        return new JsonPrimitive(residue);
    }

    /**
     * args: a kept group order. It with its time left (residueTime, seconds until the group's endTime).
     */
    public static JsonElement groupInfo(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject group = args.getAsJsonObject();
        group.addProperty("residueTime", residueTime(group));
        return group;
    }

    /** The seconds a group order has left until its endTime, 0 once it is past. */
    private static long residueTime(JsonObject group) {
        return Math.max(0, (time(DevServer.text(group.get("endTime"))) - System.currentTimeMillis()) / 1000);
    }

    /** A yyyy-MM-dd HH:mm:ss time in millis; 0 when it is not one. */
    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * args: a kept order. The seconds left to pay it: of the 30 minutes from its orderTime while it is
     * unpaid (500), of its group's time while the group forms (610); 0 otherwise.
     */
    public static JsonElement surplusTime(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject order = args.getAsJsonObject();
        String status = DevServer.text(order.get("payStatus"));
        if ("610".equals(status)) {
            JsonObject group = DevServer.first(server.set("groups"), "orderID", DevServer.text(order.get("orderID")));
            return new JsonPrimitive(group == null ? 0 : residueTime(group));
        }
        long left = time(DevServer.text(order.get("orderTime"))) + TimeUnit.MINUTES.toMillis(30) - System.currentTimeMillis();
        return new JsonPrimitive("500".equals(status) ? Math.max(0, left / 1000) : 0);
    }

    /**
     * args: an ordered line. What was paid for it, the most its refund may come to: its amount less its
     * part of the order's full reductions and coupons (each spread over the order's lines it fits, by
     * their amounts), with the order's freight.
     */
    public static JsonElement linePaid(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject line = args.getAsJsonObject();
        String orderId = DevServer.text(line.get("orderID"));
        JsonObject order = DevServer.first(server.set("orders"), "orderID", orderId);
        List<JsonObject> lines = orderLines(orderId, server);
        List<JsonObject> one = Arrays.asList(line);
        BigDecimal paid = new BigDecimal(DevServer.text(line.get("price"))).multiply(new BigDecimal(DevServer.text(line.get("num"))));
        for (JsonElement activity : server.set("subtractActivities")) {
            BigDecimal reached = fittingTotal(activity.getAsJsonObject(), lines, server);
            BigDecimal taken = reduction(activity.getAsJsonObject(), lines, server);
            if (taken.signum() > 0) {
                paid = paid.subtract(taken.multiply(fittingTotal(activity.getAsJsonObject(), one, server)).divide(reached, 2, java.math.RoundingMode.HALF_UP));
            }
        }
        List<String> couponIds = Arrays.asList(order == null ? new String[0] : DevServer.text(order.get("userCouponIDs")).split(","));
        for (JsonElement element : server.set("userCoupons")) {
            JsonObject coupon = element.getAsJsonObject();
            BigDecimal fit = fittingTotal(coupon, lines, server);
            if (couponIds.contains(DevServer.text(coupon.get("couponID"))) && fit.signum() > 0
                    && DevServer.text(coupon.get("userID")).equals(DevServer.text(order.get("userID")))) {
                paid = paid.subtract(new BigDecimal(DevServer.text(coupon.get("subtractMoney")))
                        .multiply(fittingTotal(coupon, one, server)).divide(fit, 2, java.math.RoundingMode.HALF_UP));
            }
        }
        return money(paid.add(BigDecimal.valueOf(order == null ? 0 : DevServer.decimal(order.get("freightAmount")))));
    }

    /**
     * args: the items of a registered shop order. They by their cartName, as an order's productList
     * groups its products: [{"name", "list"}].
     */
    public static JsonElement itemGroups(JsonElement args, Map<String, String> params, DevServer server) {
        Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (JsonElement item : args.isJsonArray() ? args.getAsJsonArray() : new JsonArray()) {
            groups.computeIfAbsent(DevServer.text(item.getAsJsonObject().get("cartName")), name -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", group.getKey());
            row.add("list", group.getValue());
            list.add(row);
        }
        return list;
    }

    /**
     * 1 when one of the request user's orders that is paid holds the request's productID, else 0. No
     * order made here is paid: payment is never settled.
     */
    public static JsonElement bought(JsonElement args, Map<String, String> params, DevServer server) {
        for (JsonElement element : server.set("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (DevServer.text(order.get("userID")).equals(params.get("userID")) && paid(order)) {
                for (JsonObject line : orderLines(DevServer.text(order.get("orderID")), server)) {
                    if (DevServer.text(line.get("productID")).equals(params.get("productID"))) {
                        return new JsonPrimitive(1);
                    }
                }
            }
        }
        return new JsonPrimitive(0);
    }

    /**
     * args: an orderID. 1 when that kept order is paid, so that its lines may go to after-sales, else 0
     * (unpaid, 500, or closed: cancelled or timed out unpaid, a failed group refunded, 800 and above).
     */
    public static JsonElement paid(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject order = DevServer.first(server.set("orders"), "orderID", DevServer.text(args));
        return new JsonPrimitive(order != null && paid(order) ? 1 : 0);
    }

    /** Whether the order is paid: a group forming (610) or done (710 to 740). */
    private static boolean paid(JsonObject order) {
        int status = (int) DevServer.decimal(order.get("payStatus"));
        return status == 610 || status >= 710 && status <= 740;
    }

    /**
     * args: a product record. Its reserveInfo (none: null), with peopleNum the users who reserved the
     * product (reserves).
     */
    public static JsonElement reserveInfo(JsonElement args, Map<String, String> params, DevServer server) {
        JsonElement info = args.getAsJsonObject().get("reserveInfo");
        if (info == null || !info.isJsonObject()) {
            return JsonNull.INSTANCE;
        }
        Set<String> users = new HashSet<>();
        for (JsonElement reserve : server.set("reserves")) {
            if (DevServer.text(args.getAsJsonObject().get("productID")).equals(DevServer.text(reserve.getAsJsonObject().get("productID")))) {
                users.add(DevServer.text(reserve.getAsJsonObject().get("userID")));
            }
        }
        JsonObject shown = info.getAsJsonObject().deepCopy();
        shown.addProperty("peopleNum", users.size());
        return shown;
    }

    /**
     * args: the orderID of an order cancelled or closed unpaid. Its group order no longer counts: it
     * leaves the kept group orders (groups), and its user leaves the group's other orders, which lack one
     * more person again. Answers 0, the people the closed order lacks.
     */
    public static JsonElement groupOrderClosed(JsonElement args, Map<String, String> params, DevServer server) {
        JsonObject closed = DevServer.first(server.set("groups"), "orderID", DevServer.text(args));
        if (closed == null) {
            return new JsonPrimitive(0);
        }
        server.set("groups").remove(closed);
        String userId = DevServer.text(closed.get("userID"));
        for (JsonElement element : server.set("groups")) {
            JsonObject other = element.getAsJsonObject();
            if (DevServer.text(closed.get("groupID")).equals(DevServer.text(other.get("groupID")))) {
                JsonArray members = new JsonArray();
                for (JsonElement member : other.getAsJsonArray("memberList")) {
                    if (!userId.equals(DevServer.text(member.getAsJsonObject().get("userID")))) {
                        members.add(member);
                    }
                }
                other.add("memberList", members);
                other.addProperty("residuePeople", (int) DevServer.decimal(closed.get("residuePeople")) + 1);
                other.addProperty("status", "4".equals(DevServer.text(other.get("status"))) ? 4 : 1);
            }
        }
        return new JsonPrimitive(0);
    }


    /**
     * args: {"expireTime", "useDay"} of a coupon. Its own expireTime when it has one, else useDay days
     * from now (a coupon valid for some days after it is taken), as yyyy-MM-dd HH:mm:ss.
     */
    public static JsonElement expireTime(JsonElement args, Map<String, String> params, DevServer server) {
        String expireTime = DevServer.text(args.getAsJsonObject().get("expireTime"));
        if (!expireTime.isEmpty()) {
            return new JsonPrimitive(expireTime);
        }
        long days = Long.parseLong(DevServer.text(args.getAsJsonObject().get("useDay")));
        return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days))));
    }
}
