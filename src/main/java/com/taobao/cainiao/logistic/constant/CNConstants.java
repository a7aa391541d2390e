/*
 * Holds two public static tuning values, an int and a float, that any caller can read and also
 * reassign at run time.
 */
package com.taobao.cainiao.logistic.constant;

public class CNConstants {
    public static int CLCIK_DURING_TIME = 300;
    public static float MOVING_DISTANCE = 10.0f;
}
