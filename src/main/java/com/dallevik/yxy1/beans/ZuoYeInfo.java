/*
 * Pairs a message string with an AllZuoYeBean payload, as a plain holder with getters, setters and
 * a toString.
 */
package com.dallevik.yxy1.beans;

public class ZuoYeInfo {
    private String message;
    private AllZuoYeBean dataan;

    public ZuoYeInfo() {
    }

    public ZuoYeInfo(String message, AllZuoYeBean dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AllZuoYeBean getDataan() {
        return dataan;
    }

    public void setDataan(AllZuoYeBean dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        // The payload is appended by string concatenation, so its own toString is used, and a null
        // payload prints as null.
        return "ZuoYeInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
