/*
 * Hosts an H5 page for AR makeup try-on and skin analysis, taking the page address from the launch
 * Intent's data URI. onCreate parses that URI through initUrl and then takes one of two flows. In
 * the first, it hands the URL to an ARTryWebContainer, optionally with a face landmark overlay. In
 * the second, it puts a camera fragment under a WebViewContainer; the page's bridge calls arrive
 * in onAction, which routes each allowed action to the fragment with a callback that answers the
 * page, and sendEvent pushes events the other way. A monitor session id created in onCreate ties
 * setup, effect and error logs together, and realDestroy, run once from onPause or onDestroy,
 * releases everything and ends that session.
 */
package com.taobao.android.artry;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.taobao.android.artry.adapter.ApplyEffectCallback;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.adapter.H5ResultSender;
import com.taobao.android.artry.adapter.SkinAnalysisSetupCallback;
import com.taobao.android.artry.adapter.StartCompleteCallback;
import com.taobao.android.artry.adapter.TakePictureAndUploadCallback;
import com.taobao.android.artry.arflow.ARTryJSFlowForMiniApp;
import com.taobao.android.artry.arflow.ARTryWebContainer;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.dycontainer.BaseWVApiPlugin;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.WebViewContainer;
import com.taobao.android.artry.dycontainer.base.CameraFragment;
import com.taobao.android.artry.dycontainer.skin.ARSkinMeasureCameraFragment;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraBizFragment;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.dycontainer.skin_cameralink.SkinDetectCameralinkContainer;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.log.IMonitorInfoProvider;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 主要用于提供AR妆容试戴H5页面容器
 */
public class MakeupWebViewActivity extends FragmentActivity implements IWVActionListener, IJsEventSender, IMonitorInfoProvider {
    static {
        // Touching ARTryMonitor here loads and initialises the class before any instance exists;
        // any failure is ignored so the activity can still be created.
        try {
            //预热ARTryMonitor
            ARTryMonitor.isForbid();
        } catch (Throwable t) {

        }
    }

    /**
     * Only set in the camera-plus-WebView flow; it stays null in the JS SDK flow, so every use is
     * null-checked or wrapped in a try.
     */
    public WebViewContainer mWebViewContainer;
    /**
     * Only set in the JS SDK flow; realDestroy sets it back to null after destroying it.
     */
    public ARTryWebContainer mARTryWebContainer;

    /**
     * Tracks whether the activity is between onResume and onPause; it is reported as IPV in the
     * monitor info.
     */
    private boolean mIsVisible = false;
    /**
     * Guard so realDestroy runs at most once, whether onPause (when finishing) or onDestroy gets
     * there first; it is also reported as IPD.
     */
    private boolean mDestroyed;
    /**
     * Read from the faceDotVisible query parameter and only acted on in the JS SDK flow.
     */
    private boolean mIsShowFaceDot = false;

    private FrameLayout mFaceDotMask;
    /**
     * Holder of the transparent overlay surface that drawFaceDot locks and posts; only set when
     * the face dot overlay is on.
     */
    private SurfaceHolder mDrawSurfaceHolder;

    //是否使用ARTry JSSDK流程
    private boolean mUseARTryJSSDK = false;
    private FrameLayout mMakeupWebViewContainer;

    /**
     * Empty until onCreate opens a monitor session in the camera flow, so in the JS SDK flow the
     * monitor calls receive null.
     */
    private String mMonitorSessionId;

    /**
     * Stays false when the remote switch use_h5_control_take_photo is "true", whatever the URL
     * says.
     */
    private boolean skinMeasurement;
    /**
     * When non-empty and skinMeasurement is false, a CameraFragment for this business is created
     * instead of the plain AR fragment.
     */
    private String bizName;

    /**
     * Created in onCreate only in the camera flow; onAction answers with
     * CALL_BEFORE_COMPONENT_CREATE while it is null.
     */
    private ICameraBizFragment mARCameraFragment;

