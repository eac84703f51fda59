/*
 * Bundles three lists, of DetailMater, DetailText and DetailQuiz objects, into one mutable holder
 * whose getters return the stored lists and whose toString prints all three.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class DetailMsg {
    private List<DetailMater> mater;
    private List<DetailText> text;
    private List<DetailQuiz> quiz;

    public DetailMsg() {
    }

    /**
     * Stores all three list references as given; any of them may be null, and each then prints as
     * null in toString without an exception.
     */
    public DetailMsg(List<DetailMater> mater, List<DetailText> text, List<DetailQuiz> quiz) {
        this.mater = mater;
        this.text = text;
        this.quiz = quiz;
    }

    public List<DetailMater> getMater() {
        return mater;
    }

    public void setMater(List<DetailMater> mater) {
        this.mater = mater;
    }

    public List<DetailText> getText() {
        return text;
    }

    public void setText(List<DetailText> text) {
        this.text = text;
    }

    public List<DetailQuiz> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<DetailQuiz> quiz) {
        this.quiz = quiz;
    }

    @Override
    public String toString() {
        return "DetailMsg{" +
                "mater=" + mater +
                ", text=" + text +
                ", quiz=" + quiz +
                '}';
    }
}
