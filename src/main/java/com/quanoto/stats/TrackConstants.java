/*
 * Holds one tracking label in a public static field that is not final.
 */
package com.quanoto.stats;

public class TrackConstants {
    public static String groupClickCount = "组合区点击数";
}
