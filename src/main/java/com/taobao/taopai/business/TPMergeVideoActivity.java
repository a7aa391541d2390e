/*
 * Runs the merge export of the current session's project, shows a cover image and an outline
 * progress view, then routes the exported file onward. onCreate tags the session, sizes the
 * progress view to the project's aspect ratio, loads the cover and starts the exporter with this
 * activity as its callback. The exporter then reports back through onProgress, onError and
 * onComplete. onComplete picks one route from the controller state, a remote switch and flags on
 * mDrabelorParams: hand off to the controller, submit to the content platform, upload
 * synchronously, return to preview, or queue a share task. mHasBack and mMergeComplete are shared
 * between the back handling and onComplete, and onDestroy disposes any pending Rx jobs.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.drabelor.business.share.PublishExceptionSupport;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.VideoMergeActivityTracker;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.videomerge.IExportCallBack;
import com.taobao.taopai.business.videomerge.VideoMergeExporter;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.drabelor.ui.FailureMapper;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.session.SessionUsage;

import io.reactivex.disposables.Disposable;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.Single;
import functions.ValueConsumer;
import uploader.ImageUploadResult;

public class TPMergeVideoActivity extends BaseActivity implements IExportCallBack {

    private static final String TAG = "VideoExportActivity";

    private VideoMergeExporter mVideoMergeExporter;

    /**
     * Set when the user leaves before the export finishes; onComplete then only deletes the draft
     * and finishes, without routing the result.
     */
    private boolean mHasBack;

    /**
     * Set in onComplete after the mHasBack check; a back press uses it to decide whether to mark
     * mHasBack and drop the poster job.
     */
    private boolean mMergeComplete;

    /**
     * Non-null only while the bootstrap poster request is pending; it is cleared in its callback,
     * on back press and in onDestroy.
     */
    private Disposable mPosterImageJob;

    private RectangleOutlineProgressDrawable mProgressDrawable;

    private ImageView mVideoCoverImg;

    /**
     * Read from the "tp_share_info" intent extra and may be null; then doShareVideo only records
     * the path, and syncUpload falls back to the base implementation.
     */
    private ShareVideoInfo shareVideoInfo;
    /**
     * The submit chain is kept so a retry can subscribe to it again; a null mSubmitVideoJob means
     * no submission is in flight.
     */
    private Single<ShareVideoInfo> mSubmitVideoAction;
    private Disposable mSubmitVideoJob;
    /**
     * Created from the session and passed to every upload path: content-platform submit, sync
     * upload and the local share task.
     */
    private PublishTracker mUploadTracker;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is tagged before any other step reads it, so later tracking and upload calls
        // see the merge sub-mission and export usage.
        session.setSubMission(SubMission.VIDEOMERGE);
        session.setUsageHint(SessionUsage.VIDEO_EXPORT);
        final Project project = session.getProject();
        mUploadTracker = new PublishTrackerImpl(session);
        TPUTUtil.VideoExport.onActivityCreate(this);
        final ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        this.shareVideoInfo = (ShareVideoInfo)getIntent().getSerializableExtra("tp_share_info");

        setContentView(R.layout.tp_activity_video_export);

        //ui interaction logic
        findViewById(R.id.tp_video_export_back).setOnClickListener(new View.OnClickListener() {//点击退出绑定事件
            @Override
            public void onClick(final View v) {
                // Cancels the export; mHasBack is set only while the export is unfinished, so a
                // completion arriving afterwards just finishes instead of routing.
                mVideoMergeExporter.cancel();
                if (!mMergeComplete) {
                    mHasBack = true;
                }
                finish();
            }
        });

        mVideoCoverImg = (ImageView)findViewById(R.id.video_cover);//封面
        mProgressDrawable = new RectangleOutlineProgressDrawable(this, R.style.tp_rectangle_outline_progress);
        final ImageView progressView = (ImageView)findViewById(R.id.progress);//进度条
        progressView.setImageDrawable(mProgressDrawable);
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)progressView.getLayoutParams();
        //这句话最后决定的界面的高宽比
        TPViewUtil.setConstraintRatio(params, project.getWidth(), project.getHeight());
        progressView.setLayoutParams(params);

        //data
        if (!initData()) {
            Snackbar.make(findViewById(R.id.snackbar_layout), R.string.tp_video_export_data_error, Snackbar.LENGTH_INDEFINITE).show();
            MediaModuleTracker.TRACKER.onVideoExportDataError();
            finish();
            return;
        }

        generateVideoCover();

        mVideoMergeExporter = VideoMergeExporter.obtain(this);
        // Passing this as the callback makes the exporter report progress, errors and completion
        // to this activity.
        mVideoMergeExporter.start(bootstrap, session, mDrabelorParams, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoMergeActivityTracker.ACTIVITY_TRACKER.onActivityResume(this, mDrabelorParams);
    }

    private boolean initData() {
        return mDrabelorParams != null;
    }

    private void generateVideoCover() {
        // A supplied cover path is shown directly; only without one is a poster bitmap requested
        // from the bootstrap.
        if (!TextUtils.isEmpty(mDrabelorParams.coverImagePath)) {
            TPAdapterInstance.mImageAdapter.setImage(mDrabelorParams.coverImagePath, mVideoCoverImg);
            return;
        }
        // Subscribed with a two-argument callback that receives either the bitmap or the error.
        mPosterImageJob = bootstrap.getPosterImage(session)
            .subscribe(this::onPosterImageResult);
    }

    private void onPosterImageResult(final Bitmap bitmap, final Throwable thr) {
        // Cleared first so onDestroy and the back key do not dispose a job that has already
        // finished.
        mPosterImageJob = null;
        if (null != thr) {
            Log.e(TAG, "thumbnail not created", thr);
            return;
        }
        mVideoCoverImg.setImageBitmap(bitmap);
    }

    @Override
    public void onPause() {
        VideoMergeActivityTracker.ACTIVITY_TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pending poster and submit jobs are disposed so their callbacks cannot touch the views of
        // a destroyed activity.
        if (null != mPosterImageJob) {
            mPosterImageJob.dispose();
            mPosterImageJob = null;
        }
        if (null != mSubmitVideoJob) {
            mSubmitVideoJob.dispose();
            mSubmitVideoJob = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(Exception e) {
        // The exception is mapped to a readable message, with tp_video_export_error as the
        // fallback; the activity stays open with the message shown.
        String failureMessage =
            FailureMapper.getFailureMessage(TPMergeVideoActivity.this, e, R.string.tp_video_export_error);
        ((TextView)findViewById(R.id.export_error)).setText(failureMessage);
        MediaModuleTracker.TRACKER.onVideoExportError(e);
    }

    @Override
    public void onProgress(float progress) {
        mProgressDrawable.updateProgress(progress);//设置进度条进度
    }

    @Override
    public void onComplete(final String outputPath) {
        // The draft is deleted before the mHasBack check, so it is removed even when the user
        // already backed out.
        if (getIntent() != null){
            String key = getIntent().getStringExtra("draftKey");
            if (!TextUtils.isEmpty(key)) {//删除被选中的草稿
                DraftService.runDeleteDraft(this, key);
            }
        }
        if (mHasBack) {
            finish();
            return;
        }
        mMergeComplete = true;
        findViewById(R.id.export_error).setVisibility(View.GONE);//将内部错误textview显示隐藏
        // The output path is stored before branching so that every route below reads it from
        // mDrabelorParams.
        mDrabelorParams.videoPath = outputPath;
        // When the controller has a scene and the downgrade switch is off: no sync upload gives
        // newGoBack, sync publish to the content platform gives postToContentPlatform, and
        // anything else gives syncUpload. Otherwise a return page without sync upload gives
        // goBack, a return page with sync upload gives syncUpload, and no return page gives
        // doShareVideo.
        if (TPControllerInstance.getInstance(this).hasScene()&&!OrangeUtil.getUpdateArchRoundOneDowngrade()) {
            if (!mDrabelorParams.syncUpload) {
                newGoBack(outputPath);
            } else if (mDrabelorParams.syncPublish && mDrabelorParams.shouldPostToContentPlatform()) {
                postToContentPlatform(outputPath);
            } else {
                syncUpload();
            }
        } else {
            if (isReturnPage() && !mDrabelorParams.syncUpload) {//导出需要返回预览页
                goBack(outputPath);
            } else if (isReturnPage()) {//同步上传的话，进入上传流程
                syncUpload();
            } else {
                doShareVideo(outputPath);
            }
        }
    }

    @Override
    public void syncUpload() {
        // With share info, uploads through the overload with flag true and the shared tracker;
        // without it, only logs and defers to the base class.
        if (this.shareVideoInfo != null) {
            this.syncUpload(this.shareVideoInfo, true, this.mUploadTracker);
        } else {
            Log.w("VideoExportActivity", "no share info");
            super.syncUpload();
        }
    }

    private void postToContentPlatform(String outputPath) {
        String coverImagePath;
        Completable posterWork;
        // With a supplied cover, its CDN URL becomes the poster and there is no extra work.
        // Otherwise the poster is a key frame from the exported file, saved to the project cover
        // path.
        if (null != mDrabelorParams.coverImagePath) {
            coverImagePath = mDrabelorParams.coverImageCdnUrl;
            posterWork = Completable.complete();
        } else {
            File posterFile = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            coverImagePath = posterFile.getAbsolutePath();
            posterWork = Completable.fromAction(() -> {
                Bitmap poster = MediaUtil.getKeyFrame(outputPath, -1, -1);
                MediaUtil.saveToFile(posterFile, poster);
            });
        }
        // andThen starts the submission only after the poster work completes, so the poster file
        // exists before it is referenced.
        mSubmitVideoAction = posterWork.andThen(UploadObservables.submitVideoToContentPlatform(
            new PublishInfoBuilder().initialize(mDrabelorParams)
                .setVideoPosterPath(coverImagePath).get(),
            mUploadTracker));
        mSubmitVideoJob = mSubmitVideoAction.subscribe(this::onVideoSubmitResult);
    }

    private void onVideoSubmitResult(final ShareVideoInfo shareInfo, final Throwable thr) {
        // On success the controller gets a SessionResult bundle carrying the upload info; if next
        // returns false the session is finished with that bundle instead.
        if (null != shareInfo) {
            Bundle nextParam = new SessionResult.Builder()
                .setProject(mDrabelorParams)
                .setSession(session)
                .setUploadInfo(shareInfo)
                .get();
            if (!TPControllerInstance.getInstance(TPMergeVideoActivity.this).next(nextParam)) {
                finishSession(nextParam);
            }
            Log.fd(TAG, "video submit: video=%s poster=%s", shareInfo.mLocalVideoPath, shareInfo.mLocalVideoCoverPath);
        } else if (null != thr) {
            MediaModuleTracker.TRACKER.sendError(thr);
            Log.e(TAG, "video submit error", thr);
            // doError clears mSubmitVideoJob and shows a retry snackbar; the success path leaves
            // the job set.
            doError(thr);
        }
    }

    private void onPublishRetryClick(final View v) {
        // Resubscribes only when a chain exists and no job is active, so repeated taps cannot
        // start parallel submissions.
        if (null != mSubmitVideoAction && null == mSubmitVideoJob) {
            mSubmitVideoJob = mSubmitVideoAction.subscribe(this::onVideoSubmitResult);
        }
    }

    private void doError(final Throwable thr) {
        mSubmitVideoJob = null;
        Snackbar.make(findViewById(R.id.snackbar_layout),
            PublishExceptionSupport.getExceptionMessage(thr),
            Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.snackbar_retry, this::onPublishRetryClick)
            .show();
    }

    private void goBack(String outputPath) {
        // A cover is generated when no path is supplied, the supplied poster is not to be used, or
        // the biz type is uni-publish; in every other case it completes at once.
        if (TextUtils.isEmpty(mDrabelorParams.coverImagePath)
            || !mDrabelorParams.useSuppliedPosterImage()
            || mDrabelorParams.isUniPublishBizType()) {
            File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            // The key frame is extracted and written in the background; onPostExecute then runs on
            // the main thread to update params and continue.
            new AsyncTask<Void, Void, Bitmap>() {//异步执行封面小图的制作

                @Override
                public Bitmap doInBackground(Void... voids) {//子线程执行 制作封面小图的工作
                    Bitmap videoFirstFrame = MediaUtil.getKeyFrame(outputPath, -1, -1);//从导出的视频中抓取关键帧，作为封面的小图
                    MediaUtil.saveToFile(videoCoverPath, videoFirstFrame);//把小图封面保存到指定本地路径
                    return videoFirstFrame;
                }

                @Override
                public void onPostExecute(Bitmap bmp) {
                    super.onPostExecute(bmp);
                    // From here on the params point at the generated cover file rather than any
                    // supplied one.
                    mDrabelorParams.coverImagePath = videoCoverPath.getAbsolutePath();
                    // The cover upload is optional; success and failure both continue to
                    // completeInternal, and the CDN URL is replaced only when the response has a
                    // non-empty one.
                    if (mDrabelorParams.syncUploadVideoCover) {
                        DataService.newInstance().sendImage(videoCoverPath.getAbsolutePath(), null).subscribe(
                            new ValueConsumer<ImageUploadResult>() {
                                @Override
                                public void accept(ImageUploadResult imgModel) throws Exception {
                                    String coverImageCdnUrl = imgModel.getFileUrl();//获取后台返回的封面URL
                                    if (!TextUtils.isEmpty(coverImageCdnUrl)) {
                                        mDrabelorParams.coverImageCdnUrl = coverImageCdnUrl;
                                    }
                                    completeInternal(outputPath);
                                }
                            },
                            new ValueConsumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    Log.e("DrabeLor", "error upload cover:" + e.toString());
                                    completeInternal(outputPath);
                                }
                            });
                    } else {
                        completeInternal(outputPath);
                    }
                }
            }.execute();
        } else {
            completeInternal(outputPath);
        }
    }

    /**
     * Same cover handling as goBack, but each path ends in newCompleteInternal, which hands off to
     * the controller instead of finishing the session.
     */
    private void newGoBack(String outputPath) {
        if (TextUtils.isEmpty(mDrabelorParams.coverImagePath)
                || !mDrabelorParams.useSuppliedPosterImage()
                || mDrabelorParams.isUniPublishBizType()) {
            File videoCoverPath = ProjectCompat.getVideoCoverPath(this, session.getProject(), false);
            new AsyncTask<Void, Void, Bitmap>() {//异步执行封面小图的制作

                @Override
                public Bitmap doInBackground(Void... voids) {//子线程执行 制作封面小图的工作
                    Bitmap videoFirstFrame = MediaUtil.getKeyFrame(outputPath, -1, -1);//从导出的视频中抓取关键帧，作为封面的小图
                    MediaUtil.saveToFile(videoCoverPath, videoFirstFrame);//把小图封面保存到指定本地路径
                    return videoFirstFrame;
                }

                @Override
                public void onPostExecute(Bitmap bmp) {
                    super.onPostExecute(bmp);
                    mDrabelorParams.coverImagePath = videoCoverPath.getAbsolutePath();
                    if (mDrabelorParams.syncUploadVideoCover) {
                        DataService.newInstance().sendImage(videoCoverPath.getAbsolutePath(), null).subscribe(
                                new ValueConsumer<ImageUploadResult>() {
                                    @Override
                                    public void accept(ImageUploadResult imgModel) throws Exception {
                                        String coverImageCdnUrl = imgModel.getFileUrl();//获取后台返回的封面URL
                                        if (!TextUtils.isEmpty(coverImageCdnUrl)) {
                                            mDrabelorParams.coverImageCdnUrl = coverImageCdnUrl;
                                        }
                                        newCompleteInternal(outputPath);
                                    }
                                },
                                new ValueConsumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        Log.e("DrabeLor", "error upload cover:" + e.toString());
                                        newCompleteInternal(outputPath);
                                    }
                                });
                    } else {
                        newCompleteInternal(outputPath);
                    }
                }
            }.execute();
        } else {
            newCompleteInternal(outputPath);
        }
    }

    /**
     * Ends the session with a result bundle carrying the project params, the session and the
     * exported video path.
     */
    private void completeInternal(String outputPath) {
        Bundle nextParams = new SessionResult.Builder()
            .setProject(mDrabelorParams)
            .setSession(session)
            .setVideoPath(outputPath)
            .get();
        finishSession(nextParams);
    }

    /**
     * Builds the same bundle as completeInternal but only passes it to the controller's next,
     * ignoring the returned value.
     */
    private void newCompleteInternal(String outputPath) {
        Bundle nextParams = new SessionResult.Builder()
                .setProject(mDrabelorParams)
                .setSession(session)
                .setVideoPath(outputPath)
                .get();
        TPControllerInstance.getInstance(TPMergeVideoActivity.this).next(nextParams);
    }

    private void doShareVideo(String outputPath) {
        mDrabelorParams.videoPath = outputPath;

        if (null == shareVideoInfo) {
            return;
        }

        shareVideoInfo.mLocalVideoPath = outputPath;
        // The duration value is divided by 1000 and truncated toward zero, so 15800 gives 15.
        shareVideoInfo.mDuration = (int)(MediaUtil.getVideoDuration(outputPath) * 1.0 / 1000);
        getUploadClient().addLocalTask(shareVideoInfo, mUploadTracker);

        // returnPage and returnValid are set before finish so the finishing code treats the export
        // as a successful return to edit.
        mDrabelorParams.returnPage = ReturnType.EDIT;
        //告诉finish方法，成功返回
        returnValid = true;
        finish();

        // Runs after finish, because finish only schedules closing and does not end this method.
        TPUTUtil.VideoExport.onConfirmPublish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels the export and consumes the key. Before completion it also marks
        // mHasBack and disposes a pending poster job; after completion it only cancels and
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mMergeComplete) {
                mVideoMergeExporter.cancel();
                mHasBack = true;
                if (null != mPosterImageJob) {
                    mPosterImageJob.dispose();
                    mPosterImageJob = null;
                }
            } else {
                mVideoMergeExporter.cancel();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
