/*
 * Immutable error record of a result code, a detail message and an optional throwable, plus a
 * helper that joins a list of them into one JSON array string.
 */
package com.taobao.android.artry.log;

import android.text.TextUtils;

import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;

public class ExceptionLog {
    static {
        ReportUtil.addClassCallTime(1781875608);
    }

    private static final String TAG = ExceptionLog.class.getSimpleName();

    public final Enum RESULT_CODE;
    public final String DETAIL_MESSAGE;
    public final Throwable THROWABLE;

    public ExceptionLog(Enum errorCode, String detailMessage, Throwable throwable) {
        RESULT_CODE = errorCode;
        DETAIL_MESSAGE = detailMessage;
        THROWABLE = throwable;
    }

    /**
     * Returns null when Utils.isCollectionEmpty reports the list empty. Each entry becomes
     * "[CODE]" followed by Utils.dumpThrowable's text, so code TIMEOUT gives "[TIMEOUT]…". An
     * entry whose formatting throws, for example because its code is null, or whose text comes out
     * empty is skipped, so the array may be shorter than the list.
     */
    public static String convertListToString(List<ExceptionLog> exceptionLogList) {
        if (Utils.isCollectionEmpty(exceptionLogList)) {
            return null;
        } else {
            JSONArray exceptionLogJSONArray = new JSONArray();

            for (ExceptionLog exceptionLog : exceptionLogList) {
                String logContent = null;

                try {
                    logContent = String.format("[%s]%s", exceptionLog.RESULT_CODE.name(), Utils.dumpThrowable(exceptionLog.DETAIL_MESSAGE, exceptionLog.THROWABLE));
                } catch (Throwable e1) {
                }

                if (!TextUtils.isEmpty(logContent)) {
                    exceptionLogJSONArray.put(logContent);
                }
            }

            return exceptionLogJSONArray.toString();
        }
    }
}
