/*
 * Gives Weex pages four JS calls: alert, confirm, loading and toast. Each takes a URL-encoded JSON
 * string, decodes it as UTF-8, parses it with fastjson and then shows UI through DialogUtils or
 * ToastUtils. alert and confirm require an Activity context and report the pressed button's title
 * back through the JSCallback. The loading dialog is created once and kept in mDialog, so later
 * show and hide calls on the same module act on that one dialog. Parse errors are logged and each
 * method falls back to defaults instead of throwing to the page.
 */
package com.quanoto.modules.weex.module;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;

import app.log.KLog;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.net.URLDecoder;

public class HTModal extends WXModule {

    /**
     * Created on the first loading call that gets past parsing, then reused for the life of this
     * module.
     */
    private Dialog mDialog;//加载框状态

    static {
        ReportUtil.addClassCallTime(-231567595);
    }

    /**
     * uiThread : 是否是ui线程
     */
    @JSMethod(uiThread = true)
    public void alert(String param, final JSCallback callback) {
        // Without an Activity context the call only logs, so no dialog appears and the callback
        // never fires.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            String message = "";
            String okTitle = "OK";
            if (!TextUtils.isEmpty(param)) {
                try {
                    try {
                        // If decoding throws, the error is logged and parsing goes on with the raw
                        // string; for example "%7B%22message%22%3A%22hi%22%7D" decodes to
                        // {"message":"hi"}.
                        param = URLDecoder.decode(param, "utf-8");
                    } catch (Throwable throwable) {
                        KLog.errorWithThrowable("app","HTModal",throwable.getMessage(),throwable);
                    }
                    // A string that is not JSON lands in the catch below; a missing key yields
                    // null from getString, so okTitle can end up null even though it started as
                    // "OK".
                    JSONObject json = JSON.parseObject(param);
                    message = json.getString("message");
                    okTitle = json.getString("okTitle");
                } catch (Exception e) {
                    WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
                }
            }

            // Normalised to "" so the dialog is never handed a null message.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // the dialog gets the title as parsed, the callback gets "OK" when it is empty
            final String finalCallbackValue = TextUtils.isEmpty(okTitle) ? "OK" : okTitle;
            // The lambda reports finalCallbackValue, not okTitle, and skips the call when JS
            // passed no callback.
            final  CommonDialog alertDialogWrapper = DialogUtils.createAlertDialog(mWXSDKInstance.getContext(), message,okTitle, () -> {
                if (callback != null) {
                    callback.invoke(finalCallbackValue);
                }
            });
            // Set before show so the dialog starts out non-cancelable.
            alertDialogWrapper.setCancelable(false);
            alertDialogWrapper.show();
        }else {
            WXLogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }


