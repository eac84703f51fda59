/*
 * Holds one question object and one answer object together with a checked flag, exposed through
 * getters, setters and a toString that prints all three.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;

/**
 * Serializable like CeyanXuanZeBean, with the question and answer types it holds.
 */
public class CeyanTianKongBean implements Serializable {
    /**
     * Starts false under either constructor: the field initializer covers the no-argument one, and
     * the two-argument constructor sets it again explicitly; within this class only setIstkChecked
     * changes it afterwards.
     */
    private boolean istkChecked=false;
    private TianKongQuetionBean question_info;
    private TianKongAnswerBean answer_info;

    public CeyanTianKongBean() {
    }

    public CeyanTianKongBean(TianKongQuetionBean question_info, TianKongAnswerBean answer_info) {
        this.question_info = question_info;
        this.answer_info = answer_info;
        this.istkChecked = false;
    }

    public TianKongQuetionBean getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(TianKongQuetionBean question_info) {
        this.question_info = question_info;
    }

    public TianKongAnswerBean getAnswer_info() {
        return answer_info;
    }

    public void setAnswer_info(TianKongAnswerBean answer_info) {
        this.answer_info = answer_info;
    }

    /**
     * Returns the flag as a primitive, so it is never null.
     */
    public boolean istkChecked() {
        return istkChecked;
    }

    public void setIstkChecked(boolean istkChecked) {
        this.istkChecked = istkChecked;
    }

    @Override
    public String toString() {
        return "CeyanTianKongBean{" +
                "question_info=" + question_info +
                ", answer_info=" + answer_info +
                ", istkChecked=" + istkChecked +
                '}';
    }
}
