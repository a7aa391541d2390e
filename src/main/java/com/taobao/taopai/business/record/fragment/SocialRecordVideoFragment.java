/*
 * Runs a camera screen that records video as a series of clips or takes photos, then passes the
 * result to the next page. onCreate builds the session bootstrap and client from the serialized
 * params. onViewCreated then calls init, which wires the compositor, camera client, audio device,
 * recorder, Dagger component, editor session, plugins and views in a set order. Camera events
 * arrive through CameraClient.Callback: configure sizes the preview surface and compositor, then
 * onVideoSizeChanged lays out the content area. Finishing a recording joins the clip files on an
 * io thread and opens the video editor; photos take either the camera's high-resolution path or
 * the compositor's bitmap output, and both end in cahceBitmapAndGoNext.
 */
package com.taobao.taopai.business.record.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import io.reactivex.schedulers.Schedulers;

import com.taobao.tao.log.TLog;
import com.taobao.drabelor.android.widget.DelegateLayout;
import com.taobao.taopai.business.DaggerRecorderComponent4;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.RecorderComponent4;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.task.ExporterFactory;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.record.model.MediaProcessManager;
import com.taobao.drabelor.business.session.DefaultTrackerFactory;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.KLSocialRecordTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.drabelor.business.view.share.LoadingView;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.plugin.imp.CurtainPlugin;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.media.ImageDescription;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.drabelor.media.task.MediaTasks;
import com.taobao.drabelor.media.task.SequenceBuilder;
import com.taobao.drabelor.social.SocialRecordTracker;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.drabelor.thread.UIPoster;
import com.taobao.drabelor.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.api.stage.VisionExtension;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import single.PublishSingle;

import callback.ResultCallback;

/**
 * Serves as its own ObjectLocator, handing out the Dagger component and the params. It also
 * receives both camera and recorder-model callbacks.
 */
