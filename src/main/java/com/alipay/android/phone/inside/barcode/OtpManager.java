/*
 * Singleton that produces one-time payment barcodes from a security token store and passes barcode
 * payment queries and acknowledgements to BarcodePayRequest. updateOtp has to run first: with
 * saveInstallData it stores the device check-params JSON, then it refreshes the token for a
 * channel. canGenerateBarcode and generatePayCodeBundle both go through generateBarcode, which
 * runs precheckEnv to compare the stored check params with freshly built ones before asking the
 * token utility for an OTP seeded with server-adjusted time. deleteSeed removes both the stored
 * params and the token, after which generation fails its precheck.
 */
package com.alipay.android.phone.inside.barcode;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest;
import com.alipay.android.phone.inside.barcode.util.BarcodeChecker;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.security.safetoken.SGSafeTokenUtils;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTP 管理器
 *
 * 负责条码支付流程管理及与服务端交互
 *
 */
public class OtpManager {
    static {
        ReportUtil.addClassCallTime(-1637429620);
    }

    /**
     * Created eagerly when the class loads, so the launcher application must already be available
     * at that point.
     */
    private static final OtpManager        sInstance = new OtpManager();
    private final Application application;

    private OtpManager() {
        application = LauncherApplication.getApplication();
    }

    public static OtpManager getInstance() {
        return sInstance;
    }

    /**
     * 更新条码动态码，首次调用要传递installData，其它情况不需要传该参数
     */
    public boolean updateOtp(boolean saveInstallData, String channelIndex) {
        // Any failure is recorded and reported as false; if storing the check params throws, the
        // token is not updated.
        try {
            IDynamicDataStoreComponent dataStoreComponent = SecurityGuardManager.getInstance(application).getDynamicDataStoreComp();
            // Stores the current check params so later prechecks have something to compare
            // against; without them precheckEnv throws PrecheckParamsException.
            if (saveInstallData) {
                String paramsKey = BarcodeChecker.checkParamsKey();
                String checkParamsJson = BarcodeChecker.buildParamsJson();
                dataStoreComponent.putString(paramsKey, checkParamsJson);
            }
            String checkKey = BarcodeChecker.tokenKey();
            SGSafeTokenUtils.updateToken(application, checkKey, channelIndex);
            LoggerFactory.getTraceLogger().info("inside", "OtpManager::updateOtp > success");
            return true;
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("otp", "UpdateOtpEx", e);
            return false;
        }
    }

    public boolean canGenerateBarcode() {
        // Starts empty so a failure in config lookup or generation, including the precheck
        // exceptions, makes this return false instead of throwing.
        String barcode = "";
        try {
            CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(application, ChannelPolicy.DEFAULT);
            // A null config falls back to an empty channel index, which makes generateBarcode use
            // the two-argument form.
            barcode = generateBarcode(codeConfig == null ? "" : codeConfig.getChannelIndex());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().printException("inside", e);
        }
        return !TextUtils.isEmpty(barcode);
    }

    public Bundle getLastSelectBundle() {
        // When no last-selected config exists, an empty bundle is returned instead of null.
        Bundle bundle = new Bundle();
        CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(application, ChannelPolicy.LAST_SELECT);
        if (codeConfig != null){
            bundle = codeConfig.toBundle();
        }
        return bundle;
    }

    /**
     * Reports only whether check params are stored, not whether the token exists; any store error
     * counts as no seed.
     */
    public boolean hasStoredSeed() {
        String checkParams = null;
        try {
            String checkParamsKey = BarcodeChecker.checkParamsKey();

            checkParams = SecurityGuardManager.getInstance(application).getDynamicDataStoreComp()
                .getString(checkParamsKey);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().printException("inside", e);
        }
        return !TextUtils.isEmpty(checkParams);
    }

