/*
 * Turns SDK ResultCode values into a numeric code string, a retry flag, a short user-facing
 * message and a detailed message. The eight codes for which isTipRetry returns true are the same
 * eight that getMapErrorNotice gives specific messages; every other code there shares one generic
 * message. getRealErrorNotice instead has a separate string for each listed code and falls back to
 * a fixed text.
 */
package com.netease.epay.brick.stface.util;

import android.content.Context;

import com.netease.epay.brick.stface.R;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public class ResultCodeUtil {
    /**
     * Offset added to the enum ordinal so SDK codes land in the 2000 range, for example ordinal 5
     * becomes "2005". The number therefore depends on the declaration order of ResultCode.
     */
    private static final int BASE_ST_SDK_CODE = 2000;

    public static String resultCodeToString(ResultCode resultCode) {
        // A null code yields an empty string rather than a number.
        if (resultCode != null) {
            return String.valueOf(resultCode.ordinal() + BASE_ST_SDK_CODE);
        }
        return "";
    }

    /**
     * True for config-check failure, timeout, no face, detection failure, hack, server access,
     * server timeout and face covered. License, model, argument and state errors, any other code,
     * and null all return false.
     */
    public static boolean isTipRetry(ResultCode resultCode) {
        if (resultCode != null) {
            switch (resultCode) {
                case STID_E_CHECK_CONFIG_FAIL:
                case STID_E_TIMEOUT:
                case STID_E_NOFACE_DETECTED:
                case STID_E_DETECT_FAIL:
                case STID_E_HACK:
                case STID_E_SERVER_ACCESS:
                case STID_E_SERVER_TIMEOUT:
                case STID_E_FACE_COVERED:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Short message for display. Returns null when either argument is null; otherwise it always
     * returns some string resource.
     */
    public static String getMapErrorNotice(Context context, ResultCode resultCode) {
        String errorNotice = null;
        if (context != null && resultCode != null) {
            switch (resultCode) {
                case STID_E_CHECK_CONFIG_FAIL:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_server);
                    break;
                case STID_E_TIMEOUT:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_liveness_time_out);
                    break;
                case STID_E_NOFACE_DETECTED:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_action_over);
                    break;
                case STID_E_DETECT_FAIL:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_fail);
                    break;
                case STID_E_HACK:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_interactive_detection_fail);
                    break;
                // Both server codes share the network-timeout message here, while
                // getRealErrorNotice tells them apart.
                case STID_E_SERVER_ACCESS:
                case STID_E_SERVER_TIMEOUT:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_net_time_out);
                    break;
                case STID_E_FACE_COVERED:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error_face_covered);
                    break;
                // These setup errors are listed only for reference. They fall through to the
                // default together with any unlisted code, so all of them produce the same generic
                // message.
                case STID_E_INVALID_ARGUMENTS:
                case STID_E_CALL_API_IN_WRONG_STATE:
                case STID_E_LICENSE_INVALID:
                case STID_E_MODEL_INVALID:
                case STID_E_LICENSE_FILE_NOT_FOUND:
                case STID_E_LICENSE_BUNDLE_ID_INVALID:
                case STID_E_LICENSE_EXPIRE:
                case STID_E_LICENSE_VERSION_MISMATCH:
                case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                case STID_E_MODEL_FILE_NOT_FOUND:
                case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                case STID_E_API_KEY_INVALID:
                case STID_E_MODEL_EXPIRE:
                default:
                    errorNotice = context.getResources().getString(R.string.epaystface_mapping_error);
                    break;
            }
        }
        return errorNotice;
    }

    /**
     * Detailed message for each code. The fixed Chinese fallback is returned for a null context, a
     * null code, or any code without a case below.
     */
    public static String getRealErrorNotice(Context context, ResultCode resultCode) {
        String errorNotice = "出现异常";
        if (context != null && resultCode != null) {
            switch (resultCode) {
                case STID_E_CHECK_CONFIG_FAIL:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_check_config_fail);
                    break;
                case STID_E_TIMEOUT:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_error_time_out);
                    break;
                case STID_E_NOFACE_DETECTED:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_action_over);
                    break;
                case STID_E_DETECT_FAIL:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_interactive_detection_fail);
                    break;
                case STID_E_HACK:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_detection_hack);
                    break;
                // Unlike getMapErrorNotice, server access and server timeout get separate strings.
                case STID_E_SERVER_ACCESS:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_error_server);
                    break;
                case STID_E_SERVER_TIMEOUT:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_server_timeout);
                    break;
                case STID_E_FACE_COVERED:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_face_covered);
                    break;
                case STID_E_CALL_API_IN_WRONG_STATE:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_wrong_state);
                    break;
                case STID_E_LICENSE_INVALID:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_check_license_fail);
                    break;
                case STID_E_MODEL_INVALID:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_check_model_fail);
                    break;
                case STID_E_LICENSE_FILE_NOT_FOUND:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_license_file_not_found);
                    break;
                case STID_E_LICENSE_BUNDLE_ID_INVALID:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_license_package_name_mismatch);
                    break;
                case STID_E_LICENSE_EXPIRE:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_license_expire);
                    break;
                case STID_E_LICENSE_VERSION_MISMATCH:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_sdk_not_match);
                    break;
                case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_platform_not_support);
                    break;
                case STID_E_INVALID_ARGUMENTS:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_invalid_arguments);
                    break;
                case STID_E_MODEL_FILE_NOT_FOUND:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_model_file_not_found);
                    break;
                case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_detection_model_not_found);
                    break;
                case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_alignment_model_not_found);
                    break;
                case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_frame_select_model_not_found);
                    break;
                case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_anti_spoofing_model_not_found);
                    break;
                case STID_E_API_KEY_INVALID:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_api_key_secret);
                    break;
                case STID_E_MODEL_EXPIRE:
                    errorNotice = context.getResources().getString(R.string.epaystface_common_error_model_expire);
                    break;
                // Unlisted codes keep the fallback text set at the start.
                default:
                    break;
            }
        }
        return errorNotice;
    }
}
