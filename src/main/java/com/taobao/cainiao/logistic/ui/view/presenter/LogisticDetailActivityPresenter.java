/*
 * Drives a logistics-detail screen: it reads entry parameters from the launching Intent, sends one
 * remote detail request with itself as listener, and routes the answer to a package-list fragment,
 * a single-package detail fragment or an empty/third-party-page view. The flow runs constructor
 * (initParam, then JS bridge setup), loadPageData, getOrderLogisticDetailByOrderId, onSuccess or
 * onError, handleMtopResponse, initPageFragments, and then jumpToPackageList or
 * jumpToLogisticDetail and goFragment. goFragment either passes the package to the JS manager or,
 * when the bridge is not ready, falls back through jsiDegradeToNative. handlerJSData takes
 * JS-produced data and ends in goFragmentNew. The static fields of LogisticDetailDataManager carry
 * package and response data between these steps, and destroy resets them.
 */
package com.taobao.cainiao.logistic.ui.view.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.taobao.cainiao.JSBridgeService;
import com.taobao.cainiao.logistic.business.LogisticDetailBusiness;
import com.taobao.cainiao.logistic.constant.LogisticPitConstants;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.LogisticDetailJSDO;
import com.taobao.cainiao.logistic.response.MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.response.model.LogisticsdetailPackageresultTradeIdGetResponseData;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.jsnewview.LogisticDetailJSFragment;
import com.taobao.cainiao.logistic.ui.view.CustomDialog;
import com.taobao.cainiao.logistic.ui.view.ILogisticDetailView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailListFragment;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.logistic.util.LogisticDetailThirdCpCodeUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.LogisticDetailAddToPackageListBusinessManager;
import com.taobao.cainiao.service.LogisticDetailAppMonitorService;
import com.taobao.cainiao.service.business.LogisticDetailAddToPackageListBusiness;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.cainiao.service.business.LogisticDetailGuoguoBusiness;
import com.taobao.cainiao.service.business.LogisticDetailTaobaoBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import com.taobao.cainiao.util.SharedPreUtils;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 物流详情的presenter类
 *
 */
public class LogisticDetailActivityPresenter implements IRemoteListener {
    /**
     * Activity taken from the view; initPageFragments casts it to LogisticDetailActivity, so the
     * view must supply that activity type.
     */
    private Activity mContext;
    /* view */
    private ILogisticDetailView mView;
    /* data */
    private LogisticDetailEntryParam mEntryParams;
    /**
     * Created on the first request and reused by later refreshes.
     */
    private LogisticDetailBusiness mLogisticBusiness;
    /**
     * Set only when the Intent carries "select_package_info"; initParam then copies its tradeId,
     * mailNo, brand/res code and orderCode over the entry parameters.
     */
    private LogisticsPackageDO mJumpPackageInfo;
    /**
     * While true, a null success response still shows the empty view; it is cleared after the
     * first handled success or a type 25 error, so later null responses leave the current content
     * on screen.
     */
    private boolean isFirstTime = true;
    /** uc内核初始化完成 */
    private boolean mUcCoreInitComplete = true;
    /** 页面重启 */
    private boolean isReStart = false;

    /** js处理类 */
    private LogisticDetailJsManager mJsManager;

    /**
     * Looked up once at construction and may be null; a null service makes checkAndInitJSBridge
     * initialise the JS bridge at once, and destroy skips the teardown call.
     */
    private JSBridgeService mJsBridgeService = (JSBridgeService) CNServiceManager.getInstance()
            .findServiceByInterface(JSBridgeService.class.getName());

    /**
     * Used only to fill a blank appName before the request; every use is null-checked.
     */
    LogisticDetailCommonUIBusiness mCommonUIBusiness = (LogisticDetailCommonUIBusiness) CNBusinessManager.getInstance()
            .findServiceByInterface(
                    LogisticDetailCommonUIBusiness.class.getName());

    /**
     * Supplies entry parameters ahead of the Intent defaults, saves history when onlyShowDetail is
     * set, and must be non-null for the craw check in isGuoguoServiceAndSupportCraw.
     */
    private LogisticDetailGuoguoBusiness mGuoguoBusiness = (LogisticDetailGuoguoBusiness) CNBusinessManager.getInstance()
            .findServiceByInterface(LogisticDetailGuoguoBusiness.class.getName());

    /**
     * Its checkRecommendMode can take over the detail display; when it returns true, goFragment is
     * not called.
     */
    private LogisticDetailTaobaoBusiness mTaobaoBusiness = (LogisticDetailTaobaoBusiness) CNBusinessManager.getInstance()
            .findServiceByInterface(LogisticDetailTaobaoBusiness.class.getName());

    /**
     * Receives the monitoring calls from monitorDataLogistic and monitorEmptyLogistic, which do
     * nothing when it is null.
     */
    private LogisticDetailAppMonitorService mAppMonitorService = (LogisticDetailAppMonitorService)
            CNServiceManager.getInstance().findServiceByInterface(LogisticDetailAppMonitorService.class.getName());

