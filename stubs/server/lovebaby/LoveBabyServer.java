/*
 * Stand-in server of the love-baby program (com.elvono / com.gallania / cn.elvono.toyguite): the
 * URL keys of src/main/assets/url_const.data under /lovebaby/, form posts in, the JSON envelope
 * {"head":{count,size,time},"data":{"info":[...]}} out, state in memory, seeded from seed.json
 * beside this file. Listens on 127.0.0.1:18080, the address url_const.data names.
 */
package lovebaby;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import stubserver.Http;
import stubserver.Multipart;
import stubserver.Png;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class LoveBabyServer {

    public static final int PORT = 18080;
    static final String BASE = "http://127.0.0.1:" + PORT + "/lovebaby/";
    static final String[] STORY_TYPES = {"儿歌", "诗词", "活动"};

    private final Map<String, List<Map<String, String>>> data = new HashMap<>();
    /** Every request in order, logged once answered: its URL key and form fields. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private int nextId = 1000;

    public LoveBabyServer() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/lovebaby/seed.json")), StandardCharsets.UTF_8);
        Map<String, List<Map<String, String>>> seed = new Gson().fromJson(json,
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        for (Map.Entry<String, List<Map<String, String>>> e : seed.entrySet()) {
            data.put(e.getKey(), new CopyOnWriteArrayList<>(e.getValue()));
        }
    }

    public LoveBabyServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/lovebaby/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> table(String name) {
        return data.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public static void main(String[] args) throws IOException {
        new LoveBabyServer().start();
        System.out.println("love-baby stand-in server on " + BASE);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHH").format(new Date());
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/lovebaby/".length());
            if (path.startsWith("files/")) {
                byte[] body = files.get(path.substring(6));
                Http.send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            if (path.startsWith("img/")) {
                Http.send(ex, 200, Png.solid(0x3F, 0x7F, 0xBF), "image/png");
                return;
            }
            if (path.startsWith("site/")) {
                Http.send(ex, 200, ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            byte[] raw = Http.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = Http.parseForm(new byte[0], ex.getRequestURI().getRawQuery());
            form.putAll(type != null && type.startsWith("multipart/") ? Multipart.parse(raw, type, files, newId()) : Http.parseForm(raw, null));
            form.put("_path", path);
            String reply = answer(path, form);
            requests.add(form);
            Http.send(ex, reply == null ? 404 : 200, reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8),
                    "text/plain; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.send(ex, 500, new byte[0], "text/plain");
        }
    }

    private String answer(String key, Map<String, String> f) {
        String since = f.get("last_updated_time");
        switch (key) {
            case "voice_list":
                return list("voices", v -> newer(v, "modify_time", since));
            case "top_voice": {
                List<Map<String, String>> voices = new ArrayList<>(table("voices"));
                String order = "1".equals(f.get("top_hot")) ? "voice_like_num" : "create_time";
                voices.sort((a, b) -> Long.compare(Http.num(b.get(order)), Http.num(a.get(order))));
                return envelope(voices);
            }
            case "storyvoicelist":
                return list("voices", v -> eq(v.get("story_web_id"), f.get("story_web_id")));
            case "personal_voice_list":
                return list("voices", v -> (eq(v.get("voice_user_phone_id"), f.get("phone_id"))
                        || eq(v.get("voice_user"), f.get("user_name")))
                        && (f.get("year") == null || eq(v.get("year"), f.get("year")))
                        && (f.get("month") == null || eq(v.get("month"), f.get("month"))));
            case "story_list": {
                int t = (int) Http.num(f.get("story_type"));
                String cat = t >= 0 && t < STORY_TYPES.length ? STORY_TYPES[t] : null;
                return list("stories", s -> newer(s, "create_time", since)
                        && (cat == null || cat.equals(s.get("story_cat_name"))));
            }
            case "top_story_list":
                return list("stories", s -> true);
            case "voice_img_lod":
                return list("images", i -> eq(i.get("phone_id"), f.get("voice_user_phone_id")) || f.get("voice_user_phone_id") == null);
            case "bbs_get_list":
                return list("questions", q -> newer(q, "create_time", since));
            case "bbs_get_comment_list":
                return list("bbs_comments", c -> eq(c.get("bbs_web_id"), f.get("web_id")) && newer(c, "create_time", since));
            case "know_list":
                return list("knowledge", k -> newer(k, "create_time", since));
            case "toy_list":
                return list("toys", t -> newer(t, "create_time", since));
            case "toy_comment_list":
                return list("toy_comments", c -> eq(c.get("toy_web_id"), f.get("web_id")) && newer(c, "create_time", since));
            case "play_list":
                return list("tracks", t -> newer(t, "create_time", since));
            case "updateappflg":
            case "get_advimg":
            case "menu_list":
            case "bbs_type_list":
            case "get_ownapplist":
                return list(key, x -> newer(x, "create_time", since));
            case "like_voice_notify":
                return bump("voices", "track_stream_url", f.get("file_url"), "voice_like_num");
            case "like_voice_notify_str":
                return bump("voices", "track_stream_url", f.get("file_url"), "star_num");
            case "storylike":
                return bump("stories", "web_id", f.get("web_id"), "story_visit_num");
            case "bbs_upload_like":
                return bump("questions", "web_id", f.get("web_id"), "question_care_num");
            case "toy_like":
                return bump("toys", "web_id", f.get("web_id"), "toy_care_num");
            case "bbs_upload_ask":
                table("questions").add(row("question_user_name", f.getOrDefault("user_name", ""),
                        "question_subject", f.get("ask"), "question_subject_type", f.get("type"),
                        "question_ask_num", "0", "question_care_num", "0", "ques_create_time", now(),
                        "web_id", newId(), "create_time", now(), "is_delete", "0"));
                return "ok";
            case "bbs_upload_answer":
                table("bbs_comments").add(row("bbs_web_id", f.get("web_id"), "web_id", newId(),
                        "bbs_comment_user", f.get("bbs_comment_user"), "bbs_comment", f.get("bbs_comment"),
                        "create_time", now(), "is_delete", "0"));
                return bump("questions", "web_id", f.get("web_id"), "question_ask_num");
            case "notify_web_cfg":
                user(f.get("user_phone")).putAll(f);
                return "ok";
            case "commit_like_u":
                table("feedback").add(new HashMap<>(f));
                return "ok";
            case "upload_voice": {
                Map<String, String> user = user(f.get("phone_id"));
                table("voices").add(row("track_name", f.get("record_name"), "track_stream_url", BASE + "files/" + f.get("file"),
                        "voice_user", user.getOrDefault("user_name", ""), "voice_user_old", user.getOrDefault("user_old", ""),
                        "voice_user_phone_id", f.get("phone_id"),
                        "story_web_id", f.get("story_web_id"), "voice_like_num", "0", "star_num", "0", "reserved_2", "0",
                        "web_id", newId(), "create_time", now(), "modify_time", now(), "is_delete", "0"));
                return "ok";
            }
            case "uploadimage": {
                String url = BASE + "files/" + f.get("file");
                table("images").add(row("phone_id", f.get("phone_id"), "user_name", user(f.get("phone_id")).get("user_name"),
                        "img_pic_normal_url", url, "img_pic_128_128_url", url, "track_img_url", url, "web_id", newId(),
                        "year", now().substring(0, 4), "month", String.valueOf(Integer.parseInt(now().substring(4, 6))),
                        "create_time", now(), "is_delete", "0"));
                return "ok";
            }
            case "user_upload_img":
                user(f.get("user_phone")).put("user_img_url", BASE + "files/" + f.get("file"));
                return "ok";
            case "dinary_baidu_gate":
                return "gate=" + BASE + "site/gate/";
            default:
                return null;
        }
    }

    /** The record of the user with that phone, kept from notify_web_cfg; a new one when there is none. */
    private synchronized Map<String, String> user(String phone) {
        for (Map<String, String> u : table("users")) {
            if (eq(u.get("user_phone"), phone)) return u;
        }
        Map<String, String> u = new HashMap<>();
        u.put("user_phone", phone);
        table("users").add(u);
        return u;
    }

    private String list(String table, Predicate<Map<String, String>> keep) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> item : table(table)) {
            if (keep.test(item)) out.add(item);
        }
        return envelope(out);
    }

    private String bump(String table, String key, String value, String counter) {
        for (Map<String, String> item : table(table)) {
            if (eq(item.get(key), value)) {
                item.put(counter, String.valueOf(Http.num(item.get(counter)) + 1));
                if (item.containsKey("modify_time")) item.put("modify_time", now());
                return "ok";
            }
        }
        return "ok";
    }

    static String envelope(List<Map<String, String>> info) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("count", info.size());
        head.put("size", info.size());
        head.put("time", Long.parseLong(now()));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("head", head);
        body.put("data", Collections.singletonMap("info", info));
        return new Gson().toJson(body);
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static boolean newer(Map<String, String> item, String field, String since) {
        return since == null || Http.num(item.get(field)) > Http.num(since);
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }
}
