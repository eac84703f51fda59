/*
 * Holds one assignment record in three groups: the assignment as issued (description, score, file
 * and flags), the student's submission and grading (the student_ fields), and a feedback reply
 * (resultcontent and resulturi). Seventeen fields are strings passed through without parsing, and
 * only resulturi is an android.net.Uri. The two constructors differ only in whether the feedback
 * pair is filled, and each field has a getter and setter.
 */
package com.dallevik.yxy1.beans;

import android.net.Uri;

/**
 * 作业实体
 **/

public class ZuoyeBean {
    private String id;//作业id
    /**
     * textassignmentid is stored apart from id, and nothing here ties the two together or checks
     * them.
     */
    private String textassignmentid;
    private String description;//作业描述
    /**
     * score and student_score are separate text values. For example, "90" and "100" must both be
     * parsed before comparing or dividing, and Integer.parseInt throws on a null or non-numeric
     * value.
     */
    private String score;//作业分数
    /**
     * icon_path and student_icon_path are plain strings, unlike resulturi, so turning them into
     * something loadable is up to the caller.
     */
    private String icon_path;
    private String file_dir;//作业文件
    private String file_name;//作业文件名称
    /**
     * see, answer and ace are flags kept as strings, and checks must compare against the exact
     * text the source sends. Note that answer is a flag, not answer content; the student's answer
     * text is kept in student_content.
     */
    private String see;//可见性
    private String answer;//是否能进行作答
    private String ace;//是否有成绩
    private String student_content;//学生作答内容
    private String student_icon_path;
    private String student_file_dir;//作业文件路径
    private String student_file_name;//作业文件名称
    private String student_score;//分数
    private String student_comments;//评论

    /**
     * The sixteen-argument constructor does not fill resultcontent or resulturi. Both stay null
     * unless the eighteen-argument form or the setters assign them.
     */
    private String resultcontent;//反馈作业
    /**
     * Holds a Uri reference, not file contents. It is kept exactly as given and only read back by
     * its getter or printed by toString.
     */
    private Uri resulturi;//反馈作业文件

    /**
     * Every field, including the feedback pair, stays null.
     */
    public ZuoyeBean() {

    }

    /**
     * The sixteen parameters are all consecutive Strings, so a swap still compiles but puts values
     * into the wrong fields.
     */
    public ZuoyeBean(String id, String textassignmentid, String description, String score, String icon_path, String file_dir, String file_name, String see, String answer, String ace, String student_content, String student_icon_path, String student_file_dir, String student_file_name, String student_score, String student_comments) {
        this.id = id;
        this.textassignmentid = textassignmentid;
        this.description = description;
        this.score = score;
        this.icon_path = icon_path;
        this.file_dir = file_dir;
        this.file_name = file_name;
        this.see = see;
        this.answer = answer;
        this.ace = ace;
        this.student_content = student_content;
        this.student_icon_path = student_icon_path;
        this.student_file_dir = student_file_dir;
        this.student_file_name = student_file_name;
        this.student_score = student_score;
        this.student_comments = student_comments;
    }

    /**
     * Repeats the sixteen-argument assignments and adds the two feedback fields, so when a field
     * is added, both constructors need the same change.
     */
    public ZuoyeBean(String id, String textassignmentid, String description, String score, String icon_path, String file_dir, String file_name, String see, String answer, String ace, String student_content, String student_icon_path, String student_file_dir, String student_file_name, String student_score, String student_comments, String resultcontent, Uri resulturi) {
        this.id = id;
        this.textassignmentid = textassignmentid;
        this.description = description;
        this.score = score;
        this.icon_path = icon_path;
        this.file_dir = file_dir;
        this.file_name = file_name;
        this.see = see;
        this.answer = answer;
        this.ace = ace;
        this.student_content = student_content;
        this.student_icon_path = student_icon_path;
        this.student_file_dir = student_file_dir;
        this.student_file_name = student_file_name;
        this.student_score = student_score;
        this.student_comments = student_comments;
        this.resultcontent = resultcontent;
        this.resulturi = resulturi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextassignmentid() {
        return textassignmentid;
    }

    public void setTextassignmentid(String textassignmentid) {
        this.textassignmentid = textassignmentid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getFile_dir() {
        return file_dir;
    }

    public void setFile_dir(String file_dir) {
        this.file_dir = file_dir;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAce() {
        return ace;
    }

    public void setAce(String ace) {
        this.ace = ace;
    }

    public String getStudent_content() {
        return student_content;
    }

    public void setStudent_content(String student_content) {
        this.student_content = student_content;
    }

    public String getStudent_icon_path() {
        return student_icon_path;
    }

    public void setStudent_icon_path(String student_icon_path) {
        this.student_icon_path = student_icon_path;
    }

    public String getStudent_file_dir() {
        return student_file_dir;
    }

    public void setStudent_file_dir(String student_file_dir) {
        this.student_file_dir = student_file_dir;
    }

    public String getStudent_file_name() {
        return student_file_name;
    }

    public void setStudent_file_name(String student_file_name) {
        this.student_file_name = student_file_name;
    }

    public String getStudent_score() {
        return student_score;
    }

    public void setStudent_score(String student_score) {
        this.student_score = student_score;
    }

    public String getStudent_comments() {
        return student_comments;
    }

    public void setStudent_comments(String student_comments) {
        this.student_comments = student_comments;
    }

    public String getResultcontent() {
        return resultcontent;
    }

    /**
     * Set independently of resulturi: nothing enforces that the two feedback fields are both
     * present or both absent.
     */
    public void setResultcontent(String resultcontent) {
        this.resultcontent = resultcontent;
    }

    public Uri getResulturi() {
        return resulturi;
    }

    public void setResulturi(Uri resulturi) {
        this.resulturi = resulturi;
    }

    @Override
    public String toString() {
        // String fields print in single quotes, while resulturi is appended unquoted through Uri's
        // own toString, and a null one prints as null.
        return "ZuoyeBean{" +
                "id='" + id + '\'' +
                ", textassignmentid='" + textassignmentid + '\'' +
                ", description='" + description + '\'' +
                ", score='" + score + '\'' +
                ", icon_path='" + icon_path + '\'' +
                ", file_dir='" + file_dir + '\'' +
                ", file_name='" + file_name + '\'' +
                ", see='" + see + '\'' +
                ", answer='" + answer + '\'' +
                ", ace='" + ace + '\'' +
                ", student_content='" + student_content + '\'' +
                ", student_icon_path='" + student_icon_path + '\'' +
                ", student_file_dir='" + student_file_dir + '\'' +
                ", student_file_name='" + student_file_name + '\'' +
                ", student_score='" + student_score + '\'' +
                ", student_comments='" + student_comments + '\'' +
                ", resultcontent='" + resultcontent + '\'' +
                ", resulturi=" + resulturi +
                '}';
    }
}