    private int mCameraId = 1;

    //标识是否禁止展示WebView的加载按钮
    public boolean mIsForbidShowLoadingView;

    /**
     * Green fill paint shared by all landmark dots; it is configured once in onCreate when the
     * overlay is enabled.
     */
    public Paint NumKeyPaint = new Paint();


    private String addOutParamToUrl(String url, Uri uri) {
        // Returns url unchanged when it is not an http(s) address or there is no URI to copy from.
        if (!Utils.isHttpUrl(url) || uri == null) {
            return url;
        }
        Set<String> params = uri.getQueryParameterNames();
        if (Utils.isCollectionEmpty(params)) {
            return url;
        }
        Iterator<String> iteratorParam = params.iterator();
        // Decides the first separator: "&" if url already has a query, otherwise "?"; after one
        // pair is added it is always "&".
        boolean isUrlHasQuery = !Utils.isCollectionEmpty(Uri.parse(url).getQueryParameterNames());
        while (iteratorParam.hasNext()) {
            String param = iteratorParam.next();
            String paramValue;
            if (TextUtils.equals(param, "loadUrl")) {
                continue;
            }
            paramValue = uri.getQueryParameter(param);
            if (isUrlHasQuery) {
                url += "&";
            } else {
                url += "?";
            }
            url += param + "=" + Uri.encode(paramValue);
            isUrlHasQuery = true;
        }
        return url;
    }

    /**
     * Picks the skin-detect implementation from remote config: "1", which is also the default,
     * selects the cameralink container and any other value selects the
     * ARSkinMeasureCameraFragment. If reading config or building the fragment throws, it falls
     * back to the cameralink container.
     */
    private ICameraBizFragment fetchSkinDetectFragment() {
        try {
            String configV = OrangeConfig.getInstance().getConfig("tabao_skinanalysis", "use_cameralink", "1");
            return "1".equals(configV) ? SkinDetectCameralinkContainer.createSelf(this) : ARSkinMeasureCameraFragment.createARSkinMeasureCameraFragment(this);
        } catch (Throwable t) {
            t.printStackTrace();
            return SkinDetectCameralinkContainer.createSelf(this);
        }
    }


    /**
     * Reads the launch URI and returns the page URL, or null when there is no Intent data. Along
     * the way it sets the face dot, skin, business, JS SDK and loading flags that onCreate reads
     * afterwards, which is why it must run first.
     */
    private String initUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        //java支持，通过url传递是否展示人脸点位能力
        mIsShowFaceDot = uri.getBooleanQueryParameter("faceDotVisible", false);

