/*
 * Holds one reply to a post as three strings: the reply's id, content and name. MyRequestionData
 * keeps a list of these in postreply and prints them through this class's toString.
 */
package com.dallevik.yxy1.beans;

public class Postreply {
    private String postreply_id;
    private String postreply_content;
    private String postreply_name;

    /**
     * All three fields stay null until set.
     */
    public Postreply() {
    }

    /**
     * Parameter order is id, content, name. All three are Strings, so swapping content and name
     * compiles but stores them in the wrong fields.
     */
    public Postreply(String postreply_id, String postreply_content, String postreply_name) {
        this.postreply_id = postreply_id;
        this.postreply_content = postreply_content;
        this.postreply_name = postreply_name;
    }

    public String getPostreply_id() {
        return postreply_id;
    }

    public void setPostreply_id(String postreply_id) {
        this.postreply_id = postreply_id;
    }

    public String getPostreply_content() {
        return postreply_content;
    }

    public void setPostreply_content(String postreply_content) {
        this.postreply_content = postreply_content;
    }

    public String getPostreply_name() {
        return postreply_name;
    }

    public void setPostreply_name(String postreply_name) {
        this.postreply_name = postreply_name;
    }

    @Override
    public String toString() {
        return "Postreply{" +
                "postreply_id='" + postreply_id + '\'' +
                ", postreply_content='" + postreply_content + '\'' +
                ", postreply_name='" + postreply_name + '\'' +
                '}';
    }
}
