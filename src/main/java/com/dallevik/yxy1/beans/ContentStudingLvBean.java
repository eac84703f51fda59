/*
 * Holds one ContentStudingLvBean record as twelve String fields, filled by the twelve-argument
 * constructor or by setters and read back unchanged by getters. No member parses, checks or
 * defaults a value, so each field is null until assigned and toString prints such a field as
 * 'null' inside quotes.
 */
package com.dallevik.yxy1.beans;

public class ContentStudingLvBean {
    private String id;
    private String course_name;//课程名称
    private String icon_path;//封面地址
    private String teacher_name;//主讲教师
    /**
     * Kept as text like every field here, so any numeric use must parse it and handle null or
     * malformed input; studentnums is the same.
     */
    private String progress;//完成进度
    private String now_study;
    private String studentnums;//学生人数
    private String rule_name;
    private String open_time;
    /**
     * dir, description and assessment are stored and returned verbatim, with no trimming or length
     * limit.
     */
    private String dir;
    private String description;
    private String assessment;

    public ContentStudingLvBean() {
    }

    /**
     * All twelve parameters are String and positional, so two swapped arguments still compile and
     * quietly fill the wrong fields; the order matches the field declarations.
     */
    public ContentStudingLvBean(String id, String course_name, String icon_path, String teacher_name, String progress, String now_study, String studentnums, String rule_name, String open_time, String dir, String description, String assessment) {
        this.id = id;
        this.course_name = course_name;
        this.icon_path = icon_path;
        this.teacher_name = teacher_name;
        this.progress = progress;
        this.now_study = now_study;
        this.studentnums = studentnums;
        this.rule_name = rule_name;
        this.open_time = open_time;
        this.dir = dir;
        this.description = description;
        this.assessment = assessment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getIcon_path() {
        return icon_path;
    }

    /**
     * Stores the given path unchanged; nothing here checks that it is a valid path or address.
     */
    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getNow_study() {
        return now_study;
    }

    public void setNow_study(String now_study) {
        this.now_study = now_study;
    }

    public String getStudentnums() {
        return studentnums;
    }

    public void setStudentnums(String studentnums) {
        this.studentnums = studentnums;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an empty field shows as '' and a null one as
        // 'null', which keeps the two apart in logs.
        return "ContentStudingLvBean{" +
                "id='" + id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", icon_path='" + icon_path + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", progress='" + progress + '\'' +
                ", now_study='" + now_study + '\'' +
                ", studentnums='" + studentnums + '\'' +
                ", rule_name='" + rule_name + '\'' +
                ", open_time='" + open_time + '\'' +
                ", dir='" + dir + '\'' +
                ", description='" + description + '\'' +
                ", assessment='" + assessment + '\'' +
                '}';
    }
}
