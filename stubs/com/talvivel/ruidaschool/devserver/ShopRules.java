/*
 * Part of the stand-in of the school's server (DevServer): the shop's rules that its templates can't
 * express. The price a product is ordered at under the activity the request names, what the coupons
 * that the request names take off an order, and when a coupon that a user takes expires.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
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
     * The subtractMoney of the request user's coupons that its userCouponIDs name, added up; "0.00" when
     * it names none.
     */
    public static JsonElement couponAmount(JsonElement args, Map<String, String> params, DevServer server) {
        List<String> chosen = Arrays.asList(params.getOrDefault("userCouponIDs", "").split(","));
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement coupon : server.set("userCoupons")) {
            JsonObject record = coupon.getAsJsonObject();
            if (DevServer.text(record.get("userID")).equals(params.get("userID"))
                    && chosen.contains(DevServer.text(record.get("couponID")))) {
                amount = amount.add(new BigDecimal(DevServer.text(record.get("subtractMoney"))));
            }
        }
        return new JsonPrimitive(amount.setScale(2).toPlainString());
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
