/*
 * Holds the quiz list of MyRequestionData posts, stored and returned as the same list reference;
 * QAFragmentInfo carries it in dataan.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class QAQuiz {
    private List<MyRequestionData> quiz;

    public QAQuiz() {
    }

    public QAQuiz(List<MyRequestionData> quiz) {
        this.quiz = quiz;
    }

    public List<MyRequestionData> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<MyRequestionData> quiz) {
        this.quiz = quiz;
    }

    @Override
    public String toString() {
        return "QAQuiz{" +
                "quiz=" + quiz +
                '}';
    }
}
