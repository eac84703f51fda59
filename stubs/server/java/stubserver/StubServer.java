// Stands in for the app's backend: answers every /api/index/ endpoint, the version file and static files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String OK = "成功";
    private static final String FAIL = "失败";
    /** A repeated addpost/addreply within this time is taken as a retry. */
    private static final long RETRY_MS = 30000;

    public final Store store;
    private final File dataDir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        this.store = Store.load(new File(this.dataDir, "seed.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "18089"));
        File data = new File(args.length > 1 ? args[1] : System.getProperty("server.data", "stubs/server/data"));
        start(port, data);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + port + "/ (data " + data + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/index/")) {
                Map<String, String> p = params(ex);
                Object r;
                synchronized (store) {
                    r = api(path.substring("/api/index/".length()), p);
                }
                json(ex, r == null ? 404 : 200, r == null ? msg("没有此接口") : r);
            } else if (path.equals("/xml/android/datong.txt")) {
                synchronized (store) {
                    json(ex, 200, store.version);
                }
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, msg("服务器错误"));
        } finally {
            ex.close();
        }
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) p.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void json(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (store) {
            b = store.files.get(path);
        }
        File f = new File(dataDir, path);
        if (b == null && f.isFile()) {
            b = Files.readAllBytes(f.toPath());
        }
        if (b == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = path.toLowerCase();
        String type = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    // ---- endpoints ----

    private Object api(String name, Map<String, String> p) {
        switch (name) {
            case "login": return login(p);
            case "course": return course(p);
            case "timestar": return timestar(p);
            case "getchaptertree": return chapterTree(p);
            case "webresourcestudybehaviour": return studyBehaviour(p);
            case "getquizandtext": return quizAndText(p);
            case "quiz": return quiz(p);
            case "updatequizquestionattempts": return submitQuiz(p);
            case "text": return text(p);
            case "addtext": return submitText(p);
            case "getpostcontent": return postContent(p);
            case "mypost": return myPost(p);
            case "addpost": return addPost(p);
            case "editpost": return editPost(p);
            case "removepost": return removePost(p);
            case "essence": return like(p, true);
            case "moveessence": return like(p, false);
            case "addreply": return addReply(p);
            case "myresview": return resView(p);
            case "edituserimg": return editImg(p);
            case "editusermobile": return editUser(p.get("user_id"), "mobile", p.get("mobile"));
            case "edituseremail": return editUser(p.get("userid"), "email", p.get("email"));
            case "editusername": return editUser(p.get("user_id"), "true_name", p.get("true_name"));
            case "myinformation": return information(p);
            case "mylearnrecord": return learnRecord(p);
            case "coursestudent": return courseStudents(p);
            case "cohortstudent": return cohortStudents(p);
            default: return null;
        }
    }

    private Object login(Map<String, String> p) {
        for (Store.User u : store.users) {
            if (u.name.equals(p.get("name")) && u.password.equals(p.get("password"))) return ok("dataan", u.info);
        }
        return ok("message", FAIL, "dataan", null);
    }

    private Object course(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return msg(FAIL);
        List<Object> ksxx = new ArrayList<>(), jjks = new ArrayList<>();
        for (Store.Course c : store.enrolled(u)) {
            int now = 0;
            for (String id : c.users) {
                Store.User o = store.user(id);
                if (o != null && store.started(o, c)) now++;
            }
            (c.opened ? ksxx : jjks).add(map("id", c.id, "course_name", c.course_name, "icon_path", c.icon_path,
                    "dir", store.course_dir, "teacher_name", c.teacher_name, "progress", str(store.progress(u, c)),
                    "now_study", str(now), "studentnums", str(c.users.size()), "open_time", c.open_time,
                    "rule_name", c.rule_name == null ? "" : c.rule_name, "description", c.description,
                    "assessment", c.assessment));
        }
        return ok("dataan", map("lunbo", store.banners, "ksxx", ksxx, "jjks", jjks));
    }

    private Object timestar(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Integer t = num(p.get("time"));
        if (u == null || t == null) return msg(FAIL);
        u.study_time += t;
        return msg(OK);
    }

    private Object chapterTree(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Store.Course c = store.course(p.get("course_id"));
        if (u == null || c == null) return msg(FAIL);
        List<Object> chapters = new ArrayList<>();
        for (Store.Chapter ch : c.chapters) {
            List<Object> keshi = new ArrayList<>();
            for (Store.Lesson l : ch.lessons) {
                Store.Record r = u.records.get(l.material_id);
                boolean quiz = false;
                for (Store.Quiz q : store.quizzes) quiz |= q.parent_id.equals(l.id);
                keshi.add(map("id", l.id, "name", l.name, "url", l.url, "material_id", l.material_id,
                        "material_status", store.status(u, l),
                        "material_end_time", r == null ? "0" : r.end_time,
                        "material_during_time", r == null ? "" : str(r.during),
                        "quiz_have", quiz ? "1" : "0"));
            }
            chapters.add(map("id", ch.id, "name", ch.name, "keshi", keshi));
        }
        return ok("dataan", chapters);
    }

    private Object studyBehaviour(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Store.Lesson l = store.lessonByMaterial(p.get("resource_id"));
        Integer t = num(p.get("play_time"));
        if (u == null || l == null || t == null || t <= 0) return msg(FAIL);
        Store.Record r = u.records.computeIfAbsent(l.material_id, k -> new Store.Record());
        r.during += t;
        String end = p.get("end_time");
        r.end_time = end == null || end.isEmpty() ? now("yyyy-MM-dd HH:mm:ss") : end;
        r.status = l.length <= 0 || r.during >= l.length * 0.9 || "1".equals(r.status) ? "1" : "2";
        u.study_time += t;
        return msg(OK);
    }

    private Object quizAndText(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return ok("dataan", null);
        String lesson = p.get("id");
        List<Object> quiz = new ArrayList<>(), text = new ArrayList<>();
        for (Store.Quiz q : store.quizzes) {
            if (!q.parent_id.equals(lesson)) continue;
            Store.Attempt a = u.attempts.get(q.q_id);
            quiz.add(map("q_id", q.q_id, "parent_id", q.parent_id, "name", q.name, "behaviour", q.behaviour,
                    "total_score", str(q.total_score), "xz", str(q.xz.size()), "tk", str(q.tk.size()),
                    "is_received", "0", "is_save", a == null ? "0" : "1",
                    "student_score", a == null ? "" : str(a.score)));
        }
        for (Store.Homework h : store.homework) {
            if (!h.parent_id.equals(lesson)) continue;
            Store.Submission s = u.submissions.get(h.id);
            boolean graded = s != null && s.grade != null && !s.grade.isEmpty();
            text.add(map("id", h.id, "name", h.name, "text_num", str(h.questions.size()), "time_out", h.time_out,
                    "states", s == null ? "0" : graded ? "2" : "1", "grades", graded ? s.grade : ""));
        }
        return ok("dataan", map("quiz", quiz, "text", text));
    }

    private Object quiz(Map<String, String> p) {
        Store.Quiz q = store.quiz(p.get("q_id"));
        if (q == null) return msg(FAIL);
        List<Object> xz = new ArrayList<>(), tk = new ArrayList<>();
        for (Store.Choice c : q.xz) {
            List<Object> opts = new ArrayList<>();
            for (Store.Option o : c.options) {
                opts.add(map("id", o.id, "question_id", c.id, "answer", o.answer, "shuhao", o.shuhao));
            }
            xz.add(map("question_info", map("id", c.id, "text", c.text, "single", c.single ? "1" : "0"),
                    "answer_info", opts));
        }
        for (Store.Blank b : q.tk) {
            List<String> keys = new ArrayList<>();
            for (int i = 1; i <= b.answers.size(); i++) keys.add(str(i));
            tk.add(map("question_info", map("id", b.id, "text", b.text),
                    "answer_info", map("id", b.answer_id, "question_id", b.id,
                            "answer_numbers", str(b.answers.size()), "key", keys)));
        }
        return ok("dataan", map("xz", xz, "tk", tk));
    }

    private Object submitQuiz(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Store.Quiz q = store.quiz(p.get("quiz_id"));
        JsonArray answer = array(p.get("answer"));
        if (u == null || q == null || answer == null) return msg(FAIL);
        int right = 0;
        for (int i = 0; i < q.xz.size(); i++) {
            Store.Choice c = q.xz.get(i);
            JsonArray a = entry(answer, c.id, i);
            if (a == null || a.size() < 3 || !a.get(2).isJsonPrimitive()) continue;
            Set<String> ticked = new HashSet<>(), correct = new HashSet<>();
            for (String id : a.get(2).getAsString().split(",")) if (!id.trim().isEmpty()) ticked.add(id.trim());
            for (Store.Option o : c.options) if (o.correct) correct.add(o.id);
            if (ticked.equals(correct)) right++;
        }
        for (int i = 0; i < q.tk.size(); i++) {
            Store.Blank b = q.tk.get(i);
            JsonArray a = entry(answer, b.id, q.xz.size() + i);
            if (a == null || a.size() < 3 || !a.get(2).isJsonArray()) continue;
            JsonArray pairs = a.get(2).getAsJsonArray();
            boolean[] ok = new boolean[b.answers.size()];
            for (int j = 0; j < pairs.size(); j++) {
                if (!pairs.get(j).isJsonArray() || pairs.get(j).getAsJsonArray().size() < 2) continue;
                JsonArray pair = pairs.get(j).getAsJsonArray();
                Integer k = pair.get(0).isJsonPrimitive() ? num(pair.get(0).getAsString()) : null;
                int idx = k != null && k >= 1 && k <= ok.length ? k - 1 : j;
                String typed = pair.get(1).isJsonPrimitive() ? pair.get(1).getAsString().trim() : "";
                if (idx < ok.length) ok[idx] = typed.equalsIgnoreCase(b.answers.get(idx).trim());
            }
            boolean all = true;
            for (boolean x : ok) all &= x;
            if (all) right++;
        }
        int n = q.xz.size() + q.tk.size();
        Store.Attempt at = new Store.Attempt();
        at.answer = p.get("answer");
        at.score = n == 0 ? 0 : Math.round((float) q.total_score * right / n);
        u.attempts.put(q.q_id, at);
        return msg(OK);
    }

    /** The answer entry for question id, or (id null) the one at its position. */
    private static JsonArray entry(JsonArray answer, String id, int pos) {
        for (int i = 0; i < answer.size(); i++) {
            if (!answer.get(i).isJsonArray()) continue;
            JsonArray a = answer.get(i).getAsJsonArray();
            if (a.size() < 2) continue;
            JsonElement qid = a.get(1);
            if (qid.isJsonNull() ? i == pos : qid.getAsString().equals(id)) return a;
        }
        return null;
    }

    private Object text(Map<String, String> p) {
        Store.Homework h = store.homework(p.get("t_id"));
        if (h == null) return msg(FAIL);
        List<Object> qs = new ArrayList<>();
        for (Store.HwQuestion q : h.questions) {
            qs.add(map("id", q.id, "textassignmentid", h.id, "description", q.description, "score", str(q.score)));
        }
        return ok("dataan", map("id", h.id, "title", h.name, "score", str(h.score), "time_out", h.time_out, "text", qs));
    }

    private Object submitText(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Store.Homework h = store.homework(p.get("textassignment_id"));
        JsonArray data = array(p.get("post_data"));
        if (u == null || h == null || data == null) return msg(FAIL);
        Store.Submission s = new Store.Submission();
        Map<String, byte[]> pics = new HashMap<>();
        for (JsonElement e : data) {
            if (!e.isJsonArray() || e.getAsJsonArray().size() < 3) return msg(FAIL);
            JsonArray a = e.getAsJsonArray();
            Store.HwAnswer ans = new Store.HwAnswer();
            ans.question_id = a.get(0).isJsonNull() ? null : a.get(0).getAsString();
            ans.content = a.get(1).isJsonNull() ? "" : a.get(1).getAsString();
            if (!a.get(2).isJsonNull()) {
                byte[] img = base64(a.get(2).getAsString());
                if (img == null) return msg(FAIL);
                ans.picture = "/uploads/text/" + u.info.id + "/" + h.id + "/" + ans.question_id + ".jpg";
                pics.put(ans.picture, img);
            }
            s.answers.add(ans);
        }
        Store.Submission old = u.submissions.put(h.id, s);
        if (old != null) for (Store.HwAnswer a : old.answers) if (a.picture != null) store.files.remove(a.picture);
        store.files.putAll(pics);
        return msg(OK);
    }

    private Object postContent(Map<String, String> p) {
        Store.Course c = store.course(p.get("course_id"));
        if (c == null) return msg(FAIL);
        List<Object> l = new ArrayList<>();
        for (Store.Post post : sortedPosts()) if (post.course_id.equals(c.id)) l.add(post(post, p.get("user_id")));
        return ok("dataan", map("quiz", l));
    }

    private Object myPost(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return msg(FAIL);
        List<Object> l = new ArrayList<>();
        for (Store.Post post : sortedPosts()) if (post.user_id.equals(u.info.id)) l.add(post(post, u.info.id));
        return ok("dataan", l);
    }

    private List<Store.Post> sortedPosts() {
        List<Store.Post> l = new ArrayList<>(store.posts);
        l.sort(Comparator.comparing((Store.Post x) -> x.createtime)
                .thenComparing(x -> num(x.post_id) == null ? 0 : num(x.post_id)).reversed());
        return l;
    }

    private Object post(Store.Post post, String caller) {
        Store.User a = store.user(post.user_id);
        List<Object> replies = new ArrayList<>();
        for (Store.Reply r : post.replies) {
            Store.User ru = store.user(r.user_id);
            replies.add(map("postreply_id", r.id, "postreply_name", ru == null ? "" : ru.info.true_name,
                    "postreply_content", r.content));
        }
        return map("post_id", post.post_id, "post_userid", post.user_id,
                "post_icon_path", a == null ? "" : a.info.icon_path, "dir", store.avatar_dir,
                "post_title", post.title, "post_content", post.content,
                "user_created_name", a == null ? "" : a.info.true_name, "post_createtime", post.createtime,
                "post_essence", str(post.likes.size()), "has_essence", post.likes.contains(caller) ? "1" : "0",
                "postreply", replies);
    }

    private Object addPost(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Store.Course c = store.course(p.get("course_id"));
        String title = p.get("title"), content = p.get("content");
        if (u == null || c == null || empty(title) || empty(content)) return msg(FAIL);
        long t = System.currentTimeMillis();
        for (Store.Post x : store.posts) {
            if (x.user_id.equals(u.info.id) && x.course_id.equals(c.id) && title.equals(x.title)
                    && content.equals(x.content) && t - x.at < RETRY_MS) return msg(OK);
        }
        int max = 9000;
        for (Store.Post x : store.posts) max = Math.max(max, num(x.post_id) == null ? 0 : num(x.post_id));
        for (String id : store.removed.keySet()) max = Math.max(max, num(id) == null ? 0 : num(id));
        Store.Post post = new Store.Post();
        post.post_id = str(max + 1);
        post.course_id = c.id;
        post.user_id = u.info.id;
        post.title = title;
        post.content = content;
        post.createtime = now("yyyy-MM-dd HH:mm");
        post.at = t;
        store.posts.add(post);
        return msg(OK);
    }

    private Object editPost(Map<String, String> p) {
        Store.Post post = store.post(p.get("post_id"));
        if (post == null || empty(p.get("title")) || empty(p.get("content"))) return msg(FAIL);
        post.title = p.get("title");
        post.content = p.get("content");
        return msg(OK);
    }

    private Object removePost(Map<String, String> p) {
        String id = p.get("post_id"), user = p.get("user_id");
        Store.Post post = store.post(id);
        if (post == null) return msg(user != null && user.equals(store.removed.get(id)) ? OK : FAIL);
        if (!post.user_id.equals(user)) return msg(FAIL);
        store.posts.remove(post);
        store.removed.put(id, user);
        return msg(OK);
    }

    private Object like(Map<String, String> p, boolean add) {
        Store.Post post = store.post(p.get("post_id"));
        Store.User u = store.user(p.get("user_id"));
        if (post == null || u == null) return msg(FAIL);
        if (add) post.likes.add(u.info.id);
        else post.likes.remove(u.info.id);
        return msg(OK);
    }

    private Object addReply(Map<String, String> p) {
        Store.Post post = store.post(p.get("post_id"));
        Store.User u = store.user(p.get("user_id"));
        String content = p.get("content");
        if (post == null || u == null || empty(content)) return msg(FAIL);
        long t = System.currentTimeMillis();
        for (Store.Reply r : post.replies) {
            if (r.user_id.equals(u.info.id) && content.equals(r.content) && t - r.at < RETRY_MS) return msg(OK);
        }
        int max = 0;
        for (Store.Post x : store.posts) for (Store.Reply r : x.replies) max = Math.max(max, num(r.id) == null ? 0 : num(r.id));
        Store.Reply r = new Store.Reply();
        r.id = str(max + 1);
        r.user_id = u.info.id;
        r.content = content;
        r.at = t;
        post.replies.add(r);
        return msg(OK);
    }

    private Object resView(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        Store.Course c = store.course(p.get("course_id"));
        if (u == null || c == null) return msg(FAIL);
        List<Object> mater = new ArrayList<>(), text = new ArrayList<>(), quiz = new ArrayList<>();
        for (Store.Lesson l : store.lessons(c)) {
            String url = l.url == null ? "" : l.url;
            mater.add(map("name", l.name, "status", "1".equals(store.status(u, l)) ? "1" : "0",
                    "material_type", url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : ""));
        }
        for (Store.Homework h : store.homework(c)) {
            Store.Submission s = u.submissions.get(h.id);
            text.add(map("name", h.name, "status", s == null ? "0" : "1",
                    "grade", s == null || s.grade == null ? "" : s.grade, "total_score", str(h.score)));
        }
        for (Store.Quiz q : store.quizzes(c)) {
            Store.Attempt a = u.attempts.get(q.q_id);
            quiz.add(map("name", q.name, "status", a == null ? "0" : "1",
                    "grade", a == null ? "" : str(a.score), "total_score", str(q.total_score)));
        }
        return ok("dataan", map("mater", mater, "text", text, "quiz", quiz));
    }

    private Object editImg(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        byte[] img = p.get("img") == null ? null : base64(p.get("img"));
        if (u == null || img == null || img.length == 0) return msg(FAIL);
        String name = "avatar_" + System.currentTimeMillis() + "_" + (++store.seq) + ".jpg";
        store.files.remove(store.avatarPath(u.info.id, u.info.icon_path));
        store.files.put(store.avatarPath(u.info.id, name), img);
        u.info.icon_path = name;
        return ok("dataan", u.info);
    }

    private Object editUser(String id, String field, String value) {
        Store.User u = store.user(id);
        if (u == null || empty(value)) return msg(FAIL);
        if (field.equals("mobile")) u.info.mobile = value;
        else if (field.equals("email")) u.info.email = value;
        else u.info.true_name = value;
        return ok("dataan", u.info);
    }

    private Object information(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return msg(FAIL);
        List<Store.Notification> ns = new ArrayList<>();
        for (Store.Notification n : store.notifications) {
            if (n.to == null || n.to.isEmpty() || n.to.contains(u.info.id)) ns.add(n);
        }
        ns.sort(Comparator.comparing((Store.Notification n) -> n.create_time).reversed());
        List<Object> l = new ArrayList<>();
        for (Store.Notification n : ns) {
            l.add(map("inf_message_id", n.id, "inf_title", n.title, "inf_short_content", n.short_content,
                    "inf_create_time", n.create_time, "user_name", n.sender));
        }
        return ok("dataan", l);
    }

    private Object learnRecord(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return msg(FAIL);
        List<Object> l = new ArrayList<>();
        for (Store.Course c : store.enrolled(u)) {
            List<Store.Homework> hs = store.homework(c);
            List<Store.Quiz> qs = store.quizzes(c);
            int texts = 0, quizzes = 0, score = 0, done = 0;
            boolean scored = false;
            for (Store.Homework h : hs) {
                Store.Submission s = u.submissions.get(h.id);
                if (s == null) continue;
                texts++;
                Integer g = num(s.grade);
                if (g != null) {
                    score += g;
                    scored = true;
                }
            }
            for (Store.Quiz q : qs) {
                Store.Attempt a = u.attempts.get(q.q_id);
                if (a == null) continue;
                quizzes++;
                score += a.score;
                scored = true;
            }
            for (String id : c.users) {
                Store.User o = store.user(id);
                if (o != null && store.progress(o, c) == 100) done++;
            }
            l.add(map("course_id", c.id, "course_name", c.course_name, "course_progress", str(store.progress(u, c)),
                    "course_material_yesstud", str(store.studied(u, c)), "course_material", str(store.lessons(c).size()),
                    "course_textassignment_yessumbit", str(texts), "course_textassignment", str(hs.size()),
                    "course_quiz_yessumbit", str(quizzes), "course_quiz", str(qs.size()),
                    "course_score", scored ? str(score) : "", "now_study", str(done)));
        }
        return ok("star", str(store.star(u)), "study_time", str(u.study_time), "dataan", l);
    }

    private Object courseStudents(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return msg(FAIL);
        List<Object> l = new ArrayList<>();
        for (Store.Course c : store.enrolled(u)) {
            List<Object> mates = new ArrayList<>();
            for (String id : c.users) {
                Store.User o = store.user(id);
                if (o != null && o != u) mates.add(mate(o));
            }
            l.add(map("course_id", c.id, "name", c.course_name, "user_info", mates));
        }
        return ok("dir", store.avatar_dir, "dataan", l);
    }

    private Object cohortStudents(Map<String, String> p) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return msg(FAIL);
        List<Object> l = new ArrayList<>();
        for (Store.User o : store.users) if (o.info.cohort_id.equals(u.info.cohort_id)) l.add(mate(o));
        return ok("dir", store.avatar_dir, "dataan", l);
    }

    private Object mate(Store.User o) {
        return map("user_id", o.info.id, "name", o.info.true_name, "icon_path", o.info.icon_path, "star", str(store.star(o)));
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** message "成功" followed by the given pairs (a "message" pair overrides it). */
    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("message", OK);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> msg(String message) {
        return map("message", message);
    }

    private static String str(int i) {
        return String.valueOf(i);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Integer num(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray array(String s) {
        try {
            JsonElement e = s == null ? null : JsonParser.parseString(s);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] base64(String s) {
        try {
            return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
