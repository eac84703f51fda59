package com.dallevik.yxy1.beans;

/**
 * Top-level reply for this data; the dollar sign is just part of the class name.
 */
public class Exam$Test_Info {
    private String message;
    private Exam$Test_Dataan dataan;

    public Exam$Test_Info() {
    }

    /**
     * Stores the values as given, with no checks.
     */
    public Exam$Test_Info(String message, Exam$Test_Dataan dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Exam$Test_Dataan getDataan() {
        return dataan;
    }

    public void setDataan(Exam$Test_Dataan dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "Exam$Test_Info{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
