package com.britevik.qbxy.utils;

public class MatchUtil {

    /**
     * True for a bare QQ number: 5 to 11 digits, not starting with 0.
     */
    public static boolean isQQ(String text) {
        // Surrounding spaces are ignored. "10000" passes; "01234" and "123456789012" fail.
        return text != null && text.trim().matches("[1-9][0-9]{4,10}");
    }
}
