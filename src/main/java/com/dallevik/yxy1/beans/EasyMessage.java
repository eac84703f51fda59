package com.dallevik.yxy1.beans;

/**
 * A reply that carries only its message ("成功" on success).
 */
public class EasyMessage {
    private String message;

    public EasyMessage() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
