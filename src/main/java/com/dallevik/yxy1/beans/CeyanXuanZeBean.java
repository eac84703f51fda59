/*
 * Holds one question object, a list of answer objects and a checked flag, with three constructors,
 * getters, setters and a toString over all three.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;
import java.util.List;

public class CeyanXuanZeBean implements Serializable{
    private XuanZeQuetionBean question_info;
    private List<XuanZeAnswerBean> answer_info;
    /**
     * Primitive, so it defaults to false; the no-argument and two-argument constructors both leave
     * it false, and only the three-argument constructor or setXZcheck sets it otherwise.
     */
    private boolean isXZcheck;

    public CeyanXuanZeBean() {
    }

    public CeyanXuanZeBean(XuanZeQuetionBean question_info, List<XuanZeAnswerBean> answer_info) {
        this.question_info = question_info;
        this.answer_info = answer_info;
        this.isXZcheck=false;
    }

    public CeyanXuanZeBean(XuanZeQuetionBean question_info, List<XuanZeAnswerBean> answer_info, boolean isXZcheck) {
        this.question_info = question_info;
        this.answer_info = answer_info;
        this.isXZcheck = isXZcheck;
    }

    public XuanZeQuetionBean getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(XuanZeQuetionBean question_info) {
        this.question_info = question_info;
    }

    public List<XuanZeAnswerBean> getAnswer_info() {
        return answer_info;
    }

    /**
     * Stores the caller's list reference, so changes the caller makes to that list later show up
     * here.
     */
    public void setAnswer_info(List<XuanZeAnswerBean> answer_info) {
        this.answer_info = answer_info;
    }

    public boolean isXZcheck() {
        return isXZcheck;
    }

    public void setXZcheck(boolean XZcheck) {
        isXZcheck = XZcheck;
    }

    @Override
    public String toString() {
        return "CeyanXuanZeBean{" +
                "question_info=" + question_info +
                ", answer_info=" + answer_info +
                ", isXZcheck=" + isXZcheck +
                '}';
    }
}
