/*
 * Runs a camera code-scanning screen: the camera opens once the preview surface exists, decoding
 * runs through a CaptureActivityHandler, and each result comes back through handleDecode. In QR
 * mode the decoded text is routed by kind: links the account service accepts, debug-only scheme
 * links, trace codes resolved by a remote request, and web links opened directly, through a URL
 * service or after a dialog. Any other text brings up a retry dialog. In the other mode the raw
 * text is returned to the caller as the activity result. Opening and releasing the camera follow
 * both the surface callbacks and onResume/onPause, and mHasSurface decides which path opens it.
 */
package com.quanoto.modules.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import com.quanoto.annotation.page.PageAnnotation;
import app.util.AppContextHolder;
import com.quanoto.base.ui.timer.InactivityTimer;
import com.quanoto.base.ui.timer.StatisticPageListener;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.service.UrlOpenService;
import com.quanoto.base.util.ActivityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import com.quanoto.core.app.AppConfig;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.zxing.ScanResult;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.qrcode.camera.CameraManager;
import com.quanoto.modules.qrcode.decode.CaptureActivityHandler;
import com.quanoto.modules.qrcode.decode.DecodeManager;
import com.quanoto.modules.qrcode.view.QrCodeFinderView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.qrcode.R;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

@PageName(name = "qrCodePage")
@PageAnnotation
public class QrCodeActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, StatisticPageListener {
    private static final String INTENT_IN_INT_SUPPORT_TYPE = "support_type";
    /**
     * Read in onCreate with a default of true; when false, the camera is never opened and the
     * permission-denied dialog is shown instead.
     */
    private static final String INTENT_IN_HAS_CAMERA_PERMISSION = "has_camera_permission";
    /**
     * Key under which the non-QR mode returns the decoded text in the result intent.
     */
    public static final String INTENT_OUT_STRING_SCAN_RESULT = "scan_result";
    /**
     * Set to "qrCode" on the routed navigations so the opened page can see where it was started
     * from.
     */
    private static final String INTENT_SOURCE_FROM = "nativeSourceFrom";
    /**
     * Request code for the picture-selection page; onActivityResult matches it to forward that
     * page's result.
     */
    private static final int REQUEST_PICTURE = 0x0001;

    private ImageView mIvFlashLight;
    private TextView mTvFlashLightText;
    private QrCodeFinderView mQrCodeFinderView;
    private View mLlFlashLight;
    private SurfaceView mSurfaceView;
    private CaptureActivityHandler mCaptureActivityHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean mHasSurface;
    /**
     * Chooses between routing results inside the app (true) and returning them to the caller
     * (false).
     */
    private boolean mIsQrCode;
    private InactivityTimer mInactivityTimer;
    /**
     * What the next tap on the flash button does: true means the torch is off and a tap turns it
     * on. It only flips after setTorch succeeds.
     */
    private boolean mNeedFlashLightOpen = true;
    private boolean mHasCameraPermission;
    /**
     * Instance used for the whitelist check and the external-link dialog; other DecodeManager
     * calls here are static.
     */
    private DecodeManager mDecodeManager = new DecodeManager();