    @JSMethod(uiThread = true)
    public void confirm(String param, final JSCallback callback) {
        // Same Activity guard as alert: otherwise nothing is shown and the callback is never
        // invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {

            String message = null;
            boolean isMsgHtml = false;
            String okTitle = null;
            String cancelTitle = null;
            String title = null;
            // Only an explicit isCenter false switches the text to Gravity.LEFT.
            boolean isCenter = true;//默认居中
            if (!TextUtils.isEmpty(param)) {
                try {
                    try {
                        param = URLDecoder.decode(param, "utf-8");
                    } catch (Throwable throwable) {
                        KLog.errorWithThrowable("app","HTModal",throwable.getMessage(),throwable);
                    }
                    JSONObject json = JSON.parseObject(param);
                    message = json.getString("message");
                    isMsgHtml = json.containsKey("isMsgHtml") ? json.getBoolean("isMsgHtml") : false;
                    // A key that is present but null would make unboxing throw, which skips the
                    // remaining reads and leaves the titles null.
                    if(json.containsKey("isCenter")){
                        isCenter = json.getBoolean("isCenter");
                    }
                    // The titles are read after the boolean flags, so a failure in those leaves
                    // them null and the callbacks fall back to "OK" and "Cancel".
                    okTitle = json.getString("okTitle");
                    title = json.getString("title");
                    cancelTitle = json.getString("cancelTitle");
                } catch (Exception e) {
                    WXLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
                }
            }

            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // the dialog gets the titles as parsed, the callbacks get defaults when they are empty
            final String finalCallbackValue1 = TextUtils.isEmpty(okTitle) ? "OK" : okTitle;

            // For example, cancelTitle "" gives the callback "Cancel".
            final String finalCallbackValue2 = TextUtils.isEmpty(cancelTitle) ? "Cancel" : cancelTitle;

            CharSequence msg = null;
            if(isMsgHtml){
                // Renders tags, so "<b>Hi</b>" shows a bold "Hi"; on the plain path the markup
                // would show literally.
                msg = Html.fromHtml(message);
            }else{
                msg = message;
            }

            // The content is created empty and then replaced by setContent, because msg may be a
            // Spanned rather than a String.
            final  CommonDialog alertDialogWrapper = DialogUtils.createConfirmDialog(mWXSDKInstance.getContext(), title, "", cancelTitle, okTitle);
            alertDialogWrapper.setContent(msg, (isCenter ? Gravity.CENTER : Gravity.LEFT));
            // JS tells the buttons apart only by the string it receives, so identical ok and
            // cancel titles give the same result.
            alertDialogWrapper.setOnConfirmListener(() -> {
                if (callback != null) {
                    callback.invoke(finalCallbackValue1);
                }
            });
            alertDialogWrapper.setOnCancelListener(() -> {
                if (callback != null) {
                    callback.invoke(finalCallbackValue2);
                }
            });
            alertDialogWrapper.setCancelable(false);
            alertDialogWrapper.show();
        }else {
            WXLogUtils.e("[WXModalUIModule] when call confirm mWXSDKInstance.getContext() must instanceof Activity");
        }
    }


    /**
     * No Activity check here, and an empty param does nothing at all, not even creating the
     * dialog.
     */
    @JSMethod(uiThread = true)
    public void loading(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                try {
                    param = URLDecoder.decode(param, "utf-8");
                } catch (Throwable throwable) {
                    KLog.errorWithThrowable("app","HTModal",throwable.getMessage(),throwable);
                }
                JSONObject json = JSON.parseObject(param);
                // A missing "show" key gives null, and unboxing it throws into the catch below, so
                // nothing is shown or hidden.
                boolean show = json.getBoolean("show");
                if (mDialog == null) {
                    // Sized from half the screen width in pixels converted to dp; for example, a
                    // 1080 px wide screen passes 540 px to pxToDp.
                    mDialog = DialogUtils.createLoadingDialog(mWXSDKInstance.getContext(), DensityUtils.pxToDp(DensityUtils.getScreenWidth() / 2));
                }
                if (show) {
                    // The same stored dialog is shown or dismissed on every call, so a hide
                    // affects the dialog an earlier call showed.
                    DialogUtils.showSafely(this.mDialog);
                } else {
                    DialogUtils.dismissSafely(this.mDialog);
                }
            } catch (Throwable throwable) {
                KLog.errorWithThrowable("app","HTModal",throwable.getMessage(),throwable);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void toast(String param) {
        String message = "";
        int duration = 0;
        if (!TextUtils.isEmpty(param)) {
            try {
                try {
                    param = URLDecoder.decode(param, "utf-8");
                } catch (Throwable throwable) {
                    KLog.errorWithThrowable("app","HTModal",throwable.getMessage(),throwable);
                }
                JSONObject json = JSON.parseObject(param);
                message = json.getString("message");
                // A missing "duration" makes unboxing throw after message is already set, so the
                // toast still shows with duration 0.
                int intervalTime = json.getInteger("duration");
                // Non-positive values are raised to 1, for example -5 gives 1, while 3000 stays
                // 3000.
                duration = intervalTime <= 0 ? 1 : intervalTime;
            } catch (Exception e) {
                WXLogUtils.e("[WXModalUIModule] alert param parse error ", e);
            }
        }
        // An empty or missing message only logs, and no toast is shown.
        if (TextUtils.isEmpty(message)) {
            WXLogUtils.e("[WXModalUIModule] toast param parse is null ");
        } else {
            ToastUtils.showTextToastWithDuration(message, duration);
        }
    }
}
