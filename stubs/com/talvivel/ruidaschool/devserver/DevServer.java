/*
 * Stand-in for the school's backend servers (the business server behind HttpsSwitch's base URL), which
 * can't be had here. A small HTTP server on this machine (loopback only) that answers the paths the
 * app's request classes call from the data files in data/ next to this file, and keeps what the app
 * sends in memory so that what a job saves can be read back while the server runs.
 *
 * Data files: every data/*.json holds {"sets": {name: [records]}, "routes": {path: route}}.
 * A route may hold, applied in this order:
 *   "find":   {"set", "match", "else"}  the first record of the set that matches, read by {"$found": field};
 *                                        with none, the answer is "else"
 *   "remove": {"set", "match"} or a list of them: deletes the matching records
 *   "update": {"set", "match", "record"} or a list of them: sets the "record" template's fields on
 *                                        every matching record ({"$item": field} reads that record)
 *   "save":   {"set", "key", "record"} or a list of them: stores the request's parameters (less the
 *                                        common ones) plus the "record" template; with "key", a record
 *                                        with the same key fields is updated instead of added;
 *                                        "skipEmpty": true leaves out parameters sent empty
 *   "answer": the template of the response body
 * "match" maps a record field to a request parameter name, or to a template ({"$value": x} for a fixed
 * value), or to {"$in": name} (the parameter is a comma-separated list; the field is one of them). In
 * find and remove every condition must hold (an absent parameter reads as ""); elsewhere a parameter that
 * is absent or empty leaves its condition out, as a filter.
 * Templates: plain JSON, where an object with one of these keys is computed:
 *   {"$param": name, "default": x}   {"$int": name, "default": n}   {"$value": x}   {"$found": field}
 *   {"$item": field}  (a record of "$list")   {"$list": set, "match", "sort", "desc", "page", "limit", "each"}
 *   {"$first": set, "match", "field"}   {"$count": set, "match"}   {"$sum": set, "match", "field", "times"}   {"$has": set, "match", "then", "else"}   {"$now": pattern or "millis"}
 *   {"$seq": name}   {"$json": template}   {"$encrypt": template}   {"$decrypt": template}   {"$md5": template}
 *   {"$server": template}
 * $sum adds up a number field of the matching records (each times its "times" field, if given), or, given
 * a list of templates instead of a set, their values; "less" (a template or a list) is taken off; the
 * result is text with two decimals, or "decimals" of them.
 * "page" is {"index": param, "size": param} (index from 1, or from "base") or {"start": param, "end": param} (from 1).
 * $encrypt sends its value the way the app's DecryptUtil reads it: CipherHelper with the app's key,
 * Base64 with + / = written as . - _; $decrypt reads a password field the app's PasswordCodec wrote.
 * $md5 is the app's HashUtils digest of its value (a list is joined first), as the SMS login checks a code.
 * $server is this server's own address followed by its value (a path; a list is joined first), for an
 * answer that names a URL the app then calls, as the upload credentials name the file server.
 * {"$rule": "Class.method", "args": template} hands the evaluated args to a rule that templates can't
 * express (a score worked out from the answers sent, ...): a static method of a class beside this one,
 * (JsonElement args, Map<String, String> params, DevServer server), which may read and change the sets.
 *
 * Start: java ... com.talvivel.ruidaschool.devserver.DevServer [port] [dataDir]
 * (port 0 or none = a free port; prints "DevServer listening on http://localhost:<port>").
 */
