/*
 * Asks the cashier pay service to switch the barcode payment channel, then turns its answer into a
 * result bundle. switchChannel builds a URL-style order string from the user id, the last selected
 * OTP channel and the host app. It hands that string to ServiceExecutor with a callback and blocks
 * on the static lock until the callback sets its done flag. When resultStatus is "10000", the
 * returned result string is stored as the last code config and the LAST_SELECT config is read back
 * as JSON. Any other outcome yields FAILED.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.InsideChannel;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class SwitchChannelService extends AbstractInsideService {

    /**
     * One monitor shared by every switchChannel call on every instance. Each call waits on its own
     * one-element done array, so notifyAll wakes all waiters and each one rechecks only its own
     * flag.
     */
    public static final Object lock;

    static {
        ReportUtil.addClassCallTime(-1401551886);
        lock = new Object();
    }

    @Override
    public Object startForResult(Object params) throws Exception {
        return switchChannel((JSONObject) params);
    }

    public Bundle switchChannel(JSONObject params) throws Exception {
        final Bundle ret = new Bundle();
        // A one-element array lets the anonymous callback set the flag that awaitCallback checks.
        // The flag is only written and read while holding lock.
        final boolean[] done = new boolean[1];

        Bundle orderInfoBundle = new Bundle();

        String externalInfo = buildSwitchRequest();
        orderInfoBundle.putString("order_info", externalInfo);


        // the extern_token value is masked so it does not end up in the behavior log
        LoggerFactory.getBehaviorLogger().addBehavior("barcde", BehaviorType.EVENT, "BarcodeSwitchChannelReq")
                .setDetail("externalInfo:" + externalInfo.replaceAll("extern_token=[^&]*", "extern_token=***"));

        ServiceExecutor.startService("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", orderInfoBundle, new IInsideServiceCallback() {
            @Override
            public void onComplted(Object ottInfo) {
                handleResult((Bundle) ottInfo);
            }

            @Override
            public void onException(Throwable e) {
                LoggerFactory.getTraceLogger().error("inside", e);
                // Wakes the waiter with ret still empty, so the call ends as FAILED.
                notifyWaiters(done);
            }

            // Copies whatever the cashier returned into ret before waking the waiter. A null
            // bundle leaves ret empty, which isSwitchSucceeded then treats as failure.
            private void handleResult(Bundle bundle) {
                if (bundle != null) {
                    ret.putAll(bundle);
                }
                notifyWaiters(done);
            }
        });

        // Blocks until one of the callback branches sets done; only after that is ret read.
        awaitCallback(done);
        // 处理
        Bundle result = null;
        if (isSwitchSucceeded(ret)) {
            String switchResult = getResultString(ret);
            saveChannelConfig(switchResult);

            // Reads the config that saveChannelConfig just stored, so the caller gets the channel
            // as CodeConfig formats it. If none is found, resultValue stays empty while resultCode
            // is still SUCCESS.
            CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(getContext(), ChannelPolicy.LAST_SELECT);
            String channelIdStr = "";
            if(codeConfig != null){
                channelIdStr = codeConfig.toSimpleJson();
            }
            result = buildResultBundle("SUCCESS", channelIdStr);
        } else {
            result = buildResultBundle("FAILED", "");
        }

        return result;

    }

    /**
     * Success means resultStatus is exactly "10000"; a missing status compares as null and fails.
     * The whole returned bundle is logged first in either case.
     */
    private boolean isSwitchSucceeded(Bundle ret) {
        String resultStatus = ret.getString("resultStatus");
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "BarcodeSwitchChannelResult").setParam(resultStatus).setDetail(ret.toString());
        if (TextUtils.equals("10000", resultStatus)) {
            return true;
        }
        return false;
    }

    private String getResultString(Bundle ret) {
        return ret.getString("result");
    }

    private void saveChannelConfig(String result){
        // Adds braces only when the text neither starts with "{" nor ends with "}". For example,
        // "a:1" becomes "{a:1}", while "{a:1" and "a:1}" pass through unchanged.
        if(!result.startsWith("{") && !result.endsWith("}")){
            result = "{" + result + "}";
        }

        CodeConfigManager.getInstance().setLastCodeConfig(getContext(), result);
    }

    private void notifyWaiters(boolean[] done) {
        synchronized (lock) {
            done[0] = true;
            lock.notifyAll();
        }
    }

    /**
     * Waits in a loop so that spurious wakeups, or notifications meant for other calls, do not end
     * the wait. If wait throws, the error is logged and the method returns with done possibly
     * still false.
     */
    private void awaitCallback(boolean[] done){
        synchronized (lock) {
            try {
                while (!done[0]) {
                    lock.wait();
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("inside", e);
            }
        }
    }

    private Bundle buildResultBundle(String resultCode, String resultValue){
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        result.putString("resultValue", resultValue);
        return result;
    }

    /**
     * Builds the order_info string. With no user id the user_id field is empty, and with no
     * last-selected OTP bundle assigned_channel is empty, e.g. for an inside app:
     * ...&user_id=&trade_from=6003&app_name=inside&assigned_channel=
     */
    private String buildSwitchRequest(){
        String alipayUserId = RunningConfig.getUserId();
        if(alipayUserId == null){
            alipayUserId = "";
        }

        OtpManager otpManager = OtpManager.getInstance();
        Bundle otpConfig = otpManager.getLastSelectBundle();
        String assignedChannel = "";
        if(otpConfig != null){
            assignedChannel = otpConfig.getString("assignedChannel", "");
        }
        String format = null;
        // Only the Tao channel sends app_name=tb together with the outside extern token. Other
        // hosts send app_name inside or alipay, chosen by StaticConfig.isInsideApp(), and no
        // token.
        if(StaticConfig.getInsideChannel() == InsideChannel.Tao){
            format = "biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s&extern_token=%s";
            return String.format(format, alipayUserId, "tb", assignedChannel, OutsideConfig.getExternToken());
        }
        else{
            format = "biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s";
            return String.format(format, alipayUserId, StaticConfig.isInsideApp() ? "inside" : "alipay", assignedChannel);
        }

    }
}
