/*
 * Drives the capture controls of the record screen: a record button whose touches become record
 * state strings sent to the session's record editor, plus preview, import, finish and
 * delete-last-clip buttons. Touches are read in one of two modes. In tap mode a press toggles
 * between start and pause; in long-touch mode holding for one second starts recording and
 * releasing pauses it. Starting may first run a self-timer countdown. The host must call the
 * public callbacks (recording state, limit reached, clip list changed, camera switch, pause,
 * destroy) to keep the button's selected, checked and activated states current, and the import
 * button shows the newest gallery photo or video thumbnail, loaded in the background and cached
 * once found.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.drabelor.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.permission.Manifest;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.recordline.SocialRecorderTimeline;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.drabelor.social.SocialRecordTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import res.ResourceUtils;

/**
 * 录制过程（录制按钮、录制进度条、视频战片按钮等）
 */
public class RecordProcessLayer extends BasicViewLayer implements View.OnClickListener{
    private RecorderModel mModel;
    private View viewImported;
    private LocalVideoScanner mVideoScanner;
    private View ivPreview;
    private TextView mDeleteLastClipCb;
    private CheckedTextView mRecordImg;
    private View mRecordOKImg; //录制完成按钮
    private View mTimelineContainer;
    private Fragment mFragment;
    /**
     * Cached thumbnail of the newest gallery image; while it is non-null, switching back to photo
     * mode reuses it instead of querying again.
     */
    private Uri mImagePathFromGallery;//本地文件缩略图路径

    private MediaEditorSession mMediaEditorSession;

    private DrabelorParams mParams;
    /**
     * Cached thumbnail of the newest qualifying gallery video, reused in the same way for video
     * mode.
     */
    private Uri mVideoThumbnailUri;
    private ImageCursorHelper mImageCursorHelper;

    /**
     * Read by the asynchronous load callbacks, so a result that arrives after the mode has changed
     * does not overwrite the icon for the new mode.
     */
    private String currentRecordMode;
    private RecordEditor mRecordEditor;
    /**
     * While true, the next press on the record button sends the completion state instead of start
     * or pause; set when the record limit is hit and cleared when the clip list changes.
     */
    private boolean mIsRecorderComplete = false; //录制是否已录制完成
    private VideoEditor mVideoEditor;
    private ImageView viewImportedIcon;

    private SocialRecorderTimeline recorderTimeline;

    private Context mContext;

    private Handler handler;

    private boolean longTouchMode;

    private SelfTimerBinding mSelfTimerBinding;

    /**
     * Posted with a one-second delay on press in long-touch mode and removed on release, so
     * lifting the finger earlier never starts recording; the recording check is repeated because
     * the state may have changed during the delay.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRecordEditor.isRecording()) {
                capStart();
            }
        }
    };

    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Returning true consumes every event, so the button's own click handling never runs
            // and all record actions come from this listener.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press while already recording in long-touch mode skips this branch and
                    // falls into the tap logic below, which pauses.
                    if(longTouchMode && !mRecordEditor.isRecording()){
                        handler.postDelayed(longPressRunnable, 1000);
                    } else {
                        if (mIsRecorderComplete) {
                            mRecordEditor.setRecordState("record_cap_complate");
                        } else {
                            if (!mRecordEditor.isRecording()) {
                                capStart();
                            } else {
                                mRecordEditor.setRecordState("record_cap_pause");
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // In tap mode a release does nothing; only long-touch mode pauses on release,
                // ending a hold-to-record gesture.
                case MotionEvent.ACTION_UP:
                    if (longTouchMode) {
                        handler.removeCallbacks(longPressRunnable);
                        if (mRecordEditor.isRecording()) {
                            mRecordEditor.setRecordState("record_cap_pause");
                        }

                    }
                    break;
            }
            return true;
        }
    };

    public RecordProcessLayer(View view,
                              DrabelorParams params,
                              Fragment fragment,
                              RecorderModel model,
                              MediaEditorSession mediaEditorSession) {
        super(view.getContext(), view);
        mContext = view.getContext();
        mParams = params;
        mModel = model;
        mFragment = fragment;
        mMediaEditorSession = mediaEditorSession;
        mRecordEditor = mediaEditorSession.getRecordEditor();
        mVideoEditor = mediaEditorSession.getVideoEditor();
        // When the self-timer countdown finishes, the callback issues the same start state that a
        // direct start would.
        mSelfTimerBinding = new SelfTimerBinding(mModel, view);
        mSelfTimerBinding.setSelfTimerBindingCallback(new SelfTimerBinding.SelfTimerBindingCallback() {
            @Override
            public void onSelfTimerReady() {
                mRecordEditor.setRecordState("record_cap_start");
            }
        });
        // The no-argument Handler binds to the looper of the constructing thread, so the
        // long-press runnable runs on that thread.
        handler = new Handler();
        initView();
    }


    /**
     * The self-timer is used only when idle, with the timer switched on, the maximum duration not
     * yet reached and video mode active; for example, photo mode with the timer on starts
     * immediately.
     */
    private void capStart(){
        if (!mRecordEditor.isRecording()
                && mModel.isSelfTimeOpen()
                && !mModel.isMaxDurationReached()
                && mRecordEditor.isVideoMode()) {
            startSelfTimer();
        } else {
            mRecordEditor.setRecordState("record_cap_start");
        }
    }


