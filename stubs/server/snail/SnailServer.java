/*
 * Stand-in server of the snail program (com.telreno.snail): the calls of api.MyApi, each at the
 * path of its method's name, forms in, Gson's JSON out; the upload token calls and the file
 * uploads (Qiniu's form upload: POST / with token, file and key, answering the key); the update
 * record; the uploaded files. State in memory, seeded from seed.json beside this file. Listens on
 * 127.0.0.1:18090, where the app's setting snail_server points its placeholder hosts.
 */
package snail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stubserver.Http;
import stubserver.Multipart;
import stubserver.Png;

public class SnailServer {

    public static final int PORT = 18090;
    private static final Gson GSON = new Gson();

    private final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    /** Every request in order, logged once answered: its path and form fields. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private int nextId = 1000;

    public SnailServer() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/snail/seed.json")), StandardCharsets.UTF_8);
        Map<String, List<Map<String, Object>>> seed = GSON.fromJson(json,
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
            List<Map<String, Object>> rows = new CopyOnWriteArrayList<>();
            for (Map<String, Object> row : e.getValue()) {
                Map<String, Object> copy = new LinkedHashMap<>();
                for (Map.Entry<String, Object> f : row.entrySet()) {
                    Object v = f.getValue();
                    copy.put(f.getKey(), v instanceof Double && (Double) v == Math.floor((Double) v) ? (Object) ((Double) v).longValue() : v);
                }
                rows.add(copy);
            }
            data.put(e.getKey(), rows);
        }
        // The seed's pictures, each a plain PNG of its own colour.
        for (String url : json.split("[\";]")) {
            if (url.matches("http://[^/]+/.+\\.png")) {
                int h = url.hashCode();
                files.put(url.replaceFirst("http://[^/]+/", ""), Png.solid(h & 0xff, (h >> 8) & 0xff, (h >> 16) & 0xff));
            }
        }
    }

    public SnailServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new SnailServer().start();
        System.out.println("snail stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    public List<Map<String, Object>> table(String name) {
        return data.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    static long now() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHH").format(new Date()));
    }

    private synchronized int newId() {
        return nextId++;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] raw = Http.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form;
            if (type != null && type.startsWith("multipart/")) {
                form = Multipart.parse(raw, type, files, String.valueOf(newId()));
            } else if (type != null && type.startsWith("application/json")) {
                form = new HashMap<>(GSON.<Map<String, String>>fromJson(new String(raw, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType()));
                form.putAll(Http.parseForm(new byte[0], ex.getRequestURI().getRawQuery()));
            } else {
                form = Http.parseForm(raw, ex.getRequestURI().getRawQuery());
            }
            form.put("_path", path);
            // A form upload to the root path is stored without looking at its token, where Qiniu
            // answers a missing or badly signed token with 401. The answer's hash is the stored
            // file name, not the content hash Qiniu sends. With no key given, the file keeps that
            // stored name, where Qiniu would use the hash as the key.
            if (path.isEmpty() && form.containsKey("file")) {
                if (form.containsKey("key")) files.put(form.get("key"), files.get(form.get("file")));
                requests.add(form);
                ex.getResponseHeaders().set("X-Reqid", "stand-in-" + newId());
                reply(ex, 200, row("key", form.getOrDefault("key", form.get("file")), "hash", form.get("file")));
                return;
            }
            // Stored files are sent as application/octet-stream whatever they hold, where Qiniu's
            // download host sends the MIME type recorded at upload.
            if (files.containsKey(path)) {
                requests.add(form);
                Http.send(ex, 200, files.get(path), "application/octet-stream");
                return;
            }
            Object answer = answer(path, form);
            requests.add(form);
            if (answer == null) {
                Http.send(ex, 404, new byte[0], "text/plain");
            } else if (answer instanceof Integer) {
                Http.send(ex, (Integer) answer, new byte[0], "text/plain");
            } else {
                reply(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.send(ex, 500, new byte[0], "text/plain");
        }
    }

    private static void reply(HttpExchange ex, int code, Object body) throws IOException {
        Http.send(ex, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The logged-in user that the form's token and uid name, or null. */
    private Map<String, Object> authed(Map<String, String> f) {
        Map<String, Object> user = user(f.get("uid"));
        return user != null && f.get("token") != null && f.get("token").equals(user.get("token")) ? user : null;
    }

