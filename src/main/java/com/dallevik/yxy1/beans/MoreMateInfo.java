/*
 * Holds a reply with a message, a dir string and a list of courses with their classmates; the
 * no-argument constructor leaves every field null until the setters fill it.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

/**
 * 更多同学: the user's courses with their co-students.
 */
public class MoreMateInfo {
    private String message;
    private String dir;
    private List<CourseWithMate> dataan;

    public MoreMateInfo() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public List<CourseWithMate> getDataan() {
        return dataan;
    }

    public void setDataan(List<CourseWithMate> dataan) {
        this.dataan = dataan;
    }
}
