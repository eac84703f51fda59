package com.dallevik.yxy1.beans;

/**
 * One lesson (课时) inside a BigChapter's keshi.
 */
public class SmallChapter {
    private String id;
    private String pId;
    private String name;
    private String isLeaf;
    private String material_pid;
    private String needcircle;
    private String type;
    private String chapter_pId;
    private String quiz;
    private String quiz_have;
    private String url;
    private String material_id;
    private String material_start_time;
    private String material_end_time;
    private String material_during_time;
    private String material_status;

    public SmallChapter() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
