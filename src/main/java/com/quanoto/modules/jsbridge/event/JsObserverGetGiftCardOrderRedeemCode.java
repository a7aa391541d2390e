/*
 * Runs the anti-spam recharge check for a gift card order on request from JS, under the method
 * name "useless". The params are mapped with Gson to Param. When an orderId is present, the code
 * shows a loading state on a LoadingView2 context and calls OrderApi.verifyAntispamRecharge. The
 * result leads to either a plain message dialog or, when needCheck is 1, a dialog where the user
 * requests an SMS code and submits it to checkAntispamRecharge. The context of the latest call is
 * kept in mContext for the callbacks, and nothing is ever sent back through the JS callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.modules.brick.component.LoadingView2;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.order.model.AntispamRechargeResult;
import com.quanoto.order.model.DialogModel;

import app.util.ToastUtils;

import app.order.LinkSpanHelper;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;

import net.melsatia.ContextJsonCallback;

import order.logistics.OrderApi;

public class JsObserverGetGiftCardOrderRedeemCode implements JsObserver, NotProguard {
    @Override
    public String getJsMethod() {
        return "useless";
    }

    /**
     * Set on each onEvent call and read by the network callbacks through getContext(). A second
     * call made before the first reply arrives replaces it for both calls.
     */
    private Context mContext;

    @Override
    public void onEvent(final Context context, final int callbackId, final JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final Param param = new Gson().fromJson(params.toJSONString(), Param.class);
        // Without an orderId, nothing is shown and no request is made.
        if (TextUtils.isEmpty(param.orderId)) {
            return;
        }
        mContext = context;
        // The loading state is shown only when the context implements LoadingView2. Both response
        // paths below end it in the same way.
        if (getContext() instanceof LoadingView2) {
            ((LoadingView2) getContext()).showLoadingTranslate();
        }
        OrderApi.verifyAntispamRecharge(param.orderId, new QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult>() {
            @Override
            public void onError(int errorCode, String errorMessage, Object errorResponse) {
                // Error code -2081 gets a titled dialog that shows the server message. Any other
                // non-empty message becomes a toast, and an empty message shows nothing.
                if (errorCode == -2081) {
                    DialogFactory.getInstance().createDialogWithTitle(
                            context,
                            "\u8bf7\u7ed1\u5b9a\u624b\u673a\u53f7",
                            errorMessage,
                            null
                    ).show();
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showTextToast(errorMessage);
                }
                if (getContext() instanceof LoadingView2) {
                    ((LoadingView2) getContext()).endLoading();
                }
            }

            @Override
            public void onSuccess2(AntispamRechargeResult antispamRechargeResult) {
                DialogModel antispamRechargeConfig = antispamRechargeResult.antispamRechargeConfig;
                // A missing config is replaced with an empty DialogModel, so tipTitle and tipDesc
                // read as null instead of throwing; a null tipDesc is then rendered as "".
                if (antispamRechargeConfig == null) {
                    antispamRechargeConfig = new DialogModel();
                }
                // needCheck 1 requires an SMS code. Any other value only shows the message, and
                // the dialog's confirm action does nothing extra.
                if (antispamRechargeResult.needCheck == 1) {
                    showRechargeSecurityCodeDialog(
                            getContext(),
                            param.orderId,
                            antispamRechargeConfig.tipTitle,
                            antispamRechargeConfig.tipDesc);
                } else {
                    MessageDialog messageDialog = DialogFactory.getInstance().createDialogWithTitle(getContext(),
                            antispamRechargeConfig.tipTitle,
                            Html.fromHtml(antispamRechargeConfig.tipDesc != null ? antispamRechargeConfig.tipDesc : ""),
                            () -> {

                            });
                    // Telephone links are made clickable only when the dialog exposes its message
                    // view.
                    if (messageDialog.messageText != null) {
                        LinkSpanHelper.linkifyTelUrls(getContext(), messageDialog.messageText);
                    }
                    messageDialog.show();
                }
                if (getContext() instanceof LoadingView2) {
                    ((LoadingView2) getContext()).endLoading();
                }
            }
        });
    }

    /**
     * Builds the code entry dialog from antispam_recharge_helper, and the dialog cannot be closed
     * by tapping outside it. Confirm disables its button while checkAntispamRecharge runs and
     * re-enables it on every reply. Only a successful check dismisses the dialog.
     */
    private void showRechargeSecurityCodeDialog(final Context context, final String orderId, String tipTitle, String tipDesc) {
        final View customView = LayoutInflater.from(context).inflate(R.layout.antispam_recharge_helper, null);
        final CodeNumberInputView codeNumberInputView = customView.findViewById(R.id.code_number_input_view);
        final TextView messageText = customView.findViewById(R.id.error_msg_text);
        final MessageDialog dialog = DialogFactory.getInstance().buildCustomViewDialog(
                context,
                tipTitle,
                Html.fromHtml(tipDesc != null ? tipDesc : ""),
                customView,
                context.getString(R.string.dialog_text_2),
                context.getString(R.string.dialog_text_3))
                .setCancelableOutside(false);
        // The get-code action sends an SMS for this order. The input view's countdown starts only
        // when the send succeeds; on failure the server message is toasted.
        codeNumberInputView.setOnGetCodeListener(inputText -> OrderApi.sendRechargeSms(orderId, new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onError(int errorCode, String errorMessage, Object errorResponse) {
                ToastUtils.showTextToast(errorMessage);
            }

            @Override
            public void onSuccess2(String s) {
                codeNumberInputView.startTimer();
            }
        }));
        dialog.setPositiveClickListener(confirmButton -> {
            confirmButton.setEnabled(false);
            // The value sent with the check is whatever getPhoneNumber returns from the code input
            // view.
            OrderApi.checkAntispamRecharge(orderId, codeNumberInputView.getPhoneNumber(), new QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult>() {
                @Override
                public void onError(int errorCode, String errorMessage, Object errorResponse) {
                    // Error code -2080 shows the server message inline under the input. Other
                    // non-empty messages are toasted.
                    if (errorCode == -2080) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(errorMessage);
                    } else if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showTextToast(errorMessage);
                    }
                    confirmButton.setEnabled(true);
                }

                @Override
                public void onSuccess2(AntispamRechargeResult antispamRechargeResult) {
                    confirmButton.setEnabled(true);
                    dialog.dismiss();
                }
            });
        });
        // Confirm starts disabled and is enabled whenever the input holds at least one character.
        // Typing also hides any inline error left by an earlier failed check.
        dialog.positiveButton.setEnabled(false);
        codeNumberInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.positiveButton.setEnabled(s.length() > 0);
                messageText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Gson target for the JS params. Only orderId is read, and other keys are ignored.
     */
    public static class Param implements NotProguard {
        public String orderId;
    }

    private Context getContext() {
        return mContext;
    }
}
