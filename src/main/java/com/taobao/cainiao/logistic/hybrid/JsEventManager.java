/*
 * Static entry points that turn web-page events about one package into native actions: an
 * auth-code request reported by toasts, a feedback MTOP request, a router navigation with optional
 * container refresh, a feedback dialog, and hand-offs to listeners looked up by interface class
 * name in CNBusinessManager. When a listener is not registered, the matching method does nothing.
 * The methods share no state of their own; sendFeedback reads the static
 * LogisticDetailDataManager.feedBackType.
 */
package com.taobao.cainiao.logistic.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.R;
import com.taobao.cainiao.logistic.business.LogisticAuthCodeBusiness;
import com.taobao.cainiao.logistic.request.MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetRequest;
import com.taobao.cainiao.logistic.response.MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse;
import com.taobao.cainiao.logistic.response.MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.PingjiaModelDTO;
import com.taobao.milavan.logistic.response.model.Relay2Data;
import com.taobao.cainiao.logistic.response.model.ServiceProvider;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailFeedbackDialog;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.service.business.LogisticDetailCardRelayPanelViewListener;
import com.taobao.cainiao.service.business.LogisticDetailGoodsViewListener;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.RouterSupport;
import app.util.ToastUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class JsEventManager {
    /**
     * Returns silently when param is null or orderCode or mailNo is empty; the outcome reaches the
     * user only through the toasts in ObtainAuthCodeCallback.
     */
    public static void DoRequestAuthCode(Context context, LogisticsPackageDO param){
        if(param == null || TextUtils.isEmpty(param.orderCode) || TextUtils.isEmpty(param.mailNo)){
            return;
        }

        // Each call builds a new business object and callback bound to this context, so concurrent
        // requests do not share state.
        LogisticAuthCodeBusiness business = new LogisticAuthCodeBusiness(context,new ObtainAuthCodeCallback(context));
        business.queryLogisticsAuthCode(param.orderCode,param.mailNo);
    }

    /**
     * Turns the auth-code reply into one of three toasts; every callback ignores request types
     * other than 8.
     */
    public static class ObtainAuthCodeCallback implements IRemoteBaseListener {
        private final Context mContext;

        public ObtainAuthCodeCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
            if(requestType == 8){
                // The cast relies on request type 8 delivering this response type.
                MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse response = (MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse) baseOutDo;
                // A null response or null data shows no toast at all.
                if(null != response && null != response.getData()){
                    if(response.getData().success){
                        ToastUtils.show(mContext, R.string.logistic_detail_reminder_success);
                    }else {
                        // Example: success false with statusCode "DUP_RETRY" shows the duplicate
                        // message; any other code, including null, shows the failure message.
                        if("DUP_RETRY".equals(response.getData().statusCode)){
                            ToastUtils.show(mContext, R.string.logistic_detail_reminder_duplicate);
                        }else{
                            ToastUtils.show(mContext, R.string.logistic_detail_reminder_failed);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
            // Business errors and system errors show the same failure toast.
            if(requestType == 8){
                ToastUtils.show(mContext, R.string.logistic_detail_reminder_failed);
            }
        }

        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
            if(requestType == 8){
                ToastUtils.show(mContext, R.string.logistic_detail_reminder_failed);
            }
        }
    }

    /**
     * Forwards param unchecked to the goods-view listener's picture click; context is not used.
     */
    public static void goodsPictureGoTrade(Context context, LogisticsPackageDO param) {
        LogisticDetailGoodsViewListener listener = (LogisticDetailGoodsViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailGoodsViewListener.class.getName());
        if (listener != null) {
            listener.goodsPictureClick(param);
        }
    }

    /**
     * Precondition: refresh, and onResume when refresh is true, must be non-null whenever url is
     * non-empty, because both are unboxed.
     */
    public static void openURL(Context context, String url, Boolean refresh, Boolean onResume) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Navigation happens first; e.g. refresh=true, onResume=true only marks the container to
        // refresh when it resumes, while onResume=false refreshes it at once.
        RouterSupport.getInstance().navigation(context, url);
        if (refresh) {
            if (onResume) {
                ContainerServiceManager.getInstance().needRefreshWhenResume();
            } else {
                ContainerServiceManager.getInstance().onRefresh();
            }
        }
    }

    /**
     * Hands param to the relay-panel listener's scan-open handler when that listener is
     * registered.
     */
    public static void pickUpByScan(Context context, LogisticsPackageDO param, JSONObject jsonObject) {
        LogisticDetailCardRelayPanelViewListener panelViewListener = (LogisticDetailCardRelayPanelViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCardRelayPanelViewListener.class.getName());
        if (panelViewListener != null) {
            panelViewListener.clickScanOpenButton(param);
        }
    }

    /**
     * param must be non-null, as it is dereferenced before any check; the dialog is skipped when
     * any link down to modelList is null or the list is empty.
     */
    public static void showFeedBackDialog(final Context context, LogisticsPackageDO param, JSONObject jsonObject) {

        if (param.extPackageAttr != null && param.extPackageAttr.PINGJIA_V2_SERVICE != null &&
                param.extPackageAttr.PINGJIA_V2_SERVICE.modelList != null &&
                param.extPackageAttr.PINGJIA_V2_SERVICE.modelList.size() != 0) {

            List<PingjiaModelDTO> MotList = new ArrayList<>();
            List<PingjiaModelDTO> tmpList = param.extPackageAttr.PINGJIA_V2_SERVICE.modelList;
            // Keeps only models with viewType 2 or 3; e.g. types 1, 2, 3, 4 leave two entries for
            // the dialog.
            for (PingjiaModelDTO model : tmpList) {
                if (model.viewType == 2 || model.viewType == 3) {
                    MotList.add(model);
                }
            }
            // A new dialog is built on every call, using the container's common animation style.
            LogisticDetailFeedbackDialog feedbackDialog = new LogisticDetailFeedbackDialog(context,
                    ContainerServiceManager.getInstance().getCommonDialogAnimStyle());
            if (!feedbackDialog.isShowing()) {
                feedbackDialog.setData(param, MotList, 5);
                feedbackDialog.setRatingCallback(new LogisticDetailFeedbackDialog.RatingCallback() {
                    @Override
                    public void rating(int rate) {

                    }
                });
                feedbackDialog.show();
            }
        }
    }

    /**
     * 点击分享给好友代打包裹调用代取APP分享
     *
     * @param context
     * @param param
     * @param jsonObject
     */
    public static void share(Context context, LogisticsPackageDO param, JSONObject jsonObject) {
        // Without ext attributes there is no source for a pickup code, so nothing is shared.
        if (param == null || param.extPackageAttr == null) {
            return;
        }
        // The pickup code comes from the station dispatch card's gotCode when non-empty, else the
        // service provider's deliveryCode when non-empty, else stays empty; e.g. empty gotCode and
        // deliveryCode "A1" gives "A1".
        String pickPackageCode = "";
        Relay2Data delivery_card_gift = param.extPackageAttr.STATION_DELIVERY_SERVICE;
        if (delivery_card_gift != null && delivery_card_gift.stationDispatchCardInfo != null && !TextUtils.isEmpty(delivery_card_gift.stationDispatchCardInfo.gotCode)) {
            pickPackageCode = param.extPackageAttr.STATION_DELIVERY_SERVICE.stationDispatchCardInfo.gotCode;
        } else {
            ServiceProvider service_provider = param.extPackageAttr.SERVICE_PROVIDER_SERVICE;
            pickPackageCode = service_provider != null && !TextUtils.isEmpty(service_provider.deliveryCode) ? param.extPackageAttr.SERVICE_PROVIDER_SERVICE.deliveryCode : "";
        }

        // If the relay-panel listener is missing, the computed code is discarded.
        LogisticDetailCardRelayPanelViewListener mLogisticDetailCardRelayPanelViewListener = (LogisticDetailCardRelayPanelViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCardRelayPanelViewListener.class.getName());
        if (mLogisticDetailCardRelayPanelViewListener != null) {
            mLogisticDetailCardRelayPanelViewListener.getHelpTakeShareEntity(context, param, pickPackageCode);
        }
    }

    /**
     * 分享给好友代打包裹调用代取APP请求后
     *
     * @param param
     * @param jsonObject
     */
    public static void afterRequestAuthCode(Context context, LogisticsPackageDO param, JSONObject jsonObject) {
        // Looks up the listener first so no JSON is read when nobody will receive the result.
        LogisticDetailCardRelayPanelViewListener mLogisticDetailCardRelayPanelViewListener = (LogisticDetailCardRelayPanelViewListener) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCardRelayPanelViewListener.class.getName());
        if (mLogisticDetailCardRelayPanelViewListener == null) {
            return;
        }

        // Stays empty when jsonObject is null; org.json's getString throws when the key is absent,
        // which the catch below absorbs.
        String statusCode = "";
        try {
            if (jsonObject != null) {
                statusCode = jsonObject.getString("statusCode");
            }
        } catch (Exception e) {
            // missing statusCode falls back to an empty code
        }
        // param is passed on unchecked and may be null.
        mLogisticDetailCardRelayPanelViewListener.helpTakeShareAfterRequest(param, statusCode);
    }

    /**
     * 点击请示GOODS向下展开按钮
     *
     * @param param
     * @param feedBackType
     * @param listener
     */
    public static void sendFeedback(Context context, LogisticsPackageDO param, int feedBackType, IRemoteListener listener) {
        // Since && binds tighter than ||, this returns when context or param is null or
        // feedBackType is outside 2003 to 2006; e.g. 2002 returns, 2005 sends.
        if (context == null || param == null || feedBackType != 2003 && feedBackType != 2004 && feedBackType != 2005 && feedBackType != 2006) {
            return;
        }
        MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetRequest request =
                new MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetRequest();
        // Identifies the package by mail number, order code and brand or resource code copied from
        // param.
        request.mail_no = param.mailNo;
        request.order_code = param.orderCode;
        request.res_code = param.brandCodeOrResCode;

        // The int feedBackType only gates the call; the request type comes from the shared static
        // value, defaulting to "DELIVERY_HOME" when empty.
        if (!TextUtils.isEmpty(LogisticDetailDataManager.feedBackType)) {
            request.type = LogisticDetailDataManager.feedBackType;
        } else {
            request.type = "DELIVERY_HOME";
        }
        request.booleanValue = true;
        // Results go straight to the caller's listener; this method returns before the request
        // completes.
        RemoteBusiness willRemoteBusiness = RemoteBusiness.build(request).registeListener(listener);
        willRemoteBusiness.reqContext(context);
        // The listener receives 38 as its requestType, letting it tell this reply apart from other
        // requests.
        willRemoteBusiness.startRequest(38, MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse.class);
    }
}