    /**
     * 判断读取存储器权限是否开启
     */
    private boolean hasReadExternalStoragePermission() {
        // On API 23 and above the runtime grant is checked; older versions use the helper's check
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ResourceUtils.checkSelfPermission(mContext
                    , "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } else {
            String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
            return Manifest.Permission.isPermissionGranted(mContext, perms);
        }
    }

    private void initView() {
        viewImported = findViewById(R.id.social_record_magic_resource_import);
        ivPreview = findViewById(R.id.record_iv_preview);

        mRecordOKImg = findViewById(R.id.record_ok_img);
        mTimelineContainer = findViewById(R.id.rl_timeline_container);
        viewImportedIcon = (ImageView) findViewById(R.id.imv_import_magic_resource);
        mRecordImg = (CheckedTextView) findViewById(R.id.record_img);
        mRecordImg.setOnTouchListener(recordOnTouchListener);

        mDeleteLastClipCb = (TextView) findViewById(R.id.delete_last_clip_cb);
        // The delete button starts out activated; only its enabled state and visibility are
        // changed later through the setters.
        mDeleteLastClipCb.setActivated(true);

        recorderTimeline = new SocialRecorderTimeline(findViewById(R.id.recordTimeline), mModel);

        viewImported.setOnClickListener(this);
        ivPreview.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mDeleteLastClipCb.setOnClickListener(this);
    }