public class SocialRecordVideoFragment
        extends Fragment
        implements ObjectLocator<Void>, CameraClient.Callback, RecorderModel.Callback {
    private final String TAG = SocialRecordVideoFragment.class.getSimpleName();
    /**
     * Nothing in this class assigns it; its first use comes right after component.inject(this) in
     * init, as with the clip and music managers below.
     */
    protected RecorderModel modelRecorder;
    public DrabelorParams mDrabelorParams;
    /**
     * Clip durations are in milliseconds: they are compared against minDuration * 1000 and used as
     * the music in-point.
     */
    TPClipManager mClipManager;
    MusicPlayerManager mMusicManager;
    protected MediaEditorSession editorSession;
    protected SessionClient session;
    protected SessionBootstrap bootstrap;
    private CompositionRecorder mTPMediaRecorder;
    /**
     * initData sets it to the default file directory. onFreedomRecordComplete replaces it with
     * params.outPutDir when that is non-empty.
     */
    private String mVideoDir;
    private SurfaceView cameraPreviewView;
    // retries completing the recording while the recorder is still busy
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1000 is the retry code posted by tryFreedomRecordComplete. Returning false leaves
            // the message unconsumed. The same handler also serves as the executor for join
            // results, through handler::post.
            if (msg.what == 1000) {
                tryFreedomRecordComplete();
            }
            return false;
        }
    });
    private Compositor compositor;
    private RecorderModelCompat modelCompat;
    private ContentAreaLayoutBinding bindingCameraArea;
    private TPScreenOrientationListenerImpl screenOrientationListener;
    /**
     * Set to true just before a join starts and cleared on join success or error. While it is
     * true, a second completion with no custom segments is turned away.
     */
    private volatile boolean mMergeVideoing;
    private CameraClient mTPCameraInstance;
    private LoadingView mLoadingView;
    private RecorderComponent4 component;
    private CustomModuleManager mCustomModuleManager;
    private MediaEditorManager mediaEditorManager;
    CurtainPlugin curtainPlugin;
    /**
     * Padding per aspect-ratio mode, read by onVideoSizeChanged (index 0 for mode 8, 1 for 2, 2
     * for 4, 3 for 1). It is filled from the curtain plugin's custom ratio in mObserver.
     */
    private int[] mRatioPadding = new int[4];
    /**
     * Stays null unless the params ask for a face detector; it then goes to the compositor and to
     * the photo exporter.
     */
    String authCode = null;
    private VisionExtension visionExtension;
    /**
     * Seconds since the surface texture started, captured at the moment of a high-resolution shot
     * and handed to the image exporter.
     */
    private float renderTimestamp = 0;

    @SuppressLint("WrongThreadInterprocedural")
    private void cahceBitmapAndGoNext(Bitmap bitmap) {
        String fileName = String.valueOf((System.currentTimeMillis() + SocialRecordVideoFragment.this.hashCode()));
        String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, fileName);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // A null bitmap throws on getWidth inside this block, so the map then holds only fileName
        // and path, and the method carries on.
        try {
            stringStringHashMap.put("fileName", fileName);
            stringStringHashMap.put("path", path);
            stringStringHashMap.put("width", String.valueOf(bitmap.getWidth()));
            stringStringHashMap.put("height", String.valueOf(bitmap.getHeight()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MediaProcessManager.getInstance().onImageProceedSuccess(stringStringHashMap);
        TLog.loge(SocialRecordVideoFragment.class.getSimpleName(), "ImageCapture", "onImageProceedSuccess");
        // Recycled only after the disk cache has written it; callers must not touch the bitmap
        // after this call.
        if (bitmap != null) {
            bitmap.recycle();
        }
        goNext(path);
    }


    /**
     * Reacts to one property id only: a change to it re-runs the preview layout.
     */
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable viewModel, int propertyId) {
            if (propertyId == 18) {
                onVideoSizeChanged();
            }
        }
    };

    /**
     * A null task from loadMusic means nothing needs loading, so no progress is shown. The
     * progress is dismissed on both result and error, because the callback receives both.
     */
    private void downLoadMp3File() {
        PublishSingle task = modelRecorder.loadMusic();
        if (task != null) {
            showProgress(R.string.tp_record_music_loading);
            task.subscribe((ResultCallback<File, Throwable>) (file, throwable) -> {
                dismissProgress();
            });
        }
    }

    /**
     * The progress shown here is dismissed by the early returns in onFreedomRecordComplete or by
     * the join callbacks. While the recorder stays busy, it remains on screen across retries.
     */
    private void freedomRecordComplete() {
        showProgress();
        tryFreedomRecordComplete();
    }

    @SuppressLint("WrongThreadInterprocedural")
    private void initMediaRecorder() {


        BitmapOutputExtension bitmapOutputExtension = compositor.getExtension(BitmapOutputExtension.class);
        bitmapOutputExtension.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                cahceBitmapAndGoNext(bitmap);
            }
        });
    }

    /**
     * Builds a join task whose output is a "temp_merge" file. Custom modules get first chance to
     * fill it through recordComplete. If they add no segments, the clip manager's clips are
     * validated and appended instead.
     */
    private void onFreedomRecordComplete() {
        if (!TextUtils.isEmpty(mDrabelorParams.outPutDir)) {
            mVideoDir = mDrabelorParams.outPutDir;
        }
        String outputFile = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
        Project project = session.getProject();
        SequenceBuilder sequenceBuilder = MediaTasks.newJoinTask(outputFile);
        // If custom modules added segments, all clip-manager checks below are skipped and the join
        // goes ahead with their segments.
        mCustomModuleManager.recordComplete(sequenceBuilder);
        if (sequenceBuilder.getSegments().length == 0) {
            if ((mClipManager != null && mClipManager.isEmpty()) || mClipManager.getClipList() == null || mClipManager.getClipList().size() == 0 || mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }
            // minDuration is in seconds. With minDuration 3 the limit is 3000 ms, so 2500 ms of
            // clips shows the toast and stops.
            if (mClipManager.getDuration() < mDrabelorParams.minDuration * 1000) {
                ToastUtil.toastShow(getActivity(), R.string.tp_record_min_duration, mDrabelorParams.minDuration);
                dismissProgress();
                return;
            }
            // The first clip whose file fails validation against mVideoDir aborts the whole join.
            // Clips appended before it remain in the builder.
            for (TPVideoBean clip : mClipManager.getClipList()) {
                if (!SocialRecordVideoHelper.verifyVideoFileValid(clip.videoFile, mVideoDir)) {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    ToastUtil.toastShow(getActivity(),
                            getResources().getString(R.string.tp_record_clip_file_invalid));
                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
                // The builder takes durations in microseconds, which is why getDurationMicros is
                // used rather than the millisecond total.
                sequenceBuilder.append(clip.videoFile, clip.getDurationMicros());
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }

        // Video tracks are cleared before the join starts; the success callback adds them back,
        // one per joined segment.
        ProjectCompat.clearVideoTrackList(project);
        if (!mMergeVideoing) {
            return;
        }

        // The join runs on the io scheduler. Its result is posted through the handler, so the
        // lambdas run on the handler's looper thread.
        sequenceBuilder.toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(handler::post))
                .subscribe(
                        (outputPath) -> {
                            mMergeVideoing = false;
                            dismissProgress();

                            Map<String, Object> videoData = new ArrayMap<>();
                            videoData.put("path", outputPath);
                            videoData.put("clip", mClipManager.getCloneClipList());
                            // Modules see the output path and a cloned clip list before the
                            // interceptor check, even when that check later stops navigation.
                            updateState("record_state_video_complate", videoData);

                            // The interceptor engine can halt the flow here, after the progress
                            // has closed and the state has been published.
                            if (!CIntercepterEngine.instance().checkVideoComplate()) {
                                return;
                            }

                            TLog.loge(SocialRecordVideoFragment.class.getSimpleName(), "TakeVideo", "onVideoJoinStart");
                            // Each segment goes to its own track, numbered from 0. Its length is
                            // outPoint minus inPoint: a segment from 0 to 2,000,000 adds a clip of
                            // 2,000,000 to track 0.
                            int track = 0;
                            for (MediaSegment item : sequenceBuilder.getSegments()) {
                                long duration = item.outPoint - item.inPoint;
                                ProjectCompat.addClip(project, track, item.path, duration);
                                track++;
                            }
                            TLog.loge(SocialRecordVideoFragment.class.getSimpleName(), "TakeVideo", "onVideoJoinFinish");

                            onMediaJoinComplete(outputPath);
                        },
                        throwable -> {
                            onMediaJoinError(throwable);
                        }
                );
    }

    /**
     * Clearing the flag lets a later completion attempt start a new join.
     */
    private void onMediaJoinError(Throwable throwable) {
        KLSocialRecordTracker.TRACKER.onMediaJoinError(throwable);
        dismissProgress();
        mMergeVideoing = false;
    }

    /**
     * Reached through recorderModelOperation.onrecorderComplete, which RecorderModelCompat calls.
     */
    private void recorderComplete() {
        SocialRecordTracker.recordDone(mDrabelorParams);
        freedomRecordComplete();
    }

    /**
     * Called from onConfigurationChanged with the display's current rotation; the layout is then
     * recomputed.
     */
    private void setDisplayRotation(int displayRotation) {
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setDisplayRotation(displayRotation);
        }
        onVideoSizeChanged();
    }

    /**
     * Handles photos from mTPCameraInstance.takePicture, the high-resolution branch of
     * takePicture. Image bytes are decoded and run through an image exporter on the UI thread; the
     * result goes to cahceBitmapAndGoNext.
     */
    private final ImageCaptureObserver pictureCaptureObserver = new ImageCaptureObserver() {
        @Override
        public void onImageConfigured(ImageDescription imageDescription, Object context) {
        }

        @Override
        public void onImageCaptured(TimedImage<?> timedImage, Object o) {

            // Metadata is sent to MediaProcessManager before the payload is read, so the capture
            // is reported even if decoding later fails.
            HashMap<String, String> strStrMap = new HashMap<>();
            try {
                strStrMap.put("timestamp", String.valueOf(timedImage.getTimestamp()));
                strStrMap.put("width", String.valueOf(timedImage.getWidth()));
                strStrMap.put("height", String.valueOf(timedImage.getHeight()));
                strStrMap.put("orientation", String.valueOf(timedImage.getOrientation()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaProcessManager.getInstance().onImageCaptured(strStrMap);
            TLog.loge(SocialRecordVideoFragment.class.getSimpleName(), "ImageCapture", "onImageCaptured");
            byte[] picture = null;

            // A ByteBuffer payload is used through its backing array. An Image payload has its
            // first plane copied out and is then closed, which returns it to its producer.
            if (timedImage.get() instanceof ByteBuffer) {
                picture = ((ByteBuffer) timedImage.get()).array();
            } else if (timedImage.get() instanceof Image) {
                ByteBuffer buffer = ((Image) timedImage.get()).getPlanes()[0].getBuffer();
                picture = new byte[buffer.remaining()];
                buffer.get(picture);
                ((Image) timedImage.get()).close();
            }
            // A payload of neither type leaves picture null, which is reported as a failure and
            // ends handling.
            if (picture == null) {
                HashMap<String, String> strStrMap1 = new HashMap<>();
                strStrMap1.put("reason", "picture is null");
                MediaProcessManager.getInstance().onImageProceedFailed(strStrMap1);
                TLog.loge(SocialRecordVideoFragment.class.getSimpleName(), "ImageCapture", "onImageProceedFailed picture is null");
                return;
            }

            final Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);

            // The exporter is built and started on the UI thread. The bitmap was decoded on the
            // callback thread before this hop.
            getActivity().runOnUiThread(() -> {
                int width, height;
                // Orientations 5 to 8 swap the dimensions: a 4000x3000 bitmap with orientation 6
                // is exported at width 3000 and height 4000.
                if (timedImage.getOrientation() == 5 || timedImage.getOrientation() == 6 ||
                        timedImage.getOrientation() == 7 || timedImage.getOrientation() == 8) {
                    width = bitmap.getHeight();
                    height = bitmap.getWidth();
                } else {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                ImageExporter imageExporter = ExporterFactory.createTakePicExporter(editorSession)
                        .bindOrientatio(timedImage.getOrientation())
                        .bindAuthCode(authCode)
                        .bindInputSize(width, height)
                        .bindOutputSize(width, height)
                        .bindBitmap(bitmap)
                        .bindShardMask(-1)
                        .bindRenderTimestamp(renderTimestamp)
                        .build(bootstrap, session);
                // The decoded source bitmap is recycled whatever the result. A null result just
                // releases the exporter and drops the photo.
                imageExporter.setCallback(bmp -> {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (bmp == null) {
                        imageExporter.release();
                        return;
                    }
                    Bitmap takePhotoBmp;
                    // Cropping follows the recorder's current aspect-ratio mode, using the swapped
                    // width and height computed above.
                    if (SocialRecordVideoHelper.isCropNeeded(timedImage, modelRecorder.getVideoAspectRatioMode())) {
                        takePhotoBmp = SocialRecordVideoHelper.getCropBitmap(width, height, modelRecorder.getVideoAspectRatioMode(), bmp);
                        cahceBitmapAndGoNext(takePhotoBmp);
                    } else {
                        takePhotoBmp = bmp;
                        cahceBitmapAndGoNext(takePhotoBmp);
                    }
                    imageExporter.release();
                });
                imageExporter.start();
            });
        }
    };

    /**
     * With no camera it does nothing; with no compositor it finishes the activity. The photo is
     * then taken by one of two paths.
     */
    private void takePicture() {
        if (mTPCameraInstance == null) {
            return;
        }
        if (compositor == null) {
            getActivity().finish();
            return;
        }
        // The high-resolution camera shot is used only when the params request it, the remote
        // config does not turn it off, and the editor session has no sticker in use.
        if (mDrabelorParams.highResPhoto && !OrangeUtil.isCloseHighResPhoto() && !SocialRecordVideoHelper.isUseSticker(editorSession)) {
            SurfaceTextureExtension surfaceTextureExtension = compositor.getExtension(SurfaceTextureExtension.class);
            // The extension's start time is turned from nanoseconds to milliseconds, subtracted
            // from elapsedRealtime, then divided by 1000 to give seconds. Example: 5000 ms elapsed
            // and a start of 2,000,000,000 ns give (5000 - 2000) / 1000 = 3.0.
            renderTimestamp = (float) (SystemClock.elapsedRealtime() - surfaceTextureExtension.getStartTimeNanos() / 1000000) / 1000f;
            mTPCameraInstance.takePicture();
        } else {
            // The compositor's bitmap output gets the recorder's output size, preview size and
            // transform before capture. The result arrives in the callback registered by
            // initMediaRecorder.
            BitmapOutputExtension bitmapOutputExtension = compositor.getExtension(BitmapOutputExtension.class);
            int desiredVideoWidth = modelRecorder.getVideoOutputWidth();
            int desiredVideoHeight = modelRecorder.getVideoOutputHeight();
            int videoInputWidth = modelRecorder.getPreviewDisplayWidth();
            int videoInputHeight = modelRecorder.getPreviewDisplayHeight();
            bitmapOutputExtension.setDesiredVideoSize(desiredVideoWidth, desiredVideoHeight);
            bitmapOutputExtension.setVideoInputSize(videoInputWidth, videoInputHeight);
            bitmapOutputExtension.setVideoTransform(modelRecorder.getVideoOutputTransform());
            bitmapOutputExtension.capture("photo_capture");

            SocialRecordTracker.takePic(mDrabelorParams);
        }
    }

    /**
     * Starts recording when not recording, provided a media recorder exists. Otherwise it stops,
     * unless the last clip is still shorter than the minimum.
     */
    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder == null) {
                return;
            }
            startRecord();
        } else {
            if (mClipManager != null && mClipManager.isLastClipMinTime()) {
                // The minimum is in milliseconds and shown in seconds: 500 becomes 0.5 in the
                // toast.
                float minTime = (mClipManager.getMinClipRecordTime()) * 1.0f / 1000;
                ToastUtil.toastShow(getContext(), R.string.tp_record_clip_too_short, minTime);
                return;
            }
            stopRecord();
        }
    }

    /**
     * Polls every 200 ms while the recorder is busy. Each message 1000 comes back here until the
     * recorder is free, and only then does the join start.
     */
    private void tryFreedomRecordComplete() {
        if (!modelRecorder.isRecorderBusy()) {
            onFreedomRecordComplete();
        } else {
            Message message = new Message();
            message.what = 1000;
            handler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Does nothing once mCustomModuleManager is null, as it is after onDestroy.
     */
    @Deprecated
    private void updateState(String key, Object data) {
        if (mCustomModuleManager != null) {
            mCustomModuleManager.updateState(key, data);
        }
    }


    /**
     * Throwables from dismiss are swallowed, so the join and error callbacks can close the
     * progress even in a bad window state.
     */
    public void dismissProgress() {
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }


    /**
     * Stores the photo path as the project's background image and adds the path, the params and
     * the session data to the extras. It then routes by bizScene: "pissarro" goes to clip or edit,
     * depending on Pissarro config; the onion fitting-room scene goes to the post-photo page; all
     * others go to the image edit page for their scene.
     */
    public void goNext(String filePath) {
        ProjectCompat.setBackgroundImage(session.getProject(), filePath);
        Bundle extras = new Bundle();
        extras.putBoolean("from_record_page", true);
        extras.putString("IMAGE_PATH", filePath);
        extras.putSerializable("pissaro_drabelor_param", mDrabelorParams);
        session.fillSessionData(extras);
        if (TextUtils.equals("pissarro", mDrabelorParams.bizScene)) {
            if (Pissarro.instance().getConfig().isEnableClip()) {
                TPControllerInstance.getInstance(getActivity())
                        .nextTo(PageUrlConstants.IMAGE_CLIP_PAGE_URL, extras);
            } else {
                TPControllerInstance.getInstance(getActivity())
                        .nextTo(PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL, extras);
            }
        } else if (mDrabelorParams.isOnionFittingRoomBizScene()) {
            TPControllerInstance.getInstance(getActivity())
                    .nextTo(PageUrlConstants.POST_PHOTO_PAGE_URL, extras);
        } else {
            TPControllerInstance.getInstance(getActivity())
                    .nextTo(PageUrlConstants.getImageEditPage(mDrabelorParams.bizScene, getContext()),
                            extras, "imageEdit");
        }
    }

    public void init() {
        Log.e("Drabelor", "SocialRecordVideoActivity_Module");
        // The window stays lit for as long as this screen records.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each query parameter of the params uri becomes a biz-info entry. For repeated keys,
        // Uri.getQueryParameter returns the first value.
        if (!TextUtils.isEmpty(mDrabelorParams.uri)) {
            Uri mUri = Uri.parse(mDrabelorParams.uri);

            Map<String, String> bizInfo = new HashMap<>();
            Set<String> keys = mUri.getQueryParameterNames();
            for (String s : keys) {
                bizInfo.put(s, mUri.getQueryParameter(s));
            }
            session.setBizInfo(bizInfo);
        }

        // The session must be initialized before the project is reset and before its id is copied
        // into params.missionId.
        session.initialize();
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);
        mDrabelorParams.missionId = session.getId();
        if (mDrabelorParams.hasFaceDetector()) {
            authCode = getString(R.string.tp_record_face_auth_code);
        }

        // authCode must be set before this call, because the compositor is created with it. The
        // vision, surface-texture and surface-output extensions all come from this compositor.
        compositor = bootstrap.createCameraCompositor(session, authCode);
        visionExtension = compositor.getExtension(VisionExtension.class);

        // The camera draws into the compositor's surface-texture holder, so frames reach the
        // preview and recorder only through the compositor.
        SurfaceHolder sh = compositor.getExtension(SurfaceTextureExtension.class).getSurfaceHolder();
        mTPCameraInstance = Sessions.newCameraClient(
                this.getContext(),
                this,
                mDrabelorParams.isDegradationCamera1(),
                mDrabelorParams.isAsyncCamera2()
        );
        mTPCameraInstance.addOutputTarget(sh);
        mTPCameraInstance.setPictureCaptureObserver(pictureCaptureObserver);

        if (visionExtension != null) {
            // The vision extension, when present, also receives raw preview buffers from the
            // camera.
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }
        // The no-argument Handler is bound to the looper of the thread running init.
        AudioCaptureDevice audioCaptureDevice = bootstrap.createAudioCaptureDevice(session, new Handler());
        mTPMediaRecorder = bootstrap.createRecorder(session);

        Project project = session.getProject();
        // The component receives the same mRatioPadding array instance that mObserver later
        // updates in place.
        component = DaggerRecorderComponent4.builder()
                .setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureDevice(audioCaptureDevice)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder)
                .get();

        component.inject(this);

        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);
        modelRecorder.setHasFrontFacingCamera(mTPCameraInstance.hasFrontFacingCamera());

        // Must run after inject, because initData uses mClipManager, and after the camera client
        // exists, because it sets the video strategy.
        initData();
        if (mDrabelorParams != null && mDrabelorParams.isOnionOrRate()) {
            mDrabelorParams.musicSelectPageChannelId = 256;
        }

        audioCaptureDevice.setOnConfigureFailed(this::onConfigureFailed);
        audioCaptureDevice.setOnConfigured(modelRecorder::onAudioConfigured);
        // Maximum duration is converted from seconds (60 becomes 60000 ms). Minimum is fixed at
        // 1000 ms. commit comes after these setters.
        modelRecorder.setRatioSupported(DrabelorParams.getRatioSupported(mDrabelorParams.aspectRatioBitmask));
        modelRecorder.setCameraLensFacing(mDrabelorParams.getDefaultLensFacing());
        modelRecorder.setMaxDurationMillis(mDrabelorParams.getMaxDurationS() * 1000);
        modelRecorder.setMinDurationMillis(1000);
        modelRecorder.commit();
        modelRecorder.initializePermissionStatus(getContext());
        modelRecorder.setCallback(this);
        modelRecorder.setAutoRotate(mDrabelorParams.autoRotate);
        modelRecorder.setVideoAspectRatioMode(mDrabelorParams.defaultAspectRatio, true);

        // Custom modules use the child fragment manager. modelCompat, the editor session and the
        // plugins all share this one manager.
        mCustomModuleManager = new CustomModuleManager(getChildFragmentManager());
        modelCompat = new RecorderModelCompat(mDrabelorParams, modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);
        modelCompat.setRecorderModelOperation(recorderModelOperation);
        DefaultRecordSupply defaultRecordSupply = new DefaultRecordSupply(modelCompat, compositor, session.getProject());
        CompositorContext context = new CompositorContext();
        context.setSupply(defaultRecordSupply);
        mediaEditorManager = new MediaEditorManager(session, session.getProject(), context);
        editorSession = mediaEditorManager.createSession();

        mCustomModuleManager.setRecordModle(modelRecorder);
        mCustomModuleManager.setMediaEditorSession(editorSession);
        // initHub runs before initPlugin, and both run after the model and editor session are set
        // on the manager.
        mCustomModuleManager.initHub();
        mCustomModuleManager.initPlugin(getContext(), mediaEditorManager, modelRecorder, mDrabelorParams, session);

        // curtainPlugin is kept in a field: onVideoSizeChanged reads its custom gravity and
        // mObserver reads its custom ratio.
        curtainPlugin = new CurtainPlugin();
        mediaEditorManager.registerPlugin(curtainPlugin);
        sessionClientPlugin = new SessionClientPlugin(session, mClipManager, mCustomModuleManager);
        mediaEditorManager.registerPlugin(sessionClientPlugin);

        editorSession.addObserver(mObserver);

        // The callback must be set with setRecordCallBack before onViewCreated, otherwise
        // sessionInit is not called.
        if (recordCallBack != null) {
            recordCallBack.sessionInit(editorSession, modelRecorder);
        }
        // Runs here, after the editor session exists, because the inset listener posts commands to
        // it.
        initView();


        // Not enabled here: onResume enables it and onPause disables it. A changed device
        // orientation triggers a layout pass and reaches the vision extension.
        screenOrientationListener = new TPScreenOrientationListenerImpl(getActivity(), new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                if (modelRecorder != null && visionExtension != null) {
                    // pass the orientation to the property bag
                    if (modelRecorder.setDeviceOrientation(orientation)) {
                        onVideoSizeChanged();
                    }
                    // set the vision process as well
                    visionExtension.setDeviceOrientation(orientation);
                }
            }
        });
        downLoadMp3File();
        mCustomModuleManager.pageEnter();

        modelCompat.doApplyCaptureMode();
    }

    /**
     * Returns early without params; otherwise it sets up the camera strategy, the clip limits and
     * listener, and the output directory.
     */
    public void initData() {
        if (mDrabelorParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mDrabelorParams.desiredVideoWidth));
        // Capped at 10 clips; startRecord checks this through isMaxClipNumsReached.
        mClipManager.setMaxClipCount(10);
        // Only deletions publish the new clip count; clip creation does nothing here.
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipCreate(TPClipManager mgr, TPVideoBean clip) {
            }

            @Override
            public void onClipDelete(TPClipManager mgr, TPVideoBean clip) {
                updateState("record_state_list_change", mClipManager.getClipCount());
                modelRecorder.setRecordListChange();
            }
        });
        mVideoDir = TPFileUtils.getDefaultFileDir(getActivity());
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.tp_record_dir_fail));
            getActivity().finish();
        }
        // Temp files in the output directory are removed before new clips are written into it.
        TPFileUtils.clearTempFiles(new File(mVideoDir));
        SocialRecordVideoHelper.initPissaro(getActivity().getIntent().getData(), mDrabelorParams);
    }


    public void initView() {
        // The preview stays invisible until onConfigure sets its fixed size and shows it.
        cameraPreviewView = getView().findViewById(R.id.drabelor_camera_preview);
        cameraPreviewView.setVisibility(View.INVISIBLE);
        SurfaceOutputExtension surfaceOutputExtension = compositor.getExtension(SurfaceOutputExtension.class);
        // The compositor renders its output into this preview surface.
        surfaceOutputExtension.setSurfaceHolder(cameraPreviewView.getHolder());
        DelegateLayout contentLayout = (DelegateLayout) getView().findViewById(R.id.tp_layout_camera_area);
        bindingCameraArea = new ContentAreaLayoutBinding(contentLayout);

        View viewfinderView = getView().findViewById(R.id.record_viewfinder);
        ViewfinderBinding bindingViewfinder = new ViewfinderBinding(viewfinderView);
        bindingCameraArea.addOnInsetChangeListener(bindingViewfinder);
        // Each inset change is forwarded to the editor session as a "plugin_bindArea" command
        // carrying the view and its four insets.
        bindingCameraArea.addOnInsetChangeListener(new ContentAreaLayoutBinding.OnInsetChangeListener() {
            @Override
            public void onInsetChange(View v, int left, int top, int right, int bottom) {
                Map<String, Object> views = new ArrayMap<>();
                views.put("view", v);
                views.put("left", left);
                views.put("top", top);
                views.put("right", right);
                views.put("bottom", bottom);
                editorSession.postCommand("plugin_bindArea", views);
            }
        });
        // The lens choice is applied only when the device has a front camera.
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }

    /**
     * Passed to the Dagger component; it ignores every action.
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String action, Object param) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Custom modules see the result before the fragment's super handling.
        mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDisplayRotation(getActivity().getWindowManager()
                .getDefaultDisplay()
                .getRotation());
    }

    @Override
    public void onConfigure(CameraClient client) {
        if (compositor == null) {
            getActivity().finish();
            return;
        }
        int w = client.getPreviewDisplayWidth();
        int h = client.getPreviewDisplayHeight();

        cameraPreviewView.getHolder().setFixedSize(w, h);
        cameraPreviewView.setVisibility(View.VISIBLE);

        compositor.setVideoFrame(w, h);
        modelRecorder.setInputVideo(w, h);
        onVideoSizeChanged();

        modelRecorder.setCameraState("camera_state_configure");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the params under "pissaro_drabelor_param", because later code
        // reads them without checks.
        mDrabelorParams = (DrabelorParams) getArguments().getSerializable("pissaro_drabelor_param");
        // The bootstrap is created with the saved state, and its tracker factory must be set
        // before createSessionClient.
        bootstrap = Sessions.bootstrap(getActivity(), savedInstanceState);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mDrabelorParams));
        session = bootstrap.createSessionClient();
    }

    @Override
    public void onDestroy() {

        if (mCustomModuleManager != null) {
            mCustomModuleManager.destroy();
            mCustomModuleManager = null;
        }
        CustomManager.getInstance().destroyCustomizer();
        if (session != null) {
            session.close();
            session = null;
        }
        if (compositor != null) {
            compositor.close();
            compositor = null;
        }
        if (mediaEditorManager != null) {
            mediaEditorManager.destroy();
            mediaEditorManager = null;
        }
        if (visionExtension != null) {
            visionExtension.close();
            visionExtension = null;
        }
        if (modelRecorder != null) {
            modelRecorder.onDestroy();
        }

        if (mTPMediaRecorder != null) {
            mTPMediaRecorder.close();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        UIPoster.destory();
        if (mMusicManager != null) {
            mMusicManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onOpen(CameraClient client) {
        initMediaRecorder();
        modelRecorder.setFlashlightEnable(client.hasFlashlight());
        modelRecorder.setCameraState("camera_state_open");
        SocialRecordVideoHelper.setCameraStreamParams(mTPCameraInstance, mDrabelorParams);
        // For the "1500kb" preset, one capture parameter is set to 25, unless the remote config
        // flag (default true) is off.
        if (mTPCameraInstance != null && "1500kb".equals(mDrabelorParams.videoPreset)
                && OrangeUtil.getBooleanConfig("adjustFPSByVideoPreset", true)) {
            mTPCameraInstance.getCaptureParameterSetAdapter().setInteger(1, 25);
        }

    }

    @Override
    public void onPause() {
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
        super.onPause();
        stopRecord();
        if (mTPCameraInstance != null) {
            mTPCameraInstance.stop();
        }
        modelRecorder.onPause();
        if (compositor != null) {
            compositor.onPause();
        }
        handleTrackOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(getActivity());
        }
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setPermissionGranted(true);
        }
        SocialRecordVideoHelper.notifyRecordPermissionChange(getContext());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.e(TAG, "onResume");
            if (compositor != null) {
                compositor.onResume();
            }
            if (mTPCameraInstance != null) {
                mTPCameraInstance.start();
            }
            modelRecorder.onResume();
            if (screenOrientationListener != null) {
                if (screenOrientationListener.canDetectOrientation()) {
                    screenOrientationListener.enable();
                }
            }
        } catch (Exception e) {
            ToastUtil.toastShow(getActivity(), R.string.tp_record_camera_error);
        }

        handleTrackOnResume();
    }

    /**
     * Returns when detached. Otherwise it sizes the content area from the preview size, the
     * viewfinder size and the padding for the current aspect-ratio mode, and picks a gravity.
     */
    public void onVideoSizeChanged() {

        if (getActivity() == null) {
            return;
        }


        int w = modelRecorder.getPreviewDisplayWidth();
        int h = modelRecorder.getPreviewDisplayHeight();

        int maxWidth = modelRecorder.getViewfinderWidth();
        int maxHeight = modelRecorder.getViewfinderHeight();

        float screenWidth = DensityUtils.getScreenWidth(getActivity().getApplicationContext());
        float screenHeight = DensityUtils.getScreenHeight(getActivity().getApplicationContext());
        float deviceWHRatio = screenWidth / screenHeight;
        int padding = 0;
        // One exact screen width-to-height ratio gets its own table. Modes 1 and 8 fill
        // vertically; modes 2 and 4 choose by viewfinder shape, use index 1 or 2 padding, and skip
        // the curtain gravity.
        if (deviceWHRatio == 0.88709676F) {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1:
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                case 2:
                    // A viewfinder of 1080x1920 gives 1.78, above 1.5, so FILL; 1080x1440 gives
                    // 1.33, so CENTER.
                    if (maxHeight * 1.0f / maxWidth > 1.5F) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    padding = mRatioPadding[1];
                    break;
                case 4:
                    if (maxHeight * 1.0f / maxWidth > 1.5F) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    padding = mRatioPadding[2];
                    break;
                case 8:
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                default:
                    break;
            }
            bindingCameraArea.setContentArea(maxWidth, maxHeight, w, h, padding);
            return;
        }

        // Landscape screens always fill vertically with no padding, whatever the mode.
        if (DensityUtils.getScreenWidth(getActivity().getApplicationContext()) > DensityUtils.getScreenHeight(getActivity().getApplicationContext())) {
            bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
            bindingCameraArea.setContentArea(maxWidth, maxHeight, w, h, 0);
        } else {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1:
                    padding = mRatioPadding[3];
                    break;
                case 4:
                    padding = mRatioPadding[2];
                    break;
                case 2:
                    padding = mRatioPadding[1];
                    break;
                case 8:
                    padding = mRatioPadding[0];
                default:
                    break;
            }
            bindingCameraArea.setContentArea(maxWidth, maxHeight, w, h, padding);
            // A custom gravity from the curtain plugin overrides the shape rule; -1 means none is
            // set.
            if (-1 != curtainPlugin.getCustomGravity()) {
                bindingCameraArea.setGravity(curtainPlugin.getCustomGravity());
            } else if (maxHeight * 1.0f / maxWidth > 1.5F) {
                bindingCameraArea.setGravity(Gravity.FILL);
            } else {
                bindingCameraArea.setGravity(Gravity.CENTER);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the view.
        return inflater.inflate(R.layout.tp_social_record_video_fragment, container, false);
    }

    @Override
    public void onError(CameraClient client, int code, Exception e) {
        SocialRecordVideoHelper.notifyCameraError(getContext(), e);
    }

    @Override
    public void onPreviewStart(CameraClient client) {
        modelRecorder.setCameraState("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraClient client) {
        modelRecorder.setCameraState("camera_state_stop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Records the video info and model state into the project, then fills the extras with session
     * data, paster id, speed level, params and the joined output path.
     */
    public void openEditActivity(String outPutPath) {
        Log.e("SocialRecordVideoFragment", "openEditActivity");
        Project project = session.getProject();
        InfoCollect.getInstance().initVideoInfo(project, outPutPath);
        modelRecorder.commitToProject(project);
        Bundle extras = new Bundle();
        session.fillSessionData(extras);
        extras.putString("PASTER_ID", modelCompat.getPasterId());
        extras.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeedLevel());
        extras.putSerializable("drabelor_enter_param", mDrabelorParams);
        extras.putString("record_output_path", outPutPath);
        // When the downgrade flag is set, controller.next is skipped and nextTo opens the
        // post-recording page directly. Otherwise nextTo runs only if next returns false.
        boolean downgrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean toNext = downgrade ? true : TPControllerInstance.getInstance(getActivity())
                .next(extras, "videoEdit");
        if (!toNext || downgrade) {
            TPControllerInstance.getInstance(getActivity())
                    .nextTo(mDrabelorParams.getPostRecordingPageUrl(), extras);
        }
    }


    public void showProgress() {
        showProgress(R.string.ao9);
    }

    /**
     * A model veto or failed start returns quietly. If a limit is already reached, pressing record
     * completes the recording instead of starting a new clip.
     */
    public void startRecord() {
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }
        if (mTPMediaRecorder == null) {
            Log.e("SocialRecordVideoFragment", "media recorder not initialized");
        }
        KLSocialRecordTracker.TRACKER.onRecordStart(mDrabelorParams);

        // The toasts explain the jump-time and clip-count limits; reaching the maximum duration
        // completes silently.
        if (mClipManager.isMaxDurationReached() || mClipManager.isReachJumpTime() || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                float minTime = (mClipManager.getMinClipRecordTime()) * 1.0f / 1000;
                ToastUtil.toastShow(getActivity(), R.string.tp_record_jump_time, minTime);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(getActivity(),
                        getResources().getString(R.string.tp_record_max_clips));
            }
            freedomRecordComplete();
            return;
        }

        boolean started = modelRecorder.startRecording();
        if (!started) {
            Log.e("SocialRecordVideoFragment", "failed to start recording");
            return;
        }

        // music
        int startPosition = mClipManager.getDuration();
        mMusicManager.setInPointMillis(startPosition);
        mMusicManager.recordStart();

        modelRecorder.setRecordState("record_cap_start");

    }

    /**
     * Does nothing unless recording. A clip shorter than the minimum is dropped, unless the
     * maximum duration has been reached. The stop is tracked only for clips that are kept or when
     * the maximum is reached.
     */
    public void stopRecord() {
        if (!modelRecorder.isRecording()) {
            return;
        }


        // Read before onRecordPaused, so the check applies to the clip that was just recorded.
        mIsLastClipMinTime = mClipManager.isLastClipMinTime();
        mClipManager.onRecordPaused();

        if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
            deleteLastClip();
        }


        modelRecorder.stopRecording();
        modelRecorder.setRecordState("record_cap_pause");
        if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
            KLSocialRecordTracker.TRACKER.onRecordStop(mClipManager, mDrabelorParams);
        }

        if (mMusicManager != null) {
            mMusicManager.recordStop();
        }

        // Clip count is published after any deletion, so modules see the final list size.
        updateState("record_state_list_change", mClipManager.getClipCount());
        modelRecorder.setRecordListChange();
    }

    private void deleteLastClip() {
        mClipManager.removeLastClip();
    }

    private void onConfigureFailed(AudioCaptureDevice phoneMediaRecorder, MediaFormat format, Throwable error) {
        KLSocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(format, error);
    }


    private void onMediaJoinComplete(String path) {
        openEditActivity(path);
    }

    public void handleTrackOnPause() {
        KLSocialRecordTracker.TRACKER.onActivityPause(getActivity());
    }

    public void handleTrackOnResume() {
        KLSocialRecordTracker.TRACKER.onActivityResume(getActivity(), mDrabelorParams);
    }

    /**
     * Returns the component or the params for their exact class; any other type returns null.
     */
    @Override
    public <T> T locate(Void key, Class<T> requiredType) {
        if (RecorderComponent4.class == requiredType) {
            return requiredType.cast(component);
        }
        if (DrabelorParams.class == requiredType) {
            return requiredType.cast(mDrabelorParams);
        }
        return null;
    }

    /**
     * The single record button: in picture mode it takes a photo, otherwise it starts or stops a
     * clip.
     */
    public void toggleRecorder() {
        if (modelRecorder.isPicMode()) {
            takePicture();
        } else {
            toggleRecord();
        }
    }

    SessionClientPlugin sessionClientPlugin;

    IObserver mObserver = new IObserver() {
        @Override
        public void onCommandResponse(String command, Object data) {
            // Padding changes only when the plugin's custom ratio differs from the current
            // padding. A 3-element ratio counts its fourth value as 0: {10,20,30} matches padding
            // {10,20,30,0} and changes nothing.
            if (command.equals("plugin_curatain")) {
                if (curtainPlugin.getCustomRatio() != null &&
                        (mRatioPadding[0] != curtainPlugin.getCustomRatio()[0] || mRatioPadding[1] != curtainPlugin.getCustomRatio()[1]
                                || mRatioPadding[2] != curtainPlugin.getCustomRatio()[2] || mRatioPadding[3] != (curtainPlugin.getCustomRatio().length == 3 ? 0 : curtainPlugin.getCustomRatio()[3]))) {
                    mRatioPadding[0] = curtainPlugin.getCustomRatio()[0];
                    mRatioPadding[1] = curtainPlugin.getCustomRatio()[1];
                    mRatioPadding[2] = curtainPlugin.getCustomRatio()[2];
                    if (curtainPlugin.getCustomRatio().length == 3) {
                        mRatioPadding[3] = 0;
                    } else {

                        mRatioPadding[3] = curtainPlugin.getCustomRatio()[3];
                    }
                    modelRecorder.setRatioPadding(mRatioPadding);

                    // The relayout waits for the camera to be configured or previewing; before
                    // that, onConfigure performs the layout itself.
                    if (modelRecorder.getCameraState() != null && (modelRecorder.getCameraState().equals("camera_state_configure")
                            || modelRecorder.getCameraState().equals("camera_state_previewStart"))) {
                        onVideoSizeChanged();
                    }
                }
            }
        }

        @Override
        public void onPlayStateChanged(String s, Object o) {

        }

        @Override
        public void onEditorDataChanged(String key) {
            if (mDrabelorParams.highResPhoto) {
                if ("state_data_recordModeChange".equals(key)) {
                }
            }
        }
    };

    /**
     * Connects RecorderModelCompat's record and complete actions to this fragment's toggleRecorder
     * and recorderComplete.
     */
    private RecorderModelCompat.RecorderModelOperation recorderModelOperation = new RecorderModelCompat.RecorderModelOperation() {
        @Override
        public void ontoggleRecorder() {
            toggleRecorder();
        }

        @Override
        public void onrecorderComplete() {
            recorderComplete();
        }
    };

    /**
     * Does nothing while the activity is finishing or destroyed. The loading view is created once
     * and reused, and an empty tip leaves its text unchanged.
     */
    public void showProgress(int tips) {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String tipsString = getString(tips);
        if (!TextUtils.isEmpty(tipsString)) {
            mLoadingView.updateProgressText(tipsString);
        }
    }


    /**
     * Written by stopRecord and read again there to decide whether to delete the clip and track
     * the stop.
     */
    private boolean mIsLastClipMinTime;

    IRecordCallBack recordCallBack;

    public void setRecordCallBack(IRecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }

    /**
     * Called once from init after the editor session and model are ready.
     */
    public interface IRecordCallBack {
        void sessionInit(MediaEditorSession editorSession, RecorderModel recorderModel);
    }

    @Override
    public void tochangeQna() {

    }
}
