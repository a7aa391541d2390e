/*
 * Exposes dialog, toast and loading helpers to scripts under the module name UIHelp. Each bridge
 * method parses its JSON params into a model and, when the container context is a
 * FragmentActivity, moves onto that activity's UI thread before building a dialog. Alert and
 * confirm dialogs answer the JS callback only when the user presses a button, and they report the
 * action taken under the map key "key". Toast and loading calls answer at once.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.AlertModel;
import com.taobao.cainiao.logistic.hybrid.model.ConfirmDialogModel;
import com.taobao.cainiao.logistic.hybrid.model.ToastModel;
import com.taobao.cainiao.logistic.ui.jsnewview.view.LogisticDetailCommonTemplateDialog;
import com.taobao.cainiao.logistic.ui.view.customer.LogisticDetailTipsDialog;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class JsHybridUIHelpModule extends BaseHybridModule {

    /**
     * All three confirm-dialog buttons share this method. It dismisses the dialog first and then
     * hands the chosen actionType back to the script as {key: actionType}. The reply is queued on
     * the logistic detail JS manager, so if no manager is set the dialog still closes but no reply
     * is sent.
     */
    private void callbackSubmit(final LogisticDetailCommonTemplateDialog dialog, final JsCallback callback,
        final String actionType) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        LogisticDetailJsManager jsManager = LogisticDetailDataManager.jsManager;
        if (jsManager != null) {
            jsManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    Map map = new HashMap();
                    map.put("key", actionType);
                    callback.invoke(ProtocolHelper.getJsResponseData(true, map, JsResponseCodeType.CNJSResponseSuccess));
                }
            });
        }
    }

    private void showAlertDialog(final AlertModel alertModel, final JsCallback callback) {
        // This guard runs on the UI thread after the runnable was posted, so it sees the
        // activity's state at the moment the dialog would be built.
        if (mContainerContext instanceof FragmentActivity && ((FragmentActivity)mContainerContext).isFinishing()) {
            return;
        }
        final LogisticDetailTipsDialog dialog = new LogisticDetailTipsDialog(mContainerContext);
        dialog.setImage(alertModel.imageUrl, "");
        dialog.setDesc(alertModel.message);
        dialog.setButtonText(alertModel.sureButtonTitle);
        // The alert has a single button, and pressing it dismisses the dialog and replies {key:
        // "sure"}, the only reply this alert ever sends.
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map map = new HashMap();
                map.put("key", "sure");
                callback.invoke(ProtocolHelper.getJsResponseData(true, map, JsResponseCodeType.CNJSResponseSuccess));
            }
        });

        dialog.show();
    }

    private void showConfirmDialog(ConfirmDialogModel dialogModel, final JsCallback callback) {
        if (mContainerContext instanceof FragmentActivity && ((FragmentActivity)mContainerContext).isFinishing()) {
            return;
        }
        // The dialog is declared final so that the listener below can pass this same instance to
        // callbackSubmit for dismissal.
        final LogisticDetailCommonTemplateDialog dialog = new LogisticDetailCommonTemplateDialog(mContainerContext,
            dialogModel);
        // The cancel, main and sub buttons all go through callbackSubmit and differ only in the
        // actionType string the dialog supplies.
        dialog.setActionListener(new LogisticDetailCommonTemplateDialog.ConfirmDialogActionListener() {
            @Override
            public void cancelBtnClick(String actionType) {
                callbackSubmit(dialog, callback, actionType);
            }

            @Override
            public void mainBtnClick(String actionType) {
                callbackSubmit(dialog, callback, actionType);
            }

            @Override
            public void subBtnClick(String actionType) {
                callbackSubmit(dialog, callback, actionType);
            }
        });
        dialog.show();
    }

    private LogisticDetailCommonUIBusiness getCommonUIBusiness() {
        // The service is looked up by interface name on every call, and the result can be null, as
        // the caller's check allows.
        return (LogisticDetailCommonUIBusiness)CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCommonUIBusiness.class.getName());
    }

    @Override
    public String moduleName() {
        return "UIHelp";
    }

    //隐藏loading
    @JSAsyncHybrid
    public void hideLoading(String params, JsCallback callback) {
        // When the context is not a FragmentActivity, nothing is hidden, yet the script still gets
        // a success reply.
        if (mContainerContext instanceof FragmentActivity) {
            ((FragmentActivity)mContainerContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getCommonUIBusiness() != null) {
                        getCommonUIBusiness().showLoading(false);
                    }
                }
            });
        }
        // The reply is sent right after posting, so a call made off the UI thread can reach the
        // script before the loading indicator is hidden.
        callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
    }

    //弹出alert
    @JSAsyncHybrid
    public void showAlert(String params, JsCallback callback) {
        try {
            // A parse failure is caught below and returns an error envelope. A null model or a
            // non-activity context skips the dialog and sends no reply here.
            final AlertModel alertModel = JsParamParserUtils.parseObject(params, AlertModel.class);
            if (mContainerContext instanceof FragmentActivity && alertModel != null) {
                ((Activity)mContainerContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(alertModel, callback);
                    }
                });
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    //showCommonConfirmDialog
    @JSAsyncHybrid
    public void showCommonConfirmDialog(String params, JsCallback callback) {
        try {
            // This follows the same flow as showAlert, but the model drives a multi-button
            // template dialog whose reply carries the pressed button's actionType.
            final ConfirmDialogModel confirmDialogModel = JsParamParserUtils.parseObject(params, ConfirmDialogModel.class);
            if (mContainerContext instanceof FragmentActivity && confirmDialogModel != null) {
                ((Activity)mContainerContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConfirmDialog(confirmDialogModel, callback);
                    }
                });
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    //弹出loading
    @JSAsyncHybrid
    public void showLoading(String params, JsCallback callback) {
        // The script is told the call succeeded whether or not the context is a FragmentActivity.
        if (mContainerContext instanceof FragmentActivity) {
            ((FragmentActivity)mContainerContext).runOnUiThread(new Runnable() {
                public void run() {
                    // only looks up the UI business; no loading indicator is shown
                    getCommonUIBusiness();
                }
            });
        }
        callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
    }

    //showToast
    @JSAsyncHybrid
    public void showToast(String params, JsCallback callback) {
        try {
            // Unlike the dialog methods, the toast is shown from the calling thread with no
            // activity check. The reply goes out immediately: success with no data, or an error
            // when parsing gives null or throws.
            ToastModel toastModel = JsParamParserUtils.parseObject(params, ToastModel.class);
            if (toastModel != null) {
                ToastUtils.show(mContainerContext, toastModel.content);
                callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

}