    static {
        ReportUtil.addClassCallTime(-1760201145);
        ReportUtil.addClassCallTime(632307482);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1226705416);
    }

    /**
     * Builds an explicit intent aimed at this activity. handleResult uses it only to carry the
     * scan result back to the caller.
     */
    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        Intent intent = getIntent();
        if (intent != null) {
            String isQrCodeExtra = intent.getStringExtra("is_qrcode");
            // Missing or empty extra gives true and "false" gives false. Any other text such as
            // "yes" also gives false, because Boolean.parseBoolean accepts only "true", ignoring
            // case.
            mIsQrCode = TextUtils.isEmpty(isQrCodeExtra) ? true : Boolean.parseBoolean(isQrCodeExtra);
            // With a null intent both flags keep the field default of false, so results would be
            // returned to the caller and the permission dialog would show.
            mHasCameraPermission = intent.getBooleanExtra(INTENT_IN_HAS_CAMERA_PERMISSION, true);
        }
        // Must run after the flags are parsed, because the finder view is built with mIsQrCode.
        initView();
        initData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this);
    }

    private void initView() {
        mIvFlashLight = (ImageView) findViewById(R.id.qr_code_iv_flash_light);
        mTvFlashLightText = (TextView) findViewById(R.id.qr_code_tv_flash_light);
        mTitleLayout = (TitleLayout) findViewById(R.id.qr_code_title);
        RelativeLayout rlRootView = (RelativeLayout) findViewById(R.id.qr_code_rl_root);
        // The finder overlay is created in code for the current mode and starts hidden; only a
        // successful initCamera makes it visible.
        mQrCodeFinderView = new QrCodeFinderView(this, mIsQrCode);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.qr_code_title);
        mQrCodeFinderView.setVisibility(View.GONE);
        rlRootView.addView(mQrCodeFinderView, layoutParams);

        mSurfaceView = (SurfaceView) findViewById(
                R.id.qr_code_preview_view);
        mLlFlashLight = findViewById(R.id.qr_code_ll_flash_light);
        mHasSurface = false;
        // The flash button gets its click listener only after 1000 ms, so taps before then do
        // nothing.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override public final void run() {
                initListener();
            }
        }, 1000L);
    }

    private void initData() {

        // Must run before any CameraManager.get() call, which first happens in initCamera after
        // onResume.
        CameraManager.init();

        // Reset on every decode result in handleDecode, then cancelled and its executor shut down
        // in onDestroy.
        mInactivityTimer = new InactivityTimer(this);
    }

    private void initListener() {
        mIvFlashLight.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mHasCameraPermission) {
            showPermissionDeniedDialog();
        } else {
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            if (mHasSurface) {
                // The activity was paused but not stopped, so the surface still exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here pairs with onResume, which reopens the camera directly or through
        // surfaceCreated.
        releaseCamera();
    }

    /**
     * Records a click with an empty zone and a "not_allowed" event, covers the preview with the
     * background view, hides the finder and shows the camera-not-open dialog. Used both when
     * permission is missing and when opening the camera fails.
     */
    private void showPermissionDeniedDialog() {
        clickDot("");
        TrackDispatcher.dispatch(this, new UTClickAction()
                .startBuild()
                .buildUTBlock("not_allowed")
                .builderUTPositionEmpty()
                .commit());
        findViewById(R.id.qr_code_view_background).setVisibility(View.VISIBLE);
        mQrCodeFinderView.setVisibility(View.GONE);
        DecodeManager.showCameraNotOpenDialog(QrCodeActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Safe to reach after onPause has already released, because releaseCamera does nothing
        // once the handler field is null.
        releaseCamera();
        if (mInactivityTimer != null) {
            mInactivityTimer.cancel();
            mInactivityTimer.executor.shutdown();
        }
        super.onDestroy();
    }

    public boolean getQrCode() {
        return mIsQrCode;    // 扫描条形码或二维码
    }

    /**
     * 识别结果的回调
     */
    public void handleDecode(ScanResult result) {
        // Any result, even a failed one, counts as activity for the timer. Null or blank text
        // shows the retry dialog and tracks a failure; anything else goes to handleResult.
        mInactivityTimer.resetTimer();
        if (result == null || StringUtils.isBlank(result.getText())) {
            cannotRecognizedAndRestartScan();
            traceQRCodeRecognizedFailed();
        } else {
            handleResult(result.getText());
        }
    }

    /**
     * The dialog cannot be cancelled, so the preview restarts only through its button. Also used
     * by the remote-request callbacks and for unhandled text.
     */
    private void cannotRecognizedAndRestartScan() {
        DialogCallbacks.DialogClickListener listener = new DialogCallbacks.DialogClickListener() {
            @Override public final void onClick() {
                restartPreview();
            }
        };
        DecodeManager.trackScan(QrCodeActivity.this, "");

        DialogUtils.getInstance();
        DialogUtils.createDialog(QrCodeActivity.this, getString(R.string.qr_code_notification),
                getString(R.string.qr_code_could_not_read_qr_code_from_scanner), "", listener).cancelable(false).show();
    }

    /**
     * Three failure paths: openDriver returning false or a RuntimeException shows the permission
     * dialog, while an IOException shows a toast and finishes. On success the preview, finder and
     * flash controls are shown and the background is hidden.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            if (!CameraManager.get().openDriver(surfaceHolder)) {
                showPermissionDeniedDialog();
                return;
            }
        } catch (IOException ioe) {
            ToastUtils.show(getString(R.string.qr_code_camera_not_found));
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            showPermissionDeniedDialog();
            return;
        }
        mQrCodeFinderView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mLlFlashLight.setVisibility(View.VISIBLE);
        findViewById(R.id.qr_code_view_background).setVisibility(View.GONE);
        // Forces the torch off after every open so the label and mNeedFlashLightOpen start in step
        // with the hardware.
        turnFlashLightOff();
        // releaseCamera clears this field, so each reopen after a release builds a new handler.
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = new CaptureActivityHandler(this);
        }
    }

    /**
     * Order matters: mark the handler DONE, stop the preview, tell the decode thread to quit and
     * join it, drop queued result messages, then close the camera. A null handler makes the whole
     * call a no-op, so onPause, surfaceDestroyed and onDestroy can all call it. Any exception
     * finishes the activity.
     */
    private void releaseCamera() {
        CaptureActivityHandler captureActivityHandler = mCaptureActivityHandler;
        try {
            if (captureActivityHandler != null) {
                CaptureActivityHandler handler = mCaptureActivityHandler;
                handler.state = CaptureActivityHandler.State.DONE;
                try {
                    if (!CameraManager.get().stopPreview()) {
                        LogUtils.warn("Camera can't stop preview.");
                    }
                } finally {
                    // 通知解码线程退出并等待其结束
                    Message.obtain(handler.decodeThread.getHandler(), R.id.quit).sendToTarget();
                    try {
                        // Blocks the calling thread until the decode thread ends, so the camera is
                        // not closed while it may still be decoding. An interrupt skips the wait
                        // and release continues.
                        handler.decodeThread.join();
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }
                // Removes result messages already queued on the handler so none are handled after
                // the release.
                handler.removeMessages(R.id.decode_succeeded);
                handler.removeMessages(R.id.decode_failed);
                // Cleared before closeCamera, so if closing throws, the handler is already gone
                // and the catch finishes the activity.
                mCaptureActivityHandler = null;
                CameraManager.get().closeCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果异常，直接退出activity
            finish();
        }
    }

    /**
     * Does nothing when the camera is not open. A failure is logged and shown as a toast. Called
     * from the retry dialog and the external-link dialog.
     */
    private void restartPreview() {
        if (mCaptureActivityHandler != null) {
            try {
                mCaptureActivityHandler.restartPreviewAndDecode();
            } catch (Exception e) {
                LogUtils.debug(e.getMessage());
                ToastUtils.show(getString(R.string.qr_code_camera_preview_fail));
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if the surface is reported created again without
        // being destroyed.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated before opening the
        // camera.
        mHasSurface = false;
        releaseCamera();
    }

    /**
     * Returns null whenever the camera is not open or has been released.
     */
    public Handler getCaptureActivityHandler() {
        return mCaptureActivityHandler;
    }

    @Override
    public void onTitleAction(int titleActionId) {
        // Id 16 closes the screen and 524288 opens picture selection; every other id goes to the
        // base class.
        switch (titleActionId) {
            case 16: {
                finish();
                break;
            }
            case 524288: {
                // 从相册选择图片识别
                Router.from(this)
                        .url("http://m.shop.example/about?klpn=photoSelectPage&decode_image="
                                + true + "&is_qrcode=" + true)
                        .startForResult(REQUEST_PICTURE, null);
                TrackDispatcher.dispatch(this, new UTClickAction().startBuild().buildUTBlock("photo")
                        .builderUTPositionEmpty().commit());
                clickDot("");
                break;
            }
            default:
                super.onTitleAction(titleActionId);
                break;
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Only the flash button is handled; mNeedFlashLightOpen picks between turning the torch on
        // and off.
        if (id == R.id.qr_code_iv_flash_light) {
            TrackDispatcher.dispatch(this, new UTClickAction().startBuild().buildUTBlock("flash")
                    .builderUTPositionEmpty().commit());
            if (mNeedFlashLightOpen) {
                turnFlashlightOn();
            } else {
                turnFlashLightOff();
            }
        }
    }

    /**
     * If setTorch throws, the flag and label stay unchanged, so the next tap tries to turn the
     * torch on again.
     */
    private void turnFlashlightOn() {
        try {
            CameraManager.get().setTorch(true);
            mNeedFlashLightOpen = false;
            mTvFlashLightText.setText(getString(R.string.qr_code_close_flash_light));
            mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_off);
            clickDot("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the shared attribute map with an empty actionType and the given zone, then
     * reports under this page's type. Every caller in this class passes an empty zone.
     */
    private void clickDot(String s) {
        baseDotBuilder.attributeMap.put("actionType", "");
        baseDotBuilder.attributeMap.put("zone", s);
        baseDotBuilder.clickDot(getStatisticPageType());
    }

    /**
     * Unlike turning on, this records no click, so the automatic turn-off in initCamera stays
     * unlogged.
     */
    private void turnFlashLightOff() {
        try {
            CameraManager.get().setTorch(false);
            mNeedFlashLightOpen = true;
            mTvFlashLightText.setText(getString(R.string.qr_code_open_flash_light));
            mIvFlashLight.setBackgroundResource(R.drawable.flashlight_turn_on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records nothing for empty text; traceQRCodeJump follows the same rule.
     */
    private void traceQRCodeFromScanSuccess(String url) {
        if (!TextUtils.isEmpty(url)) {
            TrackDispatcher.dispatch(this, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("page_kla_qrcodepage")
                    .buildUTBlock("scan")
                    .builderUTPosition("succ")
                    .buildUTKey("actionType", "qrcode")
                    .buildUTKey("url", url)
                    .commit());
        }

    }

    private void traceQRCodeJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            TrackDispatcher.dispatch(this, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("page_kla_qrcodepage")
                    .buildUTBlock("jump")
                    .builderUTPosition("succ")
                    .buildUTKey("actionType", "qrcode")
                    .buildUTKey("url", url)
                    .commit());
        }
    }

    private void traceQRCodeRecognizedFailed() {
        TrackDispatcher.dispatch(this, new UTResponseAction()
                .startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("recognize")
                .builderUTPosition("fail")
                .buildUTKey("actionType", "qrcode")
                .commit());
    }

    /**
     * The trace-code events share the "tbcode" action type and carry the scanned text. The request
     * success and failure events add the resolved url or the error text.
     */
    private void traceTBTraceCodeScanSuccess(String scanCode) {
        TrackDispatcher.dispatch(this, new UTResponseAction()
                .startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("tbcode_scan")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "tbcode")
                .buildUTKey("tbcode", scanCode)
                .commit());
    }

    private void traceTMTraceCodeRequestSuccess(String scanCode, String url) {
        TrackDispatcher.dispatch(this, new UTResponseAction()
                .startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("tbcode_req")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "tbcode")
                .buildUTKey("tbcode", scanCode)
                .buildUTKey("url", url)
                .commit());

    }

    private void traceTMTraceCodeRequestFailed(String scanCode, String errorMsg) {
        TrackDispatcher.dispatch(this, new UTResponseAction()
                .startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("tbcode_req")
                .builderUTPosition("fail")
                .buildUTKey("actionType", "tbcode")
                .buildUTKey("tbcode", scanCode)
                .buildUTKey("error", errorMsg)
                .commit());

    }

    /**
     * A new skip action is built for each navigation and passed as an intent extra.
     */
    private BaseAction getSkipAction() {
        return new SkipAction().startBuild().buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("jump")
                .builderUTPosition("succ")
                .commit();
    }

    private void handleResult(String url) {
        if (mIsQrCode) {
            // 识别成功
            traceQRCodeFromScanSuccess(url);
            // When the account service accepts the text, only the jump is tracked here. The screen
            // stays open.
            if (ServiceRegistry.getService(AccountService.class).isAuthorized(this, url)) {
                traceQRCodeJump(url);
            } else if (!TextUtils.isEmpty(url) && (AppConfig.DEBUG || AppContextHolder.isDebuggable()) && DecodeManager.isEvneLorScheme(url)) {
                Router.from(this).url(url).
                        putExtra(INTENT_SOURCE_FROM, "qrCode").
                        putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).
                        start();
                traceQRCodeJump(url);
                ToastUtils.show(url);
            } else if (DecodeManager.isValidLink(url)) {
                traceTBTraceCodeScanSuccess(url);
                final String scanCode = url;
                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alihealth.trace.query.code.getScanCodeUrl");
                request.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                params.put("rowkey", url);
                params.put("channel", "quanoto");
                request.setData(ReflectUtil.convertMapToDataStr(params));

                MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.getInstance("quanoto"), request).reqMethod(MethodEnum.POST)
                        .registerListener(new IRemoteBaseListener() {
                    // System errors and ordinary errors are handled the same way: retry dialog
                    // plus a failure event with the callback object's text.
                    @Override public final void onSystemError(int code, MtopResponse mtopResponse, Object obj) {
                        cannotRecognizedAndRestartScan();
                        traceTMTraceCodeRequestFailed(scanCode, String.valueOf(obj));
                    }

                    @Override public final void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                        JSONObject data = mtopResponse.getDataJsonObject();
                        // optString with a null fallback means a missing "result" key gives null,
                        // which leads to the retry dialog below.
                        final String url = data.optString("result", null);
                        traceTMTraceCodeRequestSuccess(scanCode, url);
                        // A missing or empty url brings back the retry dialog. Otherwise the
                        // resolved page opens and the scanner stays open behind it.
                        if (url == null || url.length() <= 0) {
                            cannotRecognizedAndRestartScan();
                        } else {
                            Router.from(QrCodeActivity.this).url(url).
                                    putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).
                                    start();
                            traceQRCodeJump(url);
                        }
                    }

                    @Override public final void onError(int code, MtopResponse mtopResponse, Object obj) {
                        cannotRecognizedAndRestartScan();
                        traceTMTraceCodeRequestFailed(scanCode, String.valueOf(obj));
                    }
                });
                mtopBusiness.startRequest();
            } else if (!TextUtils.isEmpty(url) && UrlUtils.isWebUrl(UrlUtils.normalizeUrl(url))) {
                boolean isWhiteListedUrl = mDecodeManager.isWhiteListedUrl(this, url);
                if (isWhiteListedUrl) {
                    // Text containing that host gets "from=outer" appended as a query before
                    // navigation.
                    if (url.contains("community.shop.example")) {
                        url = UrlUtils.appendQuery(url, "from=outer");
                    }
                    Activity secondTopActivity = ActivityUtils.getSecondTopActivity();
                    Context context = QrCodeActivity.this;
                    // When another activity sits under this one, the new page is started from it,
                    // and this screen then finishes.
                    if (secondTopActivity != null) {
                        context = secondTopActivity;
                    }
                    Router.from(context)
                            .url(url)
                            .putExtra(INTENT_SOURCE_FROM, "qrCode")
                            .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                            .start();
                    traceQRCodeJump(url);
                    finish();
                } else {
                    UrlOpenService urlOpenService = ServiceRegistry.getService(UrlOpenService.class);
                    boolean intercepted = urlOpenService.openUrl(this, url);
                    // A true result from the service means it opened the link, so the scanner
                    // closes. Otherwise the dialog's callback restarts the preview.
                    if (intercepted) {
                        traceQRCodeJump(url);
                        finish();
                    } else {
                        mDecodeManager.showExternalUrlDialog(this, url, () -> restartPreview());
                    }
                }
            } else {
                // 识别成功，但不是可处理的网址
                cannotRecognizedAndRestartScan();
            }
        } else {
            // 如果是提供给其他界面的功能
            Intent intent = createIntent(this);
            intent.putExtra(INTENT_OUT_STRING_SCAN_RESULT, url);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_PICTURE:
                // A successful picture pick forwards that page's intent as this screen's result,
                // if there is one, and closes. A cancelled pick leaves the scanner open.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public String getStatisticPageType() {
        return "qrCodePage";
    }
}
