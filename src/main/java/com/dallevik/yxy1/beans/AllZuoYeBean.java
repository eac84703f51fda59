/*
 * Holds one AllZuoYeBean record as plain mutable fields: seven values set either through the
 * seven-argument constructor or one setter at a time, read back through matching getters, and
 * printed by toString. No method checks or converts a value, so every field may be null until
 * assigned.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class AllZuoYeBean {
    private String id;

    private String is_released;//是否发布
    private String title;//标题

    /**
     * Kept as a String rather than a number, so any arithmetic on it must parse it first and cope
     * with null or non-numeric text; the same holds for num.
     */
    private String score;//作业成绩
    private String time_out;//超时
    private String num;//答对的题数
    private List<ZuoyeBean> text;//作业列表



    public AllZuoYeBean() {
        super();
    }

    /**
     * Arguments are positional and six of them are String, so swapping two of them compiles
     * without error and silently fills the wrong fields.
     */
    public AllZuoYeBean(String id, String is_released, String title, String score, String time_out, String num, List<ZuoyeBean> text) {
        this.id = id;
        this.is_released = is_released;
        this.title = title;
        this.score = score;
        this.time_out = time_out;
        this.num = num;
        this.text = text;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_released() {
        return is_released;
    }

    public void setIs_released(String is_released) {
        this.is_released = is_released;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<ZuoyeBean> getText() {
        return text;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are visible through
     * getText.
     */
    public void setText(List<ZuoyeBean> text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "AllZuoYeBean{" +
                "id='" + id + '\'' +
                ", is_released='" + is_released + '\'' +
                ", title='" + title + '\'' +
                ", score='" + score + '\'' +
                ", time_out='" + time_out + '\'' +
                ", num='" + num + '\'' +
                ", text=" + text +
                '}';
    }
}
