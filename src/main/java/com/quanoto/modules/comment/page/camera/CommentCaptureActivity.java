/*
 * Records a short comment video with the legacy Camera API and hands the finished file to a
 * video-effect page. Once all permissions are held, onResume opens the camera into a
 * CameraPreview. Pressing the record button runs prepareVideoRecorder and then startMediaRecorder.
 * Releasing the button, or the LineProgressView clock reaching RECORD_MAX_TIME through
 * notifyTimeMillis, ends in stopMediaRecorder. A recording of at least RECORD_MIN_TIME seconds
 * goes to buildPublishVideoAndJump on a background task, which builds a thumbnail, registers the
 * file in the media store and opens the effect page. The camera is unlocked for the recorder and
 * relocked afterwards, and both are released in onPause.
 */
package com.quanoto.modules.comment.page.camera;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.base.service.seeding.ExportVideo;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.lib.feature.comment.CommentTrackUtil;
import app.lib.feature.comment.camera.clock.SynchClock;
import com.quanoto.annotation.page.PageName;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import app.util.BitmapUtils;
import app.util.CameraUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.lib.core.service.seeding.SeedingService;
import com.quanoto.core.permission.PermissionRequest;
import task.TaskRunnable;
import task.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

@PageName(pageName = "commentShootingPage")
public class CommentCaptureActivity extends BaseActivity implements SynchClock {
    static {
        ReportUtil.addClassCallTime(812832647);
        ReportUtil.addClassCallTime(-1846095527);
    }

    private static final String TAG = CommentCaptureActivity.class.getSimpleName();
    /**
     * Checked in onResume; all three must be granted before the preview and camera are set up.
     */
    public static final String[] VIDEO_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    private RecordButton captureButton;
    private LineProgressView mProgressView;
    private CameraPreview mPreview;
    private TextView tvTimeShow;
    private TextView tvSwitchCamera;
    private TextView tvLightOn;
    private TextView tvUpload;
    private ImageView ivClose;
    private Camera mCamera;
    /**
     * Selects which camera setupCamera opens; only switchCamera flips it.
     */
    private boolean isCameraFront = false;
    /**
     * The torch state the user asked for; lightCamera reads it to choose the flash mode.
     */
    private boolean isLight = false;
    private MediaRecorder mMediaRecorder;
    private String backPage;
    /**
     * Set when the button starts a recording and cleared once a stop has been handled, so a button
     * release after an automatic stop at the maximum time does nothing.
     */
    public boolean isAction = false;
    /**
     * Becomes true only after MediaRecorder.start succeeds; the button-release path stops the
     * recorder only when this is set.
     */
    public boolean isRecording = false;
    /**
     * Filled by setupProfile, swapped in prepareVideoRecorder for rotated recordings, then passed
     * to the export object and the media store entry.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Both limits are in seconds and are compared with currentTime; they stay 0 when the seeding
     * service or its video config is missing.
     */
    public long RECORD_MAX_TIME;
    public long RECORD_MIN_TIME;
    public String videoSavePath;
    private int cameraId;
    /**
     * Whole seconds recorded so far, as last reported by notifyTimeMillis; stopMediaRecorder reads
     * it as the clip length.
     */
    private long currentTime;
    /**
     * Set after a usable recording so the next onResume replaces the preview view; onResume clears
     * it after setup.
     */
    private boolean isForceRefresh;
    private SeedingService seedingService;

    /**
     * setCompoundDrawables draws each drawable within its bounds, so every icon gets fixed dp
     * bounds first. Both light icons are captured by the click lambda so toggleLight can swap
     * between them.
     */
    private void bindTextView() {
        final Drawable flipCameraDrawable = getResources().getDrawable(R.drawable.av1);
        final Drawable lightOffDrawable = getResources().getDrawable(R.drawable.auz);
        final Drawable lightOnDrawable = getResources().getDrawable(R.drawable.auy);
        final Drawable uploadDrawable = getResources().getDrawable(R.drawable.av3);
        flipCameraDrawable.setBounds(0, 0, DensityUtils.dipToPx(28.0F), DensityUtils.dipToPx(28.0F));
        tvSwitchCamera.setCompoundDrawables(null, flipCameraDrawable, null, null);
        lightOffDrawable.setBounds(0, 0, DensityUtils.dipToPx(28.0F), DensityUtils.dipToPx(28.0F));
        lightOnDrawable.setBounds(0, 0, DensityUtils.dipToPx(28.0F), DensityUtils.dipToPx(28.0F));
        tvLightOn.setCompoundDrawables(null, lightOffDrawable, null, null);
        uploadDrawable.setBounds(0, 0, DensityUtils.dipToPx(35.0F), DensityUtils.dipToPx(31.0F));
        tvUpload.setCompoundDrawables(null, uploadDrawable, null, null);
        tvUpload.setOnClickListener(this::onUploadClick);
        tvSwitchCamera.setOnClickListener(this::onSwitchCameraClick);
        tvLightOn.setOnClickListener(v -> {
            toggleLight(lightOnDrawable, lightOffDrawable, v);
        });
    }

