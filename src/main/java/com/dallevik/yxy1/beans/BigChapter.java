/*
 * Holds one BigChapter record: sixteen String values plus a list of SmallChapter objects under
 * keshi, filled either by the all-argument constructor or field by field through setters. Getters
 * return exactly what was stored, with no parsing, defaulting or validation, so any field,
 * including the list, is null until assigned. toString concatenates every field, in declaration
 * order, into one readable line.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class BigChapter {
    private String id;
    private String pId;
    private String name;
    /**
     * Like every scalar field here, isLeaf is a String, so any test on it is a text comparison,
     * and calling equals on it while it is null throws NullPointerException.
     */
    private String isLeaf;
    private String material_pid;
    private String needcircle;
    private String type;
    private String chapter_pId;
    private String quiz;
    private String quiz_have;
    private String url;
    private String material_id;
    /**
     * The three material time fields stay as raw Strings; nothing here checks their format or that
     * start comes before end.
     */
    private String material_start_time;
    private String material_end_time;
    private String material_during_time;
    private String material_status;
    /**
     * keshi holds the nested SmallChapter list; toString prints it through List.toString, which
     * calls each element's toString, and a null list prints as null.
     */
    private List<SmallChapter> keshi;

    public BigChapter() {
    }

    /**
     * Takes seventeen positional arguments in the declared field order; sixteen are String, so two
     * swapped arguments still compile and silently land in the wrong fields.
     */
    public BigChapter(String id, String pId, String name, String isLeaf, String material_pid, String needcircle, String type, String chapter_pId, String quiz, String quiz_have, String url, String material_id, String material_start_time, String material_end_time, String material_during_time, String material_status, List<SmallChapter> keshi) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isLeaf = isLeaf;
        this.material_pid = material_pid;
        this.needcircle = needcircle;
        this.type = type;
        this.chapter_pId = chapter_pId;
        this.quiz = quiz;
        this.quiz_have = quiz_have;
        this.url = url;
        this.material_id = material_id;
        this.material_start_time = material_start_time;
        this.material_end_time = material_end_time;
        this.material_during_time = material_during_time;
        this.material_status = material_status;
        this.keshi = keshi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors for pId keep the lower-case p right after get and set, so any code that finds
     * properties by accessor name must use getpId and setpId.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getMaterial_pid() {
        return material_pid;
    }

    public void setMaterial_pid(String material_pid) {
        this.material_pid = material_pid;
    }

    public String getNeedcircle() {
        return needcircle;
    }

    public void setNeedcircle(String needcircle) {
        this.needcircle = needcircle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChapter_pId() {
        return chapter_pId;
    }

    public void setChapter_pId(String chapter_pId) {
        this.chapter_pId = chapter_pId;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    public String getQuiz_have() {
        return quiz_have;
    }

    public void setQuiz_have(String quiz_have) {
        this.quiz_have = quiz_have;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_start_time() {
        return material_start_time;
    }

    public void setMaterial_start_time(String material_start_time) {
        this.material_start_time = material_start_time;
    }

    public String getMaterial_end_time() {
        return material_end_time;
    }

    public void setMaterial_end_time(String material_end_time) {
        this.material_end_time = material_end_time;
    }

    public String getMaterial_during_time() {
        return material_during_time;
    }

    public void setMaterial_during_time(String material_during_time) {
        this.material_during_time = material_during_time;
    }

    public String getMaterial_status() {
        return material_status;
    }

    public void setMaterial_status(String material_status) {
        this.material_status = material_status;
    }

    public List<SmallChapter> getKeshi() {
        return keshi;
    }

    /**
     * Stores the caller's list reference, not a copy, so later additions to that list appear in
     * this object and in toString output.
     */
    public void setKeshi(List<SmallChapter> keshi) {
        this.keshi = keshi;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes while keshi is not, so a null String
        // prints as 'null' and a null list as plain null.
        return "BigChapter{" +
                "id='" + id + '\'' +
                ", pId='" + pId + '\'' +
                ", name='" + name + '\'' +
                ", isLeaf='" + isLeaf + '\'' +
                ", material_pid='" + material_pid + '\'' +
                ", needcircle='" + needcircle + '\'' +
                ", type='" + type + '\'' +
                ", chapter_pId='" + chapter_pId + '\'' +
                ", quiz='" + quiz + '\'' +
                ", quiz_have='" + quiz_have + '\'' +
                ", url='" + url + '\'' +
                ", material_id='" + material_id + '\'' +
                ", material_start_time='" + material_start_time + '\'' +
                ", material_end_time='" + material_end_time + '\'' +
                ", material_during_time='" + material_during_time + '\'' +
                ", material_status='" + material_status + '\'' +
                ", keshi=" + keshi +
                '}';
    }
}
