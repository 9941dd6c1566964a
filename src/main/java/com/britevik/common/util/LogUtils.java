/*
 * Builds log tags as qbxy_ plus the class name, cut to 23 characters, the classic Android tag
 * length limit.
 */
package com.britevik.common.util;

public class LogUtils {

    private static final String PREFIX = "qbxy_";
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeLogTag(Class cls) {
        String tag = PREFIX + cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