        boolean disableSupportUrl = false;
        // The page normally comes from loadUrl; when that is not an http(s) URL, the whole launch
        // URI is used as the page address.
        String webUrl = uri.getQueryParameter("loadUrl");
        try {
            disableSupportUrl = "true".equals(OrangeConfig.getInstance().getConfig("ARTryEngine", "use_h5_control_take_photo", "false"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!disableSupportUrl) {
            skinMeasurement = "1".equals(uri.getQueryParameter("SkinMeasurement"));
        }
        try {
            bizName = uri.getQueryParameter("arCameraBizName");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (!Utils.isHttpUrl(webUrl)) {
            webUrl = uri.toString();
        }
        String mustHttps = uri.getQueryParameter("mustHttps");
        // True when mustHttps is absent, empty or "true" in any case; any other non-empty value
        // turns the upgrade off.
        boolean isMustStartWithHttps = !TextUtils.isEmpty(mustHttps) && (!"TRUE".equalsIgnoreCase(mustHttps)) ? false : true;
        if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("http://") && isMustStartWithHttps) {
            webUrl = "https" + webUrl.substring(4);//http
        }

        //是否要使用ARTry JSSDK流程
        mUseARTryJSSDK = uri.getBooleanQueryParameter("useARTryJSSDK", false);
        mIsForbidShowLoadingView = uri.getBooleanQueryParameter("forbidShowWebViewLoading", false);
        // Skin and business camera pages never show the WebView loading view, and they get the
        // outer launch parameters appended. If appending throws, webUrl keeps its earlier value
        // because the assignment never happens.
        if (skinMeasurement || !StringUtils.isEmpty(bizName)) {
            //皮肤测试或相机业务页面不展示loading
            mIsForbidShowLoadingView = true;
            try {
                webUrl = addOutParamToUrl(webUrl, uri);
            } catch (Throwable t) {
            }
        }
        return webUrl;
    }

    /**
     * Supplies extra fields only for the init event: isH5 is always true, and IPV and IPD are the
     * visibility and destroyed flags at the moment of the call. Every other event gets null.
     */
    @Override
    public JSONObject fetchMonitorInfo(ARTryEvent event) {
        if (needFetchMonitorInfo(event)) {
            JSONObject info = new JSONObject();
            info.put("isH5", Boolean.TRUE);
            info.put("IPV", Boolean.valueOf(mIsVisible));
            info.put("IPD", Boolean.valueOf(mDestroyed));
            return info;
        }
        return null;
    }

    @Override
    public boolean needFetchMonitorInfo(ARTryEvent event) {
        return event == ARTryEvent.ARTryInitEvent;
    }

    /**
     * Window features must be requested before any content is set, so the no-title and fullscreen
     * flags come ahead of super.onCreate and setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String startTime = "onCreate: " + System.currentTimeMillis();
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        //先解析url，再setContentView
        String url = initUrl();
        // A null or non-http result from initUrl ends the activity with a short bad-request toast
        // before any layout is set.
        if (!Utils.isHttpUrl(url)) {
            Toast.makeText(getApplicationContext(), R.string.bad_request, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ALog.i("MakeupWebViewActivity", "the web url is %s", url);

        // JS SDK flow: the ARTryWebContainer owns both the page and the AR session, so this branch
        // returns early. It creates no monitor session, no camera fragment and no
        // WebViewContainer.
        if (mUseARTryJSSDK) {
            //使用ARTry JS SDK流程
            setContentView(R.layout.artry_activity_web_view);

            mARTryWebContainer = (ARTryWebContainer) findViewById(R.id.artry_web_container);
            mARTryWebContainer.setBizUrl(url);
            mARTryWebContainer.init(this);

            //人脸点位蒙层逻辑
            if (mIsShowFaceDot) {
                //在ARTryJSFlowForMiniApp中获取到人脸点位信息的回调
                mARTryWebContainer.setArFrameCallback(new ARTryJSFlowForMiniApp.IARFrameCallback() {
                    @Override
                    public void onFrameInfoUpdate(final JSONObject frameInfo) {
                        //切到主线程绘制
                        mARTryWebContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                drawFaceDot(frameInfo.getJSONObject("mnn_face_3d_data"));
                            }
                        });
                    }
                });
                mFaceDotMask = findViewById(R.id.m_face_dot_mask);
                mFaceDotMask.setVisibility(View.VISIBLE);
                // The SurfaceView is placed on top of the window's Z order and given a transparent
                // format, so only the dots cover the page and camera view beneath it.
                SurfaceView mSurfaceView = new SurfaceView(getApplicationContext());
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                mFaceDotMask.addView(mSurfaceView, frameLayoutParams);
                mSurfaceView.setZOrderOnTop(true);
                mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                mDrawSurfaceHolder = mSurfaceView.getHolder();

                NumKeyPaint.setColor(Color.GREEN);
                NumKeyPaint.setStyle(Paint.Style.FILL);
            }

            findViewById(R.id.m_top_back_img_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }

        setContentView(R.layout.activity_web_view_for_makeup);


        // Opens a monitor session once and registers this activity, so fetchMonitorInfo feeds the
        // init event's logs.
        if(TextUtils.isEmpty(mMonitorSessionId)){
            ARTryMonitor.init(getApplicationContext());
            mMonitorSessionId = ARTryMonitor.generateSessionId();
            ARTryMonitor.addMonitorInfoProvider(mMonitorSessionId,this);
        }

        // Skin measurement wins over bizName. Without it, an empty bizName gives the generic AR
        // camera fragment, and otherwise a business CameraFragment that sends events back through
        // this activity.
        mARCameraFragment = skinMeasurement ? fetchSkinDetectFragment() : (TextUtils.isEmpty(bizName) ? ARCameraFragment.createARCameraFragment() : CameraFragment.createCameraFragment(this, bizName, this));
        FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
        // The chosen object must also be a Fragment, because it is added to the camera container
        // by cast.
        transation.add(R.id.m_camera_container, (Fragment) mARCameraFragment);
        transation.commit();

        mMakeupWebViewContainer = findViewById(R.id.m_webview_pannel);
        mWebViewContainer = new WebViewContainer(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        mMakeupWebViewContainer.addView(mWebViewContainer.getWebView(), frameLayoutParams);
        // The action listener is set after loadUrl; bridge calls go to onAction once it is
        // attached.
        mWebViewContainer.loadUrl(url, null);
        mWebViewContainer.setWVActionListener(this);

        // The loading view shown here is hidden 200 ms after the page calls setupAREngineEnv or
        // startCamera.
        if (!mIsForbidShowLoadingView && null != mWebViewContainer) {
            mWebViewContainer.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mDestroyed) {
            mDestroyed = true;
            realDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVisible = false;

        if (mARTryWebContainer != null) {
            mARTryWebContainer.pause();
        }
        // When finishing, resources are freed already in onPause rather than waiting for
        // onDestroy; the flag stops onDestroy from freeing them a second time.
        if (isFinishing() && !mDestroyed) {
            mDestroyed = true;
            realDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsVisible = true;

        if (mARTryWebContainer != null) {
            mARTryWebContainer.resume();
        }
    }

    @Override
    public boolean onAction(String action, String argV, WVCallBackContext wvCallBackContext) {
        ALog.w("MakeupWebViewActivity", "receive wv request[%s], its param is %s...", action, argV);
        if (TextUtils.equals(action, "skinDetectStatus") ||
                TextUtils.equals(action, "setupAREngineEnv") ||
                TextUtils.equals(action, "applyEffect") ||
                TextUtils.equals(action, "takePicture") ||
                TextUtils.equals(action, "clearAllEffect") ||
                TextUtils.equals(action, "startCamera") ||
                TextUtils.equals(action, "stopCamera") ||
                TextUtils.equals(action, "takePhoto")) {
            H5ResultSender sender = new H5ResultSender(wvCallBackContext);
            // Each action gets a callback type that formats its own result. skinDetectStatus,
            // clearAllEffect, stopCamera and takePhoto keep the plain GeneralCallback; takePhoto
            // answers through its own callback instead. All of them reply through the same
            // H5ResultSender.
            GeneralCallback callback = new GeneralCallback();
            switch (action) {
                //AR试妆场景初始化回调
                case "setupAREngineEnv": {
                    callback = new StartCompleteCallback(this, mMonitorSessionId);
                }
                break;

                //AR试妆应用妆容回调
                case "applyEffect": {
                    callback = new ApplyEffectCallback(mMonitorSessionId);
                }
                break;
                //拍照并上传回调
                case "takePicture":
                    callback = new TakePictureAndUploadCallback();
                    break;
                case "startCamera": {
                    callback = new SkinAnalysisSetupCallback();
                }
            }
            callback.setResultSender(sender);

            if (mARCameraFragment == null) {
                Result.callbackResult(false, ResultCode.CALL_BEFORE_COMPONENT_CREATE, callback);
                return true;
            }
            try {
                switch (action) {
                    //H5回传皮肤检测状态
                    case "skinDetectStatus": {
                        JSONObject object = Utils.covertStringToJson(argV);
                        mARCameraFragment.resultFromH5(object);
                    }
                    break;
                    //初始化AR引擎或开启相机
                    case "setupAREngineEnv":
                    case "startCamera": {
                        JSONObject object = Utils.covertStringToJson(argV);
                        // startCamera without an interval gets faceDetectInterval 0.5.
                        // setupAREngineEnv passes through whatever the page sent.
                        if (TextUtils.equals(action, "startCamera") && !object.containsKey("faceDetectInterval")) {
                            //默认检测间隔0.5
                            object.put("faceDetectInterval", 0.5f);
                        }
                        if (object.containsKey("faceDetectInterval")) {
                            object.getFloatValue("faceDetectInterval");
                        }

                        // Records the init start time under the session and passes the session id
                        // inside the setup parameters, so the fragment's logs join the same
                        // session.
                        long startTime = System.currentTimeMillis();
                        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, "startTime", startTime);
                        object.put("monitorSessionIdKey", mMonitorSessionId);
                        mARCameraFragment.setupAREngine(object, callback);
                        //延迟200ms后再隐藏loading
                        MainThreadHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mIsForbidShowLoadingView && null != mWebViewContainer) {
                                    mWebViewContainer.hideLoading();
                                }
                            }
                        }, 200);
                    }
                    break;
                    //AR试妆应用妆容
                    case "applyEffect": {
                        JSONObject object = Utils.covertStringToJson(argV);
                        long startApplyEffectTime = System.currentTimeMillis();
                        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryApplyAfterEvent, "startTime", startApplyEffectTime);
                        mARCameraFragment.applyEffect(object, callback);
                    }
                    break;

                    //拍照并上传
                    case "takePicture": {
                        JSONObject param = Utils.covertStringToJson(argV);
                        mARCameraFragment.takePictureAndUpload(param, callback);
                    }
                    break;
                    //皮肤检测拍照
                    case "takePhoto": {
                        // Photo results go straight to the WebView callback context through
                        // SkinAnalysisTakePictureCallback, not through the H5ResultSender.
                        Callback<List<UploadFileTask>> skinDetectTakePictureCallback = new SkinAnalysisTakePictureCallback(wvCallBackContext);
                        JSONObject object = Utils.covertStringToJson(argV);
                        mARCameraFragment.skinAnaylnsisTakePicture(object, skinDetectTakePictureCallback, "tabao_skinanalysis");
                    }
                    break;
                    //清除所有效果
                    case "clearAllEffect":
                        mARCameraFragment.clearAllEffect();
                        break;
                    //停止相机
                    case "stopCamera":
                        mARCameraFragment.teardownAREngine(wvCallBackContext);
                        break;
                    default:
                        return false;
                }
            } catch (Throwable throwable) {
                // Only setup and applyEffect failures are written to the monitor session, each
                // under its own event; every failure is logged and reported as FAILURE_UNKNOWN.
                ARTryEvent arTryEvent = null;
                if (TextUtils.equals(action, "setupAREngineEnv")) {
                    arTryEvent = ARTryEvent.ARTryInitEvent;
                } else if (TextUtils.equals(action, "applyEffect")) {
                    arTryEvent = ARTryEvent.ARTryApplyAfterEvent;
                }
                if(arTryEvent != null){
                    ExceptionLog exceptionLog = new ExceptionLog(ResultCode.FAILURE_UNKNOWN, "Receive H5 biz message", throwable);
                    ARTryMonitor.log(mMonitorSessionId, arTryEvent, exceptionLog);
                }


                ALog.e("MakeupWebViewActivity", throwable, "failed to invoke wv request[%s]...", action);
                Result.callbackResult(false, ResultCode.FAILURE_UNKNOWN, callback);
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void sendEvent(String eventName, JSONObject param) {
        try {
            // A null param is sent as an empty string. Any error, including a missing WebView
            // container in the JS SDK flow, is printed and swallowed.
            BaseWVApiPlugin.fireWVEventSafety(eventName, param == null ? "" : param.toString(), mWebViewContainer.getWebViewAsIWVWebView());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * 在蒙层上绘制人脸点位
     *
     * @param frameInfo 包含landmarks点位数组的人脸数据
     */
    public void drawFaceDot(JSONObject frameInfo) {
        // Redraws the whole overlay each frame. It clears the surface to transparent and then
        // draws a radius-4 dot per landmark.
        Canvas canvas = null;
        try {
            canvas = mDrawSurfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                JSONArray keypointArr = frameInfo.getJSONArray("landmarks");
                // landmarks is a flat array x0,y0,x1,y1,…; stopping at size - 1 drops an unpaired
                // last value. Example: size 5 gives points (0,1) and (2,3), and index 4 is
                // skipped.
                for (int keyIndex = 0; keyIndex < keypointArr.size() - 1; keyIndex += 2) {
                    int positionX = keypointArr.getIntValue(keyIndex);
                    int positionY = keypointArr.getIntValue(keyIndex + 1);
                    canvas.drawCircle(positionX, positionY, 4, NumKeyPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The canvas is posted only when a lock succeeded, even if drawing threw, so the
            // surface is never left locked.
            if (canvas != null) {
                mDrawSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Tears down in a fixed order. It destroys the JS SDK container, detaches and releases the
     * WebView, stops the shared main-thread handler, cancels resource downloads and ends the
     * monitor session. Errors in the WebView part are logged and do not stop the later steps.
     */
    private void realDestroy() {
        if (mARTryWebContainer != null) {
            mARTryWebContainer.destroy();
            mARTryWebContainer = null;
        }

        try {
            if (mWebViewContainer != null) {
                mMakeupWebViewContainer.removeView(mWebViewContainer.getWebView());
                mWebViewContainer.release();
                mWebViewContainer = null;
            }
            MainThreadHandler.getInstance().stop();
        } catch (Throwable t) {
            ALog.e("MakeupWebViewActivity", t, "some exceptions happened, when invoking release... ");
        }
        // initIfNeed comes before the cancel call so the manager is set up even if nothing used it
        // during this activity.
        ResourceManager.getInstance().initIfNeed(getApplicationContext());
        ResourceManager.getInstance().cancelDownloadingSyncTask();

        //终结性能跟踪会话
        ARTryMonitor.destroySession(mMonitorSessionId);
    }

    /**
     * Turns the skin-analysis photo upload result into a WindVane reply for the page's takePhoto
     * call.
     */
    public class SkinAnalysisTakePictureCallback implements Callback<List<UploadFileTask>> {
        private WVCallBackContext mWVCallBackContext;

        private SkinAnalysisTakePictureCallback(WVCallBackContext wvCallBackContext) {
            mWVCallBackContext = wvCallBackContext;
        }

        @Override
        public void callback(Result<List<UploadFileTask>> result) {
            String url = "";
            // Failure covers a null result, an unsuccessful one, or one without data. The reply
            // carries the result code name, and FAILURE_NULL_RESULT when there was no result at
            // all.
            if (result == null || !result.SUCCESS || result.DATA == null) {
                WVResult res = new WVResult("HY_FAILED");
                ResultCode code = result == null ? ResultCode.FAILURE_NULL_RESULT : result.CODE;
                res.addData("resultCode", code.name());
                BaseWVApiPlugin.invokeWVCallbackSafety(false, res, mWVCallBackContext);

            } else {
                // Looks for the task named originalPicture; if several match, the last one's
                // server URL is used, and if none match, url stays empty but the reply is still a
                // success.
                for (UploadFileTask uploadFileTask : result.DATA) {
                    if (TextUtils.equals("originalPicture", uploadFileTask.getTaskName())) {
                        url = uploadFileTask.getServerUrl();
                    }
                }
                WVResult res = new WVResult("HY_SUCCESS");
                res.addData("url", url);
                BaseWVApiPlugin.invokeWVCallbackSafety(true, res, mWVCallBackContext);
            }
        }
    }
}
