/*
 * Wraps a message string together with one MainCourseInfo in dataan, so its three course lists
 * travel inside a single object. It can be built whole or created empty and filled by the setters.
 */
package com.dallevik.yxy1.beans;

/**
 * 首页的请求点包装类
 */
public class MainInfo {
    private String message;

    private MainCourseInfo dataan;

    public MainInfo() {
    }

    public MainInfo(String message, MainCourseInfo dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MainCourseInfo getDataan() {
        return dataan;
    }

    public void setDataan(MainCourseInfo dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "MainInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
