/*
 * Declares a chat friend's user id, name and portrait URI as private strings.
 */
package com.dallevik.yxy1.im;

/** 融云好友信息. */
public class Friend {
    private String userId;
    private String name;
    private String portraitUri;
}
