/*
 * Holds one classmate's id, name, avatar path and star value, all as strings with no conversion or
 * checks. They are filled either at once through the four-argument constructor or field by field
 * through the setters.
 */
package com.dallevik.yxy1.beans;

/**
 * 同学信息: Gson bean and the greenDAO entity of table STUDENT_MESS (see yxydao.StudentMessDao),
 * keyed by user_id.
 */
public class StudentMess {
    private String user_id;
    private String name;
    private String icon_path;
    private String star;

    /**
     * Leaves every field null, so a reflective mapper can create the instance first and fill it
     * afterwards.
     */
    public StudentMess() {
    }

    public StudentMess(String user_id, String name, String icon_path, String star) {
        this.user_id = user_id;
        this.name = name;
        this.icon_path = icon_path;
        this.star = star;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
