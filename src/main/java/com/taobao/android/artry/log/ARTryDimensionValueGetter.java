/*
 * Maps each ARTryDimension to a string value for logging. The value comes from device build info,
 * from the installed package's version, or from two JSON pools, where the temporary pool is
 * checked before the persistent one. Flag dimensions become "true" or "false", and RUN_TIME is
 * bucketed from an interval computed by ARTryMeasureValueGetter. Plain string dimensions are
 * copied from whichever pool holds the key.
 */
package com.taobao.android.artry.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARTryDimensionValueGetter {

    private static final String TAG = ARTryDimensionValueGetter.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(890392925);
    }

    /**
     * The pools are only checked for both being null; otherwise the version comes from
     * PackageManager, and any failure is logged and yields null.
     */
    private static String getAPPVersion(Context context ,JSONObject appInfoTmpPool, JSONObject appInfoPool) {

            if (appInfoTmpPool == null && appInfoPool == null) {
                return null;
            }

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable throwable) {
            ALog.e(TAG,throwable,"some exceptions happened, when invoking fetchDimensionValue method");
        }
        return null;
    }

    public static String fetchDimensionValue(Context context ,ARTryDimension pDimension, JSONObject appInfoTmpPool, JSONObject appInfoPool) {
        if (pDimension == null) {
            return null;
        }

        switch (pDimension) {
            case APP_VERSION:
                return getAPPVersion(context, appInfoTmpPool, appInfoPool);

            case OS:
                return "Android";

            case OS_VERSION:
                return Build.VERSION.SDK_INT + "";

            case BRAND:
                return Build.BRAND;

            case IS_BLUSH:
            case IS_HIGHLIGHT_CONTOUR:
            case IS_LIPSTICK:
            case IS_EYEBROW:
            case IS_EYELASH:
            case IS_EYELINER:
            case IS_FOUNDATION:
            case IS_GLASS:
            case IS_NAIL:
            case IS_SHOE:
            case IS_HAIR_DYE:
            case IS_EYESHADOW:
            case IS_FACE_ART:
            case IS_WATCH:
            case IS_INTERACT3D:
            case IS_DOWNLOAD:
            case IS_PRELOAD:
            case IS_USE_WALLE:{
                // Stays false when neither pool has the key; otherwise getBooleanValue is read
                // from the first pool that contains it.
                boolean booleanValue = false;
                if (appInfoTmpPool != null && appInfoTmpPool.containsKey(pDimension.name())) {
                    booleanValue = appInfoTmpPool.getBooleanValue(pDimension.name());
                }else if (appInfoPool != null && appInfoPool.containsKey(pDimension.name())) {
                    booleanValue = appInfoPool.getBooleanValue(pDimension.name());
                }

                return booleanValue ? "true" : "false";
            }

            case RUN_TIME:{
                // Because of computeInterval's parameter order, appInfoPool is preferred over
                // appInfoTmpPool here; the result is -1 when a time is missing or not positive.
                long timeInterval = ARTryMeasureValueGetter.computeInterval("start_run_time","end_run_time",appInfoTmpPool,appInfoPool);
                // A result of -1 therefore lands in "early"; 45000 ms is "middle"; exactly 60000
                // ms is "later".
                if (timeInterval <= 30000L){
                    return "early";
                }else if (timeInterval > 30000L && timeInterval < 60000L){
                    return "middle";
                }else{
                    return "later";
                }
            }


            case BIZ_SOURCE:
            case ARTRY_TYPE:
            case PAGE_URL:
            case ENGINE_VERSION:
            case PREVIEW_RESOLUTION:
            case RESULT_CODE:
            case IS_SNAPSHOT:
            case APPLY_RESULT_CODE:
            case IS_ARTry_JS_SDK:  {
                   // When neither pool has the key, control falls through to default and returns
                   // null.
                   if (appInfoTmpPool != null && appInfoTmpPool.containsKey(pDimension.name())) {
                    return appInfoTmpPool.getString(pDimension.name());
                }else if (appInfoPool != null && appInfoPool.containsKey(pDimension.name())) {
                    return appInfoPool.getString(pDimension.name());
                }

            }
            default:
                return null;
        }
    }
}
