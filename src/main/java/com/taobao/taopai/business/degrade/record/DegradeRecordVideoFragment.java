/*
 * Drives a camera capture screen with two modes, still photo and video, using a CameraView for
 * preview and a MediaRecorder bound to it for video. The record button either takes a picture or
 * toggles recording through a small string state machine in setRecordState. Each finished photo or
 * video is handed, with the incoming DrabelorParams, to an edit page through TPControllerManager.
 * An import button shows a thumbnail of the newest gallery image or video and opens the matching
 * gallery picker. mCurMode is shared by the button handler, the import icon and the async gallery
 * callbacks, so a late callback only touches the icon when its own mode is current.
 */
package com.taobao.taopai.business.degrade.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.drabelor.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.drabelor.social.SocialRecordTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;

import androidx.core.content.PermissionChecker;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DegradeRecordVideoFragment extends Fragment implements RecordModeSelector
        .ModeSelectorListener, View.OnClickListener, MediaRecorder.OnInfoListener {
    private String mVideoPath;
    private String mVideoDir;
    private CameraView mCameraView;
    private CheckedTextView mRecordImg;
    private RecordModeSelector mModeSelector;
    private ImageView mFlashImageView;
    private ImageView mFrontImageView;
    private TextView mRecordTimeTv;
    /**
     * Null until the first recording, then one of "record_cap_start", "record_cap_complate" or
     * "record_cap_cancel"; only setRecordState writes it.
     */
    private String mRecordState;
    /**
     * Created fresh in each startRecord and released and set to null in stopRecord, so at most one
     * recorder is bound to the camera at a time.
     */
    private MediaRecorder mRecorder;
    public DrabelorParams mDrabelorParams;
    private String mCurMode = "record_mode_pic";
    private View viewImported;
    private ImageView viewImportedIcon;
    /**
     * Cached thumbnail URIs from the last gallery scan, kept after a mode switch so that switching
     * back reuses them instead of scanning again.
     */
    private Uri mVideoThumbnailUri;
    private Uri mImagePathFromGallery;
    private ImageCursorHelper mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.tp_degrade_record_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 258 is the request code that processBack passes to the quit dialog, so a positive answer
        // there closes the whole activity.
        switch (requestCode) {
            case 258:
                if (Activity.RESULT_OK == resultCode) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because if the cache directory can't be created the activity is
        // finished before any views are wired.
        initData();
        initView(view);
    }

    @Override
    public void onModeSelected(String modeId) {
        updateMode(modeId);
    }

    private void initData() {
        final File videoCacheDir = DirectoryLayout.getProcessCacheDirByType(getContext(), "video");
        // The existence check below catches an mkdirs failure, which returns false instead of
        // throwing.
        videoCacheDir.mkdirs();
        mVideoDir = videoCacheDir.getAbsolutePath();
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.tp_record_dir_fail));
            getActivity().finish();
        }
    }

    private void initView(View view) {
        // Other methods read mDrabelorParams without a null check, so the arguments must carry it
        // under this key.
        mDrabelorParams = (DrabelorParams) getArguments().getSerializable
                ("pissaro_drabelor_param");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraView = (CameraView) view.findViewById(R.id.dt_camera_view);
        mCameraView.addCallback(mCallback);
        mRecordImg = (CheckedTextView) view.findViewById(R.id.dt_recorder_record_img);
        mRecordImg.setOnClickListener(recordOnClickListener);
        mModeSelector = (RecordModeSelector) view.findViewById(R.id.dt_mode_selector);
        viewImported = view.findViewById(R.id.dt_import);
        viewImported.setOnClickListener(this);
        viewImportedIcon = (ImageView) view.findViewById(R.id.dt_import_icon);
        mFlashImageView = (ImageView) view.findViewById(R.id.dt_recorder_flash_img);
        mFlashImageView.setOnClickListener(this);
        mFrontImageView = (ImageView) view.findViewById(R.id.dt_recorder_front_camera_img);
        mFrontImageView.setOnClickListener(this);
        mRecordTimeTv = (TextView) view.findViewById(R.id.record_time_tv);
        // Title Bar
        view.findViewById(R.id.dt_recorder_back_img).setOnClickListener(this);
        DegradeCameraOverlayBinding binding = new DegradeCameraOverlayBinding(view
                .findViewById(R.id.dt_camera_overlay_container), mCameraView);
        // Runs last because it needs both mDrabelorParams and the views found above.
        initMode();
    }

    /**
     * Only single clicks act; onFastClick is empty, so fast repeated taps neither take a second
     * picture nor flip the recording state twice.
     */
    private final CustomClickListener recordOnClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick() {
            if ("record_mode_pic".equals(mCurMode)) {
                mCameraView.takePicture();
            } else {
                if ("record_cap_start".equals(mRecordState)) {
                    setRecordState("record_cap_complate");
                } else {
                    setRecordState("record_cap_start");
                }
            }
        }

        @Override
        public void onFastClick() {
        }
    };

    /**
     * The dialog reports back through onActivityResult with request code 258, and its message
     * depends on whether the photo or video mode is current.
     */
    public void processBack() {
        new AlertDialogFragment.Builder().setMessage("record_mode_pic".equals
                (mCurMode) ? R.string.tp_record_quit_pic_tip : R.string.tp_record_quit_video_tip).setPositiveButton(R.string.tp_record_quit_confirm).setNegativeButton(R.string.tp_record_cancel)
                .setCanceledOnTouchOutside(false).requestWindowFeature(Window
                .FEATURE_NO_TITLE).get(this, 258).showAllowingStateLoss(getFragmentManager(), null);
    }

    /**
     * A null, unknown, exact "photo" or exact "video" media type fixes a single mode with the
     * selector left hidden. A value that only starts with "photo" or "video" (for example
     * "photoX") shows the selector, starting on the picture or the video mode.
     */
    private void initMode() {
        String mediaType = mDrabelorParams.mediaType;
        if (mediaType == null) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if ("photo".equals(mediaType)) {
            initMode("record_mode_pic", true);
            checkPermissions("record_mode_pic");
        } else if ("video".equals(mDrabelorParams.mediaType)) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mDrabelorParams.mediaType.startsWith("photo")) {
            initMode("record_mode_pic", false);
            checkPermissions("record_mode_video");
        } else if (mDrabelorParams.mediaType.startsWith("video")) {
            initMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        }
    }

    /**
     * hideSelector true skips init on the selector entirely. When it is shown, hideOthers is
     * false, so both modes are listed.
     */
    private void initMode(String mode, boolean hideSelector) {
        updateMode(mode);
        if (!hideSelector) {
            mModeSelector.init(this, mode, false);
            mModeSelector.setVisibility(View.VISIBLE);
        }
    }

    private void checkPermissions(String mode) {
        if (mode.equals("record_mode_video")) {
            PermissionUtil.checkDrabeLorVideoPermissions(getActivity());
        } else {
            PermissionUtil.checkDrabeLorPicPermissions(getActivity());
        }
    }

    /**
     * A cached URI is shown at once; otherwise an async load starts and its callback sets the
     * icon. Any other mode gets the placeholder.
     */
    private void updateImportIcon(String mode) {
        if (mode.equals("record_mode_pic")) {
            if (mImagePathFromGallery == null) {
                loadFirstImageFromGallery();
            } else {
                updateImportedIcon(mImagePathFromGallery);
            }
        } else if (mode.equals("record_mode_video")) {
            if (mVideoThumbnailUri == null) {
                loadFirstVideoThumbnailFromGallery();
            } else {
                updateImportedIcon(mVideoThumbnailUri);
            }
        } else {
            updateImportedIcon(null);
        }
    }

    /**
     * The record button's activated state marks picture mode, so the drawable can differ from the
     * video button.
     */
    private void updateMode(String mode) {
        mCurMode = mode;
        if ("record_mode_pic".equals(mode)) {
            mRecordImg.setActivated(true);
        } else {
            mRecordImg.setActivated(false);
        }
        updateImportIcon(mode);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFirstVideoThumbnailFromGallery() {
        // Without read access the icon falls back to the placeholder and no scan starts.
        if (!hasReadExternalStoragePermission()) {
            // 没有读取SD卡的权限状态下那么不显示，也不加载
            updateImportedIcon(null);
            return;
        }
        mVideoScanner = new LocalVideoScanner(getContext()) {
            @Override
            public void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                // Passes the scanner's total count along, though onVideoScannerFinish only uses
                // the list.
                DegradeRecordVideoFragment.this.onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }

            @Override
            public void onProgressUpdate(VideoInfo... values) {
            }
        };
        int videoImportMinDurationS = mDrabelorParams.getVideoImportMinDurationS();
        // Only the newest qualifying video is needed. The minimum is given in ms, so a value of 3
        // seconds becomes 3000.
        mVideoScanner.setLimit(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(videoImportMinDurationS));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 加载本地相册视频帧扫描结束回调
     *@param videoInfos 加载的视频
     * @param totalVideoCount 限制的时长内和原始的视频总数
     */
    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int totalVideoCount) {
        // An empty result clears the icon only if video mode is still current, so a slow scan
        // can't wipe the picture-mode icon.
        if (videoInfos == null  || videoInfos.isEmpty()) {
            if (mCurMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo videoInfo = videoInfos.get(0);
        mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(getContext(), videoInfo.videoId);
        // The URI is cached even when the mode changed meanwhile, so a later switch to video mode
        // shows it without scanning.
        if (mCurMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }

    private void loadFirstImageFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) getContext(),
                new ImageCursorHelper.LoaderCallback() {
                    @Override
                    public void onLoadFinished(List<MediaImage> data) {
                        // An empty result leaves the icon as it was. Only a loader reset puts back
                        // the placeholder, and only in picture mode.
                        if (data != null && data.size() > 0) {
                            mImagePathFromGallery = ImageSupport.getImageThumbnailUri(getContext(), data.get(0).getId());
                            if (mCurMode.equals("record_mode_pic")) {
                                updateImportedIcon(mImagePathFromGallery);
                            }
                        }
                    }
                    @Override
                    public void onLoaderReset() {
                        if (mCurMode.equals("record_mode_pic")) {
                            updateImportedIcon(null);
                        }
                    }
                });
        // 只需要一张
        mImageCursorHelper.setMaxImageSize(1);
        // 加载图片
        mImageCursorHelper.start(null);
    }

    /**
     * 是否已经申请了读取SD卡的权限
     * @return true 已经获取了权限; false 没有获取权限
     */
    private boolean hasReadExternalStoragePermission() {
        // From Marshmallow on, permissions are granted at runtime and checked here; older versions
        // go through the Manifest helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return PermissionChecker.checkSelfPermission(
                    getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED;
        }
        String[] permissionArray = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};
        return Manifest.Permission.isPermissionGranted(getContext(), permissionArray);
    }

    private void updateImportedIcon(Uri imgUrl) {
        Context context = getContext();
        // The async callbacks may arrive after the fragment is detached, and then getContext
        // returns null and nothing is drawn.
        if (context == null) {
            return;
        }

        if (viewImportedIcon != null) {
            // Only the placeholder resource of these 30dp thumbnail options is used, for the
            // no-image case.
            ImageOptions options = new ImageOptions.Builder()
                    .asThembnail()
                    .override(Utils.dp2px(context, 30.0F), Utils.dp2px(context,
                            30.0F)).build();

            if (imgUrl != null) {
                ImageSupport.setImageUri(viewImportedIcon, imgUrl);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, options.placeholderResId);
            }
         }
    }

    private void setRecordState(String state) {
        // Repeating the current state is ignored, so a second completion (for example from both
        // onInfo and a button press) doesn't navigate twice.
        if (state.equals(mRecordState)) {
            return;
        }
        if ("record_cap_start".equals(state)) {
            startRecord();
        } else if ("record_cap_complate".equals(state)) {
            stopRecord();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putString("VIDEO_PATH", mVideoPath);
            bundle.putSerializable("drabelor_enter_param", mDrabelorParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants
                    .DEGRADE_VIDEO_EDIT_URL, bundle);
        } else if ("record_cap_cancel".equals(state)) {
            stopRecord();
        }
        // Stored after the branch runs, so startRecord sees the previous state still in place.
        mRecordState = state;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Fired once the limit set in startRecord is reached, and ends the capture as if the user
        // had stopped it.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            setRecordState("record_cap_complate");
        }
    }

    /**
     * Seconds shown by the timer. mMaxDuration holds the limit in seconds from the params.
     */
    private int mCurDuration;
    private int mMaxDuration;

    private void startRecord() {
        try {
            // Each recording gets a new output file in the cache directory found in initData.
            mVideoPath = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
            mRecorder = new MediaRecorder();
            mCameraView.bindRecorder(mRecorder);
            mRecorder.setOutputFile(mVideoPath);
            mCurDuration = 0;

            mMaxDuration = mDrabelorParams.getMaxDurationS();

            // A limit of 0 or less records without a cap. Otherwise, for example, 15 becomes 15000
            // ms.
            if (mMaxDuration > 0) {
                mRecorder.setMaxDuration(mMaxDuration * 1000);
            }
            mRecorder.setOnInfoListener(this);
            mRecorder.prepare();
            mRecorder.start();
            mRecordImg.setChecked(true);
            // 计时开始
            mRecordTimeTv.post(mUpdateRecordTimeRunnable);
            mRecordTimeTv.setVisibility(View.VISIBLE);
            viewImported.setVisibility(View.GONE);
            mFlashImageView.setVisibility(View.GONE);
            mFrontImageView.setVisibility(View.GONE);
            mModeSelector.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    private void stopRecord() {
        try {
            mRecordImg.setChecked(false);
            mRecordTimeTv.setVisibility(View.GONE);
            mRecordTimeTv.removeCallbacks(mUpdateRecordTimeRunnable);
            viewImported.setVisibility(View.VISIBLE);
            mFlashImageView.setVisibility(View.VISIBLE);
            mFrontImageView.setVisibility(View.VISIBLE);
            mModeSelector.setVisibility(View.VISIBLE);
            // The controls are restored before stop, so they come back even if stop throws.
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            mCameraView.bindRecorder(null);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.start();
    }

    @Override
    public void onPause() {
        // A running recording is cancelled before the camera stops, so the recorder is never left
        // recording on a closed camera.
        if ("record_cap_start".equals(mRecordState)) {
            setRecordState("record_cap_cancel");
        }
        mCameraView.stop();
        super.onPause();
    }

    private Runnable mUpdateRecordTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Minutes and seconds of elapsed and maximum time. With mCurDuration 75 and
            // mMaxDuration 60 the text is "01:15 / 01:00"; with no limit the max part reads
            // "00:00".
            mRecordTimeTv.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", mCurDuration / 60, mCurDuration % 60,
                    mMaxDuration / 60, mMaxDuration % 60));
            mCurDuration++;
            // Reschedules itself every second until stopRecord removes the callbacks.
            mRecordTimeTv.postDelayed(mUpdateRecordTimeRunnable, 1000);
        }
    };

    private CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            // Flash value 2 marks the button as on. The button is enabled only while facing is 0,
            // so the other facing can't toggle the flash.
            mFlashImageView.setSelected(mCameraView.getFlash() == 2);
            mFlashImageView.setEnabled(mCameraView.getFacing() == 0);
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {

        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                ExifInterface exifReader = new ExifInterface(inputStream);
                // Reads the EXIF orientation tag from the JPEG bytes, with 0 when the tag is
                // absent.
                int rotation = exifReader.getAttributeInt("Orientation", 0);
                // An upright image from facing 0 is stored unchanged. Every other case is decoded
                // and redrawn.
                if ((rotation == 0 || rotation == 1) && mCameraView.getFacing() == 0) {
                    cacheByteBufferAndGoNext(data);
                } else {
                    rotatePictureAndGoNext(data, rotation);
                }
            } catch (IOException ignored) {
            }
        }
    };

    private void cacheByteBufferAndGoNext(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The name is the sum of the current time in ms and the fragment's hash code, added as a
        // long and then turned into a string.
        String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
        String fullPath = DiskLruCacheHelper.syncStoreByteBuffer(getContext(), buffer, fileName);
        goNext(fullPath);
    }

    private void rotatePictureAndGoNext(byte[] data, int rotation) {
        int rotate;
        // Maps EXIF orientation codes to clockwise degrees: 3 is 180, 6 is 90 and 8 is 270. Any
        // other code, including mirrored ones, gets no rotation.
        switch (rotation) {
            case 3:
                rotate = 180;
                break;
            case 6:
                rotate = 90;
                break;
            case 8:
                rotate = 270;
                break;
            default:
                rotate = 0;
                break;
        }

        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix m = new Matrix();
        m.setRotate(rotate);
        // For any facing other than 0 the x axis is flipped after the rotation, so orientation 6
        // there gives a 90 degree turn followed by a horizontal mirror.
        int xSi = (mCameraView.getFacing() == 0) ? 1 : -1;
        m.postScale(xSi, 1);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
        String fullPath = DiskLruCacheHelper.syncStoreBitmap(getContext(), bmp, fileName);
        goNext(fullPath);
    }

    /**
     * The edit page gets the stored image path together with the same params this fragment
     * received.
     */
    private void goNext(String path) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", path);
        bundle.putSerializable("pissaro_drabelor_param", mDrabelorParams);
        TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL, bundle);
    }

    @SuppressLint("PrivateResource")
    private void startLocalUploadActivity() {
        SocialRecordTracker.exportLocalVideo(mDrabelorParams);
        // Picture mode opens the image gallery and video mode the video picker, each with the same
        // pair of transition animations.
        if (mCurMode.equals("record_mode_pic")) {
            Bundle params = new Bundle();
            params.putSerializable("pissaro_drabelor_param", mDrabelorParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, params);
            getActivity().overridePendingTransition(2130771974, 2130771969);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("drabelor_enter_param", mDrabelorParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL, bundle);
            getActivity().overridePendingTransition(2130771974, 2130771969);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dt_import) {
            startLocalUploadActivity();
        } else if (v.getId() == R.id.dt_recorder_front_camera_img) {
            // Toggles facing between 0 and 1; this assumes the camera only reports those two
            // values.
            mCameraView.setFacing(1 - mCameraView.getFacing());
        } else if (v.getId() == R.id.dt_recorder_flash_img) {
            boolean flash = !mFlashImageView.isSelected();
            mFlashImageView.setSelected(flash);
            // Writes flash value 2 for on and 0 for off, the same values onCameraOpened reads
            // back.
            mCameraView.setFlash(flash ? 2 : 0);
        } else if (v.getId() == R.id.dt_recorder_back_img) {
            processBack();
        }
    }
}
