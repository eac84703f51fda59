/*
 * Holds one lesson's id, name, url, material fields and quiz_have string, all read-only here: with
 * no setters or constructor arguments, the fields are filled only by means that set private fields
 * directly, such as reflection-based JSON mapping.
 */
package com.dallevik.yxy1.beans;

/**
 * One lesson (课时) inside a BigChapter's keshi.
 */
public class SmallChapter {
    private String id;
    private String name;
    private String url;
    private String material_id;
    private String material_end_time;
    private String material_status;
    private String quiz_have;
    private String material_during_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getMaterial_end_time() {
        return material_end_time;
    }

    public String getMaterial_status() {
        return material_status;
    }

    public String getQuiz_have() {
        return quiz_have;
    }

    public String getMaterial_during_time() {
        return material_during_time;
    }
}
