/*
 * Holds a reply made of a message, a dir string and a list of StudentMess entries, each read and
 * replaced through plain getters and setters with no checks.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

/**
 * 我的同学: the classmates of the user's class.
 */
public class MyClassMateInfo {
    private String message;
    private String dir;
    private List<StudentMess> dataan;

    public MyClassMateInfo() {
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

    public List<StudentMess> getDataan() {
        return dataan;
    }

    public void setDataan(List<StudentMess> dataan) {
        this.dataan = dataan;
    }
}
