/*
 * Runs a camera-based QR scanning screen. onResume checks for a camera and the CAMERA permission,
 * then waits for the preview surface through the SurfaceHolder callbacks. initCamera then opens
 * the shared CameraManager driver and creates a CaptureActivityHandler, which drives preview and
 * decoding. onPause tears this down in a fixed order: it marks the handler DONE, stops preview,
 * makes the decode thread quit and waits for it, drops pending decode results and finally closes
 * the driver. The support_type extra decides whether scanned links are opened here or the text is
 * handed back to the caller.
 */
package com.quanoto.spring.ui.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.scan.feedback.PageNameProvider;
import com.quanoto.framework.scan.feedback.ScanFeedbackHelper;
import com.quanoto.base.util.ActivityUtils;
import app.util.ToastUtils;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.imagepicker.ImageOptions;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;
import com.quanoto.spring.ui.qrcode.camera.CameraManager;
import com.quanoto.spring.ui.qrcode.view.ViewfinderView;
import com.quanoto.spring.ui.qrcode.decode.CaptureActivityHandler;
import app.qrcode.QrCodeHandler;
import com.quanoto.spring.ui.qrcode.decode.ScanResultDialogKnowListener;

import java.io.IOException;

public class QrCodeActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, PageNameProvider
{
    /**
     * Read from the support_type extra. When true, the handler checks scanned text as a URL and
     * then opens it or asks first. When false, the raw text is returned to the caller in a result
     * Intent.
     */
    public boolean supportType;
    private boolean cameraAvailable;
    private ViewfinderView viewfinderView;
    /**
     * Non-null only between initCamera and onPause. Its presence is how onPause and restartPreview
     * know a capture session is running.
     */
    public CaptureActivityHandler handler;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed and onPause. When it is already set,
     * onResume opens the camera directly instead of waiting for the surface callback.
     */
    private boolean surfaceReady;
    private SurfaceView previewSurface;
    private View flashLightLayout;
    /**
     * Tracks torch state for the toggle in onClick. resetFlashLight sets it back to true each time
     * the camera is opened.
     */
    private boolean flashLightOff = true;
    ImageView flashLightIcon;
    private TextView flashLightText;
    public ScanFeedbackHelper feedbackHelper;
    /**
     * Shared dialog helper that the handler uses for confirm and jump dialogs and for white-list
     * checks on scan results.
     */
    public QrCodeHandler scanResultDialog = new QrCodeHandler();

    /**
     * A negative request code means startActivityForResult delivers no result back to the caller.
     */
    public static void start(Activity activity) {
        startWithSupportType(activity, true, -1);
    }

