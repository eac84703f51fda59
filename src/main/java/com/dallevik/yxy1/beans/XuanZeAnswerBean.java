/*
 * Represents one option of a multiple-choice question, linked to its question through question_id.
 * On top of the text fields it carries a mutable selection flag. Because the class is
 * Serializable, all eight fields, including the flag, are written when an instance is serialized.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;

/**
 * 选择题答案实体
 **/
public class XuanZeAnswerBean implements Serializable {
    private String id;//id
    private String question_id;//题目id
    private String answer;//答案
    /**
     * fraction and feedback are kept as raw text, with no parsing or checks.
     */
    private String fraction;
    private String feedback;
    private String answer_order;//答案顺序
    private String shuhao;//序号
    /**
     * This flag is the only non-string field and the only one expected to change during use. Its
     * accessors call the property check (isCheck and setCheck), and toString labels it isCheck
     * rather than isItemCheck.
     */
    private boolean isItemCheck;//是否选中

    public XuanZeAnswerBean() {
    }

    /**
     * Starts the option unselected, which gives the same result as calling the eight-argument form
     * with false.
     */
    public XuanZeAnswerBean(String id, String question_id, String answer, String fraction, String feedback, String answer_order, String shuhao) {
        this.id = id;
        this.question_id = question_id;
        this.answer = answer;
        this.fraction = fraction;
        this.feedback = feedback;
        this.answer_order = answer_order;
        this.shuhao = shuhao;
        this.isItemCheck = false;
    }

    /**
     * Identical to the seven-argument constructor, except that the selection flag comes from
     * isCheck.
     */
    public XuanZeAnswerBean(String id, String question_id, String answer, String fraction, String feedback, String answer_order, String shuhao, boolean isCheck) {
        this.id = id;
        this.question_id = question_id;
        this.answer = answer;
        this.fraction = fraction;
        this.feedback = feedback;
        this.answer_order = answer_order;
        this.shuhao = shuhao;
        this.isItemCheck = isCheck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getFraction() {
        return fraction;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getAnswer_order() {
        return answer_order;
    }

    public void setAnswer_order(String answer_order) {
        this.answer_order = answer_order;
    }

    public String getShuhao() {
        return shuhao;
    }

    public void setShuhao(String shuhao) {
        this.shuhao = shuhao;
    }

    public boolean isCheck() {
        return isItemCheck;
    }

    /**
     * Changes only this option. Keeping a single-choice question to one selected option is left to
     * the callers, which must clear the other answers themselves.
     */
    public void setCheck(boolean check) {
        isItemCheck = check;
    }

    @Override
    public String toString() {
        return "XuanZeAnswerBean{" +
                "id='" + id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", answer='" + answer + '\'' +
                ", fraction='" + fraction + '\'' +
                ", feedback='" + feedback + '\'' +
                ", answer_order='" + answer_order + '\'' +
                ", shuhao='" + shuhao + '\'' +
                ", isCheck=" + isItemCheck +
                '}';
    }
}
