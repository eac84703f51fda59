/*
 * Pairs a message string with a UserInfo object held in dataan. It is built either all at once by
 * the two-argument constructor or empty and then filled through the setters.
 */
package com.dallevik.yxy1.beans;

public class LoginMessage {

    private String message;
    private UserInfo dataan;

    public LoginMessage() {
    }

    public LoginMessage(String message, UserInfo dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo getDataan() {
        return dataan;
    }

    public void setDataan(UserInfo dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        // dataan prints through its own toString, or as null if it was never set.
        return "LoginMessage{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
