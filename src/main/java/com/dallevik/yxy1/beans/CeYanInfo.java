/*
 * Wraps a message String and one CeYanData object as a mutable pair with getters, setters and a
 * toString that embeds the CeYanData's own toString.
 */
package com.dallevik.yxy1.beans;

/**
 * Does not implement Serializable, unlike the CeYanData it holds.
 */
public class CeYanInfo {
    private String message;
    private CeYanData dataan;

    public CeYanInfo() {
    }

    public CeYanInfo(String message, CeYanData dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CeYanData getDataan() {
        return dataan;
    }

    public void setDataan(CeYanData dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "CeYanInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
