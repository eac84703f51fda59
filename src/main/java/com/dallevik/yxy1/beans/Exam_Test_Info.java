/*
 * Pairs a message String with one Exam_Test_Dataan, whose two lists sit one level down; getters
 * and setters pass values through unchanged.
 */
package com.dallevik.yxy1.beans;

/**
 * Top-level reply for this data.
 */
public class Exam_Test_Info {
    private String message;
    private Exam_Test_Dataan dataan;

    public Exam_Test_Info() {
    }

    public Exam_Test_Info(String message, Exam_Test_Dataan dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Exam_Test_Dataan getDataan() {
        return dataan;
    }

    public void setDataan(Exam_Test_Dataan dataan) {
        this.dataan = dataan;
    }

    /**
     * Prints message in quotes and then the nested Exam_Test_Dataan through its own toString,
     * which prints both of its lists.
     */
    @Override
    public String toString() {
        return "Exam_Test_Info{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
