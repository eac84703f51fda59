/*
 * Holds one quiz item as twelve plain string fields, with an empty constructor, a constructor that
 * fills every field, a getter and setter per field, and a toString for logging. No value is
 * checked or converted, so ids, flags and scores stay as text, and any parsing to numbers or
 * booleans is up to the caller.
 */
package com.dallevik.yxy1.beans;

/**
 * vp题目实体
 **/
public class VP_Quiz_Bean {
    private String q_id;//id
    private String name;//题目名称
    /**
     * behaviour is neither checked nor converted: whatever text is set comes back unchanged from
     * its getter and is printed by toString.
     */
    private String behaviour;
    private String btype;//题型
    /**
     * is_received and is_save are flags stored as strings, so their true/false wording is whatever
     * the data source sends, and checks must compare against that same text.
     */
    private String is_received;//是否收到
    private String is_save;//是否提交
    private String parent_id;//父目录
    /**
     * student_score and total_score are separate strings. To get a ratio, parse both first, e.g.
     * "8" and "10" give 0.8. Double.parseDouble throws on a null or non-numeric value.
     */
    private String student_score;//学生得分
    private String quiz_attempts_id;//作答记录id
    private String total_score;//总分
    private String xz;//选择题名称
    private String tk;//填空名称

    /**
     * Every field stays null until a setter or the full constructor assigns it.
     */
    public VP_Quiz_Bean() {
    }

    /**
     * All twelve parameters are Strings, so swapping two arguments still compiles but puts values
     * into the wrong fields.
     */
    public VP_Quiz_Bean(String q_id, String name, String behaviour, String btype, String is_received, String is_save, String parent_id, String student_score, String quiz_attempts_id, String total_score, String xz, String tk) {
        this.q_id = q_id;
        this.name = name;
        this.behaviour = behaviour;
        this.btype = btype;
        this.is_received = is_received;
        this.is_save = is_save;
        this.parent_id = parent_id;
        this.student_score = student_score;
        this.quiz_attempts_id = quiz_attempts_id;
        this.total_score = total_score;
        this.xz = xz;
        this.tk = tk;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getIs_received() {
        return is_received;
    }

    public void setIs_received(String is_received) {
        this.is_received = is_received;
    }

    public String getIs_save() {
        return is_save;
    }

    public void setIs_save(String is_save) {
        this.is_save = is_save;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getStudent_score() {
        return student_score;
    }

    public void setStudent_score(String student_score) {
        this.student_score = student_score;
    }

    public String getQuiz_attempts_id() {
        return quiz_attempts_id;
    }

    public void setQuiz_attempts_id(String quiz_attempts_id) {
        this.quiz_attempts_id = quiz_attempts_id;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getXz() {
        return xz;
    }

    public void setXz(String xz) {
        this.xz = xz;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    @Override
    public String toString() {
        // Each field is printed in single quotes, and a null field shows as 'null' instead of
        // throwing.
        return "VP_Quiz_Bean{" +
                "q_id='" + q_id + '\'' +
                ", name='" + name + '\'' +
                ", behaviour='" + behaviour + '\'' +
                ", btype='" + btype + '\'' +
                ", is_received='" + is_received + '\'' +
                ", is_save='" + is_save + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", student_score='" + student_score + '\'' +
                ", quiz_attempts_id='" + quiz_attempts_id + '\'' +
                ", total_score='" + total_score + '\'' +
                ", xz='" + xz + '\'' +
                ", tk='" + tk + '\'' +
                '}';
    }
}