package com.talvivel.ruidaschool.devserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.crypto.CipherHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class DevServer {

    /**
     * Parameters every request carries (signature, clock, device); they are not kept in saved records.
     */
    private static final List<String> COMMON_PARAMS = Arrays.asList(
            "time", "ltime", "random", "pkey", "version", "platformSource", "appFlag", "AppPage", "deviceId");

    private final Map<String, JsonArray> sets = new HashMap<>();
    private final Map<String, JsonObject> routes = new LinkedHashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer server;

    public DevServer(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null || files.length == 0) {
            throw new IOException("no data files in " + dataDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
                if (data.has("sets")) {
                    for (Map.Entry<String, JsonElement> set : data.getAsJsonObject("sets").entrySet()) {
                        set(set.getKey()).addAll(set.getValue().getAsJsonArray());
                    }
                }
                if (data.has("routes")) {
                    for (Map.Entry<String, JsonElement> route : data.getAsJsonObject("routes").entrySet()) {
                        routes.put(route.getKey(), route.getValue().getAsJsonObject());
                    }
                }
            } catch (RuntimeException e) {
                throw new IOException(file.getName() + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * Starts answering on the loopback address; port 0 takes a free one.
     */
    public DevServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "DevServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The address to give the app as its base URL.
     */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * The records kept under a set name (for a look at what the app saved).
     */
    public synchronized JsonArray getSet(String name) {
        return set(name).deepCopy();
    }

    JsonArray set(String name) {
        return sets.computeIfAbsent(name, key -> new JsonArray());
    }

    /**
     * Every answer has HTTP status 200, a failure included (code 0 with its msg): the app's
     * RetryInterceptor sends a request that gets a status above 299 again to the fixed backup
     * addresses the code names, which no run may call.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params);
            JsonObject route = routes.get(path);
            if (route == null) {
                body = "{\"code\":0,\"msg\":\"no such path\"}";
                System.err.println("DevServer: no route for " + exchange.getRequestMethod() + " " + path);
            } else {
                JsonElement answer;
                synchronized (this) {
                    answer = answer(route, params);
                }
                body = answer.isJsonPrimitive() ? answer.getAsString() : gson.toJson(answer);
            }
        } catch (Exception e) {
            body = "{\"code\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
            System.err.println("DevServer: " + path + ": " + e);
        }
        if (Boolean.getBoolean("devserver.log")) {
            System.out.println("DevServer: " + exchange.getRequestMethod() + " " + path);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(JsonObject route, Map<String, String> params) {
        Context context = new Context(params);
        if (route.has("find")) {
            JsonObject find = route.getAsJsonObject("find");
            for (JsonElement record : set(find.get("set").getAsString())) {
                if (matches(record.getAsJsonObject(), find.get("match"), context, true)) {
                    context.found = record.getAsJsonObject();
                    break;
                }
            }
            if (context.found == null) {
                return find.has("else") ? eval(find.get("else"), context)
                        : JsonParser.parseString("{\"code\":0,\"msg\":\"not found\"}");
            }
        }
        for (JsonElement remove : list(route.get("remove"))) {
            JsonArray records = set(remove.getAsJsonObject().get("set").getAsString());
            for (int i = records.size() - 1; i >= 0; i--) {
                if (matches(records.get(i).getAsJsonObject(), remove.getAsJsonObject().get("match"), context, true)) {
                    records.remove(i);
                }
            }
        }
        for (JsonElement update : list(route.get("update"))) {
            for (JsonObject record : select(update.getAsJsonObject().get("set").getAsString(), update.getAsJsonObject().get("match"), context)) {
                context.item = record;
                for (Map.Entry<String, JsonElement> field : eval(update.getAsJsonObject().get("record"), context).getAsJsonObject().entrySet()) {
                    record.add(field.getKey(), field.getValue());
                }
            }
            context.item = null;
        }
        for (JsonElement save : list(route.get("save"))) {
            save(save.getAsJsonObject(), context);
        }
        return route.has("answer") ? eval(route.get("answer"), context)
                : JsonParser.parseString("{\"code\":1,\"msg\":\"\",\"result\":\"\"}");
    }

    private void save(JsonObject save, Context context) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : context.params.entrySet()) {
            if (!COMMON_PARAMS.contains(param.getKey())
                    && !(save.has("skipEmpty") && save.get("skipEmpty").getAsBoolean() && param.getValue().isEmpty())) {
                record.addProperty(param.getKey(), param.getValue());
            }
        }
        if (save.has("record")) {
            for (Map.Entry<String, JsonElement> field : eval(save.get("record"), context).getAsJsonObject().entrySet()) {
                record.add(field.getKey(), field.getValue());
            }
        }
        JsonArray records = set(save.get("set").getAsString());
        if (save.has("key")) {
            for (JsonElement existing : records) {
                boolean same = true;
                for (JsonElement key : save.getAsJsonArray("key")) {
                    same &= text(existing.getAsJsonObject().get(key.getAsString())).equals(text(record.get(key.getAsString())));
                }
                if (same) {
                    for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                        existing.getAsJsonObject().add(field.getKey(), field.getValue());
                    }
                    return;
                }
            }
        }
        records.add(record);
    }

    /**
     * strict (find, remove): every condition must hold, an absent parameter reading as "". Otherwise
     * (the $list family) an absent or empty parameter leaves its condition out, as a filter.
     */
    private boolean matches(JsonObject record, JsonElement match, Context context, boolean strict) {
        if (match == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> condition : match.getAsJsonObject().entrySet()) {
            if (condition.getValue().isJsonObject() && condition.getValue().getAsJsonObject().has("$in")) {
                String wanted = context.params.getOrDefault(condition.getValue().getAsJsonObject().get("$in").getAsString(), "");
                if ((strict || !wanted.isEmpty())
                        && !Arrays.asList(wanted.split(",")).contains(text(record.get(condition.getKey())))) {
                    return false;
                }
                continue;
            }
            String wanted = condition.getValue().isJsonPrimitive()
                    ? context.params.getOrDefault(condition.getValue().getAsString(), "")
                    : text(eval(condition.getValue(), context));
            if (!strict && wanted.isEmpty()) {
                continue;
            }
            if (!wanted.equals(text(record.get(condition.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private JsonElement eval(JsonElement template, Context context) {
        if (template.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : template.getAsJsonArray()) {
                array.add(eval(element, context));
            }
            return array;
        }
        if (!template.isJsonObject()) {
            return template;
        }
        JsonObject object = template.getAsJsonObject();
        if (object.has("$param")) {
            String value = context.params.get(object.get("$param").getAsString());
            return value != null ? new JsonPrimitive(value) : object.has("default") ? object.get("default") : JsonNull.INSTANCE;
        }
        if (object.has("$int")) {
            String value = context.params.get(object.get("$int").getAsString());
            try {
                return new JsonPrimitive(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                return object.has("default") ? object.get("default") : new JsonPrimitive(0);
            }
        }
        if (object.has("$value")) {
            return object.get("$value");
        }
        if (object.has("$found")) {
            return field(context.found, object.get("$found").getAsString());
        }
        if (object.has("$item")) {
            return field(context.item, object.get("$item").getAsString());
        }
        if (object.has("$list")) {
            return list(object, context);
        }
        if (object.has("$first")) {
            List<JsonObject> records = select(object.get("$first").getAsString(), object.get("match"), context);
            return records.isEmpty() ? JsonNull.INSTANCE
                    : field(records.get(0), object.has("field") ? object.get("field").getAsString() : "");
        }
        if (object.has("$count")) {
            return new JsonPrimitive(select(object.get("$count").getAsString(), object.get("match"), context).size());
        }
        if (object.has("$sum")) {
            double sum = 0;
            if (object.get("$sum").isJsonArray()) {
                for (JsonElement term : object.getAsJsonArray("$sum")) {
                    sum += decimal(eval(term, context));
                }
            } else {
                for (JsonObject record : select(object.get("$sum").getAsString(), object.get("match"), context)) {
                    double value = decimal(record.get(object.get("field").getAsString()));
                    sum += object.has("times") ? value * decimal(record.get(object.get("times").getAsString())) : value;
                }
            }
            for (JsonElement term : list(object.get("less"))) {
                sum -= decimal(eval(term, context));
            }
            int decimals = object.has("decimals") ? object.get("decimals").getAsInt() : 2;
            return new JsonPrimitive(String.format(java.util.Locale.ROOT, "%." + decimals + "f", sum));
        }
        if (object.has("$has")) {
            boolean has = !select(object.get("$has").getAsString(), object.get("match"), context).isEmpty();
            String branch = has ? "then" : "else";
            return object.has(branch) ? eval(object.get(branch), context) : new JsonPrimitive(has ? 1 : 0);
        }
        if (object.has("$now")) {
            String pattern = object.get("$now").getAsString();
            return "millis".equals(pattern) ? new JsonPrimitive(System.currentTimeMillis())
                    : new JsonPrimitive(new SimpleDateFormat(pattern).format(new Date()));
        }
        if (object.has("$seq")) {
            return new JsonPrimitive(sequences.merge(object.get("$seq").getAsString(), 1, Integer::sum));
        }
        if (object.has("$json")) {
            return new JsonPrimitive(gson.toJson(eval(object.get("$json"), context)));
        }
        if (object.has("$encrypt")) {
            return new JsonPrimitive(encrypt(text(eval(object.get("$encrypt"), context))));
        }
        if (object.has("$decrypt")) {
            return new JsonPrimitive(decrypt(text(eval(object.get("$decrypt"), context))));
        }
        if (object.has("$md5")) {
            StringBuilder joined = new StringBuilder();
            for (JsonElement part : list(eval(object.get("$md5"), context))) {
                joined.append(text(part));
            }
            return new JsonPrimitive(HashUtils.hash(joined.toString()));
        }
        if (object.has("$server")) {
            StringBuilder url = new StringBuilder(getBaseUrl());
            for (JsonElement part : list(eval(object.get("$server"), context))) {
                url.append(text(part));
            }
            return new JsonPrimitive(url.toString());
        }
        if (object.has("$rule")) {
            String rule = object.get("$rule").getAsString();
            int dot = rule.lastIndexOf('.');
            try {
                return (JsonElement) Class.forName(DevServer.class.getPackage().getName() + "." + rule.substring(0, dot))
                        .getMethod(rule.substring(dot + 1), JsonElement.class, Map.class, DevServer.class)
                        .invoke(null, object.has("args") ? eval(object.get("args"), context) : JsonNull.INSTANCE, context.params, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(rule, e);
            }
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            result.add(field.getKey(), eval(field.getValue(), context));
        }
        return result;
    }

    private JsonElement list(JsonObject spec, Context context) {
        List<JsonObject> records = select(spec.get("$list").getAsString(), spec.get("match"), context);
        if (spec.has("sort")) {
            String sort = spec.get("sort").getAsString();
            records.sort((a, b) -> compare(a.get(sort), b.get(sort)));
            if (spec.has("desc") && spec.get("desc").getAsBoolean()) {
                java.util.Collections.reverse(records);
            }
        }
        if (spec.has("page")) {
            JsonObject page = spec.getAsJsonObject("page");
            int from;
            int to;
            if (page.has("index")) {
                int size = number(context.params.get(page.get("size").getAsString()), records.size());
                int base = page.has("base") ? page.get("base").getAsInt() : 1;
                from = (number(context.params.get(page.get("index").getAsString()), base) - base) * size;
                to = from + size;
            } else {
                from = number(context.params.get(page.get("start").getAsString()), 1) - 1;
                to = number(context.params.get(page.get("end").getAsString()), records.size());
            }
            from = Math.max(0, Math.min(from, records.size()));
            records = records.subList(from, Math.max(from, Math.min(to, records.size())));
        }
        if (spec.has("limit")) {
            records = records.subList(0, Math.min(spec.get("limit").getAsInt(), records.size()));
        }
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            if (spec.has("each")) {
                JsonObject previous = context.item;
                context.item = record;
                array.add(eval(spec.get("each"), context));
                context.item = previous;
            } else {
                array.add(record.deepCopy());
            }
        }
        return array;
    }

    private List<JsonObject> select(String setName, JsonElement match, Context context) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement record : set(setName)) {
            if (matches(record.getAsJsonObject(), match, context, false)) {
                selected.add(record.getAsJsonObject());
            }
        }
        return selected;
    }

    private static int compare(JsonElement a, JsonElement b) {
        String x = text(a);
        String y = text(b);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    private static JsonElement field(JsonObject record, String name) {
        if (record == null) {
            return JsonNull.INSTANCE;
        }
        if (name.isEmpty()) {
            return record.deepCopy();
        }
        JsonElement value = record.get(name);
        return value == null ? JsonNull.INSTANCE : value.deepCopy();
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double decimal(JsonElement element) {
        try {
            return Double.parseDouble(text(element));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The replay watch records the replay screen uploads (replaySpeeds, each a liveReplayInfoString list): one
     * entry a record, with its userId, liveId (the room) and watchSeconds; an upload that is no such list counts none.
     */
    static List<JsonObject> replays(DevServer server) {
        List<JsonObject> replays = new ArrayList<>();
        for (JsonElement upload : server.set("replaySpeeds")) {
            try {
                for (JsonElement replay : JsonParser.parseString(text(upload.getAsJsonObject().get("liveReplayInfoString"))).getAsJsonArray()) {
                    replays.add(replay.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                // not a list of replay records: nothing to count
            }
        }
        return replays;
    }

    /**
     * The watch records the player uploads (learningRecords, kept by /mapi/course/saveBatchMessage
     * and saveBatchMessageB): one entry a watched stretch (timebase), with its userID, cwareID,
     * videoID, the day it began (yyyy-MM-dd) and its seconds (p2 - p1); a video sent with no stretch
     * is one entry of 0 seconds and no day.
     */
    static List<JsonObject> watches(DevServer server) {
        List<JsonObject> watches = new ArrayList<>();
        for (JsonElement element : server.set("learningRecords")) {
            JsonObject upload = element.getAsJsonObject();
            JsonArray videos = new JsonArray();
            if (upload.has("studyVideoJson")) {
                videos.addAll(JsonParser.parseString(text(upload.get("studyVideoJson"))).getAsJsonObject().getAsJsonArray("videoStr"));
            }
            if (upload.has("guidList")) {
                for (JsonElement guid : JsonParser.parseString(text(upload.get("guidList"))).getAsJsonObject().getAsJsonArray("guidList")) {
                    videos.addAll(guid.getAsJsonObject().getAsJsonObject("studyVideoJson").getAsJsonArray("videoStr"));
                }
            }
            for (JsonElement video : videos) {
                JsonArray timebase = video.getAsJsonObject().has("timebase") ? video.getAsJsonObject().getAsJsonArray("timebase") : new JsonArray();
                JsonObject watch = new JsonObject();
                watch.add("userID", upload.get("userID"));
                watch.add("cwareID", video.getAsJsonObject().get("cwareID"));
                watch.add("videoID", video.getAsJsonObject().get("videoID"));
                watch.addProperty("seconds", 0);
                if (timebase.size() == 0) {
                    watches.add(watch);
                }
                for (JsonElement tip : timebase) {
                    JsonObject stretch = watch.deepCopy();
                    stretch.addProperty("day", Instant.ofEpochMilli(Long.parseLong(text(tip.getAsJsonObject().get("timeStart"))))
                            .atZone(ZoneId.systemDefault()).toLocalDate().toString());
                    stretch.addProperty("seconds", Math.max(0, number(text(tip.getAsJsonObject().get("p2")), 0)
                            - number(text(tip.getAsJsonObject().get("p1")), 0)));
                    watches.add(stretch);
                }
            }
        }
        return watches;
    }

    /** Page index (from 1) of size records (all when size is absent), copied. */
    static JsonArray page(List<JsonObject> records, String index, String size) {
        int count = number(size, Math.max(1, records.size()));
        int from = Math.max(0, Math.min(records.size(), (number(index, 1) - 1) * count));
        JsonArray page = new JsonArray();
        records.subList(from, Math.min(records.size(), from + count)).forEach(record -> page.add(record.deepCopy()));
        return page;
    }

    /** The first of the records whose field holds that value, or null. */
    static JsonObject first(Iterable<JsonElement> records, String field, String value) {
        for (JsonElement record : records) {
            if (value != null && value.equals(text(record.getAsJsonObject().get(field)))) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static List<JsonElement> list(JsonElement element) {
        List<JsonElement> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            element.getAsJsonArray().forEach(list::add);
        } else if (element != null) {
            list.add(element);
        }
        return list;
    }

    static String encrypt(String text) {
        try {
            byte[] encrypted = new CipherHelper().encrypt(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted).replace("+", ".").replace("/", "-").replace("=", "_");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The answer of a request that succeeded: code 1 with its result.
     */
    static JsonObject success(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "");
        answer.add("result", result);
        return answer;
    }

    /**
     * What the app sends in its password fields (PasswordCodec), read back; "" when it is not such a text.
     */
    private static String decrypt(String text) {
        try {
            byte[] encrypted = Base64.getDecoder().decode(text.replace(".", "+").replace("-", "/").replace("_", "="));
            return new String(new CipherHelper().decrypt(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String body = buffer.toString("UTF-8");
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(field.getKey(), text(field.getValue()));
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            readForm(body, params);
        }
    }

    private static void readForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            params.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
    }

    private static final class Context {
        final Map<String, String> params;
        JsonObject found;
        JsonObject item;

        Context(Map<String, String> params) {
            this.params = params;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("devserver.port", 0);
        File dataDir = new File(args.length > 1 ? args[1] : System.getProperty("devserver.data", defaultDataDir()));
        DevServer devServer = new DevServer(dataDir).start(port);
        System.out.println("DevServer listening on " + devServer.getBaseUrl());
    }

    /**
     * data/ beside this file, seen from the project's root.
     */
    public static String defaultDataDir() {
        return "stubs/com/talvivel/ruidaschool/devserver/data";
    }
}
