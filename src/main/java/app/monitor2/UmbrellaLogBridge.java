/*
 * Adapts the monitoring base class to a link-log service obtained once at construction, passing
 * success commits, failure commits and error logs through to it. Each call does nothing when that
 * service is null.
 */
package app.monitor2;

import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.alibaba.android.umbrella.link.export.UMUserData;
import com.taobao.android.dinamicx.monitor.DXAbsUmbrella;

import java.util.Map;

public class UmbrellaLogBridge extends DXAbsUmbrella {
    public UMLinkLogInterface umbrella;
    public UmbrellaLogBridge(){
        // A null result is not retried here; since the field is public, other code may set it
        // later.
        umbrella = UmbrellaServiceFetcher.getUmbrella();
    }

    @Override
    public void commitFailure(
            String namespace,
            String monitorPoint,
            String arg,
            String pageName,
            String success,
            Map<String, String> dimensionMap,
            String errorCode,
            String errorMsg
    ) {
        if (umbrella != null) {
            umbrella.commitFailure(namespace, monitorPoint, arg, pageName, success, dimensionMap, errorCode, errorMsg);
        }
    }

    @Override
    public void commitSuccess(
            String namespace,
            String monitorPoint,
            String arg,
            String pageName,
            String success,
            Map<String, String> dimensionMap
    ) {
        if (umbrella != null) {
            umbrella.commitSuccess(namespace, monitorPoint, arg, pageName, success, dimensionMap);
        }
    }

    @Override
    public void logError(String namespace, String monitorPoint, String arg, String pageName, String success, String errorMsg, Map<String, Object> envData, Map<String, Object> realData) {
        if (umbrella != null) {
            // realData is turned into user data only when present; a null map sends null along.
            UMUserData user = null;
            if (realData != null) {
                user = UMUserData.fromMap(realData);
            }
            // pageName is not forwarded: the fourth argument is always null, while the rest,
            // including the raw envData map, pass through as given.
            umbrella.logErrorRawDim(namespace, monitorPoint, arg, null, success, errorMsg, envData, user);
        }
    }
}
