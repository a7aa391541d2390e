/*
 * Runs up to three stages for a video in sequence: merging the project into a file, then
 * publishing or uploading it, with progress and results reported to a SyncPublishListener. start
 * launches only the first enabled stage, and onExporterCompletion chains to the next one once the
 * merged file exists, with publish taking precedence over upload. Progress uses one 0 to 100
 * scale: merge fills 0 to 50 and upload fills 50 to 100. setData, setSessionBootstrap and
 * setSessionClient must be called before start when merge is enabled, and setSyncPublishListener
 * must be called before start for any callback to arrive. The static parse method picks the stage
 * flags from the calling activity and the return page.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.drabelor.business.module.upload.TaskListener;
import com.taobao.drabelor.business.module.upload.UploadManagerClient;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.ShareMainNewActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Registers itself as the upload client's task listener in the constructor, so asynchronous upload
 * progress and errors arrive through the TaskListener methods below.
 */
public class MUPManager implements TaskListener {

    private final Context mContext;
    /**
     * Stage flags are fixed at construction; start and onExporterCompletion read them to choose
     * the next stage.
     */
    private boolean merge = false;
    private boolean upload = false;
    private boolean publish = false;
    /**
     * Read only by publish: true subscribes to a one-shot observable for the scene, false queues a
     * local task on the upload client and relies on its listener callbacks.
     */
    private boolean sync = true; //同步
    private ScenePublish scene;
    /**
     * Draft deleted after merge completes; a null or empty key skips deletion.
     */
    private String draftKey;
    private PublishTracker mUploadTracker;

    private SyncPublishListener mListener;//监听器
    //合成
    private AssetManager assets;
    private DrabelorParams mDrabelorParams;
    private ShareVideoInfo mShareVideoInfo;
    private Project mProject;

    /**
     * Stays null until merge starts an export; cancel checks it, and the progress handler divides
     * by its duration.
     */
    private CompositionExporter mTPMergeThread;
    /**
     * Last merge percentage reported, 0 to 100; a lower value arriving later is dropped, so the
     * listener never sees merge progress go backwards.
     */
    private int progress_merge;

    //上传
    private UploadManagerClient uploadClient;
    /**
     * Kept so cancel can dispose the pending upload subscription.
     */
    private Disposable mUploadDisposable;
    //发布
    private Disposable mPublishDisposable;
    private SessionBootstrap mSessionBootstrap;
    private SessionClient mSessionClient;

    static {
        ReportUtil.addClassCallTime(-1951635623);
        ReportUtil.addClassCallTime(-632690451);
    }

    public enum ScenePublish {
        SENCE_WEITAO,//尾淘场景
        SENCE_GOHI,  //gohi场景
        SENCE_MATERIAL //上传到素材
    }

    /**
     * 任务的类型
     */
    public enum TYPE {
        MEARGE,
        UPLOAD,
        PUBLISH
    }


    /**
     * Creates the upload client right away and registers this manager on it, so the context must
     * be non-null at construction.
     */
    public MUPManager(Context context, boolean merge, boolean upload, boolean publish, boolean sync, ScenePublish scene, String draftKey, PublishTracker publishTracker) {
        this.mContext = context;
        this.merge = merge;
        this.upload = upload;
        this.publish = publish;
        this.sync = sync;
        this.scene = scene;
        this.draftKey = draftKey;
        this.mUploadTracker = publishTracker;
        assets = mContext.getAssets();
        uploadClient = new UploadManagerClient(mContext);
        uploadClient.addTaskListener(this);
    }

    public void setSessionBootstrap(SessionBootstrap sessionBootstrap) {
        this.mSessionBootstrap = sessionBootstrap;
    }

    public void setSessionClient(SessionClient sessionClient) {
        this.mSessionClient = sessionClient;
    }

    /**
     * Merge reads the project and params, and merge completion writes the output path into both
     * params and share info, so these must be set before start.
     */
    public void setData(DrabelorParams drabelorParams, ShareVideoInfo shareVideoInfo, Project project) {
        this.mDrabelorParams = drabelorParams;
        this.mShareVideoInfo = shareVideoInfo;
        this.mProject = project;
    }

