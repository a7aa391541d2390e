// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx): how the
// expression parsers read a condition and a number from their arguments.
package com.taobao.android.dinamicx.expression;

public class DXNumberUtil {

    /** A Boolean as it is, a number when not 0, a text when "true" (any case) or a number not 0. */
    public static boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            try {
                return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /** The whole number the text holds; 0 when it holds none. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
