// Stand-in for the link-log service of Alibaba's Umbrella monitoring SDK
// (com.alibaba.android.umbrella.link): error, info and UI-action logs and failure counts.
package com.alibaba.android.umbrella.link;

import com.alibaba.android.umbrella.link.export.UMUserData;

import java.util.Map;

public interface UMLinkLogInterface {

    void logError(String bizName, String pageName, String featureType, Map<String, Object> linkArgs,
                  String errorCode, String errorMsg, Map<String, String> dimMap, UMUserData userData);

    void logInfo(String bizName, String pageName, String featureType, Map<String, Object> linkArgs,
                 Map<String, String> dimMap, UMUserData userData);

    void logUIAction(String bizName, String pageName, Map<String, Object> linkArgs, int actionType,
                     String actionName, String actionArg1, String actionArg2, Map<String, String> tagMap,
                     UMUserData userData);

    void commitFailure(String featureType, String childBizName, String version, String bizName,
                       String pageName, Map<String, String> args, String errorCode, String errorMsg);

    void commitSuccess(String featureType, String childBizName, String version, String bizName,
                       String pageName, Map<String, String> args);

    /** Like logError, with the dimensions given as raw objects. */
    void logErrorRawDim(String bizName, String pageName, String featureType, Map<String, Object> linkArgs,
                        String errorCode, String errorMsg, Map<String, Object> dimMap, UMUserData userData);
}
