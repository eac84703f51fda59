/*
 * Groups a course_id and a name with a list of StudentMess objects in one mutable holder, set by
 * constructor or setters and printed by toString.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class CourseWithMate {
    private String course_id;
    private String name;//课程名字
    private List<StudentMess> user_info;

    public CourseWithMate() {
    }

    public CourseWithMate(String course_id, String name, List<StudentMess> user_info) {
        this.course_id = course_id;
        this.name = name;
        this.user_info = user_info;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StudentMess> getUser_info() {
        return user_info;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the caller and this object see the
     * same additions and removals; toString then prints each element through its own toString.
     */
    public void setUser_info(List<StudentMess> user_info) {
        this.user_info = user_info;
    }

    @Override
    public String toString() {
        return "CourseWithMate{" +
                "course_id='" + course_id + '\'' +
                ", name='" + name + '\'' +
                ", user_info=" + user_info +
                '}';
    }
}
