/*
 * Runs a camera scan screen. It builds the preview and overlay views, then connects a
 * ScanPresenter whose callbacks pass decoded text into handleResult. In QR mode a result is first
 * checked against a config-backed substring blacklist. It is then claimed by the account service,
 * sent as a trace code to a remote query, opened if its URL is whitelisted or taken by a
 * third-party handler, shown in a confirm dialog, or passed to barcode lookup. In the other mode
 * the raw text goes back to the caller with RESULT_OK. Rejected results show a dialog whose button
 * resumes recognition. Timing reports measure from the shared QrCodeUtil.startUptime, and each
 * report resets that mark.
 */
package com.quanoto.modules.qrcode.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.qrcode.APTextureView;
import com.quanoto.base.util.qrcode.ScanPresenter;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.Status;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.title.TitleLayout;

import account.AccountService;
import account.ServiceRegistry;

import config.AppConfig;
import app.config.ConfigService;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory2;
import app.inactivity.InactivityTimer;
import app.inactivity.TimeoutCallback;
import app.qrcode.QrCodeHandler;
import app.qrcode2.QrCodeUtil;
import app.qrcode2.ScanCallback;
import app.scan.ThirdPartyScanService;
import app.util.ActivityStack;
import app.util.PreferenceUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;

import dialog.ConfirmDialog;

import router.RouterInitializer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flash image's clicks come to onClick, and onFinish, the TimeoutCallback hook, closes the
 * screen. The InactivityTimer is given this activity in initViews.
 */
