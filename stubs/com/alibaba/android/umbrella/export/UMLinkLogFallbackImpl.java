// Stand-in for the fallback of Alibaba's Umbrella link log
// (com.alibaba.android.umbrella.export): used when no Umbrella service is installed; it writes
// each log to the Android log only.
package com.alibaba.android.umbrella.export;

import android.util.Log;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.alibaba.android.umbrella.link.export.UMUserData;

import java.util.Map;

public class UMLinkLogFallbackImpl implements UMLinkLogInterface {

    private static final String TAG = "Umbrella";

    @Override
    public void logError(String bizName, String pageName, String featureType, Map<String, Object> linkArgs,
                         String errorCode, String errorMsg, Map<String, String> dimMap, UMUserData userData) {
        Log.w(TAG, bizName + "/" + featureType + " " + errorCode + ": " + errorMsg);
    }

    @Override
    public void logInfo(String bizName, String pageName, String featureType, Map<String, Object> linkArgs,
                        Map<String, String> dimMap, UMUserData userData) {
        Log.d(TAG, bizName + "/" + featureType);
    }

    @Override
    public void logUIAction(String bizName, String pageName, Map<String, Object> linkArgs, int actionType,
                            String actionName, String actionArg1, String actionArg2, Map<String, String> tagMap,
                            UMUserData userData) {
        Log.d(TAG, bizName + " action " + actionType);
    }

    @Override
    public void commitFailure(String featureType, String childBizName, String version, String bizName,
                              String pageName, Map<String, String> args, String errorCode, String errorMsg) {
        Log.w(TAG, bizName + "/" + featureType + " failure " + errorCode + ": " + errorMsg);
    }

    @Override
    public void commitSuccess(String featureType, String childBizName, String version, String bizName,
                              String pageName, Map<String, String> args) {
        Log.d(TAG, bizName + "/" + featureType + " success");
    }

    @Override
    public void logErrorRawDim(String bizName, String pageName, String featureType, Map<String, Object> linkArgs,
                               String errorCode, String errorMsg, Map<String, Object> dimMap, UMUserData userData) {
        Log.w(TAG, bizName + "/" + featureType + " " + errorCode + ": " + errorMsg);
    }
}
