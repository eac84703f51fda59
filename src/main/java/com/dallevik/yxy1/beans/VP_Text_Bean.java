/*
 * Holds one courseware listing entry as nine string fields, with empty and full constructors, a
 * getter and setter per field, and a toString for logging. Values pass through without any parsing
 * or checks.
 */
package com.dallevik.yxy1.beans;

/**
 * vp课件实体
 **/
public class VP_Text_Bean {
    private String id;//id
    private String name;//课件标题
    /**
     * text_num and insert_num are counts kept as text, so parse them before comparing: compared as
     * strings, "10" sorts before "9".
     */
    private String text_num;//课件总页数
    private String time_out;//结束日期
    /**
     * states and time_out are stored independently and neither is derived from the other here, so
     * a caller showing whether the item has ended must choose which one to rely on.
     */
    private String states;//是否结束
    private String insert_num;//插入的总题目数量
    private String record_id;//记录id
    private String grades;//成绩
    private String icon_path;//快速链接的缩略图

    public VP_Text_Bean() {
    }

    /**
     * Every parameter is a String, so argument order is the only guard. Values are assigned in
     * declaration order, from id through icon_path.
     */
    public VP_Text_Bean(String id, String name, String text_num, String time_out, String states, String insert_num, String record_id, String grades, String icon_path) {
        this.id = id;
        this.name = name;
        this.text_num = text_num;
        this.time_out = time_out;
        this.states = states;
        this.insert_num = insert_num;
        this.record_id = record_id;
        this.grades = grades;
        this.icon_path = icon_path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText_num() {
        return text_num;
    }

    public void setText_num(String text_num) {
        this.text_num = text_num;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getInsert_num() {
        return insert_num;
    }

    public void setInsert_num(String insert_num) {
        this.insert_num = insert_num;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each in single quotes, and a null shows as 'null'.
        return "VP_Text_Bean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", text_num='" + text_num + '\'' +
                ", time_out='" + time_out + '\'' +
                ", states='" + states + '\'' +
                ", insert_num='" + insert_num + '\'' +
                ", record_id='" + record_id + '\'' +
                ", grades='" + grades + '\'' +
                ", icon_path='" + icon_path + '\'' +
                '}';
    }
}
