/*
 * Drives real-name verification. Request methods post to the gateway and hand parsed results to
 * Callback2 or JsonCallback callbacks. Three dialog methods build a NameAuthDialog, then validate
 * and encrypt its input on submit and pass it to submitAuth or submitAuthForPayment. Those two
 * share the authDialog field for the loading state and dismissal, so they must run after a show
 * method has set it. Both send the form through submitAfterPay and, on failure, let
 * AuthPopupHelper offer choices, one of which resubmits the same form with forceSubmit set.
 */
package app.nameauth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.auth.model.NameAuthList;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import account.AccountService;
import account.ServiceRegistry;

import app.auth.AuthPopupHelper;
import app.dialog.DialogFactory;
import app.dialog.DialogBuilder;
import app.dialog.MessageDialog;
import fragment.TrackablePage;
import app.invoke.ObjectInvoker;
import app.json.TimedJson;
import app.log.KLog;
import app.net.json.QuanotoJsonParser;
import com.quanoto.common.utils.AesCrypto;
import app.util.DialogUtils;
import app.util.NetworkUtils2;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import auth.realname.NameAuthDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证
 */
public class NameAuthManager extends CallbackHolder {

    /**
     * Reassigned by each show method and read by submitAuth and submitAuthForPayment. Calling
     * either submit method while it is still null throws at showLoading.
     */
    public NameAuthDialog authDialog = null;
    /**
     * delete提交绑定的关系
     * /gw/nameauth/deleteHoneyPayAuth
     * /gw/nameauth/deleteCommonAuth
     */
    public void deleteAuth(final int needAuthChain, long authId, String accountId, final Callback2<NameAuthList> callback) {
        final Map<String, Object> body = new HashMap<>();
        // authId is sent as a string, so a value of 42 goes out as "42".
        body.put("authId", "" + authId);
        body.put("accountId", accountId);
        // Only a needAuthChain of exactly 1 picks the honey-pay path. 0 or any other value uses
        // the common path.
        final String domain = needAuthChain == 1 ? "/gw/nameauth/deleteHoneyPayAuth" : "/gw/nameauth/deleteCommonAuth";
        // The answer arrives as an org.json JSONObject and is turned into a string and parsed
        // again into a NameAuthList.
        postNameAuthRequest(domain, body, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // With no callback the answer is parsed nowhere and dropped.
                if (callback != null) {
                    NameAuthList nameAuthList;
                    try {
                        // If the parsed body is null or does not fit NameAuthList, the exception
                        // lands in the catch below instead of reaching onSuccess.
                        nameAuthList = TimedJson.parseBean(jsonObject.toString(), NameAuthList.class);
                    } catch (Exception e) {
                        // A parse failure is reported with code -1 and the exception's message.
                        callback.onFail(-1, e.getMessage());
                        return;
                    }
                    callback.onSuccess(nameAuthList);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }




    /**
     * 设置默认实名认证
     * /gw/nameauth/default
     *
     */
    public void setDefaultAuth(NameAuthApi nameAuthApi, Callback2<JSONObject> recallback) {
        // The NameAuthApi itself is the body. saveNameAuth and saveAuthInfo instead wrap it under
        // the key "nameAuthApi".
        postNameAuthRequest("/gw/nameauth/default", nameAuthApi, recallback);
    }




    /**
     * Shows the verification dialog for a payment. On submit it validates the form, fills in the
     * order ids, encrypts the id card number and phone, and passes the form to
     * submitAuthForPayment, whose result goes to callback.
     */
    public void showAuthDialog(final Context context, AppNameAuthPrompt prompt, String gorderId, int orderType,
                               String orderId,
                               final Callback2<com.alibaba.fastjson.JSONObject> callback) {
        // The verify level is copied into the prompt's existing-auth info before the dialog is
        // built from the prompt.
        final boolean levelTwoCopy = prompt.getNeedVerifyLevel() == 2;
        prompt.getHasAuthInfo().setNeedVerifyLevel(prompt.getNeedVerifyLevel());
        this.authDialog = new NameAuthDialog(context, prompt, prompt.getAuthHint(), null, new NameAuthDialog.NameAuthCallback() {
            @Override
            public void onSubmit(final NameAuthApi api) {
                // A true result from either validator ends the submit without sending anything.
                if (NameAuthDialog.validatePhoneNo(context, api, prompt)) {
                    return;
                }
                if (NameAuthDialog.validatePhotos(api, levelTwoCopy)) {
                    return;
                }
                // gorderId is always attached. orderId only goes with orderType 0, so orderType 1
                // sends no orderId.
                api.setGorderId(gorderId);
                if (orderType == 0) {
                    api.setOrderId(orderId);
                }
                // An encryption failure is only printed, and the submit still goes ahead.
                try {
                    api.setIdCardNum(AesCrypto.encryptHex(api.getIdCardNum(), AesCrypto.defaultKey));
                    api.setPhoneNo(AesCrypto.encryptWithDefaultKey(api.getPhoneNo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // submitAuthForPayment works on this.authDialog, which was assigned just above.
                submitAuthForPayment(context, api, callback);
            }
            @Override public void onPickPhoto(int needAuthChain) { }
            @Override public void onDismissed(int needAuthChain) { }
        });
        // Configured after construction and before showing, so the dialog opens with these
        // settings.
        authDialog.setCertType(1);
        authDialog.setCompact(levelTwoCopy, false).setExtraParam(prompt.getAuthReason());
        DialogUtils.showSafely(authDialog);
    }
    /**
     * 实名认证提交信息
     * /gw/nameauth/afterPay
     */
    public void submitAfterPay(NameAuthApi nameAuthApi, final JsonCallback<com.alibaba.fastjson.JSONObject> callback) {
        // Wraps the form under "nameAuthApi", parses a success body into a fastjson JSONObject,
        // and reports both outcomes to a JsonCallback.
        QuanotoRequestEngine requestEngine =new QuanotoRequestEngine();
        RequestBuilder request = new RequestBuilder();
        Map<String, Object> params = new HashMap<>();
        params.put("nameAuthApi", nameAuthApi);
        request.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/nameauth/afterPay").setBody(params).setContentType("/gw/nameauth/afterPay")
                .setParser(new QuanotoJsonParser<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public com.alibaba.fastjson.JSONObject onSimpleParse(String content) {
                        return TimedJson.parseJsonObject(content);
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onError(int code, String message, Object returnObj) {
                // Without an error payload, data is null. Otherwise the payload's string form is
                // parsed, so callers can read fields the server put in the error.
                if (returnObj == null) {
                    callback.onJsonFail(code, message, null);
                } else {
                    callback.onJsonFail(code, message, TimedJson.parseJsonObject(returnObj.toString()));
                }
            }

            @Override
            public void onSuccess2(com.alibaba.fastjson.JSONObject response) {
                callback.onSuccess(response);
            }
        });
        requestEngine.post(request);
    }

    /**
     * 提交实名认证（支付场景）
     */
    public final void submitAuthForPayment(final Context context, final NameAuthApi api,
                                      final Callback2<com.alibaba.fastjson.JSONObject> callback) {
        // Called again from the popup's resubmit with the same api, so the values encrypted in
        // onSubmit are not encrypted twice.
        authDialog.showLoading();
        final int needVerifyLevel = api.getNeedVerifyLevel();
        // A fresh helper is made for each attempt from the order id and the verify level.
        final AuthPopupHelper authHelper = new AuthPopupHelper(context, api.getGorderId(), needVerifyLevel);
        submitAfterPay(api, new JsonCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onJsonFail(int code, String msg, com.alibaba.fastjson.JSONObject data) {
                authDialog.hideLoading();
                // When offline or on code -90006, only a generic toast is shown. The method
                // returns with no popup and without calling callback.
                if (!NetworkUtils2.isConnected() || code == -90006) {
                    String message = context.getString(R.string.f3);
                    ToastUtils.showTextToast(message);
                    return;
                }
                // When the user picks choice 7 in the popup, forceSubmit is set and the whole
                // submit runs again. A first failure thus leads to a second request that carries
                // the force flag.
                authHelper.showAuthPopup(code, msg, data, new AuthPopupHelper.ActionCallback() {
                    @Override
                    public void onChoose(int errorCode) {
                        if (errorCode == 7) {
                            api.setForceSubmit(true);
                            submitAuthForPayment(context, api, callback);
                        }
                    }
                });
                Map<String, String> params = new HashMap();
                params.put("错误类型", msg);
                // This runs as soon as the popup is shown, before any choice. A forced resubmit
                // can therefore report to the same callback a second time.
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject responseObject) {
                authDialog.hideLoading();
                authDialog.dismiss();
                // The limit dialog is shown only for a non-null response, after the form dialog is
                // dismissed.
                if(responseObject !=null) {
                    authDialog.showLimitDialog(responseObject, true);
                }
                authHelper.onDismiss();
                callback.onSuccess(responseObject);
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures reported through onFail rather than onJsonFail skip the dialog handling
                // and go straight to the caller.
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * 保存实名认证信息, 附带当前账号
     *
     * @param recallback
     */
    public void saveNameAuth(NameAuthApi api, Callback2<JSONObject> recallback) {
        // Before saving, accountId is replaced by the current account's nick name. saveAuthInfo
        // posts to the same path without this step.
        api.setAccountId(ServiceRegistry.getService(AccountService.class).getNickName());
        final Map<String, Object> body = new HashMap<>();
        body.put("nameAuthApi", api);
        postNameAuthRequest("/gw/nameauth/saveOrUpdate", body, recallback);

    }

    /**
     * 我的认证列表
     */
    public void getAuthListForPersonalCenter(final Callback2<NameAuthList> callback) {
        // Posts with no body. An empty response is parsed to null, which is then handed to
        // onSuccess2.
        RequestBuilder<NameAuthList> builder = new RequestBuilder<>();
        final String url = "/gw/nameauth/listForPersonalCenter";
        builder.setMethod(ApiHosts.getGatewayHost()).setDomain(url);
        builder.setParser(new JsonResponseParser<NameAuthList>() {
            @Override
            public NameAuthList onSimpleParse(String body) {
                // Empty or blank bodies are not passed to the JSON parser.
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                return TimedJson.parseBean(body, NameAuthList.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<NameAuthList>() {
            @Override
            public void onError(int code, String message, Object returnObj) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(NameAuthList data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * /gw/nameauth/listForCashier
     * 列表收银台拉取
     */
    public void getAuthListForCashier(final String accountId, final String gorderId, final Callback2<NameAuthList> callback) {
        // Sends accountId and gorderId as strings. Apart from that, parsing and callbacks match
        // getAuthListForPersonalCenter.
        RequestBuilder<NameAuthList> builder = new RequestBuilder<>();
        final String url = "/gw/nameauth/listForCashier";
        Map<String, String> body = new HashMap<>();
        body.put("accountId", accountId);
        body.put("gorderId", gorderId);
        builder.setMethod(ApiHosts.getGatewayHost()).setDomain(url).setBody(body);
        builder.setParser(new JsonResponseParser<NameAuthList>() {
            @Override
            public NameAuthList onSimpleParse(String body) {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                return TimedJson.parseBean(body, NameAuthList.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<NameAuthList>() {
            @Override
            public void onError(int code, String message, Object returnObj) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(NameAuthList data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 实名认证通用请求, 结果解析为JSONObject
     */
    public final void postNameAuthRequest(String path, Object body, final Callback2<JSONObject> callback) {
        // Shared by deleteAuth, setDefaultAuth, saveNameAuth and saveAuthInfo. It parses with
        // org.json rather than fastjson.
        RequestBuilder<JSONObject> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setBody(body);
        builder.setDomain(path);
        builder.setContentType(path);
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String content) {
                // An empty body is parsed to null rather than to an empty object.
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                // Malformed JSON also gives null instead of throwing, so callers can get a null
                // success value.
                try {
                    return new JSONObject(content);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int code, String message, Object returnObj) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }



    /**
     * Unlike showAuthDialog, photos are always validated and only the phone is encrypted. The form
     * is marked as a second auth and sent through forwardSubmitPayment to submitAuthForPayment.
     */
    public void showHoneyPayAuthDialog(final Context context, AppNameAuthPrompt prompt, String gorderId, int orderType,
                                       String orderId,
                                       final  Callback2<com.alibaba.fastjson.JSONObject> callback) {
        authDialog = new NameAuthDialog(context, prompt, prompt.getAuthHint(), null, new NameAuthDialog.NameAuthCallback() {
            @Override
            public void onSubmit(final NameAuthApi api) {
                if (NameAuthDialog.validatePhoneNo(context, api, prompt)) {
                    return;
                }
                if (NameAuthDialog.validatePhotos(api, true)) {
                    return;
                }
                try {
                    api.setPhoneNo(AesCrypto.encryptWithDefaultKey(api.getPhoneNo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                api.setGorderId(gorderId);
                api.setSecondAuth(true);
                if (orderType == 0) {
                    api.setOrderId(orderId);
                }
                // NameAuthManager.this names the outer instance, because inside the anonymous
                // callback plain this is the callback.
                forwardSubmitPayment(NameAuthManager.this, context, api, callback);
            }
            @Override
            public void onPickPhoto(int needAuthChain) { }
            @Override
            public void onDismissed(int needAuthChain) { }
        });
        authDialog.disableRealName(false).setCompact(true, false).setAuthType(1).setCertType(1).setExtraParam(prompt.getAuthReason());
        DialogUtils.showSafely(authDialog);
    }

    /**
     * Builds the dialog from a JSON answer: its "authPrompt" object and optional "nameAuthScmInfo"
     * string. The submit goes to submitAuth, which reports to invoker rather than to a callback.
     */
    public void showAuthDialogFromJson(Context context, com.alibaba.fastjson.JSONObject jsonObject, String customerContactId, String customerContactName, final ObjectInvoker invoker) {

        AppNameAuthPrompt appNameAuthPrompt = JSON.parseObject(jsonObject.getJSONObject("authPrompt").toJSONString(),AppNameAuthPrompt.class);
        String nameAuthScmInfo = jsonObject.getString("nameAuthScmInfo");

        // An empty parsed prompt shows nothing.
        if (ObjectUtils.isEmpty(appNameAuthPrompt)) {
            return;
        }
        final boolean levelTwoCopy = appNameAuthPrompt.getNeedVerifyLevel() == 2;
        appNameAuthPrompt.getHasAuthInfo().setNeedVerifyLevel(appNameAuthPrompt.getNeedVerifyLevel());
        authDialog = new NameAuthDialog(context, appNameAuthPrompt, appNameAuthPrompt.getAuthHint(), nameAuthScmInfo, new NameAuthDialog.NameAuthCallback() {
            @Override
            public void onSubmit(final NameAuthApi api) {
                if (NameAuthDialog.validatePhoneNo(context, api, appNameAuthPrompt)) {
                    return;
                }
                // At verify level 2, a missing id card photo shows the upload prompt and stops
                // this submit. When both photos are present, the prompt returns false and the
                // submit continues.
                if (levelTwoCopy) {
                    if (canShowUploadPrompt(NameAuthManager.this, api, context, invoker, authDialog)) {
                        return;
                    }
                }
                // contactId is set only when non-empty. contactName is set even when null.
                if (ObjectUtils.notEmpty(customerContactId)) {
                    try {
                        api.setContactId(customerContactId);
                    } catch (Exception e) {
                        KLog.errorWithThrowable("app", "CertificatedNameManager", "submit  error", e);
                    }
                }
                api.setContactName(customerContactName);
                try {
                    api.setIdCardNum(AesCrypto.encryptHex(api.getIdCardNum(), AesCrypto.defaultKey));
                    api.setPhoneNo(AesCrypto.encryptWithDefaultKey(api.getPhoneNo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                forwardSubmit(NameAuthManager.this, api, context, invoker);
            }
            @Override public void onPickPhoto(int needAuthChain) { }
            @Override public void onDismissed(int needAuthChain) { }
        });
        authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogCancel(dialog);
            }
        });
        // The compact flag follows level 2, as in showAuthDialog, but the second argument is true
        // here.
        authDialog.setCompact(levelTwoCopy, true).setExtraParam(appNameAuthPrompt.getAuthReason());
        DialogUtils.showSafely(authDialog);
    }

    public final void showIdCardHint(Context context,  NameAuthApi api, int needVerifyLevel) {
    }

    /**
     * Returns true when a photo is missing and the prompt was shown, which tells the caller to
     * stop. The front is checked first, so with both photos missing the front message appears.
     */
    public final boolean showUploadPrompt(final NameAuthApi api, final Context context, final ObjectInvoker invokerFinal, final NameAuthDialog dialog) {

        MessageDialog uploadPrompt = DialogFactory.getInstance().createSimpleDialog(context, "", "上传照片", context.getString(R.string.cn));
        // The cancel button closes the form dialog, notifies the invoker and tracks the choice.
        uploadPrompt.setOnCancel(new DialogBuilder.ButtonListener() {
            @Override
            public void onClick() {
                onPayLater(invokerFinal, dialog, context, api);
            }
        });
        // The confirm button only records a tracking click.
        uploadPrompt.setOnConfirm(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        onUploadPhoto(context, api);
                    }
                });
        if (ObjectUtils.isEmpty(api.getIdCardFrontUrl())) {
            uploadPrompt.setMessage("请上传身份证正面照片，若身份证不在身边，可付款后再完成认证");
            showIdCardHint(context, api, 0);
        } else if (ObjectUtils.isEmpty(api.getIdCardOppositeUrl())) {
            uploadPrompt.setMessage("请上传身份证反面照片，若身份证不在身边，可付款后再完成认证");
            showIdCardHint(context, api, 0);
        } else {
            // With both photo urls present no prompt is shown, and false lets the submit proceed.
            return false;
        }
        uploadPrompt.show();
        return true;
    }

    private void onUploadPhoto(Context context, NameAuthApi api) {
        trackAuthPopupClick(context, api, 0, "上传照片");
    }

    private void onPayLater(ObjectInvoker invokerFinal, NameAuthDialog dialog, Context context, NameAuthApi api) {
        // 关闭认证框
        closeAuthDialog(invokerFinal, dialog);
        trackAuthPopupClick(context, api, 0, "先去付款");
    }

    /**
     * 关闭提示框
     */
    public void closeAuthDialog(final ObjectInvoker invokerFinal, Dialog dialog) {
        if (dialog != null) {
            DialogUtils.dismissSafely(dialog);
        }
        if (invokerFinal != null) {
            invokerFinal.invoke(3);
        }
    }



    /**
     * Static forwarders that the anonymous dialog callbacks call with the outer instance.
     */
    public static boolean canShowUploadPrompt(NameAuthManager manager, NameAuthApi api, Context context, ObjectInvoker invokerFinal, NameAuthDialog dialog) {
        return manager.showUploadPrompt(api, context, invokerFinal, dialog);
    }
    public static void forwardSubmit(NameAuthManager manager, NameAuthApi api, Context context, ObjectInvoker invokerFinal) {
        manager.submitAuth(api, context, invokerFinal);
    }
    public static void forwardSubmitPayment(NameAuthManager manager,
                                             Context context, NameAuthApi api, final Callback2<com.alibaba.fastjson.JSONObject> callback) {
        manager.submitAuthForPayment(context, api, callback);
    }

    public static void onDialogCancel(DialogInterface dialog) {
    }

    /**
     * 提交实名认证信息
     */
    public final void submitAuth(final NameAuthApi api, final Context context, final ObjectInvoker invokerFinal) {
        // Same flow as submitAuthForPayment but with no callback. Results go to the invoker and to
        // toasts.
        authDialog.showLoading();
        final AuthPopupHelper authHelper = new AuthPopupHelper(context, api.getGorderId(), api.getNeedVerifyLevel());
        submitAfterPay(api, new JsonCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onJsonFail(int code, String msg, com.alibaba.fastjson.JSONObject data) {
                authDialog.hideLoading();
                // Offline or code -90006 gives only the generic toast and ends this attempt.
                if (!NetworkUtils2.isConnected() || code == -90006) {
                    String message = context.getString(R.string.f3);
                    ToastUtils.showTextToast(message);
                    return;
                }
                authHelper.showAuthPopup(code, msg, data, new AuthPopupHelper.ActionCallback() {
                    @Override
                    public void onChoose(int errorCode) {
                        // Popup choice 1 or 6 closes the form dialog and invokes 3. Choice 7
                        // resubmits with the force flag. Other choices do nothing here.
                        if (errorCode == 1 || errorCode == 6) {
                            closeAuthDialog(invokerFinal, authDialog);
                        } else if (errorCode == 7) {
                            api.setForceSubmit(true);
                            submitAuth(api, context, invokerFinal);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject responseObject) {
                authDialog.hideLoading();
                authDialog.dismiss();
                // On success the invoker gets 7 after the toast.
                ToastUtils.showTextToast("实名信息提交成功");
                if (invokerFinal != null) {
                    invokerFinal.invoke(7);
                }
                authHelper.onDismiss();
            }
            @Override
            public void onFail(int code, String msg) {
                // empty
            }
        });
    }


    /**
     * 点击的数据追踪
     */
    public final void trackAuthPopupClick(Context mContext, NameAuthApi api, int errorCode, String originType) {
        // Without a TrackablePage context, the page stays an empty string.
        String page = "";
        if (mContext instanceof TrackablePage) {
            page = ((TrackablePage) mContext).getStatisticPageType();
        }
        // Records the order id as content, with errorCode and the verify level as extra keys. Both
        // callers in this class pass 0 as errorCode.
        TrackHelper.trackAction(mContext, new UTClickAction().startBuild().buildCurrentPage(page).
                buildActionType("实名校验弹窗点击").buildCategory("click").
                buildContent(api.getGorderId()).
                buildUTBlock("real_name_check_popup").
                builderUTPosition(originType).
                buildUTKey("errorcode_auth", String.valueOf(errorCode)).buildUTKey("status_auth", String.valueOf(api.getNeedVerifyLevel())).commit());
    }


    /**
     * Same request as saveNameAuth, but it leaves accountId as the caller set it.
     */
    public void saveAuthInfo(final NameAuthApi api, final Callback2<JSONObject> recallback) {
        final Map<String, Object> body = new HashMap<>();
        body.put("nameAuthApi", api);
        postNameAuthRequest("/gw/nameauth/saveOrUpdate", body, recallback);
    }
}
