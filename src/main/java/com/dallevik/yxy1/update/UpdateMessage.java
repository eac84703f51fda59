/*
 * Gson fills info and its fields by reflection, since there are no setters; getInfo returns null
 * when the JSON lacks an info object.
 */
package com.dallevik.yxy1.update;

/**
 * 版本文件: {"info":{"versioncode":1,"description":"…#…","url":"…"}}.
 */
public class UpdateMessage {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * An int, so it can be compared directly with AppUtils.getVersionCode.
         */
        private int versioncode;
        /** '#' marks a line break. */
        private String description;
        /** 下载地址 */
        private String url;

        public int getVersioncode() {
            return versioncode;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
