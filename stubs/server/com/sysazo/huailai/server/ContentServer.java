/*
 * Stands in for the app's content server: the JSON calls at R.string.host_url
 * ("method=get_navigation", "get_home", "get_channel", "get_content", "get_activites", "search",
 * "get_comment", "add_comment", "add_feedback", "get_about", "push") and the pictures and web pages
 * that their replies name. It works from stubs/server/data.json, serves stubs/server/img/ and
 * stubs/server/web/, and listens on 127.0.0.1 at the port and path of host_url in
 * src/main/res/values/strings.xml. Paths are relative to the project root, where Maven runs.
 */
package com.sysazo.huailai.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request passes through handle: calls to the host_url path are answered by answer from maps
 * built once from data.json, and other paths are served as files. Comments, feedback and push
 * deliveries change only these maps, so they are lost when the server stops.
 */
public class ContentServer implements HttpHandler {
    static final File DIR = new File("stubs/server");
    static final File STRINGS = new File("src/main/res/values/strings.xml");
    /** System property holding the HttpServer, so that every class loader of the JVM (each
     * Robolectric sandbox has its own) finds the one server. */
    private static final String KEY = ContentServer.class.getName();
    /**
     * This is the instance for this class loader. It may only wrap an HttpServer bound by another
     * loader, and then requests keep going to the handler that loader registered.
     */
    private static ContentServer running;

    private final HttpServer http;
    private final String path;
    private final JsonObject data;
    /**
     * Both maps are keyed by id and hold the very objects inside data, so readers deep-copy before
     * changing anything.
     */
    private final Map<Integer, JsonObject> channels = new HashMap<>(), contents = new HashMap<>();
    /**
     * Each content id keeps its comments oldest first: add_comment appends and get_comment
     * reverses.
     */
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    /**
     * For each imei, this is how many entries of data's push array it has already been sent.
     */
    private final Map<String, Integer> delivered = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    /** Starts the server once per JVM and returns it; a later call returns the running one. */
    public static ContentServer start() throws IOException {
        Properties props = System.getProperties();
        // All class loaders share the Properties object, so locking it keeps two sandboxes from
        // binding at once. A null property makes a new bound server. A property holding another
        // loader's server gets a new instance that only wraps it.
        synchronized (props) {
            HttpServer http = (HttpServer) props.get(KEY);
            if (running == null || running.http != http) {
                running = new ContentServer(http);
                props.put(KEY, running.http);
            }
            return running;
        }
    }

