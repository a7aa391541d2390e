/*
 * Uploads a local video through UploadVideoExecutor and, once the file is stored, registers it on
 * the server, either as a standalone video when no item is attached or bound to the goods item and
 * its tags. QNUploadManager builds UploadParams from the share info and the optional goods item,
 * and UploadCallbackQianiuImpl receives the executor's events. The callback forwards progress to
 * the TaskManager and reports completion or failure to the QNBindVideoListener. The start, success
 * and error of the server step are tracked under "AddVideo" or "BindGoods".
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.drabelor.business.module.upload.TaskManager;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.bind.QNBindVideoListener;
import com.taobao.taopai.business.qianniu.request.AddVideoParams;
import com.taobao.taopai.business.qianniu.upload.UploadParams;
import com.taobao.taopai.business.qianniu.upload.UploadVideoExecutor;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.DateUtil;
import com.taobao.taopai.embed.UserSessionSupport;
import com.taobao.taopai.logging.Log;

import java.util.List;

/**
 * 千牛上传管理类
 *
 */
public class QNUploadManager {
    private UploadParams uploadParams;
    /**
     * Created on the first upload and reused for later calls.
     */
    private UploadVideoExecutor mUploadVideoExecutor;
    private final TaskManager taskManager;
    /**
     * Overwritten by each uploadVideo call; every callback object keeps its own listener
     * reference.
     */
    private QNBindVideoListener taskCallback;

    static {
        ReportUtil.addClassCallTime(1093571419);
    }

    public QNUploadManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * 千牛上传视频公用类
     *
     * @param goodsItem     商品信息，如果没有传null
     * @param taskCallback 状态回调
     */
    public void uploadVideo(GoodsListItemModel goodsItem, ShareVideoInfo shareVideoInfo,List<VideoTagInfo> tagInfos, QNBindVideoListener taskCallback) {
        //设置回调
        this.taskCallback = taskCallback;

        //初始化数据
        uploadParams = new UploadParams();
        // Only the biz code, biz type and local path come from the share info; when goodsItem is
        // null the item id stays unset, which later selects the add-video path.
        uploadParams.mUploadVideoBizCode = shareVideoInfo.mUploadVideoBizCode;
        uploadParams.mBizType = shareVideoInfo.mBizType;
        uploadParams.mLocalVideoPath = shareVideoInfo.mLocalVideoPath;
        if (goodsItem != null) {
            uploadParams.mItemId = goodsItem.itemId;
            uploadParams.mCoverUrl = goodsItem.picUrl;
            uploadParams.mTitle = goodsItem.title;
        }

        //开始上传
        if (mUploadVideoExecutor == null) {
            mUploadVideoExecutor = new UploadVideoExecutor();
        }
        mUploadVideoExecutor.execute(uploadParams, new UploadCallbackQianiuImpl(taskManager, shareVideoInfo, uploadParams, tagInfos,taskCallback));
    }

    /**
     * Turns executor events for one upload into TaskManager progress, a server registration step,
     * and listener callbacks; cover events are ignored.
     */
    public static class UploadCallbackQianiuImpl implements UploadObservables.UploadCallback {
        private static final String TAG = "fxj";
        private final TaskManager taskManager;
        ShareVideoInfo video;
        UploadParams uploadParams;
        QNBindVideoListener taskListener;
        /**
         * Last video upload percentage, 0 to 100, before updateProgress scales it.
         */
        int videoProgress;
        private final List<VideoTagInfo> tagInfos;

        static {
            ReportUtil.addClassCallTime(1492615488);
            ReportUtil.addClassCallTime(-1609432689);
        }

        public UploadCallbackQianiuImpl(TaskManager taskManager, ShareVideoInfo video, UploadParams uploadParams, List<VideoTagInfo> tagInfos,QNBindVideoListener taskListener) {
            this.taskManager = taskManager;
            this.video = video;
            this.uploadParams = uploadParams;
            this.taskListener = taskListener;
            this.tagInfos = tagInfos;
        }


        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String playUrl) {
            Log.d("fxj", "QNUploadManager onVideoUploadCompleted: ");
            // Reports 99 through updateProgress, not 100, and stores the file id and play url on
            // the share info before the server step.
            videoProgress = 100;
            updateProgress();
            video.fileId = fileId;
            video.fileUrl = playUrl;
            bindRelation(fileId,tagInfos);
        }