    /**
     * Runs on TaskExecutor off the UI thread because frame extraction and the media store insert
     * do I/O. videoSeconds is whole seconds and becomes milliseconds for the export and the media
     * entry, for example 12 s becomes 12000 ms. The current time in milliseconds serves as the
     * export id.
     */
    private void buildPublishVideoAndJump(final long videoSeconds) {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                final File videoFile = new File(videoSavePath);
                final String thumbString = BitmapUtils.toBase64String(getVideoFirstFrame(videoSavePath));
                // An empty thumbnail string shows a thumbnail-failed toast and aborts the
                // hand-off, so no media entry is written and no page opens.
                if (TextUtils.isEmpty(thumbString)) {
                    ToastUtils.show("缩略图生成失败");
                    return;
                }
                final ExportVideo currentVideo = createCurrentVideo(System.currentTimeMillis(), videoSavePath,
                        videoSeconds * 1000, videoFile.length(), videoWidth, videoHeight, thumbString);
                insertVideo(videoSavePath, videoSeconds * 1000, videoWidth, videoHeight);
                // Skips opening the effect page when the activity is no longer alive by the time
                // the task finishes.
                if (isAlive()) {
                    startVideoEffectActivity(currentVideo, videoSeconds);
                }
            }
        });
    }

    private void onUploadClick(View view) {
        doUpload(view);
    }

    /**
     * Formats seconds as mm:ss, with minutes wrapping at 60. For example, 75 gives minute 1 and
     * second 15, so "01:15". 3725 gives 62 % 60 = 2 and 5, so "02:05".
     */
    private String getTimeStr(long time) {
        long minute = time / 60 % 60;
        long second = time % 60;
        String minuteStr = minute > 9 ? "" + minute : "0" + minute;
        String secondStr = second > 9 ? "" + second : "0" + second;
        return minuteStr + ":" + secondStr;
    }

    /**
     * Stops at the first permission whose check result is not 0. An empty array returns true.
     */
    private boolean hasPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission((Context) this, permission) != 0) return false;
        }
        return true;
    }

    /**
     * Applies isLight to the camera's flash mode: torch when on, off when off. Returns true when
     * the camera is already in the wanted mode or was just switched to it. Returns false with no
     * camera, no parameters, no supported flash modes, or when the wanted mode is unsupported.
     * toggleLight ignores the result.
     */
    private boolean lightCamera() {
        if (mCamera == null)
            return false;
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) return false;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (CollectionUtils.isEmpty(flashModes)) return false;
        String flashMode = parameters.getFlashMode();
        if (this.isLight) {
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) return true;
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                return true;
            }
            return false;
        }

        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) return true;
        if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            return true;
        }
        return false;
    }

    /**
     * When the torch is on, the click is first replayed on the light button, which resets isLight,
     * the icon and the flash before the camera is released.
     */
    private void onSwitchCameraClick(View view) {
        if (isLight) {
            tvLightOn.callOnClick();
        }
        switchCamera();
    }

    /**
     * The flag flips before lightCamera so the new state is applied. The icon follows the flag
     * even when the camera could not change its flash mode.
     */
    private void toggleLight(Drawable lightOnDrawable, Drawable lightOffDrawable, View v) {
        isLight = !isLight;
        lightCamera();
        if (isLight) {
            tvLightOn.setCompoundDrawables(null, lightOnDrawable, null, null);
        } else {
            tvLightOn.setCompoundDrawables(null, lightOffDrawable, null, null);
        }
        CommentTrackUtil.trackLightToggle(this);
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Nulling the field makes later null checks treat the camera as gone; a second call does
     * nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The permission set matches VIDEO_PERMISSIONS in a different order. The granted callback does
     * nothing, and a denial closes the page through onPermissionDenied.
     */
    private void requestVideoPermissions() {
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequest.requestPermissions((Context) this, permissions, (context, granted) -> {
        }, this::onPermissionDenied, null);
    }

    /**
     * Hides the side controls while recording and restores them afterwards.
     */
    private void setControlVisible(boolean visible) {
        if (visible) {
            tvLightOn.setVisibility(View.VISIBLE);
            tvSwitchCamera.setVisibility(View.VISIBLE);
            tvUpload.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            tvLightOn.setVisibility(View.GONE);
            tvSwitchCamera.setVisibility(View.GONE);
            tvUpload.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * CameraUtils.openCamera returns the camera together with its id. A null camera shows a
     * device-error toast and finishes the page. Continuous-picture focus is set only when
     * supported. Picture size, format and rotation apply to stills. Display orientation is derived
     * from the camera id before the camera is handed to the preview.
     */
    private void setupCamera() {
        Pair<Camera, Integer> cameraInfo = CameraUtils.openCamera(isCameraFront);
        mCamera = cameraInfo.first;
        cameraId = cameraInfo.second;
        if (mCamera == null) {
            ToastUtils.show("设备异常");
            finish();
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture");
        }
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Rect size = CameraUtils.getBestPictureSize(supportedPictureSizes);
        parameters.setPictureSize(size.width(), size.height());
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setRotation(CameraUtils.getPictureRotation(this, cameraId));
        int rotation = CameraUtils.getDisplayOrientation(this, cameraId);
        mCamera.setDisplayOrientation(rotation);
        mCamera.setParameters(parameters);
        mPreview.setCamera(mCamera, isCameraFront);
    }

    /**
     * Uses the first profile that exists, in the order 1080p, 720p, 480p, QVGA, CIF. The profile's
     * frame size is copied to videoWidth and videoHeight, and the video bit rate is set to one
     * eighth of the profile's, for example 16,000,000 becomes 2,000,000. With no profile, it
     * configures 960x540 at 30 fps, 1,500,000 bit/s video and 96,000 bit/s mono audio at 48,000
     * Hz. This must run after the sources are set and before the output file.
     */
    private void setupProfile() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate / 8);
            videoWidth = profile.videoFrameWidth;
            videoHeight = profile.videoFrameHeight;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate / 8);
            videoWidth = profile.videoFrameWidth;
            videoHeight = profile.videoFrameHeight;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate / 8);
            videoWidth = profile.videoFrameWidth;
            videoHeight = profile.videoFrameHeight;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate / 8);
            videoWidth = profile.videoFrameWidth;
            videoHeight = profile.videoFrameHeight;
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
            mMediaRecorder.setProfile(profile);
            mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate / 8);
            videoWidth = profile.videoFrameWidth;
            videoHeight = profile.videoFrameHeight;
        } else {
            videoWidth = 960;
            videoHeight = 540;
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoSize(videoWidth, videoHeight);
            mMediaRecorder.setVideoEncodingBitRate(3 * 500 * 1000);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
            mMediaRecorder.setAudioEncodingBitRate(16 * 6 * 1000);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setAudioSamplingRate(16 * 3 * 1000);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        }
    }

    /**
     * onRecordStart keeps isRecording false until startMediaRecorder succeeds. A failed prepare
     * has already released the recorder, so the extra release does nothing. The start is tracked
     * even when recording failed to begin.
     */
    private void setupStatueChangeListener() {
        captureButton.setOnStatusChangeListener(new RecordButton.StatusChangeListener() {
            @Override
            public void onRecordStart() {
                isAction = true;
                isRecording = false;
                if (prepareVideoRecorder()) {
                    startMediaRecorder();
                } else {
                    releaseMediaRecorder();
                }
                CommentTrackUtil.trackRecordStart(CommentCaptureActivity.this);
            }

            @Override
            public void onRecordStop() {
                if (isAction) {
                    isAction = false;
                    handleActionUpByState();
                }
            }

            @Override
            public void onStatusChanged(RecordButton.Status status) {

            }

            @Override
            public void onMaxDurationReached() {

            }
        });
    }

    /**
     * Reuses the current preview unless a rebuild is forced after a finished recording, or
     * switchCamera has cleared mPreview. Each rebuild replaces the previous preview view in the container.
     */
    private void setupSurfaceIfNeeded() {
        if (mPreview != null && !isForceRefresh) {
            return;
        }
        FrameLayout preview = (FrameLayout) findViewById(R.id.a27);
        if (mPreview != null) {
            preview.removeView(mPreview);
        }
        mPreview = new CameraPreview(this);
        preview.addView(mPreview);
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no usable data was recorded. That
     * exception is swallowed so the recorder is still released. The camera is relocked for preview
     * use. The elapsed seconds are captured before the progress view resets. A finishing activity
     * stops here. A clip shorter than RECORD_MIN_TIME shows a re-record toast. A longer clip
     * forces a fresh preview on the next resume and starts the hand-off.
     */
    private void stopMediaRecorder() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
            }
            releaseMediaRecorder();
        }
        if (mCamera != null) {
            mCamera.lock();
        }
        isRecording = false;
        stopButtonAnimation();
        long videoTime = currentTime;
        mProgressView.setVisibility(View.INVISIBLE);
        mProgressView.reset();
        if (isFinishing()) return;
        LogUtils.i(TAG, "stopMediaRecorder takeVideoTime:" + videoTime);

        if (videoTime < RECORD_MIN_TIME) {
            Toast.makeText(this, "请重新录制至少" + RECORD_MIN_TIME + "秒", Toast.LENGTH_LONG).show();
        } else {
            isForceRefresh = true;
            buildPublishVideoAndJump(videoTime);
        }
    }

    /**
     * Stops and releases the current camera, then flips the facing. The light button is clickable
     * only for the back camera. Nulling mPreview makes setupSurfaceIfNeeded build a new preview
     * view. If setupCamera fails, it finishes the page and leaves mCamera null, so startPreview is
     * skipped.
     */
    private void switchCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        releaseCamera();
        isCameraFront = !isCameraFront;
        if (isCameraFront) {
            tvLightOn.setClickable(false);
        } else {
            tvLightOn.setClickable(true);
        }
        ((FrameLayout) findViewById(R.id.a27)).removeView(mPreview);
        mPreview = null;
        setupSurfaceIfNeeded();
        setupCamera();
        if (mCamera != null) {
            mCamera.startPreview();
        }
        CommentTrackUtil.trackSwitchCamera(this);
    }


    /**
     * Any denial closes the capture page.
     */
    private boolean onPermissionDenied(DialogFragment fragment, View v, int code, String[] permissions) {
        finish();
        return false;
    }

    /**
     * The trans file path is set to an empty string; the duration is expected in milliseconds.
     */
    public ExportVideo createCurrentVideo(long id, String videoPath, long duration, long fileSize, int videoWidth, int videoHeight, String thumbPath) {
        ExportVideo currentVideo = new ExportVideo();
        currentVideo.setId(id);
        currentVideo.setPath(videoPath);
        currentVideo.setDuration(duration);
        currentVideo.setHeight(videoHeight);
        currentVideo.setWidth(videoWidth);
        currentVideo.setThumbPath(thumbPath);
        currentVideo.setTransFilePath("");
        return currentVideo;
    }

    /**
     * Opens the video-transfer page through the seeding service, with backPage appended to the
     * page address. Nothing opens when the service or its transfer service is missing, but the
     * upload is tracked either way.
     */
    public void doUpload(View view) {
        if (!(seedingService == null || seedingService.getVideoTransService() == null)) {
            seedingService.getVideoTransService().openUrl(this, "http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backpage=" + backPage, true, null);
        }
        CommentTrackUtil.trackUpload(this);
    }

    /**
     * getFrameAtTime takes microseconds, so 1000 asks for the sync frame closest to the first
     * millisecond. Any failure returns null. The retriever is always released, and errors from
     * releasing it are ignored.
     */
    public Bitmap getVideoFirstFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops only a recording whose start succeeded; a failed start leaves nothing to stop.
     */
    public void handleActionUpByState() {
        if (this.isRecording) {
            stopMediaRecorder();
        }
    }

    /**
     * Writes mime type, path, duration in milliseconds and a "WIDTHxHEIGHT" resolution such as
     * "1080x1920". It then broadcasts a scan request for the file. Exceptions are printed and
     * ignored, so the hand-off continues without a media entry.
     */
    public void insertVideo(String videoPath, long durationWithMs, int width, int height) {
        try {
            ContentValues values = new ContentValues(4);
            values.put("mime_type", "video/mp4");
            values.put(MediaStore.Audio.Media.DATA, videoPath);
            values.put(MediaStore.Audio.Media.DURATION, Long.valueOf(durationWithMs));
            values.put("resolution", "" + width + "x" + height);
            Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoPath))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the LineProgressView clock registered in onCreate. Milliseconds are truncated to
     * whole seconds, so 14999 ms shows as 00:14. On reaching RECORD_MAX_TIME, isAction is cleared
     * before stopping, so the later button release is ignored.
     */
    @Override
    public void notifyTimeMillis(long timeMillis) {
        this.currentTime = timeMillis / 1000L;
        tvTimeShow.setText(getTimeStr(currentTime));
        if (currentTime >= RECORD_MAX_TIME) {
            isAction = false;
            stopMediaRecorder();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The window feature is requested before super.onCreate and setContentView, because window
     * features must be requested before content is added. The duration limits come from the
     * seeding service config. The progress view gets this activity as its clock.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.am);
        if (getIntent() != null) {
            backPage = getIntent().getStringExtra("backPage");
        }
        seedingService = ServiceRegistry.getService(SeedingService.class);
        if (!(seedingService == null || seedingService.getVideoConfig() == null)) {
            RECORD_MAX_TIME = seedingService.getVideoConfig().getMaxDuration();
            RECORD_MIN_TIME = seedingService.getVideoConfig().getMinDuration();
        }
        captureButton = (RecordButton) findViewById(R.id.d0k);
        setupStatueChangeListener();
        mProgressView = (LineProgressView) findViewById(R.id.cw4);
        mProgressView.setSynchClock(this);

        ivClose = (ImageView) findViewById(R.id.bky);
        ivClose.setOnClickListener(this::onCloseClick);
        tvTimeShow = (TextView) findViewById(R.id.dzw);
        tvSwitchCamera = (TextView) findViewById(R.id.bnl);
        tvLightOn = (TextView) findViewById(R.id.blx);
        tvUpload = (TextView) findViewById(R.id.bnx);

        bindTextView();
    }

    /**
     * Detaches the clock so the progress view stops calling notifyTimeMillis on a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressView != null) {
            mProgressView.setSynchClock(null);
        }
    }

    /**
     * An active recording has its UI state reset here without calling stopMediaRecorder, so the
     * partial clip is never handed off. Releasing the recorder relocks the camera before the
     * camera itself is released.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isRecording) {
            isAction = false;
            isRecording = false;
            stopButtonAnimation();
            mProgressView.setVisibility(View.INVISIBLE);
            mProgressView.reset();
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    /**
     * Builds the preview only when needed, opens the camera, then clears the force-refresh flag.
     * Without permissions, it requests them instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasPermissionsGranted(VIDEO_PERMISSIONS)) {
            setupSurfaceIfNeeded();
            setupCamera();
            isForceRefresh = false;
        } else {
            requestVideoPermissions();
        }
    }

    /**
     * The camera is unlocked before being handed to the recorder. The sources come before
     * setupProfile. The output file is named by the current time in milliseconds, and the preview
     * surface and orientation hint are set last. A failed prepare releases the recorder, which
     * relocks the camera, and returns false.
     */
    public boolean prepareVideoRecorder() {
        if (mCamera == null) {
            return false;
        }
        mMediaRecorder = new MediaRecorder();

        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        setupProfile();

        String videoFile = String.valueOf(new Date().getTime());
        videoSavePath = CameraUtils.getOutputMediaFile(3, videoFile).getAbsolutePath();

        mMediaRecorder.setOutputFile(videoSavePath);
        mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
        int orientation = CameraUtils.getRecordOrientation(this, cameraId, true);
        mMediaRecorder.setOrientationHint(orientation);
        // A rotated recording is stored portrait, so width and height trade places
        if (orientation == 90 || orientation == 270) {
            int tmp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = tmp;
        }

        try {
            mMediaRecorder.prepare();
            return true;

        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;

        } catch (IOException e) {
            LogUtils.e(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
    }

    /**
     * The recorder is reset before release and the field is nulled. The camera is relocked so the
     * app can use it again. Without a recorder, nothing happens.
     */
    public void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    public void startButtonAnimation() {
        captureButton.changeToRecordStatus();
        setControlVisible(false);
    }

    /**
     * If start throws, the recorder is released and isRecording stays false, so the button and
     * controls stay in their normal state. On success, the button switches to recording and the
     * progress view is shown and started.
     */
    public void startMediaRecorder() {
        try {
            this.mMediaRecorder.start();
        } catch (Exception e) {
            releaseMediaRecorder();
            return;
        }
        this.isRecording = true;
        startButtonAnimation();
        this.mProgressView.setVisibility(View.VISIBLE);
        this.mProgressView.setIsStart(true);
    }

    /**
     * Called from the background task in buildPublishVideoAndJump with the duration in seconds. It
     * passes the same page address as doUpload, with backPage appended. Nothing happens when the
     * seeding service or its transfer service is missing.
     */
    public void startVideoEffectActivity(ExportVideo currentVideo, long duration) {
        if (!(seedingService == null || seedingService.getVideoTransService() == null)) {
            seedingService.getVideoTransService().openVideoEffect(this, currentVideo, duration, "http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backpage=" + backPage, false, new SkipAction());
        }
    }

    /**
     * Returns the button to its normal state and shows the side controls again.
     */
    public void stopButtonAnimation() {
        captureButton.changeToNormalStatus();
        setControlVisible(true);
    }
}
