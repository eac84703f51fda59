/*
 * Wraps a message string and the dataan list of NotifyBean notifications. It can be built whole or
 * created empty and filled by the setters, and the list is stored and returned without copying.
 * Unlike NotifyBean, this wrapper is not Serializable.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

/**
 * 消息通知
 */
public class NotifyInfo {
    private String message;
    private List<NotifyBean> dataan;

    public NotifyInfo() {
    }

    public NotifyInfo(String message, List<NotifyBean> dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<NotifyBean> getDataan() {
        return dataan;
    }

    public void setDataan(List<NotifyBean> dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "NotifyInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
