/*
 * Gives the page's JS native helpers under the name "NativeHelper": a phone-call dialog, sharing,
 * error-level logging, URL routing and user-tracking events. Most methods parse params into a
 * small model with JsParamParserUtils and act on the inherited mContainerContext. callPhone,
 * doShare and utEvent reply success even when the input is missing and nothing is done, while
 * openURL replies CNJSResponseError in that case. log is synchronous and returns its reply, and
 * the others answer through the JsCallback.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.annotation.JSSyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.component.PhoneCallDialog;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.CallPhoneModel;
import com.taobao.cainiao.logistic.hybrid.model.UrlOpenModel;
import com.taobao.cainiao.logistic.hybrid.model.UserTrackClickModel;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.view.entity.ShareEntity;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.cainiao.service.support.ShareSupport;

import java.util.Map;

public class JsHybridNativeHelpModule extends BaseHybridModule {


    @JSAsyncHybrid
    public void callPhone(String params, JsCallback callback) {
        try {
            CallPhoneModel callPhoneModel = JsParamParserUtils.parseObject(params, CallPhoneModel.class);
            // A null model or an empty phone number skips the dialog, but the reply is still
            // success.
            if (callPhoneModel != null && !TextUtils.isEmpty(callPhoneModel.phoneNumber)) {
                PhoneCallDialog dialog = new PhoneCallDialog(mContainerContext, callPhoneModel.phoneNumber);
                dialog.show();
            }
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }


    @JSAsyncHybrid
    public void doShare(String params, JsCallback callback) {
        try {
            ShareEntity shareEntity = JsParamParserUtils.parseObject(params, ShareEntity.class);

            // Sharing runs only when the context is an Activity that is not finishing; otherwise
            // it is skipped and success is still returned.
            if (shareEntity != null && mContainerContext instanceof Activity) {
                Activity activity = (Activity) mContainerContext;
                if (!activity.isFinishing()) {
                    ShareSupport.getInstance().share(mContainerContext,shareEntity);
                }
            }
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSSyncHybrid
    public Map log(String logInfo) {
        try {
            // logInfo is the raw string, not parsed JSON. It is written at error level under the
            // tag "logistic_detail_js", and both branches reply success, so empty input is simply
            // not logged.
            if (!TextUtils.isEmpty(logInfo)) {
                LogisticLog.e("logistic_detail_js", logInfo);
                return ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess);
            } else {
                return ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess);
            }
        } catch (Exception e) {
            return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
        }
    }

    @JSAsyncHybrid
    public void openURL(String params, JsCallback callback) {
        try {
            // Only a FragmentActivity container is routed. Any other context is answered with
            // CNJSResponseError before the params are parsed.
            if (mContainerContext instanceof FragmentActivity) {
                UrlOpenModel urlOpenModel = JsParamParserUtils.parseObject(params, UrlOpenModel.class);
                // A null model or an empty url gives CNJSResponseError, and nothing is routed.
                if (urlOpenModel != null && !TextUtils.isEmpty(urlOpenModel.url)) {
                    RouterSupport.getInstance().navigation(mContainerContext, urlOpenModel.url);
                    callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
                } else {
                    callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
                }
            } else {
                callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
            }
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @JSAsyncHybrid
    public void utEvent(String params, JsCallback callback) {
        try {
            UserTrackClickModel userTrackClickModel = JsParamParserUtils.parseObject(params, UserTrackClickModel.class);
            if (userTrackClickModel != null) {
                // The exposure flag chooses the event kind: true records a show through ctrlShow,
                // and false records a click through ctrlClick, with the same page, event and args.
                if (userTrackClickModel.exposure) {
                    MilavanStatistics.ctrlShow(userTrackClickModel.pageName, userTrackClickModel.eventName, userTrackClickModel.args);
                } else {
                    MilavanStatistics.ctrlClick(userTrackClickModel.pageName, userTrackClickModel.eventName, userTrackClickModel.args);
                }
            }
            // The reply is success even when parsing yields null and no event is recorded.
            callback.invoke(ProtocolHelper.getJsResponseData(true, null, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseError));
        }
    }

    @Override
    public String moduleName() {
        // JS addresses this module by the name "NativeHelper".
        return "NativeHelper";
    }
}
