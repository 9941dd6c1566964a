package com.britevik.qbxy.utils;

/**
 * Compares dotted version numbers part by part ("1.0" &lt; "1.1" &lt; "1.10"); missing parts count as 0.
 */
public class BanbenVersion {

    /**
     * -1 when a is older than b, 1 when newer, 0 when equal.
     */
    public static int compareVersion(String a, String b) {
        // null counts as no parts, so it equals "0" or any all-zero version.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static long number(String part) {
        // Non-digits are dropped, so "2b" reads as 2 and "beta" as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return 0;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // Digits too long for a long rank above every part that parses.
            return Long.MAX_VALUE;
        }
    }
}
