package com.dallevik.yxy1.utils;

/**
 * 时间工具: created by its callers, who call nothing on it.
 */
public class TimeUtil {
    public TimeUtil() {
    }
}
