/*
 * Carries one fill-in-the-blank question as three strings, id, text and qtype, with plain
 * accessors; being Serializable, an instance can travel in an Intent or Bundle extra.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;

/**
 * 填空题题目实体
 */
public class TianKongQuetionBean implements Serializable {
    private String id;
    private String text;
    private String qtype;

    public TianKongQuetionBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }
}
