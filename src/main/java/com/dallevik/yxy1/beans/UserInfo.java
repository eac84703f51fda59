/*
 * Holds the signed-in user's profile and session values in eleven String fields with plain getters
 * and setters and no logic. Any field that is not supplied stays null, so every getter can return
 * null.
 */
package com.dallevik.yxy1.beans;

/**
 * 登录用户信息 (dataan of LoginMessage).
 */
public class UserInfo {
    /**
     * Field names keep the snake_case keys as they stand, because Gson matches JSON keys to field
     * names unless told otherwise; renaming a field breaks its mapping.
     */
    private String id;
    private String true_name;
    private String mobile;
    private String phone;
    /**
     * cohort_id and cohort_name are stored independently; nothing here keeps the two consistent.
     */
    private String cohort_id;
    private String cohort_name;
    private String icon_path;
    private String rolename;
    private String email;
    /**
     * The token is an ordinary mutable string like the rest; setToken replaces it without any
     * check.
     */
    private String token;
    private String dir;

    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCohort_id() {
        return cohort_id;
    }

    public void setCohort_id(String cohort_id) {
        this.cohort_id = cohort_id;
    }

    public String getCohort_name() {
        return cohort_name;
    }

    public void setCohort_name(String cohort_name) {
        this.cohort_name = cohort_name;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
