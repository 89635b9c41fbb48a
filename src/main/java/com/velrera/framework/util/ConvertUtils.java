/*
 * Converts loosely typed values, returning the caller's default instead of failing.
 */
package com.velrera.framework.util;

public class ConvertUtils {

    public static int toInt(Object value, int defaultValue) {
        try {
            // A null becomes "null" and fails to parse, as does " 4.2", so both give the default,
            // while " 42 " gives 42.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String toString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

}