public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener,
        TimeoutCallback {

    private static final String TAG              = "ScanQRCodeActivity";

    private SurfaceView             mSurfaceView;
    private View                    mLlFlashLight;
    private ImageView               mIvFlashLight;
    private ScanTopView             mScanTopView;
    private TextView                mTvFlashLightText;

    /**
     * Whether QR codes are scanned; otherwise the scan result is returned to the caller.
     */
    private boolean        mIsQrCode;

    private InactivityTimer mInactivityTimer;

    /**
     * True means the next tap on the flash icon turns the torch on. turnFlashlightOn and
     * turnFlashLightOff flip it.
     */
    private boolean                 mNeedFlashLightOpen = true;
    private QrCodeHandler mDecodeManager      = new QrCodeHandler();

    /**
     * Filled once, on the first initScanRect call, and never recomputed after that.
     */
    private Rect scanRect;
    private APTextureView mTextureView;
    private ScanPresenter scanHelper;
    private View viewBg;

    /**
     * Fallback list of substrings that getUrlBlackList returns when no list is stored or the
     * stored JSON parses to null. The same mutable list is handed to callers.
     */
    private static final List<String> DEFAULT_BLACKLIST = new ArrayList<>(Arrays.asList("kundi.store", "chuanta.quest", "gjsj.tk"));

    /**
     * True once scanning has been started for the current foreground period. onPause clears it so
     * the next onResume starts scanning again.
     */
    private boolean firstAutoStarted = false;

    /**
     * Taken from the has_camera_permission extra and defaults to true when that extra is absent.
     * While it is false, onResume shows the denied dialog instead of scanning.
     */
    private boolean isPermissionGranted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new StringBuilder().append("open scan page : ").append(SystemClock.uptimeMillis());
        // Sets the mark that the first camera-open report measures from, so that report covers the
        // time from page open.
        QrCodeUtil.startUptime = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.amp_scan);

        // Must run before initViews, because addScanView builds the overlay from mIsQrCode.
        // initScanService in turn needs the overlay and both preview views to exist.
        getIntentData();

        initViews();

        initScanService();
    }

    /**
     * The overlay fills the space between the title bar and the flash bar, and its layout depends
     * on the mode read from the intent.
     */
    private void addScanView(){
        RelativeLayout contentView = (RelativeLayout)findViewById(R.id.content_view);
        mScanTopView = new ScanTopView(this,mIsQrCode);
        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, R.id.title_layout);
        params.addRule(RelativeLayout.ABOVE, R.id.ll_flash);
        contentView.addView(mScanTopView,params);
        mScanTopView.setVisibility(View.VISIBLE);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            String isQrCodeStr = intent.getStringExtra("is_qrcode");
            // An absent or empty extra means QR mode, and so does "true" in any case. Any other
            // text, such as "false" or "yes", selects return-to-caller mode.
            mIsQrCode = TextUtils.isEmpty(isQrCodeStr) || Boolean.parseBoolean(isQrCodeStr);
            isPermissionGranted = intent.getBooleanExtra("has_camera_permission", true);
        }
    }

    private void initViews() {
        mSurfaceView = findViewById(R.id.sv_scan);
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mLlFlashLight = findViewById(R.id.ll_flash);
        mIvFlashLight = (ImageView) mLlFlashLight.findViewById(R.id.iv_flash);
        mTvFlashLightText = (TextView) mLlFlashLight.findViewById(R.id.tv_text);
        mTextureView = (APTextureView)findViewById(R.id.amp_scan_textureview);
        viewBg = findViewById(R.id.view_bg);

        addScanView();
        // The flash click listener is attached one second after the views are built, so taps on
        // the flash icon before then do nothing.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                initListener();
            }
        }, 1000);
        mInactivityTimer = new InactivityTimer(this);
    }

    /**
     * Builds a tracking object that is put as an extra on each route this screen launches.
     */
    private BaseAction getSkipAction() {
        return new SkipAction().startBuild()
                .buildUTPageName("page_kla_newQRCodePage")
                .buildUTBlock("jump")
                .builderUTPosition("succ")
                .commit();
    }

    /**
     * Called only from onClick. It enables the torch and switches the label and icon to the "on"
     * state.
     */
    private void turnFlashlightOn() {
        mNeedFlashLightOpen = false;
        scanHelper.setTorchEnabled(true);
        mTvFlashLightText.setText(getString(R.string.scan_flash_light_on));
        mIvFlashLight.setBackgroundResource(R.drawable.amp_scan_lighton);
    }

    private void turnFlashLightOff() {
        scanHelper.setTorchEnabled(false);
        mNeedFlashLightOpen = true;
        mTvFlashLightText.setText(getString(R.string.scan_flash_light_off));
        mIvFlashLight.setBackgroundResource(R.drawable.amp_scan_lightoff);
    }

    /**
     * Receives every decoded string from the presenter's onSuccess callback and restarts the
     * inactivity timer before any checks run.
     */
    public void handleResult(String resultString) {
        mInactivityTimer.restartTimer();
        if (resultString == null || StringHelper.isBlank(resultString)) {
            cannotRecognizedAndRestartScan();
            traceQRCodeRecognizedFailed();
            return;
        }

        //现在的黑名单货ft只是针对url的一个模糊匹配
        for (String blackWord : getUrlBlackList()) {
            if (resultString.contains(blackWord)) {
                cannotRecognizedAndRestartScan();
                traceQRCodeRecognizedFailed();
                return;
            }
        }
        // Reports the decode time since the last timing mark and then moves the mark to now. The
        // next report therefore measures from this result.
        long duration = SystemClock.uptimeMillis() - QrCodeUtil.startUptime;
        QrCodeUtil.startUptime = SystemClock.uptimeMillis();
        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("decodeCost")
                        .builderUTPosition("success")
                        .buildUTKey("duration", Long.toString(duration))
                        .commit());

        if (mIsQrCode) {
            traceQRCodeFromScanSuccess(resultString);
            // When the account service accepts the text, only the jump trace is logged and the
            // method returns. The activity stays open and no route is started here.
            if (ServiceRegistry.getService(AccountService.class).isAuthorized(this, resultString)) {
                traceQRCodeJump(resultString);
                return;
            }
            // Applies to debug builds only: links that mDecodeManager.isEvneLorUrl accepts are
            // routed directly, and the text is shown as a toast.
            if (!TextUtils.isEmpty(resultString) && AppConfig.isDebug && mDecodeManager.isEvneLorUrl(resultString)) {
                RouterInitializer.createRouter(this).load(resultString).putExtra("nativeSourceFrom",
                        "qrCode").putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                traceQRCodeJump(resultString);
                ToastUtils.showTextToast(resultString);
                return;
            } else if (AppConfig.isDebug && !TextUtils.isEmpty(resultString) && resultString.startsWith("https://render.alipay.com/p/h5/lottie-preview/preview.html")) {
                String param = "path";
                String encodedValue = Uri.parse(resultString).getQueryParameter(param);
                if (encodedValue == null) {
                    cannotRecognizedAndRestartScan();
                    return;
                }
                try {
                    String path = URLDecoder.decode(encodedValue, "UTF-8");
                    RouterInitializer.createRouter(this).load("https://www.quanoto.com/lottie/preview.html").
                            putExtra("jsonUrl", path).start();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                finish();
                return;
            } else if (mDecodeManager.isBankCard(resultString)) {
                traceTBTraceCodeScanSuccess(resultString);
                ApiRequest.Builder urlBuilder =
                        new ApiRequest.Builder("mtop.alihealth.trace.query.code.getScanCodeUrl");
                urlBuilder.setPost(true);
                Map<String, String> parameters = new HashMap<>();
                parameters.put("rowkey", resultString);
                parameters.put("channel", "quanoto");

                String rowKey = resultString;

                // The observer is tied to this activity's lifecycle. Statuses other than SUCCESS
                // and ERROR are ignored, so nothing happens on screen until the query ends.
                ApiCalls.observeRequest(urlBuilder.build(), JSONObject.class, LifecycleOwnerKt.getLifecycleScope(this), parameters).observe(this, apiResult -> {
                    if (apiResult.getStatus() == Status.SUCCESS) {
                        JSONObject jsonObject = (JSONObject) apiResult.getData();

                        String url = jsonObject.getString("result");
                        traceTMTraceCodeRequestSuccess(rowKey, url);

                        // A null or empty "result" counts as unrecognized. On success the activity
                        // is not finished, so the scan page stays under the opened route.
                        if (url != null && url.length() > 0) {
                            RouterInitializer.createRouter(ScanQRCodeActivity.this).load(url).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                            traceQRCodeJump(url);
                        } else {
                            cannotRecognizedAndRestartScan();
                        }
                    } else if (apiResult.getStatus() == Status.ERROR) {
                        cannotRecognizedAndRestartScan();
                        traceTMTraceCodeRequestFailed(rowKey, apiResult.getMessage());
                    }
                });
            } else if (TextUtils.isEmpty(resultString)) {
                cannotRecognizedAndRestartScan();
            } else if (UrlUtils.isValidUrl(UrlUtils.schemeToHttps(resultString))) {
                //必须是有效的地址链接
                if (mDecodeManager.isInWhiteList(this, resultString)) {
                    //该跳转地址在白名单中
                    if (resultString.contains("community.quanoto.com")) {
                        resultString = UrlUtils.appendQuery(resultString, "from=outer");
                    }
                    // The route is started from the previous activity on the stack when there is
                    // one, and from this one otherwise. This screen finishes right after.
                    Activity previous = ActivityStack.getPreviousActivity();
                    RouterInitializer.createRouter(previous == null ? this : previous).load(resultString)
                            .putExtra("nativeSourceFrom", "qrCode")
                            .putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                    traceQRCodeJump(resultString);
                    finish();
                } else if (ServiceRegistry.getService(ThirdPartyScanService.class).handleScanResult(this, resultString)) {
                    //跳转到第三方扫码页面
                    traceQRCodeJump(resultString);
                    finish();
                } else {
                    // A valid URL that is neither whitelisted nor claimed by the third-party
                    // service goes to a confirm dialog. Pressing its button resumes recognition.
                    mDecodeManager.showJumpDialog(this, resultString, new DialogBuilder.ButtonListener()
                    {
                        @Override
                        public void onClick() {
                            scanHelper.resumeRecognition();
                        }
                    });
                }
            } else {
                // Text that is not a valid URL goes to barcode lookup. Error code -2 with a
                // message shows that message in a one-button dialog, and any other failure shows
                // the generic dialog. On success the URL is opened without finishing this screen.
                mDecodeManager.scanBarcode(resultString, new QrCodeHandler.ScanCallback() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if(errorCode == -2 && !TextUtils.isEmpty(errorMsg)) {

                            final ConfirmDialog dialog = DialogFactory2.INSTANCE.createSimpleDialog(ScanQRCodeActivity.this,"",
                                    errorMsg,"我知道了","");
                            dialog.setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    restartPreview();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }else{
                            cannotRecognizedAndRestartScan();
                        }
                    }

                    @Override
                    public void onSuccess(String url) {
                        traceQRCodeJump(url);
                        RouterInitializer.createRouter(ScanQRCodeActivity.this).load(url).putExtra("nativeSourceFrom",
                                "qrCode").putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                    }
                });
            }
        } else {
            // Not in QR code mode: hand the raw result back to the caller
            Intent intent = createIntent(this);
            // The caller reads the decoded text under the "scan_result" key.
            intent.putExtra("scan_result", resultString);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the "cannot recognize" dialog. Its button press is what resumes recognition on this
     * path.
     */
    private void cannotRecognizedAndRestartScan() {
        mDecodeManager.showConfirmDialog(this, new DialogBuilder.ButtonListener() {
            @Override
            public void onClick() {
                restartPreview();
            }
        });
    }

    private void restartPreview() {
        scanHelper.resumeRecognition();
    }

    private void initScanService() {
        // The presenter is given both preview views. initScanRect later picks between them through
        // useNewSurface.
        scanHelper = new ScanPresenter(this, mScanTopView);
        scanHelper.bindPreviewView(mTextureView,mSurfaceView);
        // The listener is set before autoStartScan, so the first callbacks are handled. onStart
        // feeds the scan area, onSuccess feeds handleResult, and both fail and preview-start
        // events produce timing reports.
        scanHelper.scanListener = new ScanCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Only error code 1 produces the camera-open failure timing. Every failure also
                // logs a recognize-fail trace, which moves the timing mark again.
                if (errorCode == 1) {
                    long duration = SystemClock.uptimeMillis() - QrCodeUtil.startUptime;
                    QrCodeUtil.startUptime = SystemClock.uptimeMillis();
                    TrackHelper.trackAction(ScanQRCodeActivity.this,
                            new UTResponseAction().startBuild()
                                    .buildUTPageName("page_kla_newQRCodePage")
                                    .buildUTBlock("openCamera")
                                    .builderUTPosition("fail")
                                    .buildUTKey("duration", Long.toString(duration))
                                    .commit());
                }
                traceQRCodeRecognizedFailed();
            }

            @Override
            public void onStartingPreview() {
                long duration = SystemClock.uptimeMillis() - QrCodeUtil.startUptime;
                QrCodeUtil.startUptime = SystemClock.uptimeMillis();
                TrackHelper.trackAction(ScanQRCodeActivity.this,
                        new UTResponseAction().startBuild()
                                .buildUTPageName("page_kla_newQRCodePage")
                                .buildUTBlock("openCamera")
                                .builderUTPosition("success")
                                .buildUTKey("duration", Long.toString(duration))
                                .commit());
            }

            @Override
            public void onStart() {
                initScanRect();
            }

            @Override
            public void onSuccess(String url) {
                handleResult(url);
            }
        };

        // Set before starting, and stays set even if the start throws. This stops the onResume
        // that follows onCreate from starting the scan a second time.
        firstAutoStarted = true;
        try {
            autoStartScan();
        } catch (Exception e) {
            Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
        }
    }

    /**
     * Size comes from the SurfaceView when useNewSurface is set and from the texture view
     * otherwise. setScanArea always gets a freshly computed rect, even though scanRect keeps only
     * the first one.
     */
    private void initScanRect(){
        int width, height;
        if(scanHelper.useNewSurface){
            width = mSurfaceView.getWidth();
            height = mSurfaceView.getHeight();
        }else{
            width = mTextureView.getWidth();
            height = mTextureView.getHeight();
        }

        if(scanRect == null) {
            scanRect = mScanTopView.getScanRect(scanHelper.getCamera(), width, height);
        }

        scanHelper.setScanArea(mScanTopView.getScanRect(scanHelper.getCamera(), width, height),mScanTopView.getScanRegion());
    }

    /**
     * Shows the flash bar and the overlay and hides the background cover. The flash bar is then
     * hidden if the device reports no camera flash. If that feature check throws, the flash bar
     * stays visible.
     */
    private void autoStartScan(){
        scanHelper.startScanning();
        mLlFlashLight.setVisibility(View.VISIBLE);
        mScanTopView.setVisibility(View.VISIBLE);
        viewBg.setVisibility(View.GONE);
        try {
            boolean isFlashAvilable = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (!isFlashAvilable) {
                mLlFlashLight.setVisibility(View.GONE);
            } else {
                mLlFlashLight.setVisibility(View.VISIBLE);
            }
        } catch (Throwable ex) {
            mLlFlashLight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the intent that carries "scan_result" back through setResult in return mode.
     */
    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ScanQRCodeActivity.class);

        return intent;
    }

    private void initListener() {
        mIvFlashLight.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A denied permission shows the dialog on every resume and never starts scanning.
        if (!isPermissionGranted) {
            showPermissionDeniedDialog();
            return;
        }

        // Starts scanning only when it has not already been started since the last onPause, for
        // example when returning from another screen.
        if (!firstAutoStarted && null != mScanTopView && isPermissionGranted) {
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_flash) {
            TrackHelper.trackAction(this, new UTClickAction().startBuild().buildUTBlock("flash").builderUTPositionEmpty().commit());
            if (mNeedFlashLightOpen) {
                turnFlashlightOn();
            } else {
                turnFlashLightOff();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 matches the photo-select page opened from onTitleAction. A non-OK
            // result keeps the scan page open. An OK result forwards the returned data, if any, as
            // this screen's result and finishes.
            case 1:
                if (resultCode != RESULT_OK)
                    return;
                if (data != null)
                    setResult(RESULT_OK, data);
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroy() {

        // The timer is shut down before super.onDestroy, and the presenter is released after it.
        // scanHelper is always set, because onCreate creates it.
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
        }

        super.onDestroy();

        scanHelper.destroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarStyle(this);
    }

    @Override
    public void onTitleAction(int action) {
        switch (action) {
            // pick a picture from the album to decode
            case 524288: {
                // Opens the photo-select page with request code 1, and its answer comes back
                // through onActivityResult.
                RouterInitializer.createRouter(this).load("http://m.quanoto.com/about?klpn=photoSelectPage&decode_image=true&is_qrcode=true")
                        .startForResult(1, null);
                TrackHelper.trackAction(this, new UTClickAction().startBuild().buildUTBlock("photo")
                        .builderUTPositionEmpty().commit());
            }
            break;
            // back
            case 16: {
                finish();
            }
            break;
            default:
                super.onTitleAction(action);
                break;
        }
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    @Override
    public String getStatisticPageType() {
        return "newScanPage";
    }

    private void traceQRCodeJump(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("jump")
                        .builderUTPosition("succ")
                        .buildUTKey("actionType", "qrcode")
                        .buildUTKey("url", url)
                        .commit());
    }

    /**
     * Each call registers a config observer that stores new values in preferences. The list
     * returned comes from preferences at read time, so a value delivered later is only seen by a
     * later call. The stored value is a JSON string array, such as ["a.com","b.net"].
     */
    public static List<String> getUrlBlackList() {
        ConfigService service = ServiceRegistry.getService(ConfigService.class);
        service.observeConfigGroup("scan_url_blacklist", "scan_url_blacklist_namespace", String.class, value -> {
            if (value == null) {
                return;
            }

            PreferenceUtils.putString("ScanQRCodeActivity_scan_url_blacklist", value);
        });

        String value = PreferenceUtils.getString("ScanQRCodeActivity_scan_url_blacklist", "");
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_BLACKLIST;
        }

        List<String> list = JSON.parseArray(value, String.class);
        if (list == null) {
            return DEFAULT_BLACKLIST;
        }

        return list;
    }

    private void traceQRCodeFromScanSuccess(String url) {
        // Empty text is skipped so no scan event is sent without a URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("scan")
                        .builderUTPosition("succ")
                        .buildUTKey("actionType", "qrcode")
                        .buildUTKey("url", url)
                        .commit());
    }

    /**
     * Sent when isBankCard accepts the text, before the remote lookup starts.
     */
    private void traceTBTraceCodeScanSuccess(String tbcode) {
        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("tbcode_scan")
                        .builderUTPosition("succ")
                        .buildUTKey("actionType", "tbcode")
                        .buildUTKey("tbcode", tbcode)
                        .commit());
    }

    /**
     * Logs the code that was looked up together with the URL the query returned, which may be null
     * or empty.
     */
    private void traceTMTraceCodeRequestSuccess(String tbcode, String url) {
        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("tbcode_req")
                        .builderUTPosition("succ")
                        .buildUTKey("actionType", "tbcode")
                        .buildUTKey("tbcode", tbcode)
                        .buildUTKey("url", url)
                        .commit());
    }

    private void traceTMTraceCodeRequestFailed(String tbcode, String errorMsg) {

        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("tbcode_req")
                        .builderUTPosition("fail")
                        .buildUTKey("actionType", "tbcode")
                        .buildUTKey("tbcode", tbcode)
                        .buildUTKey("error", errorMsg)
                        .commit());
    }

    private void traceQRCodeRecognizedFailed() {
        // Measures from the last timing mark and then resets it. For example, two failures 900 ms
        // apart report 900 for the second one.
        long duration = SystemClock.uptimeMillis() - QrCodeUtil.startUptime;
        QrCodeUtil.startUptime = SystemClock.uptimeMillis();
        TrackHelper.trackAction(this,
                new UTResponseAction().startBuild()
                        .buildUTPageName("page_kla_newQRCodePage")
                        .buildUTBlock("recognize")
                        .builderUTPosition("fail")
                        .buildUTKey("actionType", "qrcode")
                        .buildUTKey("duration", Long.toString(duration))
                        .commit());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled, and only the CAMERA entry in the results is looked at. A
        // denial shows the dialog and stops the loop. A grant starts scanning and marks it as
        // started.
        if (requestCode == 1 && permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDeniedDialog();
                        break;
                    }
                    firstAutoStarted = true;
                    try {
                        autoStartScan();
                    } catch (Exception e) {
                        Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionDeniedDialog() {
        TrackHelper.trackAction(this,
                new UTClickAction()
                .startBuild()
                .buildUTBlock("not_allowed")
                        .builderUTPositionEmpty()
                        .commit());
        // Uncovers the background view that hides the preview area, then shows the error dialog.
        viewBg.setVisibility(View.VISIBLE);
        mDecodeManager.showErrorDialog(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops scanning and clears the started flag, so the next onResume starts scanning again.
        scanHelper.stopScanning();
        firstAutoStarted = false;
    }
}