    /**
     * Bound to the looper of the thread that builds the presenter; tryShowImportPkgBtn is the only
     * user and clears all of its pending messages before each post.
     */
    private Handler uiHandler = new Handler();

    private String mCachedmtopStringValue;

    /**
     * Selection key in the form mailNo + "_" + orderCode, read from "select_package_mark"; for
     * mailNo "M1" and orderCode "O9" it is "M1_O9".
     */
    private String currentShowMark;

    /**
     * Set to true only by a type 25 error and never set back in this class; callers read it
     * through isTimeOutError.
     */
    private boolean mTimeOutError = false;

    /** add to package list business */
    private LogisticDetailAddToPackageListBusinessManager mAddToPackageListBusiness =
            new LogisticDetailAddToPackageListBusinessManager();

    /**
     * Order matters: initParam needs mContext to read the Intent, and mJsManager must exist before
     * checkAndInitJSBridge uses and publishes it.
     */
    public LogisticDetailActivityPresenter(ILogisticDetailView view) {
        this.mView = view;
        this.mContext = mView.getActivity();
        // Gives the service manager the application context before initParam and the later lookups
        // run.
        CNServiceManager.getInstance().attachApplicationContext(mContext.getApplication());

        initParam();
        mJsManager = new LogisticDetailJsManager(mContext, null, this);

        // With the new JS version stopped, mUcCoreInitComplete stays false and the bridge is never
        // set up, so every goFragment call takes the jsiDegradeToNative path.
        if (LogisticDetailDataManager.isStopNewVersionJSI) {
            mUcCoreInitComplete = false;
        } else {
            checkAndInitJSBridge();
        }
    }

