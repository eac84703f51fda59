/*
 * Keeps one fill-in-the-blank answer entry: its id, its question id, an answer count as text, the
 * key array of answers and a student_key array for the answerer's entries. When student_key is
 * created here it matches key's length, so index i in one lines up with index i in the other.
 * Nothing ties answer_numbers to key.length. Being Serializable, the entry carries both arrays
 * with it.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 填空题答案存取实体类
 */
public class TianKongAnswerBean implements Serializable {
    private String id;//所在的试题存放的答题的id（唯一的）
    private String  question_id;//所在的试题id
    private String answer_numbers;//所在的试题答题数量
    private String[] key;//所在的试题答案——将所有答案组装在这个集合中
    private String[] student_key;//所在的试题答题者答案——将学生每次的答案组装在这个集合中

    /**
     * key must be non-null, because its length sizes a fresh student_key whose slots all start
     * null. For example, a key of three answers gives a student_key of three nulls.
     */
    public TianKongAnswerBean(String id, String question_id, String answer_numbers, String[] key) {
        this(id, question_id, answer_numbers, key,new String[key.length]);
    }

    public TianKongAnswerBean(String id, String question_id, String answer_numbers, String[] key, String[] student_key) {
        this.id = id;
        this.question_id = question_id;
        this.answer_numbers = answer_numbers;
        this.key = key;
        this.student_key = student_key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_numbers() {
        return answer_numbers;
    }

    public void setAnswer_numbers(String answer_numbers) {
        this.answer_numbers = answer_numbers;
    }

    public String[] getKey() {
        return key;
    }

    public void setKey(String[] key) {
        this.key = key;
    }

    public String[] getStudent_key() {
        // Lazily creates the array when it was never set or was set to null, filling it with
        // key.length nulls; this needs key to be non-null. An array set earlier is returned as is,
        // whatever its length.
        if (this.student_key==null)
        this.student_key=new String[key.length];
        return student_key;
    }

    public void setStudent_key(String[] student_key) {
        this.student_key = student_key;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null". Because this reads the field directly, it
        // does not trigger the lazy creation in getStudent_key.
        return "TianKongAnswerBean{" +
                "id='" + id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", answer_numbers='" + answer_numbers + '\'' +
                ", key=" + Arrays.toString(key) +
                ", student_key=" + Arrays.toString(student_key) +
                '}';
    }
}