    private void loadFirstImageFromGallery() {
        // Without storage permission no query is made and the placeholder is shown.
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // The layer's context is cast to FragmentActivity, so the host view must live in one or
        // this throws ClassCastException.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) mContext, new ImageCursorHelper.LoaderCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> imageList) {
                if (imageList != null && imageList.size() > 0) {
                    mImagePathFromGallery = ImageSupport.getImageThumbnailUri(mContext, imageList.get(0).getId());
                    if (currentRecordMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if (currentRecordMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        // Only the first image is needed for the icon, so the loader is capped at one item.
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }

        // The scanner is an AsyncTask subclass, so onPostExecute runs on the main thread and may
        // touch views directly.
        mVideoScanner = new LocalVideoScanner(mContext) {
            @Override
            public void onPostExecute(List<VideoInfo> result) {
                super.onPostExecute(result);
                onVideoScannerFinish(result, getTotalVideoCount());
            }

            @Override
            public void onProgressUpdate(VideoInfo... values) {
            }
        };


        int videoImportMinDuration = mParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        // The configured minimum is in seconds and the scanner expects milliseconds, so a value of
        // 3 becomes 3000; shorter videos are skipped.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(videoImportMinDuration));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int totalVideoCount) {
        // An empty or null result falls back to the placeholder, but only while video mode is
        // still current.
        if (videoInfos != null && !videoInfos.isEmpty()) {
            VideoInfo info = videoInfos.get(0);
            mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(mContext, info.videoId);
            if (currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(mVideoThumbnailUri);
            }

        } else {
            if (currentRecordMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
        }
    }

    private void updateImportedIcon(Uri uri) {
        if (viewImportedIcon != null) {
            // The options are built only to supply the placeholder resource id used when the uri
            // is null; nothing is done if the icon view was not found.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .asThembnail()
                    .override(Utils.dp2px(mContext, 30), Utils.dp2px(mContext, 30))
                    .build();
            if (uri != null) {
                ImageSupport.setImageUri(viewImportedIcon, uri);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, imageOptions.placeholderResId);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            // Request code 3 matches the code passed to the delete confirmation dialog in onClick,
            // so OK here means the user confirmed deleting the last clip.
            case 3://delete last clip dialog
                if (Activity.RESULT_OK == resultCode) {
                    mVideoEditor.deleteLastRecordClip();
                    RecordPageTracker.TRACKER.onDeleteLastClip();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
         // Preview and import do not open screens themselves; each posts a plugin_callactivity
         // command carrying the target class name to the editor session.
         if (v.getId() == R.id.record_iv_preview) {
            SocialRecordTracker.recordPreview(mParams);
            Map<String, Object> commands = new ArrayMap<>();
            commands.put("class", "activity_preview");
            mMediaEditorSession.postCommand("plugin_callactivity", commands);
        } else if (v.getId() == R.id.social_record_magic_resource_import) {
             Map<String, Object> commands = new ArrayMap<>();
             commands.put("class", "activity_upload");
             mMediaEditorSession.postCommand("plugin_callactivity", commands);
         } else if (v.getId() == R.id.record_ok_img) {
            mRecordEditor.setRecordState("record_cap_complate");
        }
        // A separate if rather than another else-if, but the ids differ so only one branch acts
        // per click.
        if (v.getId() == R.id.delete_last_clip_cb) {
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.btn_delete_last_clip_confirm_message)
                    .setPositiveButton(R.string.btn_delete_last_clip_confirm_ok)
                    .setNegativeButton(R.string.btn_delete_last_clip_cancel)
                    .setCanceledOnTouchOutside(true)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, 3)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }

    public void onClipListChanged() {
        // Any clip change, such as deleting the last clip, re-enables normal start and pause on
        // the next press.
        mIsRecorderComplete = false;
        mRecordImg.setSelected(false);
    }

    public void onDestroy() {
        // Both loaders are released and nulled so a later mode switch would recreate them; the
        // scanner is cancelled with interruption allowed.
        if (mImageCursorHelper != null) {
            mImageCursorHelper.destory();
            mImageCursorHelper = null;
        }

        if (mVideoScanner != null) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    public void onRecordLimitReached() {
        // Selected marks the button as showing completion while the limit is reached.
        mIsRecorderComplete = true;
        mRecordImg.setSelected(true);
    }

    public void onRecordingStateChanged() {
        boolean recording = mRecordEditor.isRecording();
        // Checked mirrors the recording flag, while selected and activated are both cleared, so
        // the long-touch indicator set by onTouchModeChange is dropped until the mode is set
        // again.
        mRecordImg.setSelected(false);
        mRecordImg.setChecked(recording);
        mRecordImg.setActivated(false);
    }

    public void setLongTouchMode(){
        longTouchMode = true;
        onTouchModeChange();
    }

    public void setSingleTapMode(){
        longTouchMode = false;
        onTouchModeChange();
    }


    public void setTimeLineVisibility(boolean visibility) {
        setVisibility(mTimelineContainer, visibility);
        // The container follows the flag, but the timeline inside it also needs enableTimeLine;
        // for example, true with enableTimeLine off shows the container and hides the timeline.
        boolean show = visibility && mParams.enableTimeLine;
        View timeline = findViewById(R.id.recordTimeline);
        setVisibility(timeline, show);
    }

    public void setViewRecordOKVisibility(boolean visibility) {
        // When recording is max-limited the finish button stays hidden even if requested, leaving
        // completion to the limit callback.
        boolean shouldAvailable = (visibility && (!mParams.recordMaxLimited));
        setVisibility(mRecordOKImg, shouldAvailable);
    }


    public void updateImportIcon(String mode) {
        // Nothing happens unless params exist and isOnionOrRate holds; the mode must be non-null,
        // because equals is called on it.
        if (mParams != null && mParams.isOnionOrRate()) {
            // Set before any load starts so the async callbacks compare against the latest
            // requested mode.
            currentRecordMode = mode;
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
                // Any mode other than photo or video shows the placeholder.
                updateImportedIcon(null);
            }
        }
    }

    private void setVisibility(View view, boolean show){
        // GONE rather than INVISIBLE, so hidden controls take no layout space.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onCameraConfigure() {
        // Re-enables clicking once the camera is configured, after onSwitchCamera turned it off.
        mRecordImg.setClickable(true);
    }

    public void onPause() {
        // Lets the self-timer binding react to the screen pausing.
        mSelfTimerBinding.onPause();
    }

    public void onRecordStart() {
        // Start and stop both just resync the button from the editor's recording flag.
        onRecordingStateChanged();
    }

    public void onRecordStop() {
        onRecordingStateChanged();
    }

    public void onStateChange() {
        mRecordImg.setActivated(true);
    }

    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }

    public void onTouchModeChange() {
        // Activated reflects long-touch mode so the button can show which touch mode is in effect.
        mRecordImg.setActivated(longTouchMode);
    }

    public void setDeleteCbEnable(boolean show) {
        mDeleteLastClipCb.setEnabled(show);
    }

    public void setSelfTimerCallback(SelfTimerBinding.SelfTimerBindingCallback selfTimerBindingCallback){

    }

    public void setTimer(boolean open) {
        // Only toggles the timer setting; whether a countdown runs is decided later in capStart.
        mSelfTimerBinding.setTimerVM(open);
    }

    public void setDeleteCbVisibility(boolean show) {
        setVisibility(mDeleteLastClipCb, show);
    }

    public void setViewImportVisibility(boolean show){
        setVisibility(viewImported, show);
    }

    public void setViewPreviewVisibility(boolean show){
        setVisibility(ivPreview, show);
    }

    public void startSelfTimer(){
        // Starts the countdown; recording begins in the callback registered in the constructor,
        // not here.
        mSelfTimerBinding.startSelfTimer();
    }
}
