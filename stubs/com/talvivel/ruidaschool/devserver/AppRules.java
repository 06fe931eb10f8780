/*
 * Part of the stand-in of the school's server (DevServer): the app part's rules that its templates can't
 * express. The live-class token of a room for the asking user, and the room and user a token names.
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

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

    private static JsonObject payload(JsonElement token) {
        String[] parts = DevServer.text(token).split("\\.");
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
