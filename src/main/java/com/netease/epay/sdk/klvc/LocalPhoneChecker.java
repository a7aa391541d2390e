/*
 * Starts a local phone-number check, through a class loaded by name, each time the selected pay
 * method changes. The constructor finds a business id for this app's package in the remote config
 * "NEP_YiDun_Config" and keeps it in a static field. It also reads a stored enable flag. check()
 * then builds a JSON payload and skips methods already recorded in
 * KLPayData.lastCheckPhonePayMethodTag. A constructor call with a non-null context must come
 * first, because both static gates start out unset.
 */
package com.netease.epay.sdk.klvc;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.qconfig.IConfigFromJson;
import com.netease.epay.sdk.base.simpleimpl.IBizEntrance;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPhoneChecker {

    /**
     * Sentinel kept in businessId when the package has no entry. Once it is set, later
     * constructors skip the config query altogether.
     */
    private static final String BUSINESS_METE_NOT_EXITS = "empty";

    private static String KEY_QUICKPAY_ID = "quickPayId";
    private static String KEY_BUSINESS_ID = "businessId";
    private static String KEY_PAY_METHOD = "payMethod";

    public static final String PAY_METHOD_QUICK_PAY = "quickpay";
    public static final String PAY_METHOD_BALANCE = "kaolabalance";
    public static final String PAY_METHOD_PREPAY_CARD = "precard";

    private Context context;
    private JSONObject keyMap;//包名到businessId的配置

    private static String businessId;

    public LocalPhoneChecker(Context context) {
        if (context != null) {
            this.context = context;
            if (!BUSINESS_METE_NOT_EXITS.equals(businessId)) {
                // keyMap is assigned inside the callback and read right after queryCfg returns.
                // businessId changes here only if the callback has already run by then.
                ConfigQuery.getInstance().queryCfg("NEP_YiDun_Config", new IConfigFromJson() {
                    @Override
                    public IConfigFromJson json(JSONObject configJson) {
                        if (configJson != null) {
                            keyMap = configJson.optJSONObject("yidun_Android");
                        }
                        return null;
                    }
                });
                if (keyMap != null) {
                    // optString falls back to the sentinel when this package name is not a key in
                    // the config, so check() stays off.
                    businessId = keyMap.optString(context.getPackageName(), BUSINESS_METE_NOT_EXITS);
                }
                LogUtil.d("businessId:" + businessId);
            }
            // A missing preference reads as 1, so checking is on unless some other value was
            // stored.
            checkLocalPhone = SharedPreferencesUtil.readInt(context, "epaysdk_local_cphone_enable_state", 1);
        }
    }

    public void check(String payMethod, String quickpayId) {
        // All three gates must pass: a resolved id, an id other than the sentinel, and an enable
        // flag of 1.
        if (businessId!=null && !BUSINESS_METE_NOT_EXITS.equals(businessId) && checkLocalPhone == 1) {
            if (payMethod != null) {
                String finalPayMethod = payMethod;
                if (PAY_METHOD_QUICK_PAY.equals(payMethod)) {//快捷支付按卡区分
                    // For example, "quickpay" with card "6" gives "quickpay6", so switching cards
                    // counts as a new method. For other methods the card id is not part of the
                    // tag, but it is still sent.
                    finalPayMethod = payMethod + quickpayId;
                }
                //要选的支付方式跟当前的一致，不再重复验证
                if (TextUtils.equals(KLPayData.lastCheckPhonePayMethodTag, finalPayMethod)) {
                    return;
                }
                // The tag is recorded before the launch, so the same tag is not launched again
                // even if the reflective call below throws.
                KLPayData.lastCheckPhonePayMethodTag = finalPayMethod;
                JSONObject object = new JSONObject();
                try {
                    // The payload carries the raw method, not the tag built above.
                    object.put(KEY_PAY_METHOD, payMethod);//快捷支付 or 余额
                    object.put(KEY_QUICKPAY_ID, quickpayId);
                    object.put(KEY_BUSINESS_ID, businessId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    //CPhoneEntrance
                    Class clz = Class.forName("com.netease.epay.sdk.cphone.CPhoneEntrance");
                    Constructor constructor = clz.getConstructor(JSONObject.class, ControllerCallback.class);
                    if (null != constructor) {
                        // The result callback is empty, so the outcome of the check never reaches
                        // this class.
                        IBizEntrance instance = (IBizEntrance) constructor.newInstance(object, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult controllerResult) {

                            }
                        });
                        if (instance != null) {
                            instance.start(context);
                        }
                    }

                } catch (ClassNotFoundException e) {
                    // Only a missing class shows a toast and an error log. The other reflection
                    // failures below just print stack traces.
                    ToastUtil.show(context, "error class pathcom.netease.epay.sdk.cphone.CPhoneEntrance");
                    LogUtil.e("Must Fix !!! error class path:com.netease.epay.sdk.cphone.CPhoneEntrance");
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static, so one stored flag is shared by all instances. It stays 0, which blocks check(),
     * until a constructor gets a non-null context.
     */
    private static int checkLocalPhone = 0;

}
