/*
 * Static helpers for a verification flow. start2 calls the remote start API and turns its response
 * into a StartResponse holding a retCode, the parsed step list and values taken from extraInfo;
 * shouldShowOtherButton then reads that step list. startVerify picks a model directory and runs a
 * VerifyTask on a new thread. queryDeviceInfo passes the token to DeviceInfoProvider with a
 * DeviceInfoCallback. submit calls the submit API and hands the nested audit status code to an
 * RpCallback. The only shared state is the static verifyStarted flag, which startVerify clears and
 * other callers read or set through the two accessors.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.AuditResultCallback;
import com.alibaba.security.rp.scanface.LocalModelConfig;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.StartResponse;
import com.alibaba.security.rp.scanface.beans.StepItem;
import com.alibaba.security.rp.scanface.beans.StepType;
import com.alibaba.security.rp.scanface.device.DeviceInfoProvider;
import com.alibaba.security.rp.scanface.util.JsonUtils;
import com.alibaba.security.rp.utils.MtopHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RPVerifyMananger {

    /**
     * Shared by every caller in the process; startVerify resets it to false before it starts the
     * worker thread.
     */
    private static boolean verifyStarted = false;

    static {
        ReportUtil.addClassCallTime(-1415589128);
    }

    /**
     * 校验是否已经启动
     */
    public static boolean isVerifyStarted() {
        return verifyStarted;
    }

    /**
     * 设置状态
     */
    public static boolean setVerifyStarted(boolean verifyStarted) {
        RPVerifyMananger.verifyStarted = verifyStarted;
        // Returns the argument, which after the assignment equals the stored value, so a caller
        // can set and test the flag in one expression.
        return verifyStarted;
    }

    /**
     * 通过 start 接口获取认证流程中本次需要用户执行的步骤。
     */
    public static StartResponse start2(Context context, Map params) {
        // The raw Map is accepted as Map<String, String> with no check, so entries that are not
        // Strings are not caught here.
        return callStartMtop(context, params);
    }

    /**
     * 获取认证流程步骤信息
     */
    private static StartResponse callStartMtop(Context context, Map<String, String> params) {
        MtopResponse response = MtopHelper.callMtopSync(context, "mtop.verifycenter.rp.start", "1.0", true, params);
        StartResponse startResponse = new StartResponse();
        // A null response falls through to the outer else and yields MTOP_UNKNOWN_ERROR with no
        // steps.
        if (response != null) {
            // On API failure the server's retCode is kept and the steps are cleared. extraInfo is
            // still copied from data.result when present, and any JSON error while reading it is
            // ignored.
            if (!response.isApiSuccess()) {
                startResponse.retCode = response.getRetCode();
                startResponse.mStepItems = null;
                JSONObject jsonObject = response.getDataJsonObject();
                if (jsonObject != null) {
                    try {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result != null) {
                            startResponse.extraInfo = result.getString("extraInfo");
                        }
                    } catch (JSONException e) {
                    }
                }
                if(response.getRetCode().equals("FAIL_BIZ_LOGIN_OUT")){
                    startResponse.retCode = "FAIL_BIZ_LOGIN_OUT";
                }
            } else {
                // On API success the retCode becomes SUCCESS only if the steps parse. Missing
                // data, a missing or mistyped result or steps, or a steps string that cannot be
                // parsed all give MTOP_UNKNOWN_ERROR with null steps.
                JSONObject jsonObject = response.getDataJsonObject();
                if (jsonObject != null) {
                    try {
                        // getJSONObject and getString throw when a key is missing or holds another
                        // type. So a result without steps ends in the catch below, not in the
                        // null checks.
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result != null) {
                            String stepStr = result.getString("steps");
                            try {
                                // Each element of the steps array becomes a StepItem. A steps
                                // value of "[]" gives an empty list with SUCCESS, which
                                // shouldShowOtherButton then answers with false.
                                startResponse.mStepItems = JSON.parseArray(stepStr, StepItem.class);
                                startResponse.retCode = "SUCCESS";
                            } catch (Exception e) {
                                startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                                startResponse.mStepItems = null;
                            }
                            // This is read even when the steps failed to parse. A missing
                            // extraInfo is read as null and leaves the parsed steps in place.
                            String extraInfo = result.optString("extraInfo", null);
                            if (extraInfo != null) {
                                // extraInfo is itself a JSON string and is parsed a second time.
                                // localAccelerateOpen and livenessConfig are copied only when
                                // their keys exist; otherwise the StartResponse keeps its own
                                // defaults.
                                com.alibaba.fastjson.JSONObject jsonExtraInfo = JSON.parseObject(extraInfo);
                                if (jsonExtraInfo != null && jsonExtraInfo.containsKey("localAccelerateOpen")) {
                                    startResponse.localAccelerateOpen = jsonExtraInfo.getBoolean("localAccelerateOpen");
                                }
                                if (jsonExtraInfo != null && jsonExtraInfo.containsKey("livenessConfig")) {
                                    startResponse.livenessConfig = jsonExtraInfo.getString("livenessConfig");
                                }
                                startResponse.extraInfo = extraInfo;
                            }
                        }
                    } catch (JSONException e) {
                        startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                        startResponse.mStepItems = null;
                    }
                } else {
                    startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                    startResponse.mStepItems = null;
                }
            }
        } else {
            startResponse.retCode = "MTOP_UNKNOWN_ERROR";
            startResponse.mStepItems = null;
        }
        return startResponse;
    }


    /**
     * 开启一个线程进行认证
     *
     * @param activity          上下文
     * @param localModelPath    本地模型路径，为空时使用默认路径
     */
    public static void startVerify(Context activity, String verifyToken, String localModelPath, AuditResultCallback auditResultListener) {
        // Cleared before the thread starts, so a flag left over from an earlier run does not carry
        // into this one.
        verifyStarted = false;
        // A path from the caller is used as given. Otherwise the app's files dir plus tbrpsdk/ is
        // used if that directory exists, else LocalModelConfig.DEFAULT_LOCAL_MODEL_PATH. Example:
        // with files dir /data/x/files and no tbrpsdk folder there, the default path is used.
        if (localModelPath == null || localModelPath.isEmpty()) {
            localModelPath = activity.getFilesDir().getAbsolutePath() + File.separator + "tbrpsdk/";
            File localModelFile = new File(localModelPath);
            if (!localModelFile.exists()) {
                localModelPath = LocalModelConfig.DEFAULT_LOCAL_MODEL_PATH;
            }
        }
        VerifyTask verifyTask = new VerifyTask(activity, verifyToken, localModelPath, auditResultListener);
        // The method returns at once, and each call creates one new plain Thread to run its
        // VerifyTask.
        new Thread(verifyTask).start();

    }

    /**
     * 从 JSON 中解析姓名
     */
    public static String extractName(String jsonStr) {
        return parseNameFromJson(jsonStr);
    }

    /**
     * 提交
     */
    public static void submit(AuthContext context, Context mContext, Map<String, String> params, RpCallback callback) {
        // Only a non-null, successful API response reaches onSuccess, with a JSON object
        // {"retCode": code}; the code is the nested audit status, or -2 when it cannot be read.
        // Every other case calls onError with null. Both callbacks run on the thread that called
        // submit.
        MtopResponse response = MtopHelper.callMtopSync(mContext, "mtop.verifycenter.rp.submit", "1.0", false, params);
        if (response != null && response.isApiSuccess()) {
            int retCode = parseAuditCode(response.getDataJsonObject());
            JSONObject json = new JSONObject();
            try {
                json.put("retCode", retCode);
            } catch (JSONException e) {
            }
            callback.onSuccess(context, json);
        } else {
            callback.onError(context, null);
        }
    }


    /**
     * 设备检查
     *
     * @param activity            上下文
     */
    public static void queryDeviceInfo(Context activity, String verifyToken, String localModelPath, AuditResultCallback auditResultListener) {
        requestDeviceInfo(activity, verifyToken, localModelPath, auditResultListener);
    }


    /**
     * 是否显示“其他方式验证”按钮
     *
     * @return true/false 显示/不显示其他验证方式的按钮。
     */
    public static boolean shouldShowOtherButton(List<StepItem> stepItems) {
        return checkShowOtherButton(stepItems);
    }

    /***********************************************内部方法****************************************************/
    /**
     * 解析后端返回的审核状态码
     */
    private static int parseAuditCode(JSONObject jsonObject) {
        // The code is read from data.result.rpAuditResult.auditStatus.code. A missing or mistyped
        // level makes getJSONObject or getInt throw, and the catch returns -2. Example:
        // {"result":{"rpAuditResult":{"auditStatus":{"code":1}}}} returns 1.
        int retCode = -2;
        if (jsonObject == null) {
            return retCode;
        }
        try {
            JSONObject resultObject = jsonObject.getJSONObject("result");
            if (resultObject == null) {
                return retCode;
            }
            JSONObject rpauditResultObject = resultObject.getJSONObject("rpAuditResult");
            if (rpauditResultObject == null) {
                return retCode;
            }
            JSONObject auditStatusObject = rpauditResultObject.getJSONObject("auditStatus");
            if (auditStatusObject == null) {
                return retCode;
            }
            retCode = auditStatusObject.getInt("code");
        } catch (JSONException e) {
            return retCode;
        }
        return retCode;
    }


    /**
     * 获取设备信息
     */
    private static void requestDeviceInfo(final Context activity, final String mVerifyToken, String localModelPath, AuditResultCallback auditResultListener) {
        // The token is wrapped as {"verifyToken": token} JSON for DeviceInfoProvider. The
        // listener, token, context and model path are handed to DeviceInfoCallback, which receives
        // the provider's result.
        Map map = new HashMap<String, String>();
        map.put("verifyToken", mVerifyToken);
        DeviceInfoProvider.getDeviceInfo(JsonUtils.toJsonString(map), new DeviceInfoCallback(auditResultListener, mVerifyToken, activity, localModelPath));
    }


    /**
     * 是否显示“其他方式验证”按钮
     *
     * @return true/false 显示/不显示其他验证方式的按钮。
     */
    private static boolean checkShowOtherButton(List<StepItem> stepItems) {
        if (stepItems == null) {
            return false;
        }
        // Only the first BIOMETRIC_CHECK step decides, and later steps are not examined. Its
        // jsonAssist showOtherButton value is returned, defaulting to false, and a jsonAssist that
        // is not valid JSON also gives false.
        for (StepItem stepItem : stepItems) {
            StepType stepType = stepItem.stepType;
            if (stepType != null && "BIOMETRIC_CHECK".equals(stepType.name)) {
                String jsonAssist = stepItem.jsonAssist;
                try {
                    JSONObject jsCheckAssist = new JSONObject(jsonAssist);
                    return jsCheckAssist.optBoolean("showOtherButton", false);
                } catch (JSONException e) {
                    return false;
                }
            }

        }
        return false;
    }


    /**
     * 解析姓名
     */
    private static String parseNameFromJson(String param) {
        if (param != null && !param.isEmpty()) {
            try {
                JSONObject json = new JSONObject(param);
                // Null, empty or unparseable input returns null. Valid JSON without a name key
                // returns an empty string, because optString defaults to "".
                return json.optString("name");
            } catch (Exception e) {
            }
        }
        return null;
    }

}
