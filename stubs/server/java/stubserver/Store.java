// Stands in for the backend's database: the in-memory model of the stand-in server, loaded from seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public String avatar_dir;
    public String course_dir;
    public Version version;
    public List<User> users = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Quiz> quizzes = new ArrayList<>();
    public List<Homework> homework = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    /** Uploaded files by URL path (avatars, homework pictures). */
    public transient Map<String, byte[]> files = new HashMap<>();
    /** Removed posts: post_id to the user who removed it (a repeated removepost still succeeds). */
    public transient Map<String, String> removed = new HashMap<>();
    public transient int seq;

    public static class Version {
        public Info info;

        public static class Info {
            public int versioncode;
            public String description;
            public String url;
        }
    }

    public static class User {
        public String name;
        public String password;
        public UserInfo info;
        public int study_time;
        public Map<String, Record> records = new LinkedHashMap<>();
        public Map<String, Attempt> attempts = new LinkedHashMap<>();
        public Map<String, Submission> submissions = new LinkedHashMap<>();
    }

    /** The eleven fields of the login record, sent as is. */
    public static class UserInfo {
        public String id, true_name, mobile, phone, cohort_id, cohort_name, icon_path, rolename, email, token, dir;
    }

    /** Study record of one material. */
    public static class Record {
        public int during;
        public String end_time;
        public String status;
    }

    public static class Attempt {
        public String answer;
        public int score;
    }

    public static class Submission {
        public List<HwAnswer> answers = new ArrayList<>();
        public String grade;
    }

    public static class HwAnswer {
        public String question_id;
        public String content;
        public String picture;
    }

    public static class Banner {
        public String img;
        public String url;
    }

    public static class Course {
        public String id, course_name, icon_path, teacher_name, description, assessment, rule_name;
        public String open_time;
        public boolean opened;
        public List<String> users = new ArrayList<>();
        public List<Chapter> chapters = new ArrayList<>();
    }

    public static class Chapter {
        public String id;
        public String name;
        public List<Lesson> lessons = new ArrayList<>();
    }

    public static class Lesson {
        public String id, name, url, material_id;
        public int length;
    }

    public static class Quiz {
        public String q_id, parent_id, name, behaviour;
        public int total_score;
        public List<Choice> xz = new ArrayList<>();
        public List<Blank> tk = new ArrayList<>();
    }

    public static class Choice {
        public String id, text;
        public boolean single;
        public List<Option> options = new ArrayList<>();
    }

    public static class Option {
        public String id, shuhao, answer;
        public boolean correct;
    }

    public static class Blank {
        public String id, text, answer_id;
        public List<String> answers = new ArrayList<>();
    }

    public static class Homework {
        public String id, parent_id, name, time_out;
        public int score;
        public List<HwQuestion> questions = new ArrayList<>();
    }

    public static class HwQuestion {
        public String id, description;
        public int score;
    }

    public static class Post {
        public String post_id, course_id, user_id, title, content, createtime;
        public Set<String> likes = new LinkedHashSet<>();
        public List<Reply> replies = new ArrayList<>();
        transient long at;
    }

    public static class Reply {
        public String id, user_id, content;
        transient long at;
    }

    public static class Notification {
        public String id, title, short_content, create_time, sender;
        /** User ids it is addressed to; empty = everyone. */
        public List<String> to = new ArrayList<>();
    }

    public static Store load(File seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        }
    }

    public User user(String id) {
        for (User u : users) if (u.info.id.equals(id)) return u;
        return null;
    }

    public Course course(String id) {
        for (Course c : courses) if (c.id.equals(id)) return c;
        return null;
    }

    public Quiz quiz(String id) {
        for (Quiz q : quizzes) if (q.q_id.equals(id)) return q;
        return null;
    }

    public Homework homework(String id) {
        for (Homework h : homework) if (h.id.equals(id)) return h;
        return null;
    }

    public Post post(String id) {
        for (Post p : posts) if (p.post_id.equals(id)) return p;
        return null;
    }

    public List<Lesson> lessons(Course c) {
        List<Lesson> l = new ArrayList<>();
        for (Chapter ch : c.chapters) l.addAll(ch.lessons);
        return l;
    }

    public Lesson lessonByMaterial(String materialId) {
        for (Course c : courses) for (Lesson l : lessons(c)) if (l.material_id.equals(materialId)) return l;
        return null;
    }

    public boolean inCourse(Course c, String lessonId) {
        for (Lesson l : lessons(c)) if (l.id.equals(lessonId)) return true;
        return false;
    }

    public List<Quiz> quizzes(Course c) {
        List<Quiz> l = new ArrayList<>();
        for (Quiz q : quizzes) if (inCourse(c, q.parent_id)) l.add(q);
        return l;
    }

    public List<Homework> homework(Course c) {
        List<Homework> l = new ArrayList<>();
        for (Homework h : homework) if (inCourse(c, h.parent_id)) l.add(h);
        return l;
    }

    public String status(User u, Lesson l) {
        Record r = u.records.get(l.material_id);
        return r == null ? "0" : r.status;
    }

    public int studied(User u, Course c) {
        int n = 0;
        for (Lesson l : lessons(c)) if ("1".equals(status(u, l))) n++;
        return n;
    }

    public int progress(User u, Course c) {
        int all = lessons(c).size();
        return all == 0 ? 0 : Math.round(100f * studied(u, c) / all);
    }

    public boolean started(User u, Course c) {
        for (Lesson l : lessons(c)) if (u.records.containsKey(l.material_id)) return true;
        return false;
    }

    /** Minutes studied plus 50 per submitted quiz or homework. */
    public int star(User u) {
        return u.study_time / 60 + 50 * (u.attempts.size() + u.submissions.size());
    }

    public List<Course> enrolled(User u) {
        List<Course> l = new ArrayList<>();
        for (Course c : courses) if (c.users.contains(u.info.id)) l.add(c);
        return l;
    }

    public String avatarPath(String userId, String name) {
        return URI.create(avatar_dir).getPath() + userId + "/" + name;
    }
}
