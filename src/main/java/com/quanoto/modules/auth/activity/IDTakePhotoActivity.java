/*
 * Shows a full-screen back-camera preview under an ID-card mask and saves a cropped photo of the
 * card. The activity itself is the surface, focus, preview, click and handler callback, so events
 * return here. A shutter click sets mTakingPhoto and posts MSG_AUTO_FOCUS. The handler starts
 * autofocus, onAutoFocus sees the flag and calls takePhoto, and the JPEG bytes go to a background
 * task. That task rotates, crops and writes the image, then posts MSG_SAVE_SUCCESS or
 * MSG_SAVE_FAIL back to handleMessage. The camera is opened in onResume and released in onPause or
 * surfaceDestroyed, and mHasSurface keeps surfaceCreated from binding it twice.
 */
package com.quanoto.modules.auth.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.auth.widget.IDTakePhotoView;
import com.quanoto.modules.brick.component.BaseActivity;

import task.RunnableTask;
import app.dialog.DialogFactory;
import app.handler.ForwardingHandler;
import app.log.KLog;
import app.log2.IntentExtras;
import app.util.CameraUtils;
import app.util.DialogUtils;
import app.util.StorageUtils2;
import app.util.ToastUtils;
import task.TaskExecutor;
import task.TaskRunnable;
import router.RouteRequest;
import router.RouterInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class IDTakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.AutoFocusCallback, Camera.PreviewCallback, View.OnClickListener, ForwardingHandler.MessageListener {
    private static final String TAG = "IDTakePhotoActivity";
    private static final String IMG_SUFFIX = ".jpg";
    private static final String IMG_PREFIX = "IMG_";
    /**
     * Message codes sent through mSafeHandler and dispatched in handleMessage; the two save codes
     * are the only ways the background save reports back.
     */
    private static final int MSG_AUTO_FOCUS = 3;
    private static final int MSG_SAVE_FAIL = 2;
    private static final int MSG_SAVE_SUCCESS = 1;
    /**
     * Marks mRotateDegrees as not yet computed; a real display rotation is a small multiple of 90,
     * so it can never equal this value.
     */
    private static final int INVALID_VALUE = Integer.MIN_VALUE;

    private SurfaceView mSurfaceView;
    private boolean mHasSurface;
    private ProgressDialog mProgressDialog;
    private Thread mSaveThread;

    private ImageView mFlashLight;
    private IDTakePhotoView mTakePhotoView;
    private View mPhotoAction;

    /**
     * -1 means no back camera has been looked up yet; once found, the id is kept across pause and
     * resume so the lookup runs only once.
     */
    private int mBackFacingCameraId = -1;
    /**
     * Cached by setCameraDisplayOrientation and used again in saveTakePhoto, so the saved bitmap
     * turns by the same angle as the preview.
     */
    private int mRotateDegrees = INVALID_VALUE;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * Picture size, like mPreviewSize, is chosen once and reused each time the camera is reopened;
     * null leaves the camera's default size.
     */
    private Camera.Size adapterSize;

    /**
     * Set only by the shutter click and cleared in takePhoto, so autofocus callbacks from
     * tap-to-focus do not take a picture.
     */
    private boolean mTakingPhoto;
    private ForwardingHandler mSafeHandler;

    /**
     * The type extra is added only when object is an Integer; onCreate treats 1 as the card front,
     * 2 as the back, and anything else keeps the mask's own defaults.
     */
    public static void launchActivity(Context context, Object object) {
        RouteRequest request = RouterInitializer.createRouter(context).routeToClass(IDTakePhotoActivity.class);
        if (null != object && object instanceof Integer) {
            request.withSerializable("extra_take_photo_args", (Integer) object);
        }
        request.withPathParams(Manifest.permission.CAMERA);
        request.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_id_take_photo);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed; each touch event that reaches the
                // listener starts a focus request at that point.
                focusOn((int) event.getX(), (int) event.getY());
                return false;
            }
        });
        mFlashLight = (ImageView) findViewById(R.id.btn_flash_light);
        mFlashLight.setOnClickListener(this);
        View btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        mPhotoAction = findViewById(R.id.photo_action);
        mPhotoAction.setOnClickListener(this);
        // Stays disabled until openCamera has started the preview, so no capture can start without
        // a camera.
        mPhotoAction.setEnabled(false);
        mTakePhotoView = (IDTakePhotoView) findViewById(R.id.id_mask_view);
        mSafeHandler = new ForwardingHandler(this);

        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra reads as -1, which matches neither branch, so the mask keeps its
            // defaults.
            int type = IntentExtras.getIntExtra(intent, "extra_take_photo_args", -1);
            if (1 == type) {
                mTakePhotoView.setTitle(getString(R.string.idcard_front));
                mTakePhotoView.setExampleImageResource(R.drawable.text_id_card_front_example);
                mTakePhotoView.setCardFrontDecoration(R.drawable.text_id_card_front);
            } else if (2 == type) {
                mTakePhotoView.setTitle(getString(R.string.idcard_back));
                mTakePhotoView.setExampleImageResource(R.drawable.text_id_card_back_example);
                mTakePhotoView.setCardFrontDecoration(R.drawable.text_id_card_back);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSaveThread != null) {
            mSaveThread.interrupt();
        }
    }

    @Override
    public void onPause() {
        // Removing the callback first stops surface events from reaching a camera that is about to
        // be released; mHasSurface is cleared so the next surfaceCreated binds the new camera.
        super.onPause();

        try {
            mSurfaceView.getHolder().removeCallback(this);
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                mHasSurface = false;
            }
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "onPause error:" + e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The torch icon is reset to off each time the activity resumes and the camera is opened
        // again.
        mFlashLight.setImageResource(R.drawable.flash_light_off);
        // 0、检查是否支持摄像头
        if (!CameraUtils.hasCamera(this)) {
            ToastUtils.showTextToast(getString(R.string.device_not_support_camera));
            finish();
            return;
        }

        // Without permission no camera is opened; the dialog is shown and the shutter stays
        // disabled.
        if (!CameraUtils.hasCameraPermission(this)) {
            showPermissionDeniedDialog();
            return;
        }
        // 1、打开后置摄像头
        try {
            openCamera();
            // openCamera leaves mCamera null after it has shown a toast and called finish(), so
            // there is nothing to bind.
            if (mCamera == null) {
                return;
            }
            SurfaceHolder SurfaceHolder = mSurfaceView.getHolder();
            mCamera.setPreviewDisplay(SurfaceHolder);
            // Binds the new camera to the surface and registers for surface events, so size
            // changes and destruction are handled in the callbacks below.
            SurfaceHolder.addCallback(this);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "onResume error:" + e.getMessage(), e);
        }
    }

    // 打开摄像头
    private void openCamera() {
        // 获取摄像头id
        if (-1 == mBackFacingCameraId) {
            // CameraUtils.findBackCameraId returns -1 when no back-facing camera exists; the check
            // below handles that case.
            mBackFacingCameraId = CameraUtils.findBackCameraId();
        }
        // 检查后置摄像头存在不
        if (-1 == mBackFacingCameraId) {
            ToastUtils.showTextToast(getString(R.string.device_camera_unkown));
            finish();
            return;
        }
        // 打开后置摄像头
        if (!openBackFacingCamera(mBackFacingCameraId)) {
            ToastUtils.showTextToast(getString(R.string.device_open_camera_fail));
            finish();
            return;
        }
        // Order matters: parameters are set before the preview starts, and the shutter is enabled
        // only after the preview is running.
        setCameraParameters();
        startPreview();
        mCamera.setOneShotPreviewCallback(this);
        mPhotoAction.setEnabled(true);
    }

    private boolean openBackFacingCamera(int backFacingCameraId) {
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable; that
            // case and a null result both come back as false.
            mCamera = Camera.open(backFacingCameraId);
            return (mCamera != null);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "openBackFacingCamera error:" + e.getMessage(), e);
            return false;
        }
    }

    private void setCameraParameters() {
        Camera.Parameters parameter = mCamera.getParameters();
        // Both sizes are chosen to fit the preview screen size from CameraUtils; a null size
        // leaves that camera setting unchanged.
        Pair<Integer, Integer> pair = CameraUtils.getPreviewScreenSize(this);
        //获取预览分辨率数据
        if (mPreviewSize == null) {
            mPreviewSize = CameraUtils.findBestPreviewSize(mCamera, (int) pair.first, (int) pair.second);
        }
        if (adapterSize == null) {
            adapterSize = CameraUtils.findBestPictureSize(mCamera, (int) pair.first, (int) pair.second);
        }
        //设置照片的大小
        if (null != adapterSize) {
            parameter.setPictureSize(adapterSize.width, adapterSize.height);
        }
        //设置预览分辨率
        if (null != mPreviewSize) {
            parameter.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        }
        parameter.setPictureFormat(ImageFormat.JPEG);
        setCameraDisplayOrientation();
        // Continuous focus keeps the preview sharp between taps; focusOn and the shutter path
        // still run a one-shot autoFocus on top of it.
        parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        mCamera.setParameters(parameter);
    }

    /**
     * Computes the rotation from CameraUtils only on the first call; later calls, after a camera
     * reopen, reuse the cached angle.
     */
    public void setCameraDisplayOrientation() {
        if (null == mCamera) {
            return;
        }
        if (INVALID_VALUE != mRotateDegrees) {
            mCamera.setDisplayOrientation(mRotateDegrees);
            return;
        }
        mRotateDegrees = CameraUtils.getCameraDisplayRotation(this, mBackFacingCameraId);
        mCamera.setDisplayOrientation(mRotateDegrees);
    }

    private void startPreview() {
        if (mCamera != null) {
            // Cancels any autofocus still pending before the preview starts, so a stale focus
            // callback does not arrive on the new preview.
            mCamera.cancelAutoFocus();
            mCamera.startPreview();
        }
    }

    /**
     * Runs only from MSG_AUTO_FOCUS; the result comes back through onAutoFocus, which takes the
     * photo when mTakingPhoto is set. Errors are logged and no picture is taken.
     */
    private void cameraAutoFocus() {
        if (null == mCamera) {
            return;
        }
        try {
            mCamera.autoFocus(IDTakePhotoActivity.this);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "cameraAutoFocus error:" + e.getMessage(), e);
        }
    }

    //处理点击聚焦
    private void focusOn(int x, int y) {
        if (mCamera == null) {
            return;
        }
        // Maps a 200-pixel box around the touch into the camera's -1000..1000 focus space;
        // multiplying before dividing keeps precision in integer math. In a 1000-wide view, x=500
        // gives left=(400*2000)/1000-1000=-200 and right=200. With height 2000 and y=100, top is
        // -1000 and bottom is -800.
        int left = (x - 100) * 2000;
        try {
            left = left / mSurfaceView.getWidth() - 1000;
            int right = (x + 100) * 2000;
            right = right / mSurfaceView.getWidth() - 1000;
            int top = (y - 100) * 2000;
            top = top / mSurfaceView.getHeight() - 1000;
            int bottom = (y + 100) * 2000;
            bottom = bottom / mSurfaceView.getHeight() - 1000;
            // Touches near an edge give values outside -1000..1000, which the camera rejects, so
            // each side is clamped to that range.
            if (left < -1000) {
                left = -1000;
            }
            if (top < -1000) {
                top = -1000;
            }
            if (right > 1000) {
                right = 1000;
            }
            if (bottom > 1000) {
                bottom = 1000;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Focus areas are set only when the device supports them; otherwise the autofocus
            // below runs with the camera's default area. Weight 1000 is the highest allowed.
            if (parameters.getMaxNumFocusAreas() > 0) {
                Rect rect = new Rect(left, top, right, bottom);
                Camera.Area area = new Camera.Area(rect, 1000);
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(area);
                parameters.setFocusAreas(areas);
            }
            // The pending focus is cancelled before the new area is applied; autoFocus then
            // reports to onAutoFocus, which captures only if the shutter flag is set.
            mCamera.cancelAutoFocus();
            mCamera.setParameters(parameters);
            mCamera.autoFocus(this);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "focusOn error:" + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against binding twice when onResume has already attached the surface; after
        // surfaceDestroyed the camera is null and is opened again here.
        if (mHasSurface) {
            return;
        }
        mHasSurface = true;
        try {
            if (mCamera == null) {
                openCamera();
            }
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "surfaceCreated error:" + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (mCamera != null) {
                // The preview is stopped before the display is rebound and started again after, so
                // it restarts at the new surface size.
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(holder);
                startPreview();
            }
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "surfaceChanged error:" + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera with the surface; the preview callback is cleared before stopping so
        // no frame reaches a released camera.
        mHasSurface = false;
        if (mCamera != null) {
            holder.removeCallback(this);
            //stop上次的镜面
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The success flag is ignored, so the picture is taken even when focus fails. The shutter
        // is disabled until the save finishes or takePicture fails.
        if (mTakingPhoto) {
            mPhotoAction.setEnabled(false);
            takePhoto();
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.btn_flash_light:
                try {
                    switchFlashLight();
                } catch (Exception e) {
                    KLog.errorWithThrowable("app", TAG, "switchFlashLight error:" + e.getMessage(), e);
                }
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.photo_action:
                // The flag is set before the message is posted, so it is already true when the
                // resulting autofocus reports back.
                mTakingPhoto = true;
                mSafeHandler.sendEmptyMessage(MSG_AUTO_FOCUS);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles only between torch and off, and only if the target mode is supported; any other
     * current mode, such as auto, leaves the flash and icon unchanged.
     */
    private void switchFlashLight() {
        if (null == mCamera || null == mCamera.getParameters() || null == mCamera.getParameters().getSupportedFlashModes()) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        String flashMode = params.getFlashMode();

        if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            mFlashLight.setImageResource(R.drawable.flash_light_off);
        } else if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            mFlashLight.setImageResource(R.drawable.flash_light_on);
        }
    }

    private void takePhoto() {
        // Cleared before capture so that later focus callbacks, such as from a tap, do not trigger
        // a second picture.
        mTakingPhoto = false;
        try {
            // Only the JPEG callback is given; the camera stops its preview after a picture, which
            // is why handleMessage calls startPreview afterwards.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {
                    initThread(data);
                }
            });
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "takePhoto error:" + e.getMessage(), e);
            ToastUtils.showTextToast(getString(R.string.device_camera_take_photo_fail));
            // If takePicture throws, the shutter is enabled again here, because no save message
            // will arrive to do it.
            mPhotoAction.setEnabled(true);
        }
    }

    private void initThread(final byte[] data) {
        // Empty data gives no save; otherwise the progress dialog stays up until handleMessage
        // receives a save result.
        if (null == data || data.length <= 0) {
            return;
        }
        showProgressDialog();
        // Decoding, rotating and compressing run on the TaskExecutor instead of the UI thread; the
        // result returns through mSafeHandler.
        TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
            @Override
            public void run() {
                saveTakePhoto(data);
            }
        }, this));
    }

    private void saveTakePhoto(byte[] data) {
        File tmpMainFile = buildTmpFile();
        // Exactly one message is sent per call: the success code with the file path, or the
        // failure code if any step throws.
        Message message = Message.obtain();
        try {
            Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(mRotateDegrees);
            Bitmap bitmapRotate = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(),
                    originBitmap.getHeight(), matrix, true);
            // The rotated copy is already built, so the decoded original can be freed early to
            // limit peak memory. With no rotation createBitmap may return the original itself.
            if (bitmapRotate != originBitmap) {
                originBitmap.recycle();
            }
            // The mask's crop area is in screen coordinates; getCropArea scales it to the rotated
            // bitmap's pixels before cutting.
            Rect rect = mTakePhotoView.getCropArea();
            rect = getCropArea(rect, bitmapRotate.getWidth(), bitmapRotate.getHeight());
            Bitmap b = Bitmap.createBitmap(bitmapRotate, rect.left, rect.top, com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect), com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect));
            FileOutputStream fileOutputStream = new FileOutputStream(tmpMainFile);
            // The stream is closed in finally even if compress throws; the exception then reaches
            // the outer catch and is reported as a failed save.
            try {
                // Quality 100 keeps the most detail in the cropped card image.
                b.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            b.recycle();
            message.what = MSG_SAVE_SUCCESS;
            message.obj = tmpMainFile.getAbsolutePath();
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "saveTakePhoto error:" + e.getMessage(), e);
            message.what = MSG_SAVE_FAIL;
        }
        mSafeHandler.sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_FOCUS:
                cameraAutoFocus();
                break;
            case MSG_SAVE_FAIL:
                // Re-enables the shutter and restarts the stopped preview so the user can try
                // again.
                mPhotoAction.setEnabled(true);
                dismissProgressDialog();
                ToastUtils.showTextToast(getString(R.string.device_camera_save_photo_fail));
                startPreview();
                break;
            case MSG_SAVE_SUCCESS:
                // The path is sent to the media scanner and to IDPreviewActivity; the preview
                // restarts because takePicture stopped it.
                String saveCover = (String) msg.obj;
                updateGallery(saveCover);
                mPhotoAction.setEnabled(true);
                dismissProgressDialog();
                IDPreviewActivity.launchActivity(this, saveCover);
                startPreview();
                break;
            default:
                break;
        }
    }

    // 获取矩形区域
    private Rect getCropArea(Rect rect, int width, int height) {
        Pair<Integer, Integer> screenPair = CameraUtils.getPreviewScreenSize(this);
        int screenWidth = screenPair.first;
        int screenHeight = screenPair.second;
        float widthRatio = (float) com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect) / (float) screenWidth;
        float heightRatio = (float) com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect) / (float) screenHeight;
        float topRatio = (float) rect.top / (float) screenHeight;
        Rect result = new Rect();
        int cropWidth = (int) ((float) width * widthRatio);
        int cropHeight = (int) ((float) height * heightRatio);
        result.left = (width - cropWidth) / 2;
        result.top = (int) ((float) height * topRatio);
        result.right = cropWidth + result.left;
        result.bottom = cropHeight + result.top;
        return result;
    }

    /**
     * Broadcasts a media-scan request for the saved file so the gallery can list it; an empty path
     * is ignored.
     */
    private void updateGallery(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // 获取图片的真实路径
            File file = new File(path);
            // 更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", TAG, "updateGallery error:" + e.getMessage(), e);
        }
    }

    private void showPermissionDeniedDialog() {
        String title = getString(R.string.permiss_title);
        String desc = getString(R.string.permiss_camera);
        // The dialog cannot be cancelled, so the user must act on it to leave the screen.
        DialogFactory.getInstance().createDialogWithTitle(this, title, desc, null).setCancelableValue(false)
                .show();
    }

    private void showProgressDialog() {
        // Skipped when the activity is no longer alive, since a dialog cannot be shown on a
        // finishing window.
        if (!activityIsAlive()) {
            return;
        }
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.takephoto_pic_sava_hint), true);
        // Not cancelable, so the dialog stays up until the save result arrives.
        mProgressDialog.setCancelable(false);
        DialogUtils.showSafely(mProgressDialog);
    }

    private void dismissProgressDialog() {
        // Dismisses only a dialog that is showing; when showProgressDialog skipped,
        // mProgressDialog may be null.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismissSafely(mProgressDialog);
        }
    }

    /**
     * Builds a name such as IMG_ followed by the current time in milliseconds and .jpg, in the
     * directory from StorageUtils2.getCacheDirectory.
     */
    private File buildTmpFile() {
        File outDir = StorageUtils2.getCacheDirectory(this);
        // 生成文件名
        StringBuilder builder = new StringBuilder();
        builder.append(IMG_PREFIX);
        builder.append(System.currentTimeMillis());
        builder.append(IMG_SUFFIX);
        String fileName = builder.toString();
        return new File(outDir, fileName);
    }
}
