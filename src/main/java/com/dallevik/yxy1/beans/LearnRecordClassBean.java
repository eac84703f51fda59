/*
 * Holds one course row of a learning record as eleven text values. These cover the course's id,
 * name and progress, its material, text-assignment and quiz entries (each paired with a yesstud or
 * yessumbit counterpart), its score and a now_study value. Every field is a String, so any numeric
 * meaning must be parsed by the caller. The class does no checking of its own. It is filled either
 * by one call to the eleven-argument constructor or by the no-arg constructor followed by setters,
 * and LearnRecordInfo collects many of these rows in its dataan list.
 */
package com.dallevik.yxy1.beans;

/**
 *
 * 我在学的学习过程Javabean
 */
public class LearnRecordClassBean {

    /**
     * Each value is kept exactly as given, with no trimming, defaulting or validation, so an empty
     * string and null remain distinct.
     */
    private String course_id;
    private String course_name;
    private String course_progress;
    private String course_material_yesstud;
    private String course_material;
    private String course_textassignment_yessumbit;
    private String course_textassignment;
    private String course_quiz_yessumbit;
    private String course_quiz;
    private String course_score;
    private String now_study;

    /**
     * The no-arg constructor leaves all eleven fields null, and the getters return them unchanged,
     * so callers must handle null.
     */
    public LearnRecordClassBean() {
    }

    /**
     * Arguments must follow the field order exactly. All eleven are Strings, so swapping two, such
     * as course_material and course_material_yesstud, still compiles but stores the values in the
     * wrong fields.
     */
    public LearnRecordClassBean(String course_id, String course_name, String course_progress, String course_material_yesstud, String course_material, String course_textassignment_yessumbit, String course_textassignment, String course_quiz_yessumbit, String course_quiz, String course_score, String now_study) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_progress = course_progress;
        this.course_material_yesstud = course_material_yesstud;
        this.course_material = course_material;
        this.course_textassignment_yessumbit = course_textassignment_yessumbit;
        this.course_textassignment = course_textassignment;
        this.course_quiz_yessumbit = course_quiz_yessumbit;
        this.course_quiz = course_quiz;
        this.course_score = course_score;
        this.now_study = now_study;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_progress() {
        return course_progress;
    }

    public void setCourse_progress(String course_progress) {
        this.course_progress = course_progress;
    }

    public String getCourse_material_yesstud() {
        return course_material_yesstud;
    }

    public void setCourse_material_yesstud(String course_material_yesstud) {
        this.course_material_yesstud = course_material_yesstud;
    }

    public String getCourse_material() {
        return course_material;
    }

    public void setCourse_material(String course_material) {
        this.course_material = course_material;
    }

    public String getCourse_textassignment_yessumbit() {
        return course_textassignment_yessumbit;
    }

    public void setCourse_textassignment_yessumbit(String course_textassignment_yessumbit) {
        this.course_textassignment_yessumbit = course_textassignment_yessumbit;
    }

    public String getCourse_textassignment() {
        return course_textassignment;
    }

    public void setCourse_textassignment(String course_textassignment) {
        this.course_textassignment = course_textassignment;
    }

    public String getCourse_quiz_yessumbit() {
        return course_quiz_yessumbit;
    }

    public void setCourse_quiz_yessumbit(String course_quiz_yessumbit) {
        this.course_quiz_yessumbit = course_quiz_yessumbit;
    }

    public String getCourse_quiz() {
        return course_quiz;
    }

    public void setCourse_quiz(String course_quiz) {
        this.course_quiz = course_quiz;
    }

    public String getCourse_score() {
        return course_score;
    }

    public void setCourse_score(String course_score) {
        this.course_score = course_score;
    }

    /**
     * now_study is returned as stored; nothing in the class ties it to course_progress or to any
     * other field.
     */
    public String getNow_study() {
        return now_study;
    }

    public void setNow_study(String now_study) {
        this.now_study = now_study;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each inside single quotes. A null field prints
        // as 'null' inside the quotes, so it cannot be told apart from the text "null".
        return "LearnRecordClassBean{" +
                "course_id='" + course_id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", course_progress='" + course_progress + '\'' +
                ", course_material_yesstud='" + course_material_yesstud + '\'' +
                ", course_material='" + course_material + '\'' +
                ", course_textassignment_yessumbit='" + course_textassignment_yessumbit + '\'' +
                ", course_textassignment='" + course_textassignment + '\'' +
                ", course_quiz_yessumbit='" + course_quiz_yessumbit + '\'' +
                ", course_quiz='" + course_quiz + '\'' +
                ", course_score='" + course_score + '\'' +
                ", now_study='" + now_study + '\'' +
                '}';
    }
}
