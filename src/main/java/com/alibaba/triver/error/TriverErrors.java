/*
 * Turns the raw error codes reported by each app-prepare step into a fixed set of error codes with
 * localized messages. Each enum constant pairs a code string with a string resource id, and
 * mapError picks a constant, or builds a prefixed code from the phase and the raw code, returning
 * an ErrorWrapper that holds the code, the message and a flag for showing the raw message. The two
 * static helpers test codes that may carry the update-step prefix that mapError adds.
 */
package com.alibaba.triver.error;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.R;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public enum TriverErrors {
    /**
     * Constants starting with AI_ are update-step failures, PKG_REQ_ are package download
     * failures, and CTN_ are container start failures; mapError chooses among them by phase and
     * raw code.
     */
    AI_EMPTY_REQUEST_APP("AI_EMPTY_REQUEST_APP", R.string.triver_appinfo_empty_request_app),
    AI_SYSTEM_ERROR("AI_SYSTEM_ERROR", R.string.triver_system_error),
    AI_NO_APP_INFO("AI_NO_APP_INFO", R.string.triver_ai_no_app_info),
    AI_RPC_EXCEPTION("AI_RPC_EXCEPTION", R.string.triver_ai_rpc_error),
    AI_TIMEOUT("AI_TIMEOUT", R.string.triver_ai_timeout),

    PKG_REQ_TIMEOUT("PKG_REQ_TIMEOUT", R.string.triver_pkg_req_timeout),
    PKG_REQ_UNZIP_EXCEPTION("PKG_REQ_UNZIP_EXCEPTION", R.string.triver_pkg_unzip_error),
    PKG_REQ_DOWNLOAD_ERROR("PKG_REQ_DOWNLOAD_ERROR", R.string.triver_pkg_req_error),

    PKG_REQ_PLUGIN_UNZIP_EXCEPTION("PKG_REQ_PLUGIN_UNZIP_EXCEPTION", R.string.triver_pkg_plugin_unzip_error),
    PKG_REQ_PLUGIN_DOWNLOAD_ERROR("PKG_REQ_PLUGIN_DOWNLOAD_ERROR", R.string.triver_pkg_plugin_req_error),
    
    APPX_CHECK_FAILED("APPX_CHECK_FAILED", R.string.triver_appx_check_fail),

    CTN_LAUNCH_NO_URL("CTN_LAUNCH_NO_URL", R.string.triver_ctn_launch_no_url),
    CTN_ENGINE_INIT_FAIL("CTN_ENGINE_INIT_FAIL", R.string.triver_ctn_launch_no_url);

    public String errorCode;
    public int errorMsgResId;

    private static final String TAG = "TriverErrors";

    TriverErrors(String errorCode, int errorMsgResId) {
        this.errorCode = errorCode;
        this.errorMsgResId = errorMsgResId;
    }

    /**
     * These prefixes go in front of raw codes that match no constant, so update code "2111"
     * becomes "AI_CODE_2111" and the helpers below accept both forms.
     */
    private final static String APP_INFO_PREFIX = "AI_CODE_";
    private final static String PKG_REQ_PREFIX = "PKG_REQ_ERROR_";
    private final static String PKG_REQ_PLUGIN_PREFIX = "PKG_REQ_PLUGIN_ERROR_";

    /**
     * The message is looked up through InternationalUtil on every call rather than stored, so it
     * follows whatever that lookup returns at call time.
     */
    public final JSONObject toJson() {
        JSONObject jsonError = new JSONObject();
        jsonError.put("errorCode", errorCode);
        jsonError.put("errorMsg", InternationalUtil.getString(errorMsgResId));
        return jsonError;
    }

    /**
     * Map an original String type errorCode of a phase to an ErrorWrapper
     *
     * @param phase the step in which the error happened
     * @param errorCode the original errorCode
     * @param errorMsg the original error message
     * @return the mapped error
     */
    public static ErrorWrapper mapError(String phase, String errorCode, String errorMsg) {
        // The UPDATE branch always returns: named codes and "1" to "3" map to constants, and any
        // other code, for example "2111", becomes "AI_CODE_2111" with the raw message marked for
        // display.
        if (TextUtils.equals(phase, StepType.UPDATE.name())) {
            if (TextUtils.equals(errorCode, AI_SYSTEM_ERROR.errorCode)) {
                return ErrorWrapper.convertFrom(AI_SYSTEM_ERROR);
            }
            if (TextUtils.equals(errorCode, AI_EMPTY_REQUEST_APP.errorCode)) {
                return ErrorWrapper.convertFrom(AI_EMPTY_REQUEST_APP);
            }
            if("1".equals(errorCode)) {
                return ErrorWrapper.convertFrom(AI_NO_APP_INFO);
            }
            if ("2".equals(errorCode)) {
                return ErrorWrapper.convertFrom(AI_RPC_EXCEPTION);
            }
            if ("3".equals(errorCode)) {
                return ErrorWrapper.convertFrom(AI_TIMEOUT);
            }
            return ErrorWrapper.convertFrom(APP_INFO_PREFIX + errorCode, errorMsg).setNeedShowErrorMsg(true);
        }

        // OFFLINE codes other than "3", "4" and "5" fall through to the final return unchanged.
        if (TextUtils.equals(phase, StepType.OFFLINE.name())) {
            if ("3".equals(errorCode)) {
                return ErrorWrapper.convertFrom(PKG_REQ_TIMEOUT);
            }
            if ("5".equals(errorCode)) {
                return ErrorWrapper.convertFrom(PKG_REQ_UNZIP_EXCEPTION);
            }
            if ("4".equals(errorCode)) {
                try {
                    // errorMsg starts with the real error code followed by "|"
                    String realErrorCode = errorMsg.substring(0, errorMsg.indexOf("|"));
                    return ErrorWrapper.convertFrom(PKG_REQ_PREFIX + realErrorCode, errorMsg).setNeedShowErrorMsg(true);
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                    return ErrorWrapper.convertFrom(PKG_REQ_DOWNLOAD_ERROR.errorCode, errorMsg);
                }
            }
        } else if (TextUtils.equals(phase, StepType.OFFLINE.name() + "Plugin")) {
            if ("5".equals(errorCode)) {
                return ErrorWrapper.convertFrom(PKG_REQ_PLUGIN_UNZIP_EXCEPTION);
            }
            if ("4".equals(errorCode)) {
                try {
                    // errorMsg starts with the real error code followed by "|"
                    String realErrorCode = errorMsg.substring(0, errorMsg.indexOf("|"));
                    return ErrorWrapper.convertFrom(PKG_REQ_PLUGIN_PREFIX + realErrorCode, errorMsg).setNeedShowErrorMsg(true);
                } catch (Exception e) {
                    RVLogger.e(TAG, "plugin: " + e);
                    return ErrorWrapper.convertFrom(PKG_REQ_PLUGIN_DOWNLOAD_ERROR.errorCode, errorMsg);
                }
            }
        } else if (TextUtils.equals(phase, StepType.START.name())) {
            if ("6".equals(errorCode)) {
                // The CTN_LAUNCH_NO_URL code is kept, but the caller's raw message replaces the
                // resource text.
                return ErrorWrapper.convertFrom(CTN_LAUNCH_NO_URL.errorCode, errorMsg);
            }
        } else {
            // Every phase not matched above lands here, including a null phase.
            if ("7".equals(errorCode)) {
                return ErrorWrapper.convertFrom(APPX_CHECK_FAILED.errorCode, errorMsg);
            }
            if ("0".equals(errorCode)) {
                // CTN_ENGINE_INIT_FAIL 与 CTN_LAUNCH_NO_URL 映射了同一个错误文案
                return ErrorWrapper.convertFrom(CTN_ENGINE_INIT_FAIL);
            }
        }

        // Unmatched codes pass through unchanged, with the display flag left false.
        return ErrorWrapper.convertFrom(errorCode, errorMsg);
    }

    /**
     * Result of mapError; needShowErrorMsg is true only for the prefixed codes built from raw
     * codes in the UPDATE and download branches.
     */
    public static class ErrorWrapper {
        public String errorCode;
        public String errorMsg;
        public boolean needShowErrorMsg;

        static {
            ReportUtil.addClassCallTime(-639571985);
        }

        private ErrorWrapper() {
            needShowErrorMsg = false;
        }

        ErrorWrapper setNeedShowErrorMsg(boolean needShowErrorMsg) {
            this.needShowErrorMsg = needShowErrorMsg;
            return this;
        }

        /**
         * Returns null for a null constant; otherwise the message comes from the constant's string
         * resource.
         */
        static ErrorWrapper convertFrom(TriverErrors errors) {
            ErrorWrapper wrapper = null;
            if (errors != null) {
                wrapper = new ErrorWrapper();
                wrapper.errorCode = errors.errorCode;
                wrapper.errorMsg = InternationalUtil.getString(errors.errorMsgResId);
            }
            return wrapper;
        }

        static ErrorWrapper convertFrom(String errorCode, String errorMsg) {
            ErrorWrapper wrapper = new ErrorWrapper();
            wrapper.errorCode = errorCode;
            wrapper.errorMsg = errorMsg;
            return wrapper;
        }
    }

    /**
     * 判断是否是更新时状态码
     * @param appInfoErrorcode update接口返回的错误码
     */
    public static boolean isUpdateErrorCode(String appInfoErrorcode) {
        // Accepts 2111 both raw and after mapError has added the update-step prefix.
        return TextUtils.equals("AI_CODE_2111", appInfoErrorcode)
                || TextUtils.equals("2111", appInfoErrorcode);
    }

    public static boolean isMtopErrorCodeMatch(String errorCode, String againstErrorCode) {
        // Matching is by prefix, so ("AI_CODE_2111", "2111") and ("2111", "21") both give true; a
        // null errorCode gives false.
        return errorCode != null && (errorCode.startsWith(againstErrorCode) || errorCode.startsWith(APP_INFO_PREFIX + againstErrorCode));
    }
}