        @Override
        public void onVideoProgress(int progress) {
            videoProgress = progress;
            updateProgress();
        }

        @Override
        public void onVideoError(Throwable throwable) {
            Log.d("fxj", "QNUploadManager onVideoError()", throwable);
            if (taskListener != null) {
                taskListener.onError(video, null, throwable);
            }
        }

        @Override
        public void onCoverStart() {

        }

        @Override
        public void onCoverUploadCompleted(String playUrl) {

        }

        @Override
        public void onCoverProgress(int progress) {

        }

        @Override
        public void onCoverError(Throwable throwable) {
        }

        @Override
        public void onSuccess() {
            Log.d("fxj", " QNUploadManager onSuccess() called with: ");
        }

        @Override
        public void onError() {
            // Reports failure with neither a file id nor a throwable.
            Log.d("fxj", "QNUploadManager onError() called with: ");
            if (taskListener != null) {
                taskListener.onError(video, null, null);
            }
        }

        @Override
        public void onProgress(int progress) {
            Log.d("fxj", "QNUploadManager onProgress() called with: progress = [" + progress + "]");
            // Progress goes to the TaskManager, not to the listener.
            taskManager.updateProgress(video,progress);
        }

        private void updateProgress() {
            // Scaled by 0.99 and truncated: 50 becomes 49 and 100 becomes 99.
            int progress = (int) (videoProgress * 0.99);
            onProgress(progress);
        }

        private void bindRelation(String fileId,List<VideoTagInfo> tagInfos) {
            // Without a file id there is nothing to register, so the upload is reported as failed
            // through onError.
            if (uploadParams == null || TextUtils.isEmpty(fileId)) {
                Log.w("fxj", "bindRelation: fileId null");
                onError();
                return;
            }
            DataService dataService = DataService.newInstance(null);
            // An empty item id selects adding a standalone video; otherwise the video is bound to
            // the item.
            if (TextUtils.isEmpty(uploadParams.mItemId)) {
                //添加视频
                PublishModuleTracker.TRACKER.onPublishStart(video, "AddVideo");
                AddVideoParams paramss = new AddVideoParams();
                paramss.fileId = fileId;
                // Fixed description and group 0, with the current time as the title.
                paramss.description = "千牛-淘拍";
                paramss.groupId = 0;
                paramss.title = DateUtil.now();
                dataService.addVideo(paramss)
                        .subscribe(o -> {
                            if (taskListener != null) {
                                taskListener.onCompleted(video, fileId);
                            }
                            PublishModuleTracker.TRACKER.onPublishSuccess(video, "AddVideo");
                        }, throwable -> {
                            if (taskListener != null) {
                                // On failure the listener still receives the file id together with
                                // the throwable.
                                taskListener.onError(video, paramss.fileId, throwable);
                            }
                            PublishModuleTracker.TRACKER.onPublishError(video, "AddVideo", throwable);
                        });
            } else {
                //绑定商品
                bindGoods(fileId,tagInfos);
            }
        }

        private void bindGoods(String fileId,List<VideoTagInfo> tagInfos) {
            PublishModuleTracker.TRACKER.onPublishStart(video, "BindGoods");
            Log.i("fxj", "bindGoods: begin");
            DataService dataService = DataService.newInstance(null);
            // The bind request carries the current user id from the session.
            String userId = UserSessionSupport.getUserId();
            dataService.bindGoods(fileId,  uploadParams,tagInfos, userId)
                    .subscribe(aBoolean -> {
                        Log.i("fxj", "QNUploadManager onBindSuccess: ");
                        if (taskListener != null) {
                            taskListener.onCompleted(video, fileId);
                        }
                        PublishModuleTracker.TRACKER.onPublishSuccess(video, "BindGoods");
                    }, throwable -> {
                        Log.i("fxj", "QNUploadManager onBindError: ");
                        if (taskListener != null) {
                            // On bind failure the listener gets the file id but a null throwable;
                            // the throwable goes only to the tracker.
                            taskListener.onError(video, fileId, null);
                        }
                        PublishModuleTracker.TRACKER.onPublishError(video, "BindGoods", throwable);

                    });
        }


    }
}
