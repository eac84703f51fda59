/*
 * Wraps a learning-record result: a message string, the dataan list of LearnRecordClassBean rows,
 * and two more text values, star and study_time. With no declared constructor it gets Java's
 * default one, so every field starts null and is filled only through the setters.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

/**
 * 我在学的学习过程Javabean
 */
public class LearnRecordInfo {

    private String message;
    private List<LearnRecordClassBean> dataan;
    private String star;
    private String study_time;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setDataan(List<LearnRecordClassBean> dataan) {
        this.dataan = dataan;
    }

    public List<LearnRecordClassBean> getDataan() {
        return this.dataan;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar() {
        return this.star;
    }

    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    @Override
    public String toString() {
        // The dataan list prints through the list's own toString, which calls each
        // LearnRecordClassBean's toString in turn.
        return "LearnRecordInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                ", star='" + star + '\'' +
                ", study_time='" + study_time + '\'' +
                '}';
    }
}
