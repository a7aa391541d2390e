/*
 * Holds shared static values for the logistic detail screen: a page address, a request code, a
 * result code and a result-data key. None of them is final.
 */
package com.taobao.cainiao.logistic.constant;

public class LogisticDetailConstants {
    public static String URL_LOGISTIC_DETAIL_DETAIL = "http://h5.m.shop.example/awp/mtb/oper.htm";
    public static int LOGISTIC_DETAIL_ACTIVITY_REQUEST_CODE = 3000;
    public static int LOGISTIC_DETAIL_ACTIVITY_RESULT_CODE = 3001;
    public static String LOGISTIC_DETAIL_ACTIVITY_RESULT_DATA = "ONACTIVITY_RESULT_DATA";
}
