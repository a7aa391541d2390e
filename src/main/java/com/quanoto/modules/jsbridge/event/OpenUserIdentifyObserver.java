/*
 * Runs the real-name verification dialog for the JS "openUserIndentify" call and reports the
 * outcome back to JS. onEvent stores the request id, context and callback in fields, which the
 * dialog callbacks, submitAuth and authPromptResult read later, so each new event replaces the
 * previous event's state. The "userIdentifyStatus" JSON decides what the dialog shows, and
 * submission goes through NameAuthManager. A failed submission may show a popup whose answer can
 * trigger a forced resubmission. Photos picked through an activity come back in onActivityResult
 * and are posted on the app event bus.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.event.PhotoEvent;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;

import app.util.StringHelper;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import auth.realname.NameAuthDialog;

import com.quanoto.common.utils.AesCrypto;

import app.auth.AuthPopupHelper;

import app.nameauth.NameAuthManager;

import net.melsatia.ContextJsonCallback;

import app.json.TimedJson;

/**
 * 跳转实名认证
 */
public class OpenUserIdentifyObserver implements JsResultObserver {

    /**
     * Request id from JS; replies are sent only while it is above zero.
     */
    private int mAuthId;
    private Context mContext;
    private ContextJsonCallback mJsCallback;
    /**
     * Kept in a field so that submitAuth and its callbacks can toggle loading on, and dismiss, the
     * same dialog.
     */
    private NameAuthDialog mNameAuthDialog;

    @Override
    public void onEvent(Context context, int authId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        this.mAuthId = authId;
        this.mContext = context;
        this.mJsCallback = callback;
        String authPrompt = data.getString("userIdentifyStatus");
        showAuthPrompt(authPrompt);
    }

    @Override
    public String getJsMethod() {
        return "openUserIndentify";
    }

    @Override
    public int getRequestCode() {
        // Must match the literal case in onActivityResult; changing one without the other stops
        // photo results from being posted.
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only a successful pick carrying an Intent is forwarded; cancelled picks are
                // ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    sendPhotoUri(data.getData());
                }
                break;
        }
    }

    /**
     * The photo goes to event bus subscribers, not directly to JS.
     */
    private void sendPhotoUri(Uri photo) {
        PhotoEvent event = new PhotoEvent();
        event.setOptType(0);
        event.setUri(photo);
        HTApplication.getEventBus().post(event);
    }

    private void showAuthPrompt(final String userIdentifyStatus) {
        // An empty status means there is nothing to verify, so JS immediately gets result false
        // with no gorderId.
        if (StringHelper.isNotEmpty(userIdentifyStatus)) {
            final AppNameAuthPrompt prompt = TimedJson.parseBean(userIdentifyStatus, AppNameAuthPrompt.class);
            // For example, a prompt level of 2 gives true, which switches photo validation and the
            // compact layout to level two.
            final boolean needVerifyLevelTwo = (prompt.getNeedVerifyLevel() == 2);
            // Null when the prompt has no auth info; this value is reported to JS if the user
            // cancels.
            final String gorderId = prompt.getHasAuthInfo() != null ? prompt.getHasAuthInfo().getGorderId() : null;
            mNameAuthDialog = new NameAuthDialog(mContext, "PaymentSuccessPage", prompt, prompt.getAuthHint(), null, new NameAuthDialog.NameAuthCallback() {
                @Override
                public void onPickPhoto(int key) {

                }

                @Override
                public void onSubmit(NameAuthApi api) {
                    // Each validator returns true when the input fails, which stops the submission
                    // and leaves the dialog open.
                    if (NameAuthDialog.validatePhoneNo(mContext, api, prompt)) {
                        return;
                    }
                    if (NameAuthDialog.validatePhotos(api, needVerifyLevelTwo)) {
                        return;
                    }
                    try {
                        // The ID card number and phone number are encrypted, and the verification
                        // level is copied onto the request, before it is submitted.
                        api.setIdCardNum(AesCrypto.encryptHex(api.getIdCardNum(), AesCrypto.DEFAULT_KEY));
                        api.setNeedVerifyLevel(prompt.getNeedVerifyLevel());
                        api.setPhoneNo(AesCrypto.encryptWithDefaultKey(api.getPhoneNo()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    submitAuth(api);
                }

                @Override
                public void onDismissed(int key) {

                }
            });
            // Cancelling the dialog reports false to JS, along with the prompt's gorderId when
            // there is one.
            mNameAuthDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    authPromptResult(gorderId, false);
                }
            });

            mNameAuthDialog
                    .setCompact(needVerifyLevelTwo, false)
                    .setExtraParam(prompt.getAuthReason())
                    .show();
        } else {
            authPromptResult(null, false);
        }
    }

    /**
     * Builds the reply, e.g. an empty gorderId with false gives {"result": false}, while "123"
     * with true gives {"gorderId": "123", "result": true}.
     */
    private void authPromptResult(String gorderId, boolean result) {
        if (mJsCallback != null && mAuthId > 0) {
            final JSONObject object = new JSONObject();
            if (StringHelper.isNotEmpty(gorderId)) {
                object.put("gorderId", gorderId);
            }
            object.put("result", result);
            mJsCallback.onCallback(mContext, mAuthId, object);
        }
    }

    private void submitAuth(final NameAuthApi api) {
        // Loading is shown before the request, and both the success path and the JSON-failure path
        // hide it again.
        mNameAuthDialog.showLoading();
        final int needVerifyLevel = api.getNeedVerifyLevel();
        // Created per submission with the request's gorderId and level; it shows the error popup
        // on failure and is dismissed on success.
        final AuthPopupHelper popupHelper = new AuthPopupHelper(mContext, "PaymentSuccessPage", api.getGorderId(), needVerifyLevel);
        final NameAuthManager authManager = new NameAuthManager();
        authManager.submitAfterPay(api, new CallbackHolder.JsonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                // On success the steps run in this order: hide loading, dismiss the dialog, show
                // the toast, reply true to JS, then show the limit dialog and dismiss the popup
                // helper.
                mNameAuthDialog.hideLoading();
                mNameAuthDialog.dismiss();
                ToastUtils.showTextToast(mContext.getString(R.string.safe_auth_submit_success));
                // On success the general order id from api is sent in the "gorderId" field.
                authPromptResult(api.getGorderId(), true);

                mNameAuthDialog.showLimitDialog(data, false);
                popupHelper.onDismiss();
            }

            @Override
            public void onFail(int code, String msg) {

            }

            // 弹窗返回 7 时强制重新提交
            private void handlePopupResult(NameAuthApi api, int errorCode) {
                // Popup result 7 marks the same request as forced and runs submitAuth again, which
                // shows loading again; any other result ends the flow.
                if (errorCode == 7) {
                    api.setForceSubmit(true);
                    submitAuth(api);
                }
            }

            @Override
            public void onJsonFail(int errorCode, String errorMsg, JSONObject data) {
                mNameAuthDialog.hideLoading();
                // When connected, any error code except -90006 goes to the popup; when offline, or
                // for -90006, only the network-error toast is shown.
                if (NetworkUtils2.isConnected() && errorCode != -90006) {
                    popupHelper.showAuthPopup(errorCode, errorMsg, data, popupCode -> handlePopupResult(api, popupCode));
                    return;
                }
                ToastUtils.showTextToast(mContext.getString(R.string.common_empty_view_text_network_error));
            }
        });
    }
}