    private Map<String, Object> user(String id) {
        return find("users", u -> String.valueOf(u.get("_id")).equals(id));
    }

    private Map<String, Object> userByName(String name) {
        return find("users", u -> name != null && name.equals(u.get("user_name")));
    }

    private Map<String, Object> find(String table, Predicate<Map<String, Object>> p) {
        for (Map<String, Object> row : table(table)) {
            if (p.test(row)) return row;
        }
        return null;
    }

    private List<Map<String, Object>> page(String table, Predicate<Map<String, Object>> p, Map<String, String> f,
                                           Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (p.test(row)) all.add(row);
        }
        if (order != null) all.sort(order);
        int offset = (int) Http.num(f.get("offset"));
        int count = f.containsKey("count") ? (int) Http.num(f.get("count")) : all.size();
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size())));
    }

    private static Comparator<Map<String, Object>> newestFirst(String field) {
        return (a, b) -> Long.compare(Http.num(String.valueOf(b.get(field))), Http.num(String.valueOf(a.get(field))));
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> code(int code) {
        return row("code", code);
    }

    /** A user as the app reads it: everything but the password and the token. */
    private static Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>(u);
        p.remove("passwd");
        p.remove("token");
        return p;
    }

    private Object answer(String path, Map<String, String> f) {
        Map<String, Object> me = authed(f);
        switch (path) {
            case "getHomeInfo": {
                List<Map<String, Object>> users = new ArrayList<>();
                for (Map<String, Object> u : table("users")) users.add(row("user_id", u.get("_id"), "user_name", u.get("user_nickname"), "user_img_url", u.get("user_img_url")));
                List<Map<String, Object>> voices = page("square", s -> Http.num(String.valueOf(s.get("type"))) == 0, f, newestFirst("star_num"));
                return row("top_user", users, "top_voice", voices, "top_story", table("stories"), "top_adv", table("adverts"));
            }
            case "getAdvList": {
                List<Map<String, Object>> info = table("adverts");
                String n = String.valueOf(info.size());
                return row("head", row("size", n, "count", n, "time", String.valueOf(now())), "data", row("info", info));
            }
            case "login": {
                // The login screen asks for the phone; an account name is taken too.
                Map<String, Object> u = find("users", x -> f.get("name") != null
                        && (f.get("name").equals(x.get("user_name")) || f.get("name").equals(x.get("user_phone_num"))));
                if (u == null) return code(2);
                if (!String.valueOf(u.get("passwd")).equals(f.get("passwd"))) return code(1);
                u.put("token", "token-" + newId());
                Map<String, Object> r = profile(u);
                r.put("code", 0);
                r.put("token", u.get("token"));
                r.put("user_id", String.valueOf(u.get("_id")));
                return r;
            }
            case "register": {
                if (userByName(f.get("name")) != null) return code(1);
                int id = newId();
                String token = "token-" + newId();
                table("users").add(row("_id", id, "user_name", f.get("name"), "passwd", f.get("passwd"),
                        "user_nickname", f.get("name"), "user_phone_num", f.get("phone"), "user_img_url", f.get("urlimg"),
                        "user_old", f.get("birth"), "user_sex", 0, "token", token));
                return row("code", 0, "user_id", String.valueOf(id), "token", token);
            }
            case "getUserInfoById": {
                Map<String, Object> u = user(f.get("id"));
                return u == null ? 404 : profile(u);
            }
            case "getStoryTag":
                return page("tags", t -> String.valueOf(t.get("story_type_id")).equals(f.get("story_type")), f, null);
            case "getTagStoryList": {
                // Pages of 20 stories, the first page 1.
                Map<String, String> p = new HashMap<>(f);
                p.put("offset", String.valueOf(20 * (Math.max(1, Http.num(f.get("page"))) - 1)));
                p.put("count", "20");
                return page("stories", s -> String.valueOf(s.get("story_tag_id")).equals(f.get("tag_id")), p, null);
            }
            case "searchStoryList":
                return page("stories", s -> String.valueOf(s.get("story_title")).contains(f.getOrDefault("key", "")), f, null);
            case "getStoryVoiceList":
                return page("square", s -> String.valueOf(s.get("story_id")).equals(f.get("story_id")), f, newestFirst("create_time"));
            case "getTall":
                return page("square", s -> true, f, newestFirst("create_time"));
            case "getAffair":
                return page("square", s -> String.valueOf(s.get("user_id")).equals(f.get("uid")), f, newestFirst("create_time"));
            case "getReaderList":
                return page("readers", r -> true, f, null);
            case "getQuestionList":
                return page("questions", q -> true, f, newestFirst("ques_create_time"));
            case "getQuestionDetailList":
                return page("answers", a -> String.valueOf(a.get("bbs_web_id")).equals(f.get("qaid")), f, null);
            case "getQiNiuToken":
                // The token handed out here and by fs/getToken has fixed text where Qiniu's tokens
                // carry the HMAC-SHA1 signature of the encoded policy, so Qiniu itself would
                // refuse it; this server never checks it.
                return row("code", 200, "result", row("domain", "127.0.0.1:" + PORT, "token", UPLOAD_TOKEN));
            case "fs/getToken":
                return row("err_code", 0, "data", row("token", UPLOAD_TOKEN));
            case "getUpdateInfo":
                return find("updates", u -> String.valueOf(u.get("packet_name")).equals(f.get("packet_name")));
            case "writeTimeLineNoRegister":
                table("square").add(row("_id", newId(), "type", 0, "track_name", f.get("voice_title"), "track_stream_url", f.get("url"),
                        "voice_user", f.get("user_name"), "user_id", 0, "story_id", f.get("story_id"), "star_num", 0,
                        "comment_num", 0, "create_time", now()));
                return code(0);
            case "users/updateRecord": {
                Map<String, Object> voice = find("square", v -> String.valueOf(v.get("_id")).equals(f.get("id")));
                if (voice == null) return 404;
                voice.put("star_num", Http.num(String.valueOf(voice.get("star_num"))) + 1);
                return code(0);
            }
            default:
                return me == null ? (isAuthCall(path) ? 401 : null) : answerAuthed(path, f, me);
        }
    }

    private static boolean isAuthCall(String path) {
        return path.matches("sendMessage|replyMessage|getMessageList|getMessageDetailList|careUser|cancelCareUser|postTimeLine"
                + "|postVoiceToStory|insertStory|queryCareUser|queryFanUser|updateUserParm|updateUserHeaderImage"
                + "|setPortrait|question|answer|sendAffair");
    }

    /** An upload token in Qiniu's form: key, signature, and the URL-safe base64 of the policy. */
    private static final String UPLOAD_TOKEN = "stand-in:unsigned:" + java.util.Base64.getUrlEncoder()
            .encodeToString("{\"scope\":\"snail\",\"deadline\":2000000000}".getBytes(StandardCharsets.UTF_8));

    private static final String[] USER_PARMS = {"user_nickname", "user_old", "user_sex", "sign_note", "school"};

    private Object answerAuthed(String path, Map<String, String> f, Map<String, Object> me) {
        Object myId = me.get("_id");
        switch (path) {
            case "sendMessage":
            case "replyMessage": {
                Map<String, Object> parent = path.equals("replyMessage")
                        ? find("messages", m -> String.valueOf(m.get("_id")).equals(f.get("p_mid"))) : null;
                String to = parent == null ? f.get("to_uid")
                        : String.valueOf(String.valueOf(parent.get("from_uid")).equals(String.valueOf(myId)) ? parent.get("to_uid") : parent.get("from_uid"));
                Object root = parent == null ? null : (parent.get("p_mid") != null ? parent.get("p_mid") : parent.get("_id"));
                table("messages").add(row("_id", newId(), "p_mid", root, "msg", f.get("content"), "from_uid", String.valueOf(myId),
                        "to_uid", to, "timestamp", now(), "user_name", me.get("user_nickname"), "user_img_url", me.get("user_img_url")));
                return code(0);
            }
            case "getMessageList":
                return page("messages", m -> m.get("p_mid") == null && (String.valueOf(myId).equals(m.get("from_uid"))
                        || String.valueOf(myId).equals(m.get("to_uid"))), f, newestFirst("timestamp"));
            case "getMessageDetailList":
                return page("messages", m -> String.valueOf(m.get("_id")).equals(f.get("msg_id"))
                        || String.valueOf(m.get("p_mid")).equals(f.get("msg_id")), f, null);
            case "careUser":
                table("follows").removeIf(x -> x.get("from").equals(String.valueOf(myId)) && x.get("to").equals(f.get("care_uid")));
                table("follows").add(row("from", String.valueOf(myId), "to", f.get("care_uid")));
                return code(0);
            case "cancelCareUser":
                table("follows").removeIf(x -> x.get("from").equals(String.valueOf(myId)) && x.get("to").equals(f.get("care_uid")));
                return code(0);
            case "queryCareUser":
            case "queryFanUser": {
                boolean care = path.equals("queryCareUser");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> x : table("follows")) {
                    if (x.get(care ? "from" : "to").equals(String.valueOf(myId))) {
                        Map<String, Object> u = user(String.valueOf(x.get(care ? "to" : "from")));
                        if (u != null) out.add(profile(u));
                    }
                }
                return out;
            }
            case "postTimeLine":
            case "postVoiceToStory":
            case "sendAffair": {
                boolean images = "1".equals(f.get("type"));
                table("square").add(row("_id", newId(), "type", images ? 1 : 0, "track_name", f.getOrDefault("desc", f.get("title")),
                        "track_stream_url", images ? null : f.get("url"), "img_web_file", images ? f.get("url") : null,
                        "voice_user", me.get("user_nickname"), "user_img_url", me.get("user_img_url"), "user_id", myId,
                        "story_id", f.get("story_id"), "star_num", 0, "comment_num", 0, "create_time", now()));
                Map<String, Object> story = find("stories", x -> String.valueOf(x.get("_id")).equals(f.get("story_id")));
                if (path.equals("postVoiceToStory") && story != null) {
                    story.put("story_join_num", String.valueOf(Http.num(String.valueOf(story.get("story_join_num"))) + 1));
                }
                return code(0);
            }
            case "insertStory":
                table("stories").add(row("_id", newId(), "story_title", f.get("story_title"), "story_content_desc",
                        f.get("story_content_desc"), "story_join_num", "0", "story_tag_id", "0"));
                return code(0);
            case "updateUserParm": {
                int type = (int) Http.num(f.get("type"));
                if (type < 0 || type >= USER_PARMS.length) return code(1);
                me.put(USER_PARMS[type], type == 2 ? (Object) Http.num(f.get("value")) : f.get("value"));
                return code(0);
            }
            case "updateUserHeaderImage":
                me.put("user_background_url", f.get("img_url"));
                return code(0);
            case "setPortrait":
                me.put("user_img_url", f.get("img_url"));
                return code(0);
            case "question":
                table("questions").add(row("_id", newId(), "question_subject", f.get("ask_content"), "question_user_name",
                        me.get("user_nickname"), "question_user_img_url", me.get("user_img_url"), "user_id", String.valueOf(myId),
                        "question_ask_num", 0, "create_time", now(), "ques_create_time", now()));
                return code(0);
            case "answer":
                table("answers").add(row("_id", newId(), "bbs_web_id", f.get("q_id"), "user_id", myId, "bbs_comment",
                        f.get("q_comment"), "bbs_comment_user", me.get("user_nickname"), "create_time", now()));
                Map<String, Object> q = find("questions", x -> String.valueOf(x.get("_id")).equals(f.get("q_id")));
                if (q != null) q.put("question_ask_num", Http.num(String.valueOf(q.get("question_ask_num"))) + 1);
                return code(0);
            default:
                return null;
        }
    }
}
