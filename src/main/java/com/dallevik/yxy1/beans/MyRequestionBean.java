/*
 * Wraps a message string and the dataan list of MyRequestionData posts. The list is stored and
 * returned as the same reference, so changes made through the getter's result show in the bean.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class MyRequestionBean {
    private String message;
    private List<MyRequestionData> dataan;

    public MyRequestionBean() {
    }

    public MyRequestionBean(String message, List<MyRequestionData> dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MyRequestionData> getDataan() {
        return dataan;
    }

    public void setDataan(List<MyRequestionData> dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "MyRequestionBean{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
