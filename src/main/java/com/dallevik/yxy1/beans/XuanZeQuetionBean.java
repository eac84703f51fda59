/*
 * Holds one multiple-choice question's text and metadata as six string fields. Answer objects
 * carry a question_id that can match this id, but nothing here holds or checks them.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;

/**
 * 选择题题目实体
 **/
public class XuanZeQuetionBean implements Serializable {
    private String id;//题目id
    private String text;//题目内容
    private String qtype;//题型
    /**
     * single is a text flag, not a boolean, so code choosing between single and multiple selection
     * must compare against the exact string the data source uses.
     */
    private String single;//是否单选
    private String is_save;//是否提交
    /**
     * answer_num is a count held as text and is not checked against any list of answers.
     */
    private String answer_num;//答案数量

    public XuanZeQuetionBean() {
    }

    /**
     * All parameters are Strings and are assigned in declaration order, so a swapped argument
     * still compiles.
     */
    public XuanZeQuetionBean(String id, String text, String qtype, String single, String is_save, String answer_num) {
        this.id = id;
        this.text = text;
        this.qtype = qtype;
        this.single = single;
        this.is_save = is_save;
        this.answer_num = answer_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getSingle() {
        return single;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public String getIs_save() {
        return is_save;
    }

    public void setIs_save(String is_save) {
        this.is_save = is_save;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    @Override
    public String toString() {
        return "XuanZeQuetionBean{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", qtype='" + qtype + '\'' +
                ", single='" + single + '\'' +
                ", is_save='" + is_save + '\'' +
                ", answer_num='" + answer_num + '\'' +
                '}';
    }
}
