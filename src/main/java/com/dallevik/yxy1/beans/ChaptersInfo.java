/*
 * Wraps a message String and a list of BigChapter objects, each of which carries its own
 * SmallChapter list, into one mutable holder printed by toString.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class ChaptersInfo {//章节层次表
    private String message;
    private List<BigChapter> dataan;

    public ChaptersInfo() {
    }

    public ChaptersInfo(String message, List<BigChapter> dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BigChapter> getDataan() {
        return dataan;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list is stored as is and prints as null.
     */
    public void setDataan(List<BigChapter> dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "ChaptersInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
