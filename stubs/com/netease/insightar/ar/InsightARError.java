// Stand-in for the NetEase InsightAR SDK's error codes (com.netease.insightar): a readable text for a code.
package com.netease.insightar.ar;

public class InsightARError {

    public static String getErrorMessage(int errorCode) {
        return "AR error " + errorCode;
    }
}