    public static void startWithSupportType(Activity activity, boolean supportType, int requestCode) {
        Intent intent = new Intent(activity, QrCodeActivity.class);
        intent.putExtra("support_type", supportType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the gallery picker launched from onClick, is handled. Its data is
        // forwarded unchanged as this activity's result before closing. A successful pick with
        // null data still finishes, but sets no result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                if (data != null) {
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.qr_code_iv_flash_light:
            if (flashLightOff) {
                // If turning the torch on throws, the flag, label and icon are left unchanged.
                try {
                    CameraManager.instance.setTorch(true);
                    flashLightOff = false;
                    flashLightText.setText(getString(R.string.qr_code_close_flash_light));
                    flashLightIcon.setBackgroundResource(R.drawable.flashlight_turn_off);
                    trackClick("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                resetFlashLight();
            }
            break;
        case R.id.header_bar_ll_back:
            finish();
            break;
        case R.id.header_bar_black_pic:
            // Without camera permission the error dialog is shown instead of the picker. The
            // picker is launched in scan mode with supportType passed as qrCode, and its result
            // returns here with request code 1.
            if (!hasCameraPermission()) {
                showCameraErrorDialog();
            } else {
                ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
                optionsBuilder.scanMode = true;
                optionsBuilder.qrCode = supportType;
                ImagePickerActivity.launchWithOptions(this, optionsBuilder.build(), 1);
            }
            trackClick("");
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call precedes the
        // content setup.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        Intent intent = getIntent();
        if(intent != null){
            supportType = intent.getBooleanExtra("support_type", true);
        }

        flashLightIcon = (ImageView) findViewById(R.id.qr_code_iv_flash_light);
        flashLightText = (TextView) findViewById(R.id.qr_code_tv_flash_light);

        //设置浏览框UI， 及构建
        RelativeLayout qrCodeRootLayout = (RelativeLayout) findViewById(R.id.qr_code_rl_root);
        // The viewfinder overlay is built in code, fills the root and sits below the header bar.
        // It stays hidden until initCamera succeeds.
        viewfinderView = new ViewfinderView(this, supportType);
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        viewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewLayoutParams.addRule(RelativeLayout.BELOW, R.id.qr_code_header_bar);
        
        viewfinderView.setVisibility(View.GONE);
        qrCodeRootLayout.addView(viewfinderView, viewLayoutParams);

        previewSurface = (SurfaceView) findViewById(R.id.qr_code_preview_view);
        flashLightLayout = findViewById(R.id.qr_code_ll_flash_light);

        surfaceReady = false;
        
        // The torch, back and gallery buttons get their click listeners only after a one-second
        // delay, so taps in the first second do nothing.
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 闪光灯监听事件
                flashLightIcon.setOnClickListener(QrCodeActivity.this);

                //返回按钮
                findViewById(R.id.header_bar_ll_back).setOnClickListener(QrCodeActivity.this);

                //相册
                findViewById(R.id.header_bar_black_pic).setOnClickListener(QrCodeActivity.this);
            }
        }, 1000);

        // CameraManager.instance is a static shared across activity instances and is created here
        // only if absent. initCamera, onPause and the torch code all dereference it.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager();
        }
        feedbackHelper = new ScanFeedbackHelper(this);
        
    }

    @Override
    protected void onDestroy() {
        // Releases the feedback helper that the handler plays on a successful decode.
        if (feedbackHelper != null) {
            feedbackHelper.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (handler != null) {
                // Setting the state to DONE first makes the handler ignore later auto-focus
                // messages. The decode thread is then told to quit and joined, so no decoder work
                // remains when the driver closes.
                CaptureActivityHandler localCaptureActivityHandler = handler;
                localCaptureActivityHandler.state = CaptureActivityHandler.State.DONE;
                try {
                    if (CameraManager.instance.stopPreview() == false) {
                        Log.w("DebugLog", "Camera can't stop preview.");
                    }
                } finally {
                    // Placed in finally so the decode thread is stopped even if stopping the
                    // preview throws. An interrupt during the join is swallowed.
                    Message.obtain(localCaptureActivityHandler.decodeThread.getHandler(),
                            R.id.quit).sendToTarget();
                    try {
                        localCaptureActivityHandler.decodeThread.join();
                    } catch (InterruptedException localInterruptedException) {
                    }
                }

                // Removes results the decode thread already posted, so they are not handled after
                // teardown.
                localCaptureActivityHandler.removeMessages(R.id.decode_succeeded);
                localCaptureActivityHandler.removeMessages(R.id.decode_failed);
                handler = null;
                surfaceReady = false;
                // With the callback removed and surfaceReady cleared, the next onResume registers
                // the callback again.
                previewSurface.getHolder().removeCallback(this);
                CameraManager.instance.closeDriver();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager mPackageManager = getPackageManager();
        // A device without a camera finishes at once. Because cameraAvailable is false, the
        // error-dialog branch below still runs.
        if (mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if(!hasCameraPermission()) {
            	cameraAvailable = false;
            }
            else {
                cameraAvailable = true;
            }
        }else{
            cameraAvailable = false;
            finish();
        }

        if (cameraAvailable == false) {
            showCameraErrorDialog();
        }else{
            SurfaceHolder surfaceHolder = previewSurface.getHolder();
            // If surfaceReady is already set, the camera opens immediately. Otherwise
            // surfaceCreated calls initCamera once the surface exists.
            if(surfaceReady){
                initCamera(surfaceHolder);
            }else{
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(3);
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // This guard stops a second initCamera while the surface stays ready.
        if(!surfaceReady){
            surfaceReady = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * A false return from openDriver, or a RuntimeException, shows the error dialog and keeps the
     * screen open. An IOException shows a toast and finishes. The preview views are revealed and
     * the torch reset only after a successful open.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            if (!CameraManager.instance.openDriver(surfaceHolder)) {
                showCameraErrorDialog();
                return;
            }
        } catch (IOException e) {
            ToastUtils.show(getString(R.string.qr_code_camera_not_found));
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            showCameraErrorDialog();
            return;
        }

        viewfinderView.setVisibility(View.VISIBLE);
        previewSurface.setVisibility(View.VISIBLE);
        flashLightLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.qr_code_view_background).setVisibility(View.GONE);
        resetFlashLight();
        // An existing handler is reused, so only one decode thread runs per session. onPause
        // clears the field, which lets the next session create a new handler.
        if (handler == null)
            handler = new CaptureActivityHandler(this);
    }

    /**
     * Records a click on the qrCodePage page with an empty actionType and the given zone.
     */
    private void trackClick(String zone) {
        dotBuilder.attributeMap.put("actionType", "");
        dotBuilder.attributeMap.put("zone", zone);
        dotBuilder.clickDot("qrCodePage");
    }

    // Restarts the camera preview after a scan result dialog is dismissed
    public void restartPreview() {
        // Does nothing when no session is running. If the restart throws, a toast is shown
        // instead.
        if (handler != null) {
            try {
                handler.restartPreview();
            } catch (Exception e) {
                e.getMessage();
                ToastUtils.show(getString(R.string.qr_code_camera_preview_fail));
            }
        }
    }

    private boolean hasCameraPermission() {
        return getPackageManager().checkPermission(android.Manifest.permission.CAMERA,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the background view in place of the viewfinder, then a dialog the user cannot cancel.
     * Its only button goes to ScanResultDialogKnowListener. The dialog is shown only when
     * ActivityUtils reports the activity as valid.
     */
    private void showCameraErrorDialog() {
        trackClick("");
        findViewById(R.id.qr_code_view_background).setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.GONE);
        QrCodeHandler dialogHelper = scanResultDialog;
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.qr_code_notification)
                .setCancelable(false)
                .setMessage(R.string.qr_code_camera_not_open)
                .setPositiveButton(R.string.qr_code_positive_button_know,
                        new ScanResultDialogKnowListener(dialogHelper))
                .create();
        if (!(this instanceof Activity)
                || ActivityUtils.isActivityValid((Activity) this)) {
            alertDialog.show();
        }
    }

    /**
     * Called both when the camera opens and when the user turns the torch off. If the torch call
     * throws, the flag, label and icon keep their previous values.
     */
    private void resetFlashLight(){
        try {
            CameraManager.instance.setTorch(false);
            flashLightOff = true;
            flashLightText.setText(getString(R.string.qr_code_open_flash_light));
            flashLightIcon.setBackgroundResource(R.drawable.flashlight_turn_on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getPageName() {
        // The same page name is used for click tracking in trackClick.
        return "qrCodePage";
    }

    @Override
    public final void closePage() {
        finish();
    }
}
