/*
 * Holds two lists, one of VP_Quiz_Bean and one of VP_Text_Bean, set by constructor or setters and
 * printed together by toString.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

/**
 * The quizzes and homework of one lesson.
 */
public class Exam_Test_Dataan {
    private List<VP_Quiz_Bean> quiz;        //题目 选择题
    private List<VP_Text_Bean> text;      //题目 填空题

    public Exam_Test_Dataan() {
    }

    /**
     * Both lists are stored by reference, so the caller keeps sharing them; a null list is kept as
     * null rather than replaced by an empty one.
     */
    public Exam_Test_Dataan(List<VP_Quiz_Bean> quiz, List<VP_Text_Bean> text) {
        this.quiz = quiz;
        this.text = text;
    }

    public List<VP_Quiz_Bean> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<VP_Quiz_Bean> quiz) {
        this.quiz = quiz;
    }

    public List<VP_Text_Bean> getText() {
        return text;
    }

    public void setText(List<VP_Text_Bean> text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "Exam_Test_Dataan{" +
                "quiz=" + quiz +
                ", text=" + text +
                '}';
    }
}
