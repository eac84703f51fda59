/*
 * Wraps one QAQuiz in dataan together with a message string. The two-argument constructor takes
 * dataan first and message second, the reverse of LoginMessage and MainInfo. toString prints
 * message first.
 */
package com.dallevik.yxy1.beans;

public class QAFragmentInfo {
    private QAQuiz dataan;
    private String message;

    public QAFragmentInfo() {
    }

    public QAFragmentInfo(QAQuiz dataan, String message) {
        this.dataan = dataan;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public QAQuiz getDataan() {
        return dataan;
    }

    public void setDataan(QAQuiz dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "QAFragmentInfo{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
