/*
 * Immutable record of one group chat: its id, display name and avatar URI, set only by the
 * constructor and exposed through getters, with no setters.
 */
package com.dallevik.yxy1.im;

/** 融云群组信息. */
public class Chat_Group {
    private String groupId;
    private String groupName;
    private String groupUri;

    public Chat_Group(String groupId, String groupName, String groupUri) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupUri = groupUri;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupUri() {
        return groupUri;
    }
}
