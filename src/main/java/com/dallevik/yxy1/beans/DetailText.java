/*
 * Holds one assignment's name, status, grade and total score as strings, with no parsing or
 * checks. Getters and setters read and write each field directly, and the no-argument constructor
 * leaves every field null.
 */
package com.dallevik.yxy1.beans;

/**
 * 学习详情: one homework, its state and grade.
 */
public class DetailText {
    private String name;
    private String status;
    private String grade;
    private String total_score;

    public DetailText() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }
}
