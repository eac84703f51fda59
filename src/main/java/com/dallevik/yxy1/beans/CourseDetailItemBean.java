/*
 * Holds one CourseDetailItemBean entry as five int values and two Strings, set by the
 * seven-argument constructor or setters and read back unchanged. The int fields default to 0 when
 * the no-argument constructor is used, so a 0 cannot be told apart from a value never set.
 */
package com.dallevik.yxy1.beans;

public class CourseDetailItemBean {
    private int chapterID;
    private String studyedTime;
    /**
     * sdudyedState and hasExamination are plain ints with no range enforced; any value a caller
     * passes is stored as is.
     */
    private int sdudyedState;
    private int chapterNum;
    private String chapterName;
    private int hasExamination;
    private int chapterLength;

    public CourseDetailItemBean() {
    }

    /**
     * Parameter order matches the field declarations, not the order of the getters below; the five
     * int arguments are positional, so swapping two of them compiles without warning.
     */
    public CourseDetailItemBean(int chapterID, String studyedTime, int sdudyedState, int chapterNum, String chapterName, int hasExamination, int chapterLength) {
        this.chapterID = chapterID;
        this.studyedTime = studyedTime;
        this.sdudyedState = sdudyedState;
        this.chapterNum = chapterNum;
        this.chapterName = chapterName;
        this.hasExamination = hasExamination;
        this.chapterLength = chapterLength;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public int getSdudyedState() {
        return sdudyedState;
    }

    public void setSdudyedState(int sdudyedState) {
        this.sdudyedState = sdudyedState;
    }

    public String getStudyedTime() {
        return studyedTime;
    }

    public void setStudyedTime(String studyedTime) {
        this.studyedTime = studyedTime;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getHasExamination() {
        return hasExamination;
    }

    public void setHasExamination(int hasExamination) {
        this.hasExamination = hasExamination;
    }

    public int getChapterLength() {
        return chapterLength;
    }

    public void setChapterLength(int chapterLength) {
        this.chapterLength = chapterLength;
    }

    @Override
    public String toString() {
        // Quotes only the two String fields; the int fields print bare, so an object built with
        // the no-argument constructor shows chapterID=0.
        return "CourseListItemBean{" +
                "chapterID=" + chapterID +
                ", studyedTime='" + studyedTime + '\'' +
                ", sdudyedState=" + sdudyedState +
                ", chapterNum=" + chapterNum +
                ", chapterName='" + chapterName + '\'' +
                ", hasExamination=" + hasExamination +
                ", chapterLength=" + chapterLength +
                '}';
    }
}
