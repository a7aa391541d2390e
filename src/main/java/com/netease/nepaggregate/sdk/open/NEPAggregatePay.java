/*
 * Entry point for starting a payment through one of several channel modules, each loaded by class
 * name. Each pay method first makes this object the current task in NEPAggregatePayContext, which
 * finishes screens left by the previous payment. It then loads the channel's PayPolicy class and
 * starts it with the context's exitCallback. The context later calls exit, which passes a non-null
 * result to the callback stored here. queryAndroidPayInfo instead calls the UnionPay query
 * reflectively and adapts its callback with a dynamic proxy. If a module's class is missing, the
 * user sees a toast instead of a link-time failure.
 */
package com.netease.nepaggregate.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nepaggregate.sdk.NEPAggregatePayContext;
import com.netease.nepaggregate.sdk.pay.PayPolicy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NEPAggregatePay {

    /**
     * These fully qualified class names are loaded by reflection. If a policy class is renamed or
     * moved without updating its string, that channel shows the missing-module toast.
     */
    private final static String CLASSNAME_WX_POLICY = "com.netease.nepaggregate.sdk.wxpay.WePayPolicy";
    private final static String CLASSNAME_ALI_POLICY = "com.netease.nepaggregate.sdk.alipay.AliPayPolicy";
    private final static String CLASSNAME_EPAY_POLICY = "com.netease.nepaggregate.sdk.epay.EpayPolicy";
    private final static String CLASSNAME_UNION_POLICY = "com.netease.nepaggregate.sdk.unionpay.UPPayPolicy";


    /**
     * Class and method names in the UnionPay library that queryAndroidPayInfo looks up; the proxy
     * handler matches onResult and onError by these names.
     */
    private final static String CLASSNAME_UPPAYASSISTEX = "com.unionpay.UPPayAssistEx";
    private final static String CLASSNAME_UPQUERYSEPAYINFOCALLBACK = "com.unionpay.UPQuerySEPayInfoCallback";
    private final static String METHODNEME_GETSEPAYIONFO = "getSEPayInfo";
    private final static String METHODNAME_ONERROR = "onError";
    private final static String METHODNAME_ONRESULT = "onResult";


    /**
     * Holds the policy created by the latest successful load; it keeps the earlier value if a
     * later reflective load fails.
     */
    public PayPolicy payPolicy;

    private Activity activity;
    /**
     * Caller's callback, stored only after the policy is constructed and read by exit.
     */
    private NEPAggregatePayCallback callback;

    @Keep
    public NEPAggregatePay(Activity activity) {
        this.activity = activity;
    }

    /**
     * 微信支付
     */
    @Keep
    public void wxPay(String payInfo, NEPAggregatePayCallback callback) {
        // This must run before the policy starts. setCurPayTask finishes tracked activities and
        // clears the previous task with a null result, so the earlier task's callback is not
        // called.
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        try {
            Class clsWxPayPolicy = Class.forName(CLASSNAME_WX_POLICY);
            payPolicy = (PayPolicy) clsWxPayPolicy.getConstructor().newInstance();
            this.callback = callback;
            // The policy reports to the context's shared exitCallback, not to callback directly,
            // so tracked activities are finished before exit passes the result on.
            payPolicy.startPay(activity, payInfo, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (ClassNotFoundException e) {
            // Each reflective failure, including a loaded class that is not a PayPolicy, is
            // printed and reported with the same toast, and callback is not called.
            e.printStackTrace();
            showToast("请先接入微信支付模块");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            showToast("请先接入微信支付模块");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            showToast("请先接入微信支付模块");
        } catch (InstantiationException e) {
            e.printStackTrace();
            showToast("请先接入微信支付模块");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            showToast("请先接入微信支付模块");
        } catch (ClassCastException e) {
            e.printStackTrace();
            showToast("请先接入微信支付模块");
        }
    }

    /**
     * 支付宝支付
     */
    @Keep
    public void aliPay(String payInfo, NEPAggregatePayCallback callback) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        try {
            Class clsWxPayPolicy = Class.forName(CLASSNAME_ALI_POLICY);
            payPolicy = (PayPolicy) clsWxPayPolicy.getConstructor().newInstance();
            this.callback = callback;
            payPolicy.startPay(activity, payInfo, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToast("请先接入支付宝支付模块");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            showToast("请先接入支付宝支付模块");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            showToast("请先接入支付宝支付模块");
        } catch (InstantiationException e) {
            e.printStackTrace();
            showToast("请先接入支付宝支付模块");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            showToast("请先接入支付宝支付模块");
        } catch (ClassCastException e) {
            e.printStackTrace();
            showToast("请先接入支付宝支付模块");
        }
    }

    @Keep
    public void ePay(String payInfo, NEPAggregatePayCallback callback, String sdkAppId) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        try {
            Class clsEPayPolicy = Class.forName(CLASSNAME_EPAY_POLICY);
            // Unlike the WeChat and Alipay policies, this policy is built through a constructor
            // that takes sdkAppId as its only argument.
            Constructor constructor = clsEPayPolicy.getConstructor(String.class);
            payPolicy = (PayPolicy) constructor.newInstance(sdkAppId);
            this.callback = callback;
            payPolicy.startPay(activity, payInfo, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToast("请先接入网易支付模块");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            showToast("请先接入网易支付模块");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            showToast("请先接入网易支付模块");
        } catch (InstantiationException e) {
            e.printStackTrace();
            showToast("请先接入网易支付模块");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            showToast("请先接入网易支付模块");
        } catch (ClassCastException e) {
            e.printStackTrace();
            showToast("请先接入网易支付模块");
        }
    }

    @Keep
    public void queryAndroidPayInfo(final QuerySEPayInfoCallback querySEPayInfoCallback) {
        try {
            Class clsUPPayAssistEx = Class.forName(CLASSNAME_UPPAYASSISTEX);
            Class clsUPQuerySEPayInfoCallback = Class.forName(CLASSNAME_UPQUERYSEPAYINFOCALLBACK);
            // This looks up a public getSEPayInfo taking a Context and the library's callback
            // type. Because it is invoked below with a null receiver, it must be static.
            Method getSEPayInfo = clsUPPayAssistEx.getMethod(METHODNEME_GETSEPAYIONFO, new Class[]{Context.class, clsUPQuerySEPayInfoCallback});
            // This dynamic proxy implements the library's callback interface in the library's
            // class loader. It forwards onResult and onError to the caller's
            // QuerySEPayInfoCallback, casting each argument by position.
            Object callback = Proxy.newProxyInstance(clsUPPayAssistEx.getClassLoader(),
                    new Class[]{clsUPQuerySEPayInfoCallback},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method method,
                                             Object[] args) throws Throwable {
                            // Methods are matched by name only, and arguments are cast in order:
                            // onResult expects two strings, an Integer and a Bundle, and onError
                            // expects four strings. Every invocation returns null.
                            if (TextUtils.equals(method.getName(), METHODNAME_ONRESULT)) {
                                querySEPayInfoCallback.onResult((String) args[0],
                                        (String) args[1],
                                        (Integer) args[2],
                                        (Bundle) args[3]);
                            }
                            if (TextUtils.equals(method.getName(), METHODNAME_ONERROR)) {
                                querySEPayInfoCallback.onError((String) args[0],
                                        (String) args[1],
                                        (String) args[2],
                                        (String) args[3]);
                            }
                            return null;
                        }
                    });
            // The activity serves as the Context; unlike the pay methods, this query does not
            // change the current pay task.
            getSEPayInfo.invoke(null, activity, callback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        }
    }

    @Keep
    public void androidPay(String payInfo, String sdkAppId, NEPAggregatePayCallback callback) {
        NEPAggregatePayContext.getInstance().setCurPayTask(this);
        try {
            Class clsWxPayPolicy = Class.forName(CLASSNAME_UNION_POLICY);
            // This policy is built with a String constructor like the Epay policy; unionPay
            // reaches this path with an empty sdkAppId.
            Constructor constructor = clsWxPayPolicy.getConstructor(String.class);
            payPolicy = (PayPolicy) constructor.newInstance(sdkAppId);
            this.callback = callback;
            payPolicy.startPay(activity, payInfo, NEPAggregatePayContext.getInstance().exitCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (InstantiationException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        } catch (ClassCastException e) {
            e.printStackTrace();
            showToast("请先接入AndroidPay模块");
        }
    }

    @Keep
    public void unionPay(String payInfo, NEPAggregatePayCallback callback) {
        // Delegates to androidPay with an empty sdkAppId, so both entry points load the same
        // UnionPay policy class.
        androidPay(payInfo, "", callback);
    }

    private void showToast(CharSequence text) {
        // Uses the activity passed to the constructor as the Context and shows the text for the
        // long duration.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    public void exit(NEPAggregatePayResult result) {
        // A null result, as sent when a new payment replaces this one, is not passed on.
        // Exceptions thrown by the callback are printed so they do not escape into the context.
        if (null != result) {
            try {
                callback.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
