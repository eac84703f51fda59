package com.dallevik.yxy1.utils;

public class TextUtil {
    /** 半角转全角: space to U+3000, other ASCII 33-126 shifted to the full-width forms. */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] >= 33 && c[i] <= 126) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
