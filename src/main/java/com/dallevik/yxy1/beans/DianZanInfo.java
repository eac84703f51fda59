package com.dallevik.yxy1.beans;

/**
 * 点赞/取消点赞/回复 reply: its message only.
 */
public class DianZanInfo extends EasyMessage {
}
