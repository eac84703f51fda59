package com.dallevik.yxy1.beans;

/**
 * EventBus 消息: location says what happened (11 首页加载完成, 12 个人信息已修改, 875 测验/作业已提交).
 */
public class MessageEvent {
    private int location;

    public MessageEvent(int location) {
        this.location = location;
    }

    public int getLocation() {
        return location;
    }
}