    /** Stops the server; the next start() binds anew and begins again from the data file. */
    public void stop() {
        Properties props = System.getProperties();
        synchronized (props) {
            // The port is stopped only while the property still holds this HttpServer, which is
            // also true for a wrapping instance. Delay 0 does not wait for open exchanges. running
            // is cleared either way.
            if (props.get(KEY) == http) {
                http.stop(0);
                props.remove(KEY);
            }
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Content server at " + hostUrl());
    }

    /** R.string.host_url, e.g. http://127.0.0.1:18765/interface.action? */
    public static String hostUrl() throws IOException {
        // This takes the raw text up to the next '<' without undoing XML escapes. A missing
        // element gives an IOException.
        Matcher m = Pattern.compile("name=\"host_url\">([^<]*)<").matcher(
                new String(Files.readAllBytes(STRINGS.toPath()), UTF_8));
        if (!m.find())
            throw new IOException("no host_url in " + STRINGS);
        return m.group(1);
    }

    private ContentServer(HttpServer bound) throws IOException {
        URI uri = URI.create(hostUrl());
        path = uri.getPath();
        String host = uri.getScheme() + "://" + uri.getRawAuthority();
        // The data file is read and indexed before binding, so a broken file fails without taking
        // the port.
        String text = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), UTF_8);
        data = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("channels"))
            channels.put(e.getAsJsonObject().get("channel_id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("contents"))
            contents.put(e.getAsJsonObject().get("content_id").getAsInt(), e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("comments").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray())
                list.add(c.getAsJsonObject());
            comments.put(Integer.valueOf(e.getKey()), list);
        }
        // A non-null bound is already serving in this JVM, so it is kept without adding a second
        // context.
        if (bound == null) {
            // Another process on this machine (a test run, the start command) may hold the port:
            // wait for it to end, for five minutes at most.
            for (int i = 0; bound == null; i++) {
                try {
                    bound = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
                } catch (java.net.BindException e) {
                    // Up to 600 failed tries are each followed by a 500 ms sleep, which makes the
                    // five minutes. The 601st failure is thrown.
                    if (i == 600)
                        throw e;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException stop) {
                        // An interrupt ends the wait early by throwing the bind failure.
                        throw e;
                    }
                }
            }
            bound.createContext("/", this);
            bound.start();
        }
        http = bound;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // The body is read and dropped, because every call takes its parameters from the URL
        // query.
        ex.getRequestBody().readAllBytes();
        String p = ex.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        // A call must hit exactly the host_url path. answer runs under this lock, so requests that
        // change comments, feedback or push counts take turns.
        if (p.equals(path)) {
            JsonObject reply;
            synchronized (this) {
                reply = answer(query(ex.getRequestURI().getRawQuery()));
            }
            body = reply.toString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            // For p = /img/a.png the file is stubs/server/img/a.png. Paths containing .. are
            // refused, and only files under img/ or web/ are sent. A .png goes out as image/png,
            // and any other file as UTF-8 HTML.
            File f = new File(DIR, p);
            if (!p.contains("..") && (p.startsWith("/img/") || p.startsWith("/web/")) && f.isFile()) {
                body = Files.readAllBytes(f.toPath());
                ex.getResponseHeaders().set("Content-Type", p.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
            } else {
                status = 404;
            }
        }
        // A length of -1 means no body, so a 404 or an empty reply sends headers only.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Only the values are decoded, so a=x%20y gives "x y". Pairs with no '=' or an empty name are
     * dropped, a repeated name keeps its last value, and a null query gives an empty map.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        return q;
    }

    /**
     * A missing key (the null fails on trim) or text that is not an int gives def; " 3 " gives 3.
     */
    private static int num(Map<String, String> q, String key, int def) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private JsonObject answer(Map<String, String> q) {
        JsonObject r = new JsonObject();
        switch (String.valueOf(q.get("method"))) {
        case "get_navigation": {
            JsonArray list = new JsonArray();
            // Each navigation id must be a known channel, or channelItem fails on the null lookup.
            for (JsonElement id : data.getAsJsonArray("navigation"))
                list.add(channelItem(id.getAsInt()));
            r.add("channels", list);
            return r;
        }
        case "get_home": {
            JsonArray acts = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("activities")) {
                // A key the activity lacks comes out as JSON null, because JsonObject.add stores a
                // null that way.
                JsonObject a = e.getAsJsonObject(), item = new JsonObject();
                for (String k : new String[] { "activities_id", "title", "icon" })
                    item.add(k, a.get(k));
                acts.add(item);
            }
            JsonArray groups = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("recommend")) {
                // The group is deep-copied so that swapping its id list for {"content": item}
                // objects leaves data unchanged for the next call.
                JsonObject g = e.getAsJsonObject().deepCopy();
                JsonArray wrapped = new JsonArray();
                for (JsonElement id : g.getAsJsonArray("contents")) {
                    JsonObject w = new JsonObject();
                    w.add("content", contentItem(id.getAsInt()));
                    wrapped.add(w);
                }
                g.add("contents", wrapped);
                groups.add(g);
            }
            r.add("activities", acts);
            r.add("recommend", groups);
            return r;
        }
        case "get_channel":
            // pagesize defaults to 0, which returns every item.
            return channelPage(num(q, "channel_id", 0), num(q, "pagesize", 0), num(q, "pageindex", 1));
        case "get_activites": {
            // The reply carries only the link keys the activity has. It adds a channel page or a
            // content reply when the activity names a channel_id or content_id. An unknown id
            // gives code 1.
            int id = num(q, "activites_id", 0);
            for (JsonElement e : data.getAsJsonArray("activities")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("activities_id").getAsInt() != id)
                    continue;
                JsonObject link = new JsonObject();
                for (String k : new String[] { "link_type", "link_target", "link_url" })
                    if (a.has(k))
                        link.add(k, a.get(k));
                r.add("activities", link);
                if (a.has("channel_id"))
                    r.add("channel", channelPage(a.get("channel_id").getAsInt(), num(q, "pagesize", 0), num(q, "pageindex", 1)));
                if (a.has("content_id"))
                    r.add("content", contentReply(a.get("content_id").getAsInt()));
                return r;
            }
            return state(1, "活动不存在");
        }
        case "search": {
            // Matching is a lowercase substring test on title or abstract, and a blank keyword
            // finds nothing. Each hit also gets name, a copy of location_name, which is "" when
            // the content has none.
            String key = String.valueOf(q.get("keyword")).trim().toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("contents")) {
                JsonObject c = e.getAsJsonObject();
                if (!key.isEmpty() && (c.get("title").getAsString().toLowerCase().contains(key)
                        || c.get("abstract").getAsString().toLowerCase().contains(key))) {
                    JsonObject item = contentItem(c.get("content_id").getAsInt());
                    item.add("name", item.get("location_name"));
                    found.add(item);
                }
            }
            return page(r, found, "contents", num(q, "pagesize", 0), num(q, "pageindex", 1));
        }
        case "get_content": {
            int id = num(q, "content_id", 0);
            return contents.containsKey(id) ? contentReply(id) : state(1, "内容不存在");
        }
        case "get_comment": {
            JsonArray list = new JsonArray();
            List<JsonObject> all = comments.getOrDefault(num(q, "content_id", 0), new ArrayList<>());
            // The list is copied newest first, then paged ten at a time by default: with 12
            // comments, pageindex 2 gives the two oldest.
            for (int i = all.size() - 1; i >= 0; i--)
                list.add(all.get(i));
            return page(r, list, "comments", num(q, "pagesize", 10), num(q, "pageindex", 1));
        }
        case "add_comment": {
            int id = num(q, "content_id", 0);
            // A blank word is refused before the id is checked. An accepted comment is stamped
            // with local time to the minute and appended, so it heads the next get_comment page
            // and raises comment_count.
            String word = q.getOrDefault("word", "");
            if (word.trim().isEmpty())
                return state(1, "评论内容不能为空");
            if (!contents.containsKey(id))
                return state(1, "内容不存在");
            JsonObject c = new JsonObject();
            c.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.addProperty("word", word);
            comments.computeIfAbsent(id, k -> new ArrayList<>()).add(c);
            return state(0, "评论成功");
        }
        case "add_feedback": {
            String word = q.getOrDefault("word", "");
            if (word.trim().isEmpty())
                return state(1, "反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("telphone", q.getOrDefault("telphone", ""));
            f.addProperty("word", word);
            feedback.add(f);
            return state(0, "感谢您的反馈");
        }
        case "get_about":
            r.add("about", data.get("about"));
            return r;
        case "push": {
            String imei = String.valueOf(q.get("imei"));
            JsonArray all = data.getAsJsonArray("push"), list = new JsonArray();
            // A request without imei shares the key "null". With pushNumber=true only the count of
            // new entries is sent and nothing is marked; otherwise every new entry is sent and
            // marked. For example, with 5 entries a count gives 5, the next fetch lists 5 with
            // pushNumber 0, and later fetches list none.
            int from = delivered.getOrDefault(imei, 0);
            if (!"true".equals(q.get("pushNumber"))) {
                for (int i = from; i < all.size(); i++)
                    list.add(all.get(i));
                delivered.put(imei, from = all.size());
            }
            r.addProperty("pushNumber", all.size() - from);
            r.add("pushList", list);
            return r;
        }
        default:
            return state(1, "未知的请求: " + q.get("method"));
        }
    }

    private static JsonObject state(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /** Puts the page'th slice of size items (all of them for size 0) into r under key. */
    private static JsonObject page(JsonObject r, JsonArray all, String key, int size, int index) {
        JsonArray slice = new JsonArray();
        // Trace: size 10, index 3 and 25 items run i from 20 to 24, five items. An index of 0 or
        // less starts below zero and gives none, and a size of 0 or less gives all. total_count
        // always counts every item.
        for (int i = size > 0 ? (index - 1) * size : 0; i >= 0 && i < all.size() && (size <= 0 || i < index * size); i++)
            slice.add(all.get(i));
        r.addProperty("current_page", index);
        r.addProperty("total_count", all.size());
        r.add(key, slice);
        return r;
    }

    /** A channel's page: its sub-channels if it is a folder, else its contents; empty if unknown. */
    private JsonObject channelPage(int id, int size, int index) {
        // A channel with a channels array is a folder whose page lists sub-channels, or else its
        // contents are listed. An unknown id gives is_dir false, view 1 and an empty list. A known
        // channel must have view.
        JsonObject ch = channels.get(id), r = new JsonObject();
        boolean dir = ch != null && ch.has("channels");
        JsonArray items = new JsonArray();
        if (ch != null)
            for (JsonElement e : ch.getAsJsonArray(dir ? "channels" : "contents"))
                items.add(dir ? channelItem(e.getAsInt()) : contentItem(e.getAsInt()));
        r.addProperty("is_dir", dir);
        r.addProperty("view", ch == null ? 1 : ch.get("view").getAsInt());
        if (ch != null && ch.has("ad"))
            r.add("ad", ch.get("ad"));
        return page(r, items, dir ? "channels" : "contents", size, index);
    }

    private JsonObject channelItem(int id) {
        // The channel must exist, and a key it lacks comes out as JSON null.
        JsonObject ch = channels.get(id), item = new JsonObject();
        for (String k : new String[] { "channel_id", "name", "abstract", "icon" })
            item.add(k, ch.get(k));
        return item;
    }

    private JsonObject contentItem(int id) {
        // The stored content is deep-copied, so dropping views and filling missing phone and
        // location keys with "" leaves it unchanged. comment_count includes comments added since
        // start.
        JsonObject item = contents.get(id).deepCopy();
        item.remove("views");
        for (String k : new String[] { "phone_name", "phone_number", "location_name", "location_coordinate" })
            if (!item.has(k))
                item.addProperty(k, "");
        item.addProperty("comment_count", comments.getOrDefault(id, new ArrayList<>()).size());
        return item;
    }

    private JsonObject contentReply(int id) {
        // views is left out of list items and comes back only here; a content without views gives
        // JSON null.
        JsonObject r = new JsonObject();
        r.add("content", contentItem(id));
        r.add("views", contents.get(id).get("views"));
        return r;
    }
}