    public void setSyncPublishListener(SyncPublishListener syncPublishListener) {
        this.mListener = syncPublishListener;
    }

    /**
     * 开始任务，步骤：合成，然后发布或上传
     */
    public void start() {
        // Later stages are chained from onExporterCompletion; a manager with only merge set
        // finishes with onComplete(TYPE.MEARGE).
        if (merge) {
            merge();
        } else {
            if (publish) {
                publish();
            } else {
                if (upload) {
                    upload();
                }
            }
        }
    }

    /**
     * 取消任务
     */
    public void cancel() {
        // Each handle is checked on its own because only the stages that were started have one.
        if (mTPMergeThread != null) {
            mTPMergeThread.cancel();
        }
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
        }
        if (mPublishDisposable != null) {
            mPublishDisposable.dispose();
        }
    }


    private void onExporterProgress(CompositionExporter exporter, int stage, float position) {
        if (mTPMergeThread != null && mListener != null) {
            // For example, position 3000 over a duration of 10000 gives 0.3, which is 30 percent
            // of the merge and 15 on the overall scale.
            float progress = position / mTPMergeThread.getDuration();
            //验证数据
            if ((int) (progress * 100) >= progress_merge && (int) (progress * 100) <= 100) {
                progress_merge = (int) (progress * 100);
                // Halved because merge fills the first half of the overall bar.
                mListener.onProgress(TYPE.MEARGE, progress_merge / 2);
            }
        }
    }

    private void onExporterCompletion(CompositionExporter ex, String s) {

        //删除草稿
        if (!TextUtils.isEmpty(draftKey) && !draftKey.equals("")) {
            DraftService.runDeleteDraft(mContext, draftKey);
        }
        // Saving to the media store stays enabled when no project is set.
        boolean isSaveEnabled = true;
        if (mProject != null) {
            isSaveEnabled = ProjectCompat.isSaveEnabled(mProject);
        }

        //保存到相册
        if (s != null && isSaveEnabled) {
            TPFileUtils.createVideoInMediaStore(mContext, new File(s));
        }
        //更新视频路径
        mDrabelorParams.videoPath = s;
        mShareVideoInfo.mLocalVideoPath = s;

        // Without a network connection the chain stops here with onError, even though the merged
        // file has already been saved.
        if (!NetworkUtils.isConnected(mContext)) {
            if (mListener != null) {
                mListener.onError();
            }
        } else {
            // Publish is checked first, so when both publish and upload are enabled only publish
            // runs.
            if (publish) {
                publish();
            } else if (upload) {
                upload();
            } else {
                if (mListener != null) {
                    mListener.onComplete(TYPE.MEARGE, mShareVideoInfo);
                }
            }
        }
    }

    /**
     * 合成
     */
    private void merge() {
        // Size limit read from OrangeConfig through OrangeUtil; it decides whether the original
        // file can be used without re-encoding.
        long videoMaxSize = OrangeUtil.getUploadFileSizeMax(OrangeConfig.getInstance());

        // On API level 29 (Q) and above the project is always exported; below that, a project that
        // ProjectCompat accepts for direct export under the size limit skips the exporter.
        if (!ProjectCompat.isDirectExport(mProject, videoMaxSize) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mProject.setVideoEncodeQuality(mDrabelorParams.getPublishVideoQuality());
            mTPMergeThread = mSessionBootstrap.createExporter(mSessionClient);
            mTPMergeThread.setShardMask(-131073);
            // Callbacks are attached before start so that no exporter event is lost.
            mTPMergeThread.setOnErrorCallback(this::onExporterError);
            mTPMergeThread.setOnCompletionCallback((exporter, s) -> onExporterCompletion(exporter, s));
            mTPMergeThread.setOnProgressCallback((exporter, stage, position) -> onExporterProgress(exporter, stage, position));
            File videoOutPath = ProjectCompat.createVideoOutputPath(mContext, mProject);
            mTPMergeThread.setOutputPath(videoOutPath);
            mTPMergeThread.start();
        } else {
            // Direct path: completion runs at once on this thread with the original video path and
            // a null exporter.
            onExporterCompletion(null, ProjectCompat.getOrgVideoPath(mProject));
        }

        if (mListener != null) {
            mListener.onStart(TYPE.MEARGE);
        }
        // Resets the filter used by onExporterProgress for this export.
        progress_merge = 0;
    }


    /**
     * 直接上传,同步
     */
    private void upload() {
        // The subscriber receives either a result or a throwable, and onSyncUploadResponse turns
        // that into onComplete or onError.
        mUploadDisposable = UploadObservables.videoObservable(mShareVideoInfo, null).subscribe((shareVideoInfo, throwable) -> onSyncUploadResponse(shareVideoInfo, throwable));
        if (mListener != null) {
            mListener.onStart(TYPE.UPLOAD);
        }
    }

    /**
     * 发布，同步/不同步
     */
    private void publish() {
        // The Builder defaults the scene to SENCE_WEITAO, and parse never changes it; each scene
        // has its own synchronous observable, while asynchronous mode hands the video to the
        // client's local task queue.
        switch (scene) {
            case SENCE_GOHI:
                if (sync) {
                    mPublishDisposable = uploadClient.newGoHiUpload(mShareVideoInfo)
                            .subscribe((shareVideoInfo, throwable) -> onSyncPublishResponse(shareVideoInfo, throwable));
                } else {
                    uploadClient.addLocalTask(mShareVideoInfo, null, mUploadTracker);
                }
                break;
            case SENCE_WEITAO:
                if (sync) {
                    mPublishDisposable = uploadClient.newWeitaoUpload(mShareVideoInfo, mUploadTracker)
                            .subscribe((shareVideoInfo, throwable) -> onSyncPublishResponse(shareVideoInfo, throwable));
                } else {
                    uploadClient.addLocalTask(mShareVideoInfo, null, mUploadTracker);
                }
                break;
            case SENCE_MATERIAL:
                if (sync) {
                    mPublishDisposable = uploadClient.newMaterialUpload(mShareVideoInfo, mUploadTracker)
                            .subscribe((shareVideoInfo, throwable) -> onSyncPublishResponse(shareVideoInfo, throwable));
                } else {
                    // Material tasks are marked with videoType 1 before they are queued.
                    mShareVideoInfo.videoType = 1;
                    uploadClient.addLocalTaskForMaterial(mShareVideoInfo, mUploadTracker);
                }
                break;
        }
        if (mListener != null) {
            mListener.onStart(TYPE.UPLOAD);
        }
    }


    /**
     * Passed to the exporter as its error callback; the throwable is not forwarded to the
     * listener.
     */
    public void onExporterError(CompositionExporter ex, Throwable e) {
        if (mListener != null) {
            mListener.onError();
        }
    }

    @Override
    public void onProgress(ShareVideoInfo videoInfo, int progress) {
        if (mListener != null) {
            // A progress value of -1 from the upload client is treated as failure.
            if (progress == -1) {
                mListener.onError();
            } else {
                // Upload fills the second half of the bar: for example, 40 maps to 40 / 2 + 50 =
                // 70, and 100 maps to 100.
                mListener.onProgress(TYPE.UPLOAD, (progress / 2 + 50));
            }
        }
    }

    @Override
    public void onError(ShareVideoInfo videoInfo, Throwable e) {
        if (mListener != null) {
            mListener.onError();
        }
    }

    @Override
    public void onTaskRemove(ShareVideoInfo videoInfo) {

    }

    @Override
    public void onTaskCompleted(ShareVideoInfo videoInfo) {

    }

    @Override
    public void onTaskCountChanged(int toalCount) {

    }


    /**
     * Result handler for synchronous publishing; success completes with TYPE.PUBLISH and the
     * returned video info.
     */
    private void onSyncPublishResponse(ShareVideoInfo videoInfo, Throwable throwable) {
        if (null == throwable) {
            if (mListener != null) {
                mListener.onComplete(TYPE.PUBLISH, videoInfo);
            }
        } else {
            if (mListener != null) {
                mListener.onError();
            }
        }

    }


    private void onSyncUploadResponse(ShareVideoInfo videoInfo, Throwable t) {
        if (t == null) {
            if (mListener != null) {
                mListener.onComplete(TYPE.UPLOAD, videoInfo);
            }
        } else {
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    /**
     * Progress runs from 0 to 50 during merge and from 50 to 100 during upload; onError carries no
     * cause.
     */
    public interface SyncPublishListener {
        void onStart(TYPE type);

        void onProgress(TYPE type, int progress);

        void onError();

        void onComplete(TYPE type, ShareVideoInfo videoInfo);
    }

    /**
     * Returns null when the params are null or no case matches, so callers must check the result;
     * scene and draft key stay at the Builder defaults.
     */
    public static MUPManager parse(DrabelorParams mDrabelorParams, Class activityClass, Context context, PublishTracker publishTracker) {
        MUPManager instance = null;
        if (mDrabelorParams == null)
            return instance;
        // From the merge activity: returning to itself follows the sync flags,
        // isQianniuDetailBizType gives a merge-only manager, and any other case merges and then
        // queues an asynchronous publish.
        if (activityClass == TPMergeVideoActivity.class) {
            if (mDrabelorParams.returnPage.activityClass == activityClass) {//合成页
                if (mDrabelorParams.syncPublish) {//同步发布
                    instance = new MUPManager.Builder().merge().publish().tracker(publishTracker).build(context);
                } else if (mDrabelorParams.syncUpload) {//同步上传
                    instance = new MUPManager.Builder().merge().upload().tracker(publishTracker).build(context);
                }
            } else if (mDrabelorParams.isQianniuDetailBizType()) {
                instance = new MUPManager.Builder().merge().tracker(publishTracker).build(context);
            } else {//发布页
                instance = new MUPManager.Builder().merge().publish().syncOff().tracker(publishTracker).build(context);
            }
        } else if (activityClass == ShareMainNewActivity.class) {
            // Requires both sync flags; with publish also set, the upload stage never runs in this
            // manager.
            if (mDrabelorParams.returnPage.activityClass == TPMergeVideoActivity.class && mDrabelorParams.syncUpload && mDrabelorParams.syncPublish) {//合成页&&上传&&发布
                instance = new MUPManager.Builder().merge().upload().publish().tracker(publishTracker).build(context);
            }
        } else {
            // From any other activity there is no merge, and a manager is built only when the
            // return page is that same activity.
            if (mDrabelorParams.returnPage.activityClass == activityClass) {
                if (mDrabelorParams.syncPublish) {//同步发布
                    instance = new MUPManager.Builder().publish().tracker(publishTracker).build(context);
                } else if (mDrabelorParams.syncUpload) {//同步上传
                    instance = new MUPManager.Builder().upload().tracker(publishTracker).build(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts with no stages enabled, sync on, the SENCE_WEITAO scene and no draft key; build
     * passes these values to the constructor unchanged.
     */
    public static class Builder {
        boolean merge = false;
        boolean upload = false;
        boolean publish = false;
        boolean sync = true;
        ScenePublish scene = ScenePublish.SENCE_WEITAO;
        String draftKey = null;
        PublishTracker tracker;

        static {
            ReportUtil.addClassCallTime(1086772528);
        }

        public Builder merge() {
            this.merge = true;
            return this;
        }

        public Builder upload() {
            this.upload = true;
            return this;
        }

        public Builder publish() {
            this.publish = true;
            return this;
        }

        public Builder syncOff() {
            this.sync = false;
            return this;
        }

        public Builder scene(ScenePublish scene) {
            this.scene = scene;
            return this;
        }

        public Builder draftKey(String draftKey) {
            this.draftKey = draftKey;
            return this;
        }

        public Builder tracker(PublishTracker tracker) {
            this.tracker = tracker;
            return this;
        }

        public MUPManager build(Context context) {
            return new MUPManager(context, merge, upload, publish, sync, scene, draftKey, tracker);
        }
    }
}