    /**
     * Removes the check params first and the token second; if the first removal throws, the token
     * stays in place and the exception propagates after being recorded.
     */
    public void deleteSeed() throws Exception {
        String checkParamsKey = BarcodeChecker.checkParamsKey();
        String checkKey = BarcodeChecker.tokenKey();
        LoggerFactory.getBehaviorLogger().addEvent("otp", BehaviorType.EVENT, "DeleteSeed", "checkKey:" + checkKey + ", tokenKey:" + checkParamsKey);
        try {
            IDynamicDataStoreComponent dataStoreComponent = SecurityGuardManager.getInstance(application)
                .getDynamicDataStoreComp();
            if (!TextUtils.isEmpty(dataStoreComponent.getString(checkParamsKey)))
                dataStoreComponent.removeString(checkParamsKey);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "DeleteCheckParamsEx", e);
            throw e;
        }

        try {
            ISafeTokenComponent safeTokenComponent = SecurityGuardManager.getInstance(application)
                    .getSafeTokenComp();

            if (safeTokenComponent.isTokenExisted(checkKey))
                safeTokenComponent.removeToken(checkKey);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "DeleteSeedEx", e);
            throw e;
        }
    }

    /**
     * Estimates server time in seconds by adding a stored offset to client time; e.g. a client
     * time of 1,700,000,000,123 ms and offset "30" give 1700000000 + 30 = 1700000030. A missing
     * offset defaults to "0", while a non-numeric stored value makes Long.valueOf throw, which
     * generateBarcode turns into SGGenerateException.
     */
    private String getServerTime() {
        String svrTimespan = EncryptPrefUtil.getString("alipay_inside_keys", "server_timespan", "0");
        long clientTime = System.currentTimeMillis();
        String svrTimeSec = String.valueOf((clientTime / 1000) + Long.valueOf(svrTimespan));
        LoggerFactory.getBehaviorLogger().addEvent("otp", BehaviorType.EVENT, "OtpGetServerTime",
                "svrTimespan:" + svrTimespan + ", clientTime:" + clientTime + ", svrTimeSec:" + svrTimeSec);
        return svrTimeSec;
    }

    /**
     * The two query methods pass any failure from BarcodePayRequest straight to the caller.
     */
    public JSONObject queryBarcodePay(String aliAccount) throws Throwable {
        return BarcodePayRequest.queryPayResult2(aliAccount);
    }

    public JSONObject queryBarcodeStatus(String barcode) throws Throwable {
        return BarcodePayRequest.queryTaoPayResult2(barcode);
    }

    public void reportBarcodePay(String barcodeData) {
        BarcodePayRequest.ackPayResult(barcodeData);
    }

    public void cancelBarcodePay(String barcodeData) {
        BarcodePayRequest.taoPayResultAck2(barcodeData);
    }

    public void saveCodeConfig(String channelIndex) {
        CodeConfigManager.getInstance().setDefaultCodeConfig(application, channelIndex);
    }

    /**
     * Synchronized on the singleton, so only one caller at a time generates a code and records it
     * as the last code. A missing config gives empty strings for every channel field, and the
     * barcode and config are still recorded as the last code info even when the config is null.
     */
    public synchronized Bundle generatePayCodeBundle(String channelPolicy) throws PrecheckUniformityException, PrecheckParamsException,
            OtpManager.SGGenerateException {
        CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfigForPolicyName(application, channelPolicy);
        String channelIndex = codeConfig == null ? "" : codeConfig.getChannelIndex();
        String channelFullName = codeConfig == null ? "" : codeConfig.getChannelFullName();
        String channelTips = codeConfig == null ? "" : codeConfig.getChannelTips();
        String logoUrl = codeConfig == null ? "" : codeConfig.getLogoUrl();
        String barcode = generateBarcode(channelIndex);
        Bundle bundle = new Bundle();
        bundle.putString("payCode", barcode);
        bundle.putString("channelFullName", channelFullName);
        bundle.putString("channelTips", channelTips);
        bundle.putString("logoUrl", logoUrl);
        CodeConfigManager.getInstance().setLastCodeInfo(barcode, codeConfig);
        // Only the default policy refreshes the default config afterwards, and only while channel
        // degrade is off; an exception from generateBarcode skips this and the bookkeeping above.
        if (TextUtils.equals(channelPolicy, ChannelPolicy.DEFAULT.getValue())) {
            LoggerFactory.getBehaviorLogger().addEventWithoutParam("barcode", BehaviorType.EVENT, "ChannelPolicyDefault");
            if (!TextUtils.equals(StaticConfig.getConfig("barcodeChannelDegrade"), "true")) {
                CodeConfigManager.getInstance().updateDefaultCodeConfig(application);
            }
        }

        return bundle;
    }

    /**
     * The precheck exceptions come from precheckEnv before any token call; any failure during
     * generation, including SecException, is logged and rethrown as SGGenerateException without
     * its cause.
     */
    private String generateBarcode(String channelIndex) throws PrecheckParamsException, PrecheckUniformityException, OtpManager.SGGenerateException {
        String barcode = null;
        LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::generateBarcode > start precheckEnv");
        precheckEnv();
        LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::generateBarcode > start genetate code");
        String channelDegrade = StaticConfig.getConfig("barcodeChannelDegrade");
        boolean degrade = TextUtils.equals(channelDegrade, "true");
        LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::generateBarcode > channelDegrade: " + degrade);
        String svrTimeSec;
        try {
            svrTimeSec = getServerTime();
            String[] args;
            // The channel index reaches the OTP generator only when degrade is off and an index
            // exists; e.g. degrade off with index "2" gives {time, "0", "2"}, while degrade on
            // gives {time, "0"} whatever the index.
            if (!degrade && !TextUtils.isEmpty(channelIndex)) {
                args = new String[]{svrTimeSec, "0", channelIndex};
            } else {
                args = new String[]{svrTimeSec, "0"};
            }
            String checkKey = BarcodeChecker.tokenKey();
            barcode = new String(SGSafeTokenUtils.generateOtp(application, checkKey, 0, args, null));
        } catch (SecException e) {
            LoggerFactory.getExceptionLogger().addExceptionWithParam("otp", "GenerateBarcodeSecEx", e, "ErrorCode:" + e.getErrorCode());
            throw new SGGenerateException();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "GenerateBarcodeEx", e);
            throw new SGGenerateException();
        }
        // Only the first half of the barcode is logged, e.g. 18 characters of a 36-character code;
        // an empty result is recorded as abnormal but still returned.
        if (!TextUtils.isEmpty(barcode)) {
            LoggerFactory.getBehaviorLogger().addEvent("otp", BehaviorType.EVENT, "GenerateBarcode|" + barcode.length(),
                "client time:" + System.currentTimeMillis() + ", svrTimeSec:" + svrTimeSec
                        + ", barcode(1/2):" + barcode.substring(0, barcode.length() / 2)
                        + ", channelIndex:" + channelIndex);
        } else {
            LoggerFactory.getExceptionLogger().addAbnormal("barcode", "GenerateBarcodeEmpty", "barcode:" + barcode);
        }
        LoggerFactory.getTraceLogger().info("inside", "OtpManager::generateBarcode > barcode length:" + barcode.length());
        return barcode;
    }

    /**
     * 比对存储的installData与实时生成的check params是否一致
     */
    private void precheckEnv() throws PrecheckParamsException, PrecheckUniformityException {
        // Fails with PrecheckParamsException when the store cannot be read or holds nothing under
        // the params key, and with PrecheckUniformityException when the stored params do not match
        // those built now.
        String storedCheckParams;
        try {
            LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::precheckEnv > 1");
            IDynamicDataStoreComponent dataStoreComponent = SecurityGuardManager.getInstance(application).getDynamicDataStoreComp();
            LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::precheckEnv > 2");
            String paramsKey = BarcodeChecker.checkParamsKey();
            storedCheckParams = dataStoreComponent.getString(paramsKey);
        } catch (SecException e) {
            LoggerFactory.getExceptionLogger().addExceptionWithParam("otp", "PrecheckEnvSecEx", e, "SecException:" + e.getErrorCode());
            throw new PrecheckParamsException();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "PrecheckEnvEx", e);
            throw new PrecheckParamsException();
        }
        if (TextUtils.isEmpty(storedCheckParams)) {
            LoggerFactory.getExceptionLogger().addAbnormalWithoutParam("otp", "PrecheckParamsEmptyEx");
            throw new PrecheckParamsException();
        }
        String currCheckParams = BarcodeChecker.buildParamsJson();
        LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::precheckEnv > 3");
        boolean matched = matchCheckParams(storedCheckParams, currCheckParams);
        LoggerFactory.getTraceLogger().verbose("inside", "OtpManager::precheckEnv > success:" + matched);
        if (!matched) {
            throw new PrecheckUniformityException();
        }
    }

    /**
     * 比对存储的installData与实时生成的param json是否一致
     */
    private boolean matchCheckParams(String storeCheckParams, String currCheckParams) {
        // With the barcode degrade switch on, every comparison passes without looking at either
        // JSON.
        if (StaticConfig.isBarcodeDegrade()) {
            LoggerFactory.getTraceLogger().info("inside", "isBarcodeDegrade is true");
            return true;
        }
        if (TextUtils.isEmpty(storeCheckParams)) {
            LoggerFactory.getExceptionLogger().addAbnormalWithoutParam("otp", "StoreCheckParamsEmpty");
            return false;
        }
        boolean result = false;
        // If the current params fail to parse, currJson stays empty, so the loop has no keys and
        // the result is true whenever the stored JSON parses.
        JSONObject currJson = new JSONObject();
        try {
            currJson = new JSONObject(currCheckParams);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("otp", "ParseCurrentCheckParamsEx", e);
        }
        try {
            JSONObject storedJson = new JSONObject(storeCheckParams);
            // Only keys present in the current params are compared; keys found only in the stored
            // JSON are ignored.
            Iterator<String> iterator = currJson.keys();
            result = true;
            while (iterator.hasNext()) {
                String next = iterator.next();
                String curCheckValue = currJson.optString(next, null);
                String storeCheckValue = storedJson.optString(next, null);
                if (!TextUtils.equals(curCheckValue, storeCheckValue)) {
                    LoggerFactory.getExceptionLogger().addAbnormal("otp", "CheckParamsUnMatch",
                        "key:" + next + ", storeCheckValue:" + storeCheckValue + ", currentCheckValue:" + curCheckValue);
                    // A mismatch is tolerated only when the current value is missing or empty and
                    // the key is not tid; e.g. stored {"a":"x"} with current {"a":""} keeps going,
                    // while current {"a":"y"} or an empty tid stops the loop with false.
                    result = !TextUtils.equals(next, "tid") && TextUtils.isEmpty(curCheckValue);
                    LoggerFactory.getExceptionLogger().addAbnormal("otp", "CheckParams|" + result, "");
                    if (!result)
                        break;
                }
            }
        } catch (JSONException e) {
            // A stored JSON that fails to parse throws before result is set to true, so the method
            // returns false.
            LoggerFactory.getExceptionLogger().addException("otp", "CheckParamsEx", e);
        }
        return result;
    }

    /**
     * These exceptions are static nested classes (their static blocks need it).
     */
    public static class PrecheckParamsException extends Exception {
        static {
            ReportUtil.addClassCallTime(-657699796);
        }
    }

    public static class PrecheckUniformityException extends Exception {
        static {
            ReportUtil.addClassCallTime(1535642680);
        }
    }

    public static class SGGenerateException extends Exception {
        static {
            ReportUtil.addClassCallTime(226888782);
        }
    }
}