    /**
     * If the bridge service reports its core as not ready, the flag is lowered and initJsBridge is
     * deferred to the ucCoreInitComplete callback; goFragment calls made before that callback
     * degrade to native. With no service, or a ready core, the bridge is set up at once.
     */
    private void checkAndInitJSBridge() {
        if (mJsBridgeService != null && !mJsBridgeService.isUcInitComplete(mContext)) {
            mUcCoreInitComplete = false;
            mJsBridgeService.ucCoreInitComplete(new JSBridgeService.UCInitCallback() {
                @Override
                public void hasInited() {
                    // The callback thread is not known here, so the flag change, bridge setup and
                    // refresh are posted to the UI thread.
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogisticLog.e("Page_CNMailDetail", "new_logistic_detail_uc_callback");
                            MilavanStatistics.ctrlShow("Page_CNMailDetail", "new_logistic_detail_uc_callback");
                            mUcCoreInitComplete = true;
                            mJsManager.initJsBridge();

                            // Asks the container to refresh now that the bridge is ready, so
                            // content can be reloaded through it.
                            ContainerServiceManager.getInstance().onRefresh();
                        }
                    });
                }
            });
        } else {
            mJsManager.initJsBridge();
        }

        // Published in both branches so code reading LogisticDetailDataManager.jsManager sees this
        // presenter's manager.
        LogisticDetailDataManager.jsManager = mJsManager;

    }

    /**
     * 查询单个页面
     */
    public void getOrderLogisticDetailByOrderId() {
        // Each optional field goes into the request map only when it holds a value: a packageId of
        // 0 and empty strings are left out, and the two booleans are sent only as true.
        LogisticLog.e("logistic_detail_tag", "LDAP start request getOrderLogisticDetailByOrderId");
        if (mLogisticBusiness == null) {
            mLogisticBusiness = new LogisticDetailBusiness(mView.getActivity());
        }

        Map<String, Object> param = new HashMap<>();

        if (mEntryParams.packageId != 0) {
            param.put("lpcPackageId", mEntryParams.packageId);
        }

        if (mEntryParams.saveToPackageList) {
            param.put("isAddToPackage", true);
        }

        if (mEntryParams.privatePack) {
            param.put("privatePack", true);
        }

        if (!TextUtils.isEmpty(mEntryParams.clientQuerySource)) {
            param.put("clientQuerySource", mEntryParams.clientQuerySource);
        }

        if (!TextUtils.isEmpty(mEntryParams.querySourceId)) {
            param.put("querySourceId", mEntryParams.querySourceId);
        }

        // lpcCoreData is sent only when the page was not restarted from saved state; it is also
        // nulled after the call below, so a second request on the same page does not send it
        // again.
        if (!isReStart && !TextUtils.isEmpty(mEntryParams.lpcCoreData)) {
            param.put("lpcCoreData", mEntryParams.lpcCoreData);
        }


        if (!TextUtils.isEmpty(mEntryParams.querySourceId)) {
            param.put("querySourceId", mEntryParams.querySourceId);
        }

        // Sent with every request as a fixed value.
        param.put("templateCardVersion", "1.0.4");

        // extParams is parsed into a map and merged after the keys above, so a key it repeats
        // replaces the earlier value; for example "privatePack": false overrides the true set from
        // the entry flag. A parse that yields null adds nothing.
        if (!TextUtils.isEmpty(mEntryParams.extParams)) {
            Map<String, Object> extMap = new HashMap<>();

            extMap = JsParamParserUtils.parseObject(mEntryParams.extParams, extMap.getClass());
            if (extMap != null) {
                for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Written back into mEntryParams, so later requests reuse the looked-up app name.
        if (TextUtils.isEmpty(mEntryParams.appName) && mCommonUIBusiness != null) {
            mEntryParams.appName = mCommonUIBusiness.getAppName();
        }

        LogisticLog.e("logistic_detail_tag", "getLogisticDetail request begin");
        // This presenter is the listener; the answer arrives in onSuccess or onError.
        mLogisticBusiness.getLogisticDetail(mEntryParams.tradeId, mEntryParams.orderCode,
                mEntryParams.mailNo, mEntryParams.cpCode, mEntryParams.appName, param, this);

        // Clearing after sending makes lpcCoreData a one-time input for the first request.
        if (!TextUtils.isEmpty(mEntryParams.lpcCoreData)) {
            mEntryParams.lpcCoreData = null;
        }
        LogisticLog.e("logistic_detail_tag", "LDAP start request getOrderLogisticDetailByOrderId mLogisticBusiness");
        // The loading view is turned off by jumpToPackageList and by onError.
        mView.showLoadingLogisticsView(true);

    }

    /**
     * 处理logistic返回的数据
     *
     * @param response mtopResponse
     */
    private void handleMtopResponse(MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse response) {
        // A non-null response first hides any earlier empty view; a response with no data or an
        // empty package list turns it back on with the entry mailNo and cpCode.
        if (response != null) {
            mView.showEmptyLogisticsView(false, null, null, null, null, null);

            List<LogisticsPackageDO> detailViewList = response.getData() == null ? null :
                    response.getData().detailViewList;
            if (detailViewList != null && detailViewList.size() != 0) {
                initPageFragments(response.getData());
            } else {
                mView.showEmptyLogisticsView(true, mEntryParams != null ? mEntryParams.mailNo : null,
                        mEntryParams != null ? mEntryParams.cpCode : null, null, null, null);
            }
        } else if (isFirstTime) {
            mView.showEmptyLogisticsView(true, mEntryParams != null ? mEntryParams.mailNo : null,
                    mEntryParams != null ? mEntryParams.cpCode : null, null, null, null);
        }
        isFirstTime = false;
    }

    /**
     * 初始化Fragment
     *
     * @param responseData 新的物流数据
     */
    private void initPageFragments(LogisticsdetailPackageresultTradeIdGetResponseData responseData) {
        // The response is stored before validation, so handlerJSData can later read it through
        // getResponseData.
        LogisticDetailDataManager.updateResponseData(responseData);
        // With no data the user is told so and the activity is finished; nothing further runs.
        if (responseData == null || responseData.detailViewList == null) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.logistic_detail_no_data),
                    Toast.LENGTH_SHORT).show();
            mContext.finish();
            return;
        }
        // Reloads the map for the new data when the activity has a map manager.
        if (((LogisticDetailActivity) mContext).getMapManager() != null) {
            ((LogisticDetailActivity) mContext).getMapManager().reloadMapData();
        }
        // onlyShowDetail skips the list logic entirely and shows the first package, even when
        // there are several.
        if (mEntryParams != null && mEntryParams.onlyShowDetail) {
            LogisticsPackageDO tempLogisticsPackageDO = responseData.detailViewList.get(0);
            jumpToLogisticDetail(tempLogisticsPackageDO);
            if (mGuoguoBusiness != null) {
                mGuoguoBusiness.checkCompensateAndSaveHistory(mEntryParams, tempLogisticsPackageDO);
            }
            return;
        }

        // Choice of view: a list is shown when there is more than one package or partOutPackage is
        // set. With no selection mark the list opens; with a mark the matching package opens in
        // detail, else the list. Not list and one package opens the detail; otherwise the empty
        // view. Example: three packages and mark "M1_O9" matching the second open the second
        // package in detail.
        int count = responseData.detailViewList.size();
        LogisticsPackageDO logisticsPackageDO = null;
        if (isShowPackageList(responseData) && TextUtils.isEmpty(currentShowMark)) {
            jumpToPackageList(responseData);
        } else if (isShowPackageList(responseData) && !TextUtils.isEmpty(currentShowMark)) {
            for (LogisticsPackageDO logisticsDO : responseData.detailViewList) {
                // The key is built the same way currentShowMark is, mailNo and orderCode joined by
                // "_".
                if (TextUtils.equals(currentShowMark, logisticsDO.mailNo + "_" + logisticsDO.orderCode)) {
                    logisticsPackageDO = logisticsDO;
                    break;
                }
            }
            if (logisticsPackageDO != null) {
                jumpToLogisticDetail(logisticsPackageDO);
            } else {
                jumpToPackageList(responseData);
            }
        } else {
            if (count == 1) { // 单包裹
                LogisticsPackageDO tempLogisticsPackageDO = responseData.detailViewList.get(0);
                handleGreenPackage(tempLogisticsPackageDO, responseData);

                jumpToLogisticDetail(tempLogisticsPackageDO);
            } else {
                // Reached when the list is empty but partOutPackage is false, since a count above
                // one always takes the list branch.
                mView.showEmptyLogisticsView(true, mEntryParams != null ? mEntryParams.mailNo : null,
                        mEntryParams != null ? mEntryParams.cpCode : null, null, null, null);
            }

        }
    }

    /**
     * Expects a non-null detailViewList, which initPageFragments checks before calling.
     */
    private boolean isShowPackageList(LogisticsdetailPackageresultTradeIdGetResponseData responseData) {
        return responseData.detailViewList.size() > 1 || responseData.partOutPackage;
    }

    /**
     * An already shown list fragment gets the new data through swapData instead of being replaced;
     * otherwise a new one is built with the response and the entry packageId in its arguments.
     */
    private void jumpToPackageList(LogisticsdetailPackageresultTradeIdGetResponseData responseData) {
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "list_show");
        mView.showLoadingLogisticsView(false);

        Fragment fragment = mView.getCurrentShowFragment();
        if (fragment instanceof LogisticDetailListFragment) {
            LogisticDetailListFragment listFragment = (LogisticDetailListFragment) fragment;
            listFragment.swapData(responseData);
        } else {
            fragment = new LogisticDetailListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("logistic_package_list_data", responseData);
            bundle.putLong("fragment_current_package_id", mEntryParams.packageId);
            fragment.setArguments(bundle);

            mView.replaceFragment(fragment);
        }

    }

    /**
     * Copies the combined-order header fields from the response onto the package object in place,
     * and only when combinedOrder is true; otherwise the package is left unchanged.
     */
    private void handleGreenPackage(LogisticsPackageDO tempLogisticsPackageDO,
                                    LogisticsdetailPackageresultTradeIdGetResponseData responseData) {
        if (responseData != null && responseData.combinedOrder) {
            tempLogisticsPackageDO.combinedOrder = responseData.combinedOrder;
            tempLogisticsPackageDO.title = responseData.title;
            tempLogisticsPackageDO.highLightTitle = responseData.highLightTitle;
            tempLogisticsPackageDO.iconTitle = responseData.iconTitle;
            tempLogisticsPackageDO.iconJumpUrl = responseData.iconJumpUrl;
            tempLogisticsPackageDO.tradeViewList = responseData.tradeViewList;
        }
    }

    /**
     * Because of the short-circuit, a carrier that supports crawling goes ahead even with no
     * detail entries and skips the empty-page handling. Otherwise handleFeedsListEmpty returns
     * false only for a non-empty detail list; when it returns true it has already shown the empty
     * or third-party view.
     */
    private void jumpToLogisticDetail(LogisticsPackageDO tempLogisticsPackageDO) {
        LogisticLog.e("logistic_detail_tag", "LDAP jumpToLogisticDetail");
        if (isGuoguoServiceAndSupportCraw(tempLogisticsPackageDO)
                || !handleFeedsListEmpty(tempLogisticsPackageDO, false)) {
            // Ads are requested before the recommend-mode check, so they are fetched even when
            // that check takes over.
            getAdsByScene(tempLogisticsPackageDO);
            if (mTaobaoBusiness != null) {
                boolean isReturn = mTaobaoBusiness.checkRecommendMode(this, mEntryParams,
                        tempLogisticsPackageDO);
                if (isReturn) {
                    return;
                }
            }
            goFragment(tempLogisticsPackageDO);
        }
    }

    /**
     * 广告需求，取出广告
     *
     * @param logisticsPackageDO 物流数据
     */
    private void getAdsByScene(LogisticsPackageDO logisticsPackageDO) {
        // The condition stays null unless the package carries a non-empty ADS_QUERY_PARAM
        // condition; the request uses a fixed scene and page name, and its result is not handled
        // here. No service means no request.
        AdvertisementService service = (AdvertisementService)CNServiceManager.getInstance().findServiceByInterface(
                AdvertisementService.class.getName());
        if (service != null) {
            String condition = null;

            if (logisticsPackageDO != null && logisticsPackageDO.extPackageAttr != null &&
                    logisticsPackageDO.extPackageAttr.ADS_QUERY_PARAM != null &&
                    !TextUtils.isEmpty(logisticsPackageDO.extPackageAttr.ADS_QUERY_PARAM.condition)) {
                condition = logisticsPackageDO.extPackageAttr.ADS_QUERY_PARAM.condition;
            }

            service.getAdsInfoByScene(LogisticPitConstants.LOGISTICDETAIL_SCENE, "LogisticsDetail", 0L,
                    condition);
        }
    }

    /**
     * 前往物流详情的fragment
     *
     * @param tempLogisticsPackageDO 物流数据
     */
    public void goFragment(LogisticsPackageDO tempLogisticsPackageDO) {
        // The package is stored in the data manager first, because jsiDegradeToNative reads it
        // back from there.
        LogisticDetailDataManager.updateData(tempLogisticsPackageDO);
        // Monitoring runs only for packages that have detail entries.
        if (tempLogisticsPackageDO != null && tempLogisticsPackageDO.detailList != null &&
                tempLogisticsPackageDO.detailList.size() > 0) {
            String querySourceId = getQuerySourceId();
            monitorDataLogistic(querySourceId, tempLogisticsPackageDO);
        }
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "new_logistic_detail_version");
        // While the bridge core is not ready, the JS step is skipped and the stored package is
        // shown natively.
        if (!mUcCoreInitComplete) {
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "new_logistic_detail_uc_fail");
            jsiDegradeToNative();
        } else {
            // Kept in a static field because handlerJSData later adds template data to this
            // object.
            LogisticDetailDataManager.tempLogisticsPackageDO = tempLogisticsPackageDO;
            mJsManager.generateLogisticsData(tempLogisticsPackageDO);
        }
    }

    /**
     * 前往新版本物流显示页
     *
     * @param tempLogisticsPackageDO 物流数据
     */
    public void goFragmentNew(LogisticsPackageDO tempLogisticsPackageDO) {
        // Sets the static new-version flag, then updates an already shown JS fragment in place or
        // replaces the view with a new one that gets the package, tradeId and packageId as
        // arguments.
        LogisticDetailDataManager.isNewLogisticVersion = true;
        Fragment fragment = mView.getCurrentShowFragment();
        if (fragment instanceof LogisticDetailJSFragment) {
            LogisticDetailJSFragment jsFragment = (LogisticDetailJSFragment) fragment;
            jsFragment.updateLogisticData(tempLogisticsPackageDO);
        } else {
            fragment = new LogisticDetailJSFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("logistic_current_package_data", tempLogisticsPackageDO);
            bundle.putString("orderID", mEntryParams.tradeId);
            bundle.putLong("fragment_current_package_id", mEntryParams.packageId);
            fragment.setArguments(bundle);
            mView.replaceFragment(fragment);

        }

    }

    /**
     * 当网络加载为空时，处理一些逻辑
     */
    public boolean handleFeedsListEmpty(LogisticsPackageDO tempLogisticsPackageDO, boolean isEmptyFromJSI) {
        // Returns false only when the package has at least one detail entry; in every other case
        // it shows a view and returns true.
        if (tempLogisticsPackageDO != null && tempLogisticsPackageDO.detailList != null
                && tempLogisticsPackageDO.detailList.size() > 0) {
            return false;
        }

        // Entry values win; the package fills only blanks. For example, an empty entry mailNo with
        // package mailNo "M1" gives "M1", while a set entry cpCode is kept even when the first
        // company has another resCode. cpName always comes from the first company when there is
        // one.
        String mailNo = (mEntryParams != null) ? mEntryParams.mailNo : null;
        String cpCode = (mEntryParams != null) ? mEntryParams.cpCode : null;
        String cpName = "";
        if (tempLogisticsPackageDO != null) {
            if (TextUtils.isEmpty(mailNo) && !TextUtils.isEmpty(tempLogisticsPackageDO.mailNo)) {
                mailNo = tempLogisticsPackageDO.mailNo;
            }

            if (tempLogisticsPackageDO.companyList != null && tempLogisticsPackageDO.companyList.size() > 0) {
                if (TextUtils.isEmpty(cpCode)) {
                    cpCode = tempLogisticsPackageDO.companyList.get(0).resCode;
                }
                cpName = tempLogisticsPackageDO.companyList.get(0).companyName;
            }
        }

        LogisticLog.i("logistic_detail_tag", "handleFeedsListEmpty start");

        boolean webViewEnable = true;

        // Creating a WebView throws when the system WebView cannot be loaded; the probe instance
        // is destroyed at once.
        try {
            // probe whether the system WebView can be created
            WebView webView = new WebView(mContext);
            webView.destroy();
        } catch (Exception e) {
            webViewEnable = false;
            LogisticLog.i("logistic_detail_tag", "systemWebViewEnable e" + e.getMessage());
        }

        // The third-party page is offered only when a WebView works, the package has an h5Url, and
        // the remote switch is not "close"; an unset switch defaults to "open".
        if (webViewEnable && tempLogisticsPackageDO != null && !TextUtils.isEmpty(tempLogisticsPackageDO.h5Url) &&
                !"close".equals(OrangeConfigSupport.getInstance().getConfig("logistic_detail",
                        "logistic_third_jump_switch", "open"))) {

            // The stored "ld_openThirdPage" key records an earlier confirmation; with it the page
            // opens directly, without it the user is asked first.
            if (SharedPreUtils.getInstance().containsKey("ld_openThirdPage")) {
                showThirdPageWebView(mailNo, cpCode, cpName, tempLogisticsPackageDO.h5Url);
            } else {
                showJumpThirdPageDialog(mailNo, cpCode, cpName, tempLogisticsPackageDO.h5Url);
            }

            LogisticLog.i("logistic_detail_tag", "showThirdPageWebView or" +
                    " showJumpThirdPageDialog:" + SharedPreUtils.getInstance().containsKey("ld_openThirdPage"));
        } else {
            mView.showEmptyLogisticsView(true, mailNo, cpCode, cpName, null, tempLogisticsPackageDO);
        }

        return true;
    }

    /**
     * 处理jsb返回的物流详情数据
     *
     * @param logisticDetailJSDO jsb返回的params
     */
    public void handlerJSData(LogisticDetailJSDO logisticDetailJSDO) {
        // Needs a result whose package list is non-empty and whose first entry is non-null;
        // anything else falls back to jsiDegradeToNative.
        LogisticLog.e("logistic_detail_tag", "handlerJSData start");
        if (logisticDetailJSDO != null && logisticDetailJSDO.result != null &&
                logisticDetailJSDO.result.detailViewList != null && logisticDetailJSDO.result.detailViewList.size() > 0
                && logisticDetailJSDO.result.detailViewList.get(0) != null) {
            LogisticLog.e("logistic_detail_tag", "goFragmentNew：");
            // Relies on goFragment having stored tempLogisticsPackageDO; only templateInfoData is
            // taken from the JS result, and the combined-order fields are reapplied from the
            // stored response.
            LogisticDetailDataManager.tempLogisticsPackageDO.templateInfoData =
                    logisticDetailJSDO.result.detailViewList.get(0).templateInfoData;
            handleGreenPackage(LogisticDetailDataManager.tempLogisticsPackageDO, LogisticDetailDataManager.getResponseData());

            goFragmentNew(LogisticDetailDataManager.tempLogisticsPackageDO);
        } else {
            LogisticLog.e("logistic_detail_tag", "goFragmentNew else");
            jsiDegradeToNative();
        }
    }

    /**
     * jsi 降级，切换到老版本的fragment
     */
    public void jsiDegradeToNative() {
        // Uses the package saved by updateData in goFragment, adjusted by
        // fixPackageDataUnderDegrade, and shows it through the same goFragmentNew path; with no
        // stored package, nothing is shown.
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "js_degrade");
        if (LogisticDetailDataManager.getPackageData() != null) {
            LogisticDetailDataManager.fixPackageDataUnderDegrade(LogisticDetailDataManager.getPackageData());
            LogisticLog.e("logistic_detail_tag", "jsiDegradeToNativeOnUIThread getPackageData not null");

            goFragmentNew(LogisticDetailDataManager.getPackageData());
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Cancel shows the empty view without
     * the URL; confirm opens the page and stores "true" under "ld_openThirdPage" so the dialog is
     * not shown again.
     */
    private void showJumpThirdPageDialog(final String mailNo, final String cpCode, final String cpName, final String h5Url) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(R.string.logistic_detail_jump_third_message);
        builder.setCanceledOnTouchOutside(false);
        builder.setNegativeButton(R.string.logistic_detail_jump_third_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mView.showEmptyLogisticsView(true, mailNo, cpCode, cpName, null, null);
                    }
                });
        builder.setPositiveButton(R.string.logistic_detail_jump_third_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showThirdPageWebView(mailNo, cpCode, cpName, h5Url);
                        SharedPreUtils.getInstance().saveStorage("ld_openThirdPage",
                                "true");
                    }
                });

        builder.create().show();
    }

    /**
     * The third-party page goes through the empty-view call with h5Url filled in and no package.
     */
    private void showThirdPageWebView(String mailNo, String cpCode, String cpName, String h5Url) {
        mView.showEmptyLogisticsView(true, mailNo, cpCode, cpName, h5Url, null);
    }

    /**
     * A null Intent leaves mEntryParams null, which isParamValid and isShowSaveToPackageListView
     * do not guard against.
     */
    private void initParam() {
        Intent intent = mContext.getIntent();
        if (intent == null) return;

        if (mGuoguoBusiness != null) {
            // Parameters from mGuoguoBusiness take precedence; the Intent defaults are read only
            // when it is absent or returns null.
            mEntryParams = mGuoguoBusiness.getLogisticDetailEntryParams(intent);
        }

        if (mEntryParams == null) {
            mEntryParams = getDefaultParameters(intent);
        }

        // Any exception is logged and swallowed, so a failure partway keeps the fields already
        // copied.
        try {
            if (intent.hasExtra("select_package_info")) {
                mJumpPackageInfo = (LogisticsPackageDO) intent.getParcelableExtra("select_package_info");
                currentShowMark = intent.getStringExtra("select_package_mark");
                mEntryParams.tradeId = mJumpPackageInfo.tradeId;
                mEntryParams.mailNo = mJumpPackageInfo.mailNo;
                mEntryParams.cpCode = mJumpPackageInfo.brandCodeOrResCode;
                mEntryParams.orderCode = mJumpPackageInfo.orderCode;
            }
        } catch (Exception e) {
            LogisticLog.e("logistic_detail_tag", Log.getStackTraceString(e));
        }

    }

    /**
     * Reads the String extra first and falls back to the query parameter of the Intent's data URI;
     * for an absent extra and a data URI with query mailNo=M1, key "mailNo" gives "M1". Never
     * returns null: a missing value becomes "".
     */
    private String getValueFromParam(Intent intent, String key) {
        String value = "";
        try {
            value = intent.getStringExtra(key);
        } catch (Exception e) {
            LogisticLog.w("logistic_detail_tag", "getValueFromParam error:" + Log.getStackTraceString(e));
        }

        if (TextUtils.isEmpty(value) && intent.getData() != null) {
            value = intent.getData().getQueryParameter(key);
        }
        if (value == null) {
            value = "";
        }

        return value;
    }

    private LogisticDetailEntryParam getDefaultParameters(Intent intent) {
        if (intent == null) return null;

        LogisticDetailEntryParam entryParams = new LogisticDetailEntryParam();

        try {
            // "orderID" wins and is counted as a click; "orderId" is read only when it is empty.
            entryParams.tradeId = getValueFromParam(intent, "orderID");
            if (!TextUtils.isEmpty(entryParams.tradeId)) {
                MilavanStatistics.ctrlClick("Page_CNMailDetail", "OLD_PARAM_BIZ_ORDER_ID");
            } else {
                entryParams.tradeId = getValueFromParam(intent, "orderId");
            }

            entryParams.mailNo = getValueFromParam(intent, "mailNo");
            entryParams.cpCode = getValueFromParam(intent, "resCode");

            entryParams.orderCode = getValueFromParam(intent, "orderCode");

            entryParams.appName = getValueFromParam(intent, "appName");

            entryParams.comefrom = getValueFromParam(intent, "comefrom");
            entryParams.from = getValueFromParam(intent, "from");

            entryParams.clientQuerySource = getValueFromParam(intent, "clientQuerySource");
            entryParams.querySourceId = getValueFromParam(intent, "querySourceId");

            entryParams.lpcCoreData = getValueFromParam(intent, "lpcCoreData");

            // True only for the exact string "true"; "TRUE" or "1" give false.
            entryParams.showSaveToPackageListView = getValueFromParam(intent,
                    "showSaveToPackageListView").equals("true");

            entryParams.extParams = getValueFromParam(intent, "extParams");

            String packageIdStr = getValueFromParam(intent, "packageId");

            // A non-numeric value makes parseLong throw; the catch below logs it, and since
            // packageId is read last the other fields are already filled while packageId keeps its
            // default.
            if (!TextUtils.isEmpty(packageIdStr)) {
                entryParams.packageId = Long.parseLong(packageIdStr);
            }
        } catch (Exception e) {
            LogisticLog.e("logistic_detail_tag", Log.getStackTraceString(e));
        }

        return entryParams;
    }

    /**
     * Sends one show event per source field, prefixed with the field name; comefrom "push" gives
     * "com_from_push". Exceptions are ignored so tracking cannot stop the caller.
     */
    public void exposeComeFrom() {
        try {
            if (mEntryParams != null && !TextUtils.isEmpty(mEntryParams.comefrom)) {
                MilavanStatistics.ctrlShow("Page_CNMailDetail",
                        "com_from_" + mEntryParams.comefrom);
            }

            if (mEntryParams != null && !TextUtils.isEmpty(mEntryParams.from)) {
                MilavanStatistics.ctrlShow("Page_CNMailDetail",
                        "from_" + mEntryParams.from);
            }

        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Releases the JS manager and the bridge core hook, then resets the static data so this page's
     * packages and response do not carry into the next page.
     */
    public void destroy() {
        if (mJsManager != null) {
            mJsManager.destroy();
        }
        if (mJsBridgeService != null) {
            mJsBridgeService.ucCoreWhenDestroy();
        }

        LogisticDetailDataManager.resetDataWhenDestroy();
    }

    /**
     * A non-null bundle marks the page as restarted, which keeps getOrderLogisticDetailByOrderId
     * from sending lpcCoreData.
     */
    public void onSaveInstance(Bundle bundle) {
        isReStart = bundle != null;
    }

    /**
     * 加载页面主题数据
     */
    public void loadPageData() {
        // Both branches issue the same request; the selected package from the Intent is already
        // folded into mEntryParams by initParam.
        if (mJumpPackageInfo == null) {
            getOrderLogisticDetailByOrderId();
        } else {
            getOrderLogisticDetailByOrderId();
        }

    }

    /**
     * True when any one of tradeId, mailNo, cpCode or orderCode is non-empty; requires
     * mEntryParams to be non-null.
     */
    public boolean isParamValid() {
        return !TextUtils.isEmpty(mEntryParams.tradeId) || !TextUtils.isEmpty(mEntryParams.mailNo)
                || !TextUtils.isEmpty(mEntryParams.cpCode) || !TextUtils.isEmpty(mEntryParams.orderCode);
    }

    /**
     * Only type 25 is handled; any other type is just logged. The payload is cast to the trade-id
     * detail response type.
     */
    @Override
    public void onSuccess(int type, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        LogisticLog.e("logistic_detail_tag", "request success(type):" + type);

        if (type == 25) {
            handleMtopResponse((MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse) baseOutDo);
        }
    }

    @Override
    public void onError(int type, MtopResponse response, Object requestContext) {
        LogisticLog.e("logistic_detail_tag", "request error(type):" + type);
        mView.showLoadingLogisticsView(false);
        if (type == 25) {
            mTimeOutError = true;
            mView.showEmptyLogisticsView(true, mEntryParams != null ? mEntryParams.mailNo : null,
                    mEntryParams != null ? mEntryParams.cpCode : null, null, null, null);
            isFirstTime = false;
            HashMap<String, String> kv = new HashMap<>();
            kv.put("mailNo", mEntryParams != null ? mEntryParams.mailNo : "mailno");
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "getlogistic_onerror", kv);
        }
    }

    /**
     * get querySourceId from logisticdetail entry
     *
     * @return String querySourceId
     */
    public String getQuerySourceId() {
        // Returns "" instead of null, so callers can pass it on directly.
        if (mEntryParams != null && !TextUtils.isEmpty(mEntryParams.querySourceId)) {
            return mEntryParams.querySourceId;
        }
        return "";
    }

    /**
     * Does nothing when the monitor service is absent.
     */
    public void monitorDataLogistic(String querySourceId, LogisticsPackageDO package_) {
        if (mAppMonitorService != null) {
            mAppMonitorService.handleDataLogisticAppMonitor(querySourceId, package_);
        }

    }

    /**
     * Same null handling as monitorDataLogistic, for packages with no detail entries.
     */
    public void monitorEmptyLogistic(String querySourceId, LogisticsPackageDO package_) {
        if (mAppMonitorService != null) {
            mAppMonitorService.handleEmptyLogisticAppMonitor(querySourceId, package_);
        }

    }

    /**
     * Debounced: each call drops anything pending and schedules a new check 800 ms later, so two
     * calls within 800 ms run only the second. At run time the button is shown only if the entry
     * asks for it, the activity is not finishing, and the JS detail fragment is the one on screen.
     */
    public void tryShowImportPkgBtn() {
        if(mAddToPackageListBusiness == null) {
            return;
        }
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null && mEntryParams != null && mEntryParams.isShowSaveToPackageListView() && mContext != null && !mContext
                                .isFinishing() && mView.getCurrentShowFragment() instanceof LogisticDetailJSFragment) {
                    mAddToPackageListBusiness.showAddToPackageListActionLayout(mContext,
                            mEntryParams.mailNo, mEntryParams.cpCode);
                }
            }
        }, 800);
    }

    /**
     * True only when the package has a brand/res code, mGuoguoBusiness exists, and the utility
     * says that code supports crawling.
     */
    private boolean isGuoguoServiceAndSupportCraw(LogisticsPackageDO tempLogisticsPackageDO) {
        return tempLogisticsPackageDO != null && !TextUtils.isEmpty(tempLogisticsPackageDO.brandCodeOrResCode)
                && mGuoguoBusiness != null && LogisticDetailThirdCpCodeUtil.isCpCodeSupportCraw(tempLogisticsPackageDO.brandCodeOrResCode);
    }

    public LogisticDetailGuoguoBusiness getGuoguoBusinessService() {
        return mGuoguoBusiness;
    }

    public LogisticDetailAddToPackageListBusiness getAddToPackageListBusiness() {
        return mAddToPackageListBusiness;
    }

    /**
     * Requires mEntryParams to be non-null, like isParamValid.
     */
    public boolean isShowSaveToPackageListView() {
        return mEntryParams.isShowSaveToPackageListView();
    }

    public LogisticDetailEntryParam getLogisticDetailEntryParam() {
        return mEntryParams;
    }

    public LogisticDetailJsManager getJsManager() {
        return mJsManager;
    }

    public boolean isTimeOutError(){
        return mTimeOutError;
    }
}
