/*
 * Hosts the logistics detail screen and lets its presenter decide what is shown: a loading view, a
 * fragment in the content frame, or an empty-result view that can instead hold a full-screen
 * WebView. onCreate sets up the layout, its view stubs and the presenter before calling
 * loadPageData, so the presenter's later callbacks can inflate the action bar, loading and empty
 * stubs on demand. Lifecycle events go to an optionally looked-up lifecycle service and to
 * callbacks registered for this activity. A shared static login flag is compared with the runtime
 * service on each resume to decide whether to reload. Touch events are forwarded to the listener
 * registered for whichever fragment is current.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.milavan.logistic.LogisticManager;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.listener.ActivityLifeCycleCallBack;
import com.taobao.cainiao.logistic.listener.ActivityLifeCycleExecutor;
import com.taobao.cainiao.logistic.listener.LogisticDetailDisPatchTouchEventListener;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.LogisticDetailMapManager;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.jsnewview.LogisticDetailJSFragment;
import com.taobao.cainiao.logistic.ui.view.component.LogisticActionBar;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetailEntryParam;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailActivityPresenter;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.AppMonitorTools;
import com.taobao.cainiao.logistic.util.LogisticCopyUtil;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.ContainerService;
import com.taobao.cainiao.service.LogisticDetailLifecycleService;
import com.taobao.cainiao.service.RuntimeService;
import com.taobao.cainiao.service.business.LogisticDetailAddToPackageListBusiness;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.cainiao.service.business.LogisticDetailGuoguoBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.OrangeConfigSupport;
import com.taobao.cainiao.service.support.RouterSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.DroidUtils;
import com.taobao.cainiao.util.ImmersiveUtil;
import com.taobao.cainiao.util.SharedPreUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticDetailActivity extends FragmentActivity implements ContainerService, ILogisticDetailView {

    // activity可以注册生命周期监听者
    private Map<Activity, List<ActivityLifeCycleCallBack>> activityLifeCycleCallBackMap = new HashMap<>();
    /**
     * Set as soon as a replacement transaction is committed. Used by touch forwarding, the
     * per-resume refreshPage call and item deletion.
     */
    private Fragment mCurrentFragment;
    private LinearLayout mActivityLayout;
    private LogisticActionBar mActionBar;
    /**
     * Stays null until the empty-result stub is inflated. Besides the regular empty layout, it is
     * the parent of the third-party WebView.
     */
    private ViewGroup mNotFoundViewGroup;
    /**
     * Found inside the loading stub on first inflation. inflateAndShowLoadingView reuses it after
     * that.
     */
    private ViewGroup mLoadingViewGroup;
    private LogisticDetailActivityPresenter mPresent;
    /**
     * Raised by a login transition in onResume or by needRefreshWhenResume(), and consumed once:
     * onResume clears it before calling onRefresh.
     */
    private boolean needRefreshWhenResume = false;
    private LogisticDetailCommonUIBusiness mCommonUIBusiness;
    private ViewStub mActionBarViewStub;
    private ViewStub mNotFoundViewStub;
    private ViewStub mLoadingViewStub;
    private FrameLayout mFragmentLayout;
    /**
     * Looked up in the constructor and may be null. Every outerOn* hook checks for null and then
     * does nothing.
     */
    private LogisticDetailLifecycleService mLifecycleService;
    // 按fragment存储的触摸事件监听
    private Map<Fragment, LogisticDetailDisPatchTouchEventListener> mOnTouchListenerMap;

    /**
     * Started in onCreate. It is only ended when the empty-result view is shown.
     */
    private AppMonitorTools mAppMonitorTools;
    private LogisticDetailMapManager mLogisticDetailMapManager;
    private RuntimeService mRuntimeService;
    // 广告service
    private AdvertisementService mAdvertisementService;
    // 第三方页面的WebView
    private WebView mThirdPartyWebView;

    static {
        // Runs once when the class is loaded. If LogisticManager has no public static init or the
        // call throws, class initialisation fails, so the activity cannot even be constructed.
        try {
            LogisticManager.class.getMethod("init").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException("You must implement the method to inject the necessary ability");
        }
    }

    /**
     * Services are resolved here rather than in onCreate, so outerOnCreate already has the
     * lifecycle service when it runs early in onCreate.
     */
    public LogisticDetailActivity() {
        mLifecycleService = (LogisticDetailLifecycleService) CNServiceManager.getInstance().findServiceByInterface(LogisticDetailLifecycleService.class.getName());
        mAppMonitorTools = new AppMonitorTools();

    }

    /**
     * 回调传入的特定函数
     *
     * @param executor 特定函数
     */
    private void callActivityLifecycleListener(ActivityLifeCycleExecutor executor) {
        // 1. 异常处理

        // 1.1 该activity没有注册过
        if (!activityLifeCycleCallBackMap.containsKey(this)) {
            // Only callbacks stored under this activity instance are run. Lists registered under
            // other activities are ignored here.
            return;
        }

        // A key can map to an empty list, so both a null list and an empty list end the call
        // without doing anything.
        List<ActivityLifeCycleCallBack> showListenerList = activityLifeCycleCallBackMap.get(this);

        if (showListenerList == null || showListenerList.size() == 0) {
            return;
        }

        // 2. 循环调用activity传入的监听类中的同一个函数
        for (ActivityLifeCycleCallBack callBack : showListenerList) {
            // Null entries are skipped rather than stopping the loop, so the remaining callbacks
            // still run.
            if (callBack == null || executor == null) {
                continue;
            }

            // Callbacks run in registration order. A callback registered twice is invoked twice,
            // because the list keeps duplicates.
            executor.execute(this, callBack);
        }
    }

    /**
     * 配置“正在加载”view是否可见
     *
     * @param visibility 可见性标记
     * @param delayTime  标记变更的延时
     */
    private void inflateAndShowLoadingView(final boolean visibility, int delayTime) {
        // Inflation happens at most once. After a ViewStub inflates it has no parent, which is
        // what the getParent check detects, and the found group is kept in the field.
        if (mLoadingViewGroup == null) {
            if (mLoadingViewStub == null) {
                mLoadingViewStub = findViewById(R.id.logistic_loading_vs);
            }

            if (mLoadingViewStub.getParent() != null) {
                View inflatedView = mLoadingViewStub.inflate();
                mLoadingViewGroup = inflatedView.findViewById(R.id.screen_loading_view);
            }
        }

        // A negative delay only makes sure the view is inflated and leaves its visibility alone.
        // Zero applies the change at once.
        if (delayTime < 0) {
            return;
        } else if (delayTime == 0) {
            mLoadingViewGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            // A positive delay posts the change on the view's queue. For example, 300 changes the
            // visibility about 300 ms later, using whichever flag value was passed in.
            mLoadingViewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingViewGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
            }, delayTime);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null means the framework does not restore previously saved fragments. The real
        // bundle still reaches initData and the created-callbacks below.
        super.onCreate(null);
        mAppMonitorTools.begin();

        // The activity registers itself as the container service before any business lookups, so
        // services resolved afterwards can reach it.
        ContainerServiceManager.getInstance().setContainerService(this);
        mCommonUIBusiness = (LogisticDetailCommonUIBusiness) CNBusinessManager.getInstance()
            .findServiceByInterface(LogisticDetailCommonUIBusiness.class.getName());
        mRuntimeService = (RuntimeService) CNServiceManager.getInstance().findServiceByInterface(RuntimeService.class.getName());
        if (mRuntimeService != null) {
            // Takes a snapshot of the login state. onResume compares the live state against this
            // flag to detect a login that completed while the screen was away.
            LogisticDetailDataUtil.isLoginUnderRuntimeService = mRuntimeService.isLogin();
        }
        LogisticLog.init();
        LogisticLog.i("logistic_detail_tag", "onCreate");
        //先执行外层生命周期
        outerOnCreate(null);

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        // Layout, then data, then views, then loading. loadPageData needs the presenter from
        // initData, and the presenter's callbacks need the stubs found in initView.
        setContentView(R.layout.logistic_detail_activity_container);
        initData(savedInstanceState);

        initView();

        mAdvertisementService = (AdvertisementService)CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class.getName());
        if (mAdvertisementService != null) {
            mAdvertisementService.init(getApplicationContext());
        }
        //加载页面数据
        loadPageData();
        LogisticLog.i("logistic_detail_tag", "onCreate loadPageData");
        // Registered callbacks are told last, once the page load has been started, and they
        // receive the original saved bundle.
        callActivityLifecycleListener(new ActivityLifeCycleExecutor() {
            @Override
            public void execute(Activity activity, ActivityLifeCycleCallBack callBack) {
                callBack.onActivityCreated(activity, savedInstanceState);
            }
        });
    }

    @Override
    public void onRefresh() {
        LogisticLog.i("logistic_detail_tag", "LDA onRefresh getOrderLogisticDetailByOrderId");
        // A refresh re-queries the order detail and also reloads the map data. If the presenter is
        // missing or its parameters are invalid, the user gets a toast instead.
        if (mPresent != null && mPresent.isParamValid()) {
            mPresent.getOrderLogisticDetailByOrderId();
            if (mLogisticDetailMapManager != null) {
                mLogisticDetailMapManager.reloadMapData();
            }
        } else {
            MilavanStatistics.ctrlShow("Page_CNMailDetail", "new_logistic_detail_refresh_fail");
            Toast.makeText(this, "刷新失败，请返回重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        outerOnStart();

    }

    @Override
    public void onStop() {
        super.onStop();

        outerOnStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The third-party WebView is removed and destroyed before the external destroy hook and
        // before business teardown.
        releaseThirdPartyWebView();

        outerOnDestroy();
        // Business teardown and the reset of the display metrics happen before the presenter is
        // destroyed and before the destroy-callbacks run.
        CNBusinessManager.getInstance().exit();
        DroidUtils.resetDisplayMetrics();
        if (mPresent != null) {
            mPresent.destroy();
        }

        callActivityLifecycleListener(new ActivityLifeCycleExecutor() {
            @Override
            public void execute(Activity activity, ActivityLifeCycleCallBack callBack) {
                callBack.onActivityDestroyed(activity);
            }
        });
    }

    @Override
    public void onResume() {

        LogisticLog.i("logistic_detail_tag", "onResume expose");
        // There are two transitions. If the user is logged out, the flag is cleared and the
        // runtime service is told. If the user is logged in while the flag says otherwise, the
        // flag is set and a reload is scheduled for later in this method.
        if (mRuntimeService != null) {
            if (!mRuntimeService.isLogin()) {
                // 监控onResume时未登录的情况
                MilavanStatistics.ctrlShow("Page_CNMailDetail", "loginFailWhenResume");
                LogisticLog.i("logistic_detail_tag", "onResume loginFailWhenResume");
                LogisticDetailDataUtil.isLoginUnderRuntimeService = false;
                mRuntimeService.notLoginWhenResume(getActivity());
            } else if (!LogisticDetailDataUtil.isLoginUnderRuntimeService) {
                // onResume时刚登录成功，需要刷新页面
                MilavanStatistics.ctrlShow("Page_CNMailDetail", "loginSuccessWhenResume");
                LogisticLog.i("logistic_detail_tag", "onResume loginSuccessWhenResume");
                LogisticDetailDataUtil.isLoginUnderRuntimeService = true;
                needRefreshWhenResume = true;
            }
        }
        // Page tracking and the come-from exposure are wrapped in a catch, so a failure there
        // cannot skip super.onResume or the refresh below.
        try {
            String pageName = "Page_CNMailDetail";
            MilavanStatistics.updatePageName(this, pageName);
            MilavanStatistics.updateSpmPage(this, "a2141.7631787");
            MilavanStatistics.pageAppear(this, pageName);

            if (mPresent != null) {
                mPresent.exposeComeFrom();
            }

        } catch (Exception ignore) {
        }

        super.onResume();
        LogisticLog.i("logistic_detail_tag", "onResume after super.onResume()");
        //先执行外层生命周期
        outerOnResume();
        // The refresh runs after super.onResume and the external resume hook, and it clears the
        // flag first so that only one reload happens per request.
        if (needRefreshWhenResume) {
            needRefreshWhenResume = false;
            onRefresh();
        }
        // Every resume, including the first, asks the current fragment to refresh, whether or not
        // a full reload just ran.
        if (mCurrentFragment != null && mCurrentFragment instanceof ILogisticDetailFragmentView) {
            ((ILogisticDetailFragmentView)mCurrentFragment).refreshPage();
        }

    }

    private void outerOnResume() {

        if (mLifecycleService != null) {
            mLifecycleService.onResumeExecuting(this);
        }
    }

    private void outerOnPause() {
        if (mLifecycleService != null) {
            mLifecycleService.onPauseExecuting(this);
        }
    }

    private void outerOnStop() {
        if (mLifecycleService != null) {
            mLifecycleService.onStopExecuting(this);
        }
    }

    private void outerOnStart() {
        if (mLifecycleService != null) {
            mLifecycleService.onStartExecuting(this);
        }
    }

    private void outerOnCreate(Bundle savedInstanceState) {

        if (mLifecycleService != null) {
            mLifecycleService.onCreateExecuting(this, savedInstanceState);
        }
    }

    private void outerOnDestroy() {
        if (mLifecycleService != null) {
            mLifecycleService.onDestroyExecuting(this);
        }
    }

    private void initData(Bundle savedInstanceState) {
        // 读取js的url配置并缓存
        String jsUrl = OrangeConfigSupport.getInstance().getConfig("logistic_detail",
            "logistic_detail_js_url_211", "");
        // The config value is copied into shared storage under the same key. An absent config
        // stores the empty default.
        SharedPreUtils.getInstance().saveStorage("logistic_detail_js_url_211", jsUrl);

        // 初始化js的新老版本
        LogisticDetailDataManager.updateNewVersionForOrangeHit();

        mLogisticDetailMapManager = new LogisticDetailMapManager(this);

        // The presenter is created here, and every other method that uses mPresent without a null
        // check depends on this having happened.
        mPresent = new LogisticDetailActivityPresenter(this);
        mPresent.onSaveInstance(savedInstanceState);
        //恢复页面原始宽高
        DroidUtils.resetDisplayMetrics();
    }

    private void initView() {
        // Only the stubs are located here. Each stub is inflated later, on demand.
        this.mActivityLayout = (LinearLayout)findViewById(R.id.logistic_detail_layout);
        //加载actionbar
        this.mActionBarViewStub = (ViewStub)findViewById(R.id.actionbar_vs);
        this.mNotFoundViewStub = (ViewStub)findViewById(R.id.empty_logistic_vs);
        this.mLoadingViewStub = (ViewStub)findViewById(R.id.logistic_loading_vs);
        //加载framelayout
        this.mFragmentLayout = (FrameLayout)findViewById(R.id.fragment_content);
        //添加沉浸式标题栏
        ImmersiveUtil.setTopBarImmersion(mActionBarViewStub);
    }

    /**
     * 填充并展示“物流单号不存在”view
     *
     * @param mailNo           物流单号
     * @param orderId          订单号
     * @param companyName      公司名称
     * @param thirdPartyUrl    第三方link
     * @param logisticsPackage 物流实体
     */
    public void inflateEmptyViewGroup(String mailNo,
        String orderId,
        String companyName,
        String
            thirdPartyUrl,
        LogisticsPackageDO logisticsPackage) {
        // On the first call, making the stub visible inflates it. Later calls reuse the found
        // group and only refill its contents.
        if (mNotFoundViewGroup == null) {
            mNotFoundViewStub.setVisibility(View.VISIBLE);
            mNotFoundViewGroup = (ViewGroup)findViewById(R.id.network_error_group);
        }
        MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_empty_view_show");
        showEmptyViewGroup(mailNo, orderId, companyName, thirdPartyUrl, logisticsPackage);
    }

    //加载页面数据
    private void loadPageData() {
        mPresent.loadPageData();
    }

    @Override
    public void showEmptyLogisticsView(boolean visibility,
        String mailNo,
        String orderId,
        String companyName,
        String
            thirdPartyUrl,
        LogisticsPackageDO logisticsPackage) {
        // The action bar is inflated before the empty view is filled, because showEmptyViewGroup
        // may call addAttentionOnly on mActionBar.
        if (visibility) {
            // 物流单号不存在才需要显示actionbar
            inflateActionBar();
            // 异常才需要填充view
            inflateEmptyViewGroup(mailNo, orderId, companyName, thirdPartyUrl, logisticsPackage);
            mPresent.monitorEmptyLogistic(mPresent.getQuerySourceId(), logisticsPackage);
        }
        // Hiding before the empty view was ever inflated does nothing. Hiding after it was
        // inflated also brings the fragment frame back.
        if (mNotFoundViewGroup != null) {
            mNotFoundViewGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
            if (!visibility) {
                // showEmptyViewGroup hid the fragment content with the empty view; it comes back with the data.
                mFragmentLayout.setVisibility(View.VISIBLE);
            }
        }

        // Only showing the empty result ends the load timer. Hiding does not.
        if (visibility) {
            mAppMonitorTools.end();
        }
    }

    @Override
    public void showLoadingLogisticsView(boolean visibility) {
        // Delegates with a delay of zero, so the loading view changes immediately.
        if (!mCommonUIBusiness.isShowLoadingSkeletonView()) {
            // 只有在不走骨架屏时才需要显示和隐藏progressDialog
            showProgressDialog(visibility);
        }
        showLoadingLogisticsView(visibility, 0);
    }

    @Override
    public void showProgressDialog(boolean showProgress) {
        // Without a common UI business, no progress dialog is shown.
        if (mCommonUIBusiness != null) {
            mCommonUIBusiness.showLoading(showProgress);
        }
    }

    @Override
    public void showLoadingLogisticsView(final boolean visibility, int delay) {
        // 只有在不走骨架屏时才需要显示和隐藏progressDialog
        if (!mCommonUIBusiness.isShowLoadingSkeletonView()) {
            showProgressDialog(visibility);
        }
        // The loading stub view is handled whether or not the skeleton path is used. Only the
        // progress dialog depends on it.
        inflateAndShowLoadingView(visibility, delay);
    }

    public void inflateActionBar() {
        // The stub is inflated once. Afterwards, mActionBar is the inflated bar found by its id.
        if (mActionBar == null) {
            mActionBarViewStub.setVisibility(View.VISIBLE);
            mActionBar = (LogisticActionBar)findViewById(R.id.actionbar);
        }
    }

    public LogisticDetailMapManager getMapManager() {
        // Before initData has run, callers get a fresh manager that is not stored, so each such
        // call gets a separate instance.
        if (mLogisticDetailMapManager != null) {
            return mLogisticDetailMapManager;
        } else {
            return new LogisticDetailMapManager(this);
        }
    }

    /**
     * 对于物流单号不存在的实现都调用此函数，用以判断走何种不存在的界面展示
     *
     * @param mailNo           用来判断是否存在物流单号
     * @param orderId          订单号
     * @param companyName      是否需要展示前往查询
     * @param thirdPartyUrl    第三方页面地址
     * @param logisticsPackage 物流实体
     */
    private void showEmptyViewGroup(final String mailNo, String orderId, String companyName, String thirdPartyUrl, LogisticsPackageDO logisticsPackage) {
        // Fragment content is hidden for both empty variants. showEmptyLogisticsView restores it
        // when the empty view is hidden.
        mFragmentLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(thirdPartyUrl)) {
            //走第三方逻辑，不展示原有页面
            releaseThirdPartyWebView();
            WebView mWebView = new WebView(this);
            mThirdPartyWebView = mWebView;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The WebView fills the empty group. Returning early leaves the regular empty layout
            // untouched and unfilled.
            mNotFoundViewGroup.addView(mWebView, layoutParams);
            WebSettings setting = mWebView.getSettings();
            // 支持http和https混合
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // 支持javascript.
            setting.setJavaScriptEnabled(true);
            setting.setLoadWithOverviewMode(true);
            setting.setUseWideViewPort(true);
            setting.setDomStorageEnabled(true);
            setting.setDisplayZoomControls(false);
            setting.setBuiltInZoomControls(false);
            setting.setTextZoom(100);
            // Text zoom is fixed at 100 percent and the built-in zoom controls are off, so the
            // page renders at its own scale.
            setting.setSavePassword(false);
            mWebView.loadUrl(thirdPartyUrl);
            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_empty_view_thirdH5Page");
            return;
        }

        // 常规无物流的展示
        final ViewGroup containerView = mNotFoundViewGroup.findViewById(R.id.empty_logistic_container);
        // Tapping anywhere in the empty container opens the help page through the router and
        // records a click.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterSupport.getInstance().navigation(LogisticDetailActivity.this, "https://page.example/ch/ld_detail_list_null_info/index.html");
                MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_empty_view_questionViewClick");
            }
        });

        // 特殊处理超时的情况
        if (mPresent.isTimeOutError()) {
            TextView tipsView = mNotFoundViewGroup.findViewById(R.id.empty_logistic_tips);
            if (tipsView != null) {
                tipsView.setText(getResources().getString(R.string.logistic_detail_timeout_text));
            }
        }

        //设置物流单号
        TextView mailNoTextView = mNotFoundViewGroup.findViewById(R.id.empty_logistic_mailNo);
        if (!TextUtils.isEmpty(mailNo)) {
            mailNoTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(companyName)) {
                // With a company name the label reads "company：number". Without one, a fixed
                // prefix is used. Tapping the label copies only the bare number.
                mailNoTextView.setText(companyName + "：" + mailNo);
            } else {
                mailNoTextView.setText("物流单号：" + mailNo);
            }
            mailNoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        LogisticCopyUtil.copyToClipboard(LogisticDetailActivity.this, mailNo);
                        ToastUtils.show(LogisticDetailActivity.this,
                            getResources().getString(R.string.logistic_detail_copy_logistic_number_info_success));
                    } catch (Exception e) {
                        LogisticLog.e("LogisticCopy", "clipboard error");
                    }
                }
            });
        } else {
            mailNoTextView.setVisibility(View.GONE);
        }
        //是否有外部查询
        TextView externQueryTextView = mNotFoundViewGroup.findViewById(R.id.empty_logistic_tips_text);
        // The external-query hint is shown only when a company name exists, because the name is
        // built into the sentence.
        if (!TextUtils.isEmpty(companyName)) {
            externQueryTextView.setVisibility(View.VISIBLE);
            String tailText = "如有需要，可自行前往" + companyName + "官网查询";
            externQueryTextView.setText(tailText);
        } else {
            externQueryTextView.setVisibility(View.GONE);
        }
        //显示备注或加入包裹列表按钮
        View remarkView = null;
        // The remark view takes priority over the save-to-list button, and it is skipped on
        // timeout. An absent user remark is passed on as an empty string.
        if (getGuoguoBusinessService() != null && !mPresent.isTimeOutError()) {
            String remark = "";
            if (logisticsPackage != null && logisticsPackage.extPackageAttr != null
                && !TextUtils.isEmpty(logisticsPackage.extPackageAttr.userRemark)) {
                remark = logisticsPackage.extPackageAttr.userRemark;
            }
            LogisticDetailEntryParam param = mPresent.getLogisticDetailEntryParam();
            param.userRemark = remark;
            remarkView = getGuoguoBusinessService().getRemarkPackageView(this, param);

        } else if (mPresent.isShowSaveToPackageListView()) {
            LogisticDetailAddToPackageListBusiness addToPackageListService = getAddToPackageListBusiness();
            if (addToPackageListService != null) {
                remarkView = addToPackageListService.getAddToPackageListButton(this, mailNo, orderId);
            }
        }

        // The previous content of the tips layout is cleared so that repeated calls do not add
        // duplicate buttons.
        if (remarkView != null) {
            LinearLayout gggLayout = mNotFoundViewGroup.findViewById(R.id.empty_logistic_tips_layout);
            gggLayout.removeAllViews();
            gggLayout.addView(remarkView);
            // Reading the params after addView relies on the LinearLayout having given the child
            // its own margin-capable layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)remarkView.getLayoutParams();
            params.topMargin = DensityUtils.dip2px(this, 80);
            params.bottomMargin = DensityUtils.dip2px(this, 20);
            // This requires the action bar to have been inflated already, as
            // showEmptyLogisticsView does before calling this.
            mActionBar.addAttentionOnly(logisticsPackage, 0);
        }
    }

    private void releaseThirdPartyWebView() {
        // The view is detached from its parent before it is destroyed, and the field is cleared,
        // so calling this twice does nothing the second time.
        if (mThirdPartyWebView != null) {
            mNotFoundViewGroup.removeView(mThirdPartyWebView);
            mThirdPartyWebView.destroy();
            mThirdPartyWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MilavanStatistics.pageDisAppear(this);

        outerOnPause();
        if (mCommonUIBusiness != null) {
            // The loading dialog is dismissed on pause so that it does not stay up while the
            // screen is away.
            mCommonUIBusiness.showLoading(false);
        }
    }

    public void registerOnTouchListener(Fragment owner, LogisticDetailDisPatchTouchEventListener listener) {
        // The map is created lazily. Each fragment has one listener, and registering again for the
        // same fragment replaces the earlier one.
        if (mOnTouchListenerMap == null) {
            mOnTouchListenerMap = new HashMap<>();
        }
        mOnTouchListenerMap.put(owner, listener);
    }

    public void setBackground(int color) {

        // A fully transparent colour is ignored, which keeps the layout's existing background.
        if (color != Color.TRANSPARENT) {
            mActivityLayout.setBackgroundColor(color);
        }

    }

    public void registerActivityLifecycleListener(Activity activity, ActivityLifeCycleCallBack callBack) {

        // Null arguments are dropped silently.
        if (activity == null || callBack == null) {
            return;
        }

        List<ActivityLifeCycleCallBack> callBackList = null;

        if (activityLifeCycleCallBackMap.containsKey(activity)) {
            // 若已经缓存
            callBackList = activityLifeCycleCallBackMap.get(activity);
        }

        if (callBackList == null) {
            callBackList = new ArrayList<>();
        }

        // 填充对相应的函数回调
        callBackList.add(callBack);
        activityLifeCycleCallBackMap.put(activity, callBackList);
    }

    public LogisticActionBar getCustomerActionBar() {
        return mActionBar;
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // Allowing state loss keeps a replacement after the state has been saved from throwing,
        // but that replacement may not survive recreation.
        fragmentTransaction.commitAllowingStateLoss();
        // The field is updated immediately, even though the transaction itself runs
        // asynchronously.
        mCurrentFragment = fragment;
        if (mCurrentFragment instanceof LogisticDetailJSFragment) {
            // Only a JS fragment triggers the presenter's import-button check.
            mPresent.tryShowImportPkgBtn();
        }
    }

    public LogisticDetailGuoguoBusiness getGuoguoBusinessService() {
        return mPresent.getGuoguoBusinessService();
    }

    public LogisticDetailAddToPackageListBusiness getAddToPackageListBusiness() {
        return mPresent.getAddToPackageListBusiness();
    }

    @Override
    public Fragment getCurrentShowFragment() {
        return mCurrentFragment;
    }

    @Override
    public void deleteLogisticDetailItem(LogisticDetailRecycleAdapter.LogisticListItemType type) {
        if (mCurrentFragment != null && mCurrentFragment instanceof ILogisticDetailFragmentView) {
            ((ILogisticDetailFragmentView)mCurrentFragment).deleteRVItemPage(type);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public LogisticDetailCommonUIBusiness getCommonUIBusiness() {
        return mCommonUIBusiness;
    }

    public AppMonitorTools getAppMonitor() {
        return mAppMonitorTools;
    }

    @Override
    public void needRefreshWhenResume() {
        needRefreshWhenResume = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentShowFragment() != null && mOnTouchListenerMap != null) {
            for (Map.Entry<Fragment, LogisticDetailDisPatchTouchEventListener> entry : mOnTouchListenerMap.entrySet()) {
                // Only the current fragment's listener is called, and the matching is by identity.
                // Its return value is ignored.
                if (getCurrentShowFragment() == entry.getKey()) {
                    LogisticDetailDisPatchTouchEventListener listener = entry.getValue();
                    listener.dispatchTouchEvent(ev);
                    break;
                }
            }
        }

        // Normal dispatch always follows, so the forwarded listener cannot consume the event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        LogisticLog.i("logistic_detail_tag", "LDA onBackPressed expose");
        // The activity is finished directly instead of calling super, and the advertisement
        // listener is removed afterwards.
        finish();
        if (mAdvertisementService != null) {
            mAdvertisementService.removeListener();
        }
        LogisticLog.i("logistic_detail_tag", "LDA onBackPressed finish over");
    }

    @Override
    public int getCommonDialogAnimStyle() {
        if (mCommonUIBusiness != null) {
            return mCommonUIBusiness.getCommonDialogAnimStyle();
        }
        // Zero is returned when no common UI business was found.
        return 0;
    }

    public LogisticDetailJsManager getJSManager() {
        return mPresent.getJsManager();
    }

    public LogisticDetailActivityPresenter getPresenter() {
        return mPresent;
    }

}
