/*
 * Holds one post: its id, the poster's id and icon path, title, creator name, creation time, two
 * essence-related values, the content body, a dir value, and the list of Postreply entries under
 * it. Every scalar is a String, so times and ids are not parsed here. MyRequestionBean and QAQuiz
 * both hold lists of this type, so a change to its fields affects both of them.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class MyRequestionData {
    private String post_id;
    private String post_userid;
    private String post_icon_path;
    private String post_title;
    private String user_created_name;
    private String post_createtime;
    /**
     * post_essence and has_essence are two separate strings, and nothing here keeps them
     * consistent with each other.
     */
    private String post_essence;
    private String has_essence;
    private String post_content;
    private String dir;
    /**
     * Replies are kept as the exact list passed in. Null means none were set, which differs from
     * an empty list.
     */
    private List<Postreply> postreply;


    /**
     * The no-arg constructor leaves every field null, including postreply.
     */
    public MyRequestionData() {
    }

    /**
     * The ten leading parameters are all Strings, so their order must follow the field order. A
     * swapped pair such as post_title and post_content compiles silently.
     */
    public MyRequestionData(String post_id, String post_userid, String post_icon_path, String post_title, String user_created_name, String post_createtime, String post_essence, String has_essence, String post_content, String dir, List<Postreply> postreply) {
        this.post_id = post_id;
        this.post_userid = post_userid;
        this.post_icon_path = post_icon_path;
        this.post_title = post_title;
        this.user_created_name = user_created_name;
        this.post_createtime = post_createtime;
        this.post_essence = post_essence;
        this.has_essence = has_essence;
        this.post_content = post_content;
        this.dir = dir;
        this.postreply = postreply;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_userid() {
        return post_userid;
    }

    public void setPost_userid(String post_userid) {
        this.post_userid = post_userid;
    }

    public String getPost_icon_path() {
        return post_icon_path;
    }

    public void setPost_icon_path(String post_icon_path) {
        this.post_icon_path = post_icon_path;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getUser_created_name() {
        return user_created_name;
    }

    public void setUser_created_name(String user_created_name) {
        this.user_created_name = user_created_name;
    }

    public String getPost_createtime() {
        return post_createtime;
    }

    public void setPost_createtime(String post_createtime) {
        this.post_createtime = post_createtime;
    }

    public String getPost_essence() {
        return post_essence;
    }

    public void setPost_essence(String post_essence) {
        this.post_essence = post_essence;
    }

    public String getHas_essence() {
        return has_essence;
    }

    public void setHas_essence(String has_essence) {
        this.has_essence = has_essence;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public List<Postreply> getPostreply() {
        return postreply;
    }

    /**
     * The setter keeps the caller's list object, so later additions made by the caller also appear
     * here.
     */
    public void setPostreply(List<Postreply> postreply) {
        this.postreply = postreply;
    }

    @Override
    public String toString() {
        // postreply prints through each Postreply's toString, so the full reply text appears in
        // the output.
        return "MyRequestionData{" +
                "post_id='" + post_id + '\'' +
                ", post_userid='" + post_userid + '\'' +
                ", post_icon_path='" + post_icon_path + '\'' +
                ", post_title='" + post_title + '\'' +
                ", user_created_name='" + user_created_name + '\'' +
                ", post_createtime='" + post_createtime + '\'' +
                ", post_essence='" + post_essence + '\'' +
                ", has_essence='" + has_essence + '\'' +
                ", post_content='" + post_content + '\'' +
                ", dir='" + dir + '\'' +
                ", postreply=" + postreply +
                '}';
    }
}
