/*
 * Derives a metric value for each ARTryMeasure from two JSON pools of timing and counter entries.
 * Some measures are copied as stored. Others are computed as intervals between start and end
 * timestamps, as a sum of download times, or as a wait duration. Missing or invalid inputs are
 * reported as null, 0 or -1 depending on the measure.
 */
package com.taobao.android.artry.log;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

public class ARTryMeasureValueGetter {

    static {
        ReportUtil.addClassCallTime(-614960091);
    }

    /**
     * Returns the pool holding the key, checking transferParamPool first, or null when neither
     * pool has it.
     */
    private static JSONObject chooseParamPoolByKey(String key,JSONObject paramPool,JSONObject transferParamPool) {
        JSONObject params = null;

        if (transferParamPool != null && transferParamPool.containsKey(key)) {
            params = transferParamPool;
        }else if (paramPool != null && paramPool.containsKey(key)) {
            params = paramPool;
        }

        return params;
    }

    /**
     * Sums the positive values of keys starting with "download_time_"; a null pool gives -1, no
     * matching keys give 0, and an entry that fails to read as long is logged and skipped.
     * Example: values 120, -5 and 80 sum to 200.
     */
    private static long computeDownloadInterval(JSONObject appInfoTmpPool) {
        if (appInfoTmpPool == null) {
            return -1L;
        }

        long total = 0;

        Set<String> keys = appInfoTmpPool.keySet();

        for (String key : keys){
            if (!TextUtils.isEmpty(key) && key.startsWith("download_time_")) {
                try {
                    long value = appInfoTmpPool.getLongValue(key);
                    if (value > 0) {
                        total += value;
                    }
                }catch (Throwable throwable) {
                    ALog.e("ARTry",throwable,"some exceptions happened, when fetch the key[%s]", key);
                }
            }
        }

        return total;
    }

    /**
     * Each timestamp is read from its own chosen pool, so start and end may come from different
     * pools; the result is -1 when either key is absent or either time is not positive. Example:
     * start 1000 and end 4500 give 3500, and an end before the start gives a negative result.
     */
    public static long computeInterval(String startTimeKey, String endTimeKey,JSONObject paramPool,JSONObject transferParamPool) {
        JSONObject startTmpTmpPool = chooseParamPoolByKey(startTimeKey,paramPool,transferParamPool);
        JSONObject endTmpTmpPool = chooseParamPoolByKey(endTimeKey,paramPool,transferParamPool);

        if (startTmpTmpPool == null || endTmpTmpPool == null) {
            return -1L;
        }

        long startTime = startTmpTmpPool.getLongValue(startTimeKey);
        long endTime = endTmpTmpPool.getLongValue(endTimeKey);

        if (startTime <= 0 || endTime <= 0) {
            return -1L;
        }

        return endTime - startTime;
    }

    /**
     * Reads both keys from one pool through their string form and returns end minus start. It
     * returns 0 when a key is missing or the end precedes the start, and -1 when parsing fails.
     * Example: "100" and "250" give 150.
     */
    private static long computeTimeOfWaitForWalle(JSONObject appInfoTmpPool) {
        if(appInfoTmpPool == null){
            return 0;
        }

        if ( !appInfoTmpPool.containsKey("waitForWalleStartTime") || !appInfoTmpPool.containsKey("waitForWallEndTime")) {
            return 0;
        }

        try {
            Object waitForWalleStartTimeParam = appInfoTmpPool.get("waitForWalleStartTime");
            Object waitForWalleEndTimeParam = appInfoTmpPool.get("waitForWallEndTime");

            long start = Long.valueOf(waitForWalleStartTimeParam.toString());
            long end = Long.valueOf(waitForWalleEndTimeParam.toString());

            return end >= start ? (end - start) : 0L;
        } catch (Throwable throwable) {
            ALog.e("ARTry",throwable,"some exceptions happened, when invoking computeTimeOfWaitForWalle...");
        }

        return -1L;
    }

    public static Object fetchMeasureValue(ARTryMeasure pMeasure,JSONObject appInfoTmpPool,JSONObject appInfoPool) {
        if (pMeasure == null) {
            return null;
        }

        switch (pMeasure) {
            case FPS:
            case CAMERA_FPS:
            case RENDER_TIME:
            case SUCCESS_TO_PRELOAD_GRAPH:
            case TOTAL_PRELOAD_GRAPH:
            case SUCCESS_TO_PRELOAD_RESOURCE:
            case TOTAL_PRELOAD_RESOURCE:
            case USE_V2_RESOURCE_MANAGER:
            case DOWNLOAD_FOR_INIT:
            case CACHE_SIZE_WHEN_INIT:
            case EFFECT_PART_DURATION:
            case SOURCE_DURATION:
            case IS_PRELOAD:{

                 // Returned as stored, with the temporary pool checked first; the value's type is
                 // whatever the pool holds.
                 if (appInfoTmpPool != null && appInfoTmpPool.containsKey(pMeasure.name())) {
                    return appInfoTmpPool.get(pMeasure.name());
                 }else if (appInfoPool != null && appInfoPool.containsKey(pMeasure.name())) {
                    return appInfoPool.get(pMeasure.name());
                 }

                 return null;
            }
            case CONSUMING_TIME:{
                // Passes appInfoPool in the preferred position, so its timestamps win over those
                // in appInfoTmpPool.
                return ARTryMeasureValueGetter.computeInterval("startTime", "endTime", appInfoTmpPool, appInfoPool);
            }

            case DOWNLOAD_TIME:{
                // Only appInfoPool is summed; appInfoTmpPool is not consulted.
                return ARTryMeasureValueGetter.computeDownloadInterval(appInfoPool);
            }

            case TIME_OF_WAIT_FOR_WALL:
                // Only appInfoPool is read for the wait timestamps.
                return computeTimeOfWaitForWalle(appInfoPool);

            case STAY_TIME: {
                // Follows the same pool preference as CONSUMING_TIME, using the stay start and end
                // keys.
                return ARTryMeasureValueGetter.computeInterval("stayStartTime", "stayEndTime", appInfoTmpPool, appInfoPool);
            }
            default:
                return null;
        }
    }
}
