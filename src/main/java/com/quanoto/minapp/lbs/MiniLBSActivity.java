/*
 * Invisible routing step that opens either a mini-app link or an H5 link. onCreate reads the
 * intent extras and creates a one-shot location client. If the mini-app is allowed, the UC core is
 * available and no recorded mini-app error forces H5, it starts locating or asks for location
 * permission; otherwise it goes straight to H5. A location fix calls send, which asks the store
 * API whether stores are nearby. A valid reply leads to jumpMiniApp, sometimes after a consent
 * dialog, and every failure path ends in _realjump to the H5 link. mAlreadyJump lets only the
 * first of these competing paths route and finish the activity.
 */
package com.quanoto.minapp.lbs;

import android.Manifest;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.app.AppBuildConfig;
import com.quanoto.app.EnvUtils;
import app.config.ConfigService;
import app.util.AppContextHolder;
import account.ServiceRegistry;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.ActivityRouter;
import task.TaskExecutor;
import permission.PermissionManager;
import task.RunnableTask;
import com.quanoto.minapp.MiniAppErrorState;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.track.TrackReporter;
import com.quanoto.modules.dialog.CommonDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/*
 流程：
 1、读取定位信息，包括，经纬度，city name，city code
 2、调用接口store.getLbsInfo接口，查询附近是否有门店
 3、有门店，跳转WM小程序，并带上查询参数（：经纬度，city name，city code）
 4、无门店/接口返回异常/不满足打开小程序条件， 跳转原来的H5业务链接
 5、如果没有进入预期的主页面，fallback到H5业务链接
 */
@ActivityRoute
public class MiniLBSActivity extends BasePopupActivity {
    /**
     * Used when the intent carries no H5 link or a blank one.
     */
    private static final String DEF_H5URL = "https://weex.shop.example/activity/pages/622c1c71b6fd4995992c63a99feeef21.html";

    /**
     * Keys read in initExtraData; for openWm, 0 turns off the mini-app path and any other value,
     * including the default 1, allows it.
     */
    public static final String EXTRA_OPENWM = "openWm";
    public static final String EXTRA_HWMURL = "wmUrl";
    public static final String EXTRA_H5URL = "h5Url";

    String mH5Url = "";
    private String mWMUrl = "";
    private int mOpenWM = 1;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Makes send issue its request once even if the location listener fires again.
     */
    private boolean mIsFirst = true;
    /**
     * Set by the first _realjump so later jump requests do nothing.
     */
    private boolean mAlreadyJump = false;

    static {
        ReportUtil.addClassCallTime(698624914);
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取消上报
        baseDotBuilder.track = false;

        // Touches outside do not close the activity, so it stays until a jump path calls finish,
        // and zero transitions hide the hop.
        setFinishOnTouchOutside(false);
        overridePendingTransition(0, 0);
        setContentView(R.layout.a7r);
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Extras must be read before the blank check below, and the location client must exist
        // before any path calls startLocation.
        initExtraData();
        initLocal();

        // Covers both a missing extra, which is null, and an empty value.
        if (StringUtils.isBlank(mH5Url)) {
            mH5Url = DEF_H5URL;
        }

        // UC core support is a condition for the mini-app path; it is also tracked and, in debug
        // or non-online builds, shown as a toast.
        boolean ucSdkSupport = WVUCWebView.getUCSDKSupport();
        // Reads whether this screen opened before and saves true at once, so the first launch
        // tracks "false" and later ones "true".
        boolean first = PreferenceUtils.getBoolean("firstTimeOpenMiniApp", false);
        PreferenceUtils.saveBoolean("firstTimeOpenMiniApp", true);
        TrackReporter.trackEvent(
                null, "miniApp",
                "isUcCoreDownloaded", "MiniLBSActivity",
                String.valueOf(first), null, ucSdkSupport);

        if (AppContextHolder.isDebuggable() || AppBuildConfig.DEBUG || !EnvUtils.isOnline()) {
            ToastUtils.showToast("uc core downloaded:" + ucSdkSupport);
        }

        // 判断是否需要直接跳转h5页面
        Boolean orangeDirectToH5 = ServiceRegistry.getService(ConfigService.class)
                .getConfigGroup("directToH5WhenFoundError", "triver_common_config", Boolean.class, null);
        boolean foundError = MiniAppErrorState.hasMiniAppError();
        // Only a TRUE remote switch together with a recorded error forces H5; a null or false
        // switch ignores the error.
        boolean directToH5 = orangeDirectToH5 == Boolean.TRUE && foundError;

        log("orangeDirectToH5WhenFoundErrorSwitch:" + orangeDirectToH5
                + " foundMiniAppError:" + foundError);

        // For example, openWm 1, a set wmUrl, UC support and no forced H5 lead to locating, while
        // openWm 0 or a blank wmUrl goes straight to H5.
        boolean openSuccess = mOpenWM != 0 && !StringUtils.isBlank(mWMUrl) && ucSdkSupport && !directToH5;
        if (openSuccess) {
            // 跳转WM页面
            if (LBSHelper.hasLocationPermission()) {
                log("hasLocationPermission true ");
                onCreateAfterPermissionGranted();
            } else {
                requestPermission();
            }
        } else {
            // 跳转H5页面
            _realjump(mH5Url);
        }
    }

