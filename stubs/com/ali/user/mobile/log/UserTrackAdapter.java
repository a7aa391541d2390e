// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success. The sign-in SDK's
// tracking events go nowhere here.
package com.ali.user.mobile.log;

import java.util.Map;
import java.util.Properties;

public class UserTrackAdapter {

    private UserTrackAdapter() {
    }

    public static void sendControlUT(String page, String control) {
    }

    public static void sendControlUT(String page, String control, Map<String, String> properties) {
    }

    public static void sendUT(String page, String event) {
    }

    public static void sendUT(String page, String event, Map<String, String> properties) {
    }

    public static void sendUT(String page, String event, Properties properties) {
    }

    public static void sendUT(String page, String event, String arg1, Map<String, String> properties) {
    }

    public static void sendUT(String page, String event, String arg1, Properties properties) {
    }

    public static void sendUT(String page, String event, String arg1, String arg2, Map<String, String> properties) {
    }

    public static void updatePageName(Object page, String pageName) {
    }
}
