/*
 * Empty nested holders that group tracking page, event and argument constants.
 */
package com.taobao.android.sns4android.util;

public class UTConstans {

    public static class PageName {
    }

    public static class CustomEvent {
    }

    public static class Args {
    }

}