    // ----------------------------- 权限控制 START -----------------------------
    private void onCreateAfterPermissionGranted() {
        // Results arrive in locationListener, which was attached in initLocal.
        locationClient.startLocation();
    }

    /**
     * Unregisters from the bus and stops and destroys the location client created in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    /**
     * 收到定位事件时直接跳转H5链接
     */
    public void onEventMainThread(LBSLocalEvent event) {
        if (event != null) {
            // Tracks status 2 under is_location before falling back to H5.
            LBSStatusTracker.track(this, "is_location", 2);
            _realjump(mH5Url);
        }
    }

    /**
     * 处理请求定位的权限
     */
    private void requestPermission() {
        // On grant, status 1 is tracked and locating starts; the second listener jumps to H5 and
        // returns false.
        PermissionManager.requestPermissionsWithListener(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, (context, permissions) -> {
            log("requestPermission.grantedCallback ");
            LBSStatusTracker.track(this, "is_location", 1);
            onPermissionGranted();
        },
                (dialogFragment, view, which, permissions) -> {
                    _realjump(mH5Url);
                    return false;
                });
    }

    private void onPermissionGranted() {
        locationClient.startLocation();
    }
    // ----------------------------- 权限控制 END -----------------------------

    private void initExtraData() {
        // The default 1 still allows the mini-app when the extra is absent, while the two URLs are
        // null when their extras are absent.
        mOpenWM = getIntent().getIntExtra(EXTRA_OPENWM, 1);
        mWMUrl = getIntent().getStringExtra(EXTRA_HWMURL);
        mH5Url = getIntent().getStringExtra(EXTRA_H5URL);
        log(String.format("mOpenWM=%s\nmWMUrl=%s;\nmH5Url=%s", mOpenWM, mWMUrl, mH5Url));
    }

    private void initLocal() {
        // Built with the application context; the options ask for a single high-accuracy fix, and
        // results go to locationListener.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Error code 0 means a fix, and send then checks for nearby stores; any other code or a null
     * location falls back to H5. The text buffer only feeds the log.
     */
    AMapLocationListener locationListener = location -> {
        if (null != location) {
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                // Only longitude and latitude go into the request, while city and area code are
                // kept for the mini-app URL.
                send(location.getLongitude(), location.getLatitude(), location.getCity(), location.getAdCode());

                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + location.getLocationType() + "\n");
                sb.append("经    度    : " + location.getLongitude() + "\n");
                sb.append("纬    度    : " + location.getLatitude() + "\n");
                sb.append("城    市    : " + location.getCity() + "\n");
                sb.append("CODE       : " + location.getAdCode() + "\n");
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + location.getErrorCode() + "\n");
                sb.append("错误信息:" + location.getErrorInfo() + "\n");
                sb.append("错误描述:" + location.getLocationDetail() + "\n");

                _realjump(mH5Url);
            }
            log(sb.toString());
        } else {
            log("定位失败，loc is null");
            _realjump(mH5Url);
        }
    };

    /**
     * Runs on TaskExecutor, and only the first call routes; if a location error and a bus event
     * both arrive, the second jump does nothing.
     */
    final void _realjump(final String url) {
        TaskExecutor.getInstance().execute(new RunnableTask(new Runnable() {
            @Override
            public final void run() {
                if (!mAlreadyJump) {
                    mAlreadyJump = true;
                    log("跳转的链接=" + url);
                    // The activity finishes right after routing, so it never stays on screen.
                    ActivityRouter.with(MiniLBSActivity.this).url(url).start();
                    finish();
                }
            }
        }, this));
    }

    /**
     * Example: longitude 120.1, latitude 30.2, city X and cityCode 330100 give
     * longitude=120.1&latitude=30.2&city=X&cityCode=330100. That string is encoded as one value,
     * so & and = become %26 and %3D, and it is appended as query= after & if wmUrl has a ? and
     * after ? otherwise. A null city is formatted as "null".
     */
    final void jumpMiniApp(final double longitude, final double latitude, final String city, final String cityCode) {
        String query = String.format("longitude=%s&latitude=%s&city=%s&cityCode=%s",
                longitude,
                latitude,
                city,
                cityCode);

        // 先对参数整体进行urlEncode，作为 query 一个参数传递
        try {
            // UTF-8 is a charset every Java runtime must support; if the exception were thrown,
            // the unencoded query would be used.
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        String jumpUrl;
        if (mWMUrl.contains("?")) {
            jumpUrl = mWMUrl.trim() + "&query=" + query;
        } else {
            jumpUrl = mWMUrl.trim() + "?query=" + query;
        }
        _realjump(jumpUrl);
    }

    /**
     * Options aim at one quick answer: a single fix, a one-second network timeout and cached
     * locations allowed.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(1000);//设置网络请求超时时间为1秒
        mOption.setInterval(500);//设置定位间隔为0.5秒
        mOption.setOnceLocation(true);//设置为单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // The protocol setter is static, so it applies to every option object, not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置定位协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息使用默认语言
        return mOption;
    }

    /**
     * Synchronized together with mIsFirst, this sends one POST to the store API on the INNER Mtop
     * instance with 1.5-second connect and socket timeouts.
     */
    private synchronized void send(final double longitude, final double latitude, final String city, final String cityCode) {
        if (!mIsFirst) {
            return;// 只响应一次
        }
        mIsFirst = false;
        log("sendMtopRequest");

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.wdk.lbs.store.getLbsInfo");
        request.setVersion("2.0");
        Map<String, String> params = new HashMap<>();
        params.put("lng", String.valueOf(longitude));
        params.put("lat", String.valueOf(latitude));
        params.put("site", "kl_app");
        params.put("apptype", "shop_android");
        // The parameter map is turned into the request's data string.
        request.setData(ReflectUtil.convertMapToDataStr(params));
        MtopBusiness.build(Mtop.getInstance("INNER"), request)
                .reqMethod(MethodEnum.POST)
                .setConnectionTimeoutMilliSecond(1500)
                .setSocketTimeoutMilliSecond(1500)
                .registerListener(new IRemoteBaseListener() {

                    // System errors, business errors in onError and every success case that does
                    // not reach the mini-app all end in the H5 link.
                    @Override
                    public final void onSystemError(int requestType, MtopResponse response, Object obj) {
                        log(String.format("onSystemError= RequestType=%s;\nMtopResponse=%s;\nRequestContext=%s",
                                requestType,
                                response,
                                obj));
                        _realjump(mH5Url);
                    }

                    @Override
                    public final void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object obj) {
                        log(String.format("onSuccess= RequestType=%s;\nMtopResponse=%s;\nRequestContext=%s",
                                requestType,
                                response,
                                obj));

                        // The bytes are parsed to JSON and then mapped to the model; any exception
                        // leaves data null, which is handled the same as having no store.
                        MTopResponseModel data = null;
                        try {
                            JSONObject json = JsonUtils.parseObject(new String(response.getBytedata()));
                            data = JsonUtils.parseObject(json.toJSONString(), MTopResponseModel.class);
                        } catch (Exception e) {
                            log("parseData error=" + e.toString());
                        }

                        // A valid reply with location already agreed goes straight to the
                        // mini-app; otherwise a consent dialog may show, and only when neither
                        // happens does control fall through to H5.
                        if (data != null && data.isValid()) {
                            LBSStatusTracker.track(MiniLBSActivity.this, "is_hm_location", 1);

                            if (LBSHelper.hasAgreedLocation()) {
                                jumpMiniApp(longitude, latitude, city, cityCode);
                                return;
                            }

                            // Refuse goes to H5 and allow goes to the mini-app; returning here
                            // keeps the fallback below from firing while the dialog is open.
                            if (LBSHelper.shouldShowLocationDialog()) {
                                CommonDialog dialog = DialogUtils.createDialog(
                                        MiniLBSActivity.this,
                                        null,
                                        null,
                                        null,
                                        "拒绝",
                                        "允许")
                                        .setNegativeListener((CommonDialog.NegativeListener) () -> _realjump(mH5Url))
                                        .setPositiveListener((CommonDialog.PositiveListener) () -> jumpMiniApp(longitude, latitude, city, cityCode));
                                dialog.setContent("您周围有盒马门店，盒马申请获取您的地理位置，提供最快30分钟达服务！", 3);
                                dialog.show();

                                LBSHelper.markLocationDialogShown();
                                return;
                            }

                        } else {
                            // Tracks status 2 under is_hm_location when the reply is missing,
                            // unparsable or shows no store.
                            LBSStatusTracker.track(MiniLBSActivity.this, "is_hm_location", 2);
                        }
                        _realjump(mH5Url);
                    }

                    @Override
                    public final void onError(int requestType, MtopResponse response, Object requestContext) {
                        log(String.format("onError= RequestType=%s;\nMtopResponse=%s;\nRequestContext=%s",
                                requestType,
                                response,
                                requestContext));


                        _realjump(mH5Url);
                    }
                })
                .startRequest();
    }

    /**
     * All logs go to TLog under one fixed module and tag.
     */
    public static void log(String msg) {
        TLog.logi("MiniApp", "local", msg);
    }

    /**
     * Clears the exit animation to match the zero transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticPageType() {
        return "hemamiddle";
    }
}
