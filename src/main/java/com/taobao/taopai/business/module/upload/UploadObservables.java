/*
 * Builds RxJava Singles that upload a video and its cover through DataService, record each stage
 * with the trackers, and write the returned ids and URLs back into the same ShareVideoInfo they
 * were given. videoObservable and coverObservable each connect an optional UploadCallback to a
 * PublishSubject for progress and to doOnSuccess/doOnError for results. forWeitao zips the two
 * uploads, then saves the video and stores its videoId. UploadCallbackImpl merges the two progress
 * streams into one number for the TaskManager. submitVideoToContentPlatform instead hands both
 * files to a single DataService.submitVideo call and copies the returned ids and URLs into the
 * info.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.drabelor.business.module.upload.TaskManager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

import static com.taobao.taopai.business.ut.PublishModuleTracker.TRACKER;

public class UploadObservables {
    /**
     * Callback that forWeitao uses for both uploads. It keeps the latest value of each progress
     * stream and forwards either a combined figure or a pause/resume marker to
     * TaskManager.updateProgress for its video. Tracker calls are skipped when the tracker is
     * null.
     */
    public static class UploadCallbackImpl implements UploadCallback {
        ShareVideoInfo video;

        /**
         * Latest reported values. Both start at 0 and are set to 100 on completion, or hold -1
         * (paused) or -2 (resumed) as passed in through the progress callbacks.
         */
        int coverProgress;
        int videoProgress;

        private PublishTracker tracker;

        public UploadCallbackImpl(TaskManager manager, ShareVideoInfo video, PublishTracker tracker) {
            this.taskManager = manager;
            this.video = video;
            this.tracker = tracker;
        }

        /**
         * Synchronized so that reading both fields and reporting happen as one step when video and
         * cover callbacks overlap. A -1 or -2 in either field is forwarded as is, with video
         * checked first. Once a marker is stored, every update reports it until that stream sends
         * a new value.
         */
        private synchronized void updateProgress() {
            if (videoProgress == -1 || videoProgress == -2) {
                onProgress(videoProgress);
                return;
            }
            if (coverProgress == -1 || coverProgress == -2) {
                onProgress(coverProgress);
                return;
            }
            // Weighted sum, truncated to int. Video 50 and cover 0 give (int)34.5 = 34. Video 40
            // and cover 50 give (int)42.6 = 42.
            int progress = (int) (videoProgress * 0.69 + coverProgress * 0.30);
            Log.fd("DrabeLor_mj", "updateProgress: %d-%d-%d", videoProgress, coverProgress, progress);
            onProgress(progress);
        }

        @Override
        public void onCoverError(Throwable throwable) {
            Log.e("DrabeLor_mj", "封面上传失败 onCoverError() called", throwable);

            if (tracker != null) {
                tracker.uploadImageFailed(throwable);
            }
        }

        @Override
        public void onCoverProgress(int progress) {
            Log.d("DrabeLor_mj", "封面上传进度 progress = [" + progress + "]");
            coverProgress = progress;
            updateProgress();
        }

        @Override
        public void onCoverStart() {
            if (tracker != null) {
                tracker.uploadImageBegin(video.mLocalVideoCoverPath);
            }
        }

        @Override
        public void onCoverUploadCompleted(String coverUrl) {
            Log.d("DrabeLor_mj", "封面上传成功 onCoverUploadCompleted: ");
            // Sets the cover share to its full weight even if the last progress value reported was
            // lower.
            coverProgress = 100;
            updateProgress();

            if (tracker != null) {
                tracker.uploadImageSuccess(video.mLocalVideoCoverPath, coverUrl);
            }
        }

        /**
         * Only logs. The same holds for onSuccess below.
         */
        @Override
        public void onError() {
            Log.e("DrabeLor_mj", "上传失败 ok!");
        }

        @Override
        public void onSuccess() {
            Log.d("DrabeLor_mj", "上传全都 ok!");
        }

        @Override
        public void onVideoError(Throwable throwable) {
            Log.e("DrabeLor_mj", "视频上传失败", throwable);
            if (tracker != null) {
                tracker.uploadVideoFailed(throwable);
            }
        }

        @Override
        public void onVideoProgress(int progress) {
            Log.d("DrabeLor_mj", "视频上传进度 progress = [" + progress + "]");
            videoProgress = progress;
            updateProgress();
        }

        @Override
        public void onVideoStart() {
            if (tracker != null) {
                tracker.uploadVideoBegin(video.mLocalVideoPath);
            }
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String fileUrl) {
            Log.d("DrabeLor_mj", "视频上传完成 onVideoUploadCompleted: ");
            // Sets the video share to its full weight regardless of the last progress value
            // reported.
            videoProgress = 100;
            updateProgress();

            if (tracker != null) {
                tracker.uploadVideoSuccess(video.mLocalVideoPath, fileUrl, fileId);
            }
        }

        @Override
        public void onProgress(int progress) {
            // Every combined value and marker ends up here, keyed by the ShareVideoInfo this
            // callback was built with.
            taskManager.updateProgress(video,progress);
        }

        private final TaskManager taskManager;
    }

    /**
     * 只是上传淘拍视频 不是去发淘拍视频
     */
    public static Single<ShareVideoInfo> videoObservable(ShareVideoInfo info, UploadCallback callback) {

        // Stays null without a callback, so sendVideo then gets no progress observer.
        Observer<Integer> videoProgress = null;

        if (null != callback) {
            PublishSubject<Integer> videoProgressSubject = PublishSubject.create();
            // The subject is subscribed before it is handed to sendVideo, so values it emits reach
            // the callback. An error on the subject goes to onVideoError.
            videoProgressSubject.subscribe(callback::onVideoProgress, throwable -> callback.onVideoError(throwable));
            videoProgress = videoProgressSubject;

        }

        if (null != callback) {
            // Runs when this method is called, not when the Single is subscribed, unlike the
            // TRACKER start event in doOnSubscribe.
            callback.onVideoStart();
        }

        return DataService.newInstance(null).sendVideo(info.mLocalVideoPath, info.mUploadVideoBizCode, videoProgress
        ).map(
                res -> {
                    // The bizResult JSON supplies the cloud file id. If it parses to null, fileId
                    // becomes null while fileUrl still comes from the response.
                    UploadBizResult mediaInfo = JSON.parseObject(res.getBizResult(), UploadBizResult.class);
                    info.fileId = null != mediaInfo ? mediaInfo.mediaCloudFileId : null;
                    info.fileUrl = res.getFileUrl();
                    return info;
                }
        ).doOnSubscribe(disposable -> {
            TRACKER.onVideoUploadStart(info);
        }).doOnSuccess(videoInfo -> {
            if (null != callback) {
                callback.onVideoUploadCompleted(videoInfo.fileId, videoInfo.fileUrl);
            }
            TRACKER.onVideoUploadSuccess(info);
        }).doOnError(throwable -> {
            TRACKER.onVideoUploadError(info,throwable);
            if (null != callback) {
                callback.onVideoError(throwable);
            }
        });
    }

    private static Single<ShareVideoInfo> coverObservable(ShareVideoInfo info, UploadCallback callback) {

        // With uploadCover false nothing is uploaded. coverUrl becomes an empty string, and no
        // cover callback or tracker event fires.
        if (!info.uploadCover) {
            info.coverUrl = "";
            return Single.just(info);
        }

        Observer<Integer> coverProgress = null;

        if (null != callback) {
            PublishSubject<Integer> coverProgressSubject = PublishSubject.create();
            coverProgressSubject.subscribe(callback::onCoverProgress, throwable -> callback.onCoverError(throwable));
            coverProgress = coverProgressSubject;
        }
        // Captured at build time, so the error event reports the same path that was passed to
        // sendImage.
        final String coverFilePath = info.mLocalVideoCoverPath;
        if (callback != null) {
            // Like onVideoStart, this fires at assembly time rather than at subscription.
            callback.onCoverStart();
        }
        return DataService.newInstance(null).sendImage(coverFilePath, coverProgress).map(
                res -> {
                    info.coverUrl = res.getFileUrl();
                    return info;
                }
        ).doOnSubscribe(disposable -> {
            TRACKER.onPosterUploadStart(info);
        }).doOnError(throwable -> {
            TRACKER.onPosterUploadError(info,throwable, coverFilePath);
            if (callback != null) {
                callback.onCoverError(throwable);
            }
        }).doOnSuccess(videoInfo -> {
            TRACKER.onPosterUploadSuccess(info);
            if (null != callback) {
                callback.onCoverUploadCompleted(info.coverUrl);
            }
        });
    }

    /**
     * 只能给微淘用了!
     */
    public static Single<ShareVideoInfo> forWeitao(TaskManager taskManager, ShareVideoInfo info, PublishTracker tracker) {
        final DataService dataService = DataService.newInstance(null);
        // One callback serves both uploads, so its two progress fields feed a single combined
        // value. Building both Singles below fires onVideoStart and, when a cover is uploaded,
        // onCoverStart, before anything subscribes.
        final UploadCallbackImpl callback = new UploadCallbackImpl(taskManager, info, tracker);
        Single<ShareVideoInfo> videoObservable = videoObservable(info, callback);
        Single<ShareVideoInfo> coverObservable = coverObservable(info, callback);


        // zip subscribes to both uploads and waits for both. If either fails, the chain fails and
        // the save Single is never built. The zipper returns the save Single unsubscribed, so the
        // publish events fire only when the flatMap below subscribes to it.
        Single<Single<ShareVideoInfo>> publish = Single.zip(videoObservable, coverObservable, (videoInfo, imageInfo) -> {
            // 刚好 我们需要的数据都有了
            return dataService.saveVideo(info
            ).map(res -> {
                // saveVideo receives the shared info, which by now holds fileId, fileUrl and
                // coverUrl from both uploads. Its videoId result is written back into the same
                // object.
                info.videoId = res.videoId;
                return info;
            }).doOnSubscribe(disposable -> {
                TRACKER.onPublishStart(info, "Weitao");
                if (tracker != null) {
                    tracker.publishBegin();
                }
            }).doOnError(t -> {
                TRACKER.onPublishError(info, "Weitao", t);
                if (tracker != null) {
                    tracker.publishFailed(t);
                }
            }).doOnSuccess(v -> {
                TRACKER.onPublishSuccess(v, "Weitao");
                if (tracker != null) {
                    tracker.publishSuccess(v.videoId);
                }
            });
        });

        // The identity function turns the nested Single<Single<...>> into Single<...>, so the caller gets
        // the save result.
        return publish.flatMap(single -> single);
    }

    /**
     * The progress methods take 0 to 100 or the -1/-2 markers documented below. In
     * UploadCallbackImpl, onProgress receives the combined value.
     */
    public interface UploadCallback {
        /**
         * 封面 文件开始上传
         */
        void onCoverStart();

        /**
         * 开始进度条 从0 - 100
         *
         * @param progress 0 - 100, 暂停时 -1, 恢复时 -2
         */
        void onCoverProgress(int progress);

        /**
         * 封面 文件上传完成 , 获取到了 url
         *
         * @param url url
         */
        void onCoverUploadCompleted(String url);

        /**
         * 封面 文件上传有异常
         *
         * @param throwable 异常
         */
        void onCoverError(Throwable throwable);

        /**
         * 视频 文件开始上传
         */
        void onVideoStart();

        /**
         * 开始进度条 从0 - 100
         *
         * @param progress 0 - 100, 暂停时 -1, 恢复时 -2
         */
        void onVideoProgress(int progress);

        /**
         * 视频 文件上传完成 , 获取到了 cloudFileId url
         *
         * @param cloudFileId 上传成功之后, yun 端会返回 cloudFileId
         * @param videoUrl    视频公网url
         */
        void onVideoUploadCompleted(String cloudFileId, String videoUrl);

        /**
         * 视频 文件上传有异常
         *
         * @param throwable 异常
         */
        void onVideoError(Throwable throwable);

        void onSuccess();

        void onError();

        void onProgress(int progress);
    }

    /**
     * 调用内容平台上传媒体;
     *
     * @return single of media
     */
    public static Single<ShareVideoInfo> submitVideoToContentPlatform(
            ShareVideoInfo info,
            PublishTracker tracker) {

        // A null or empty title falls back to contentBitCode, which is also passed separately as a
        // later argument.
        final String title = TextUtils.isEmpty(info.mTitle) ? info.contentBitCode : info.mTitle;

        // Built with the no-argument constructor, unlike the DataService.newInstance(null) used by
        // the other methods here.
        final DataService dataService = new DataService();

        // Both file uploads and the save go through this one call. The wrapper from
        // createSubmitWrapper is null when there is no tracker.
        return dataService.submitVideo(
                title,
                info.mLocalVideoPath,
                info.mLocalVideoCoverPath,
                info.mUploadVideoBizCode,
                "m_tb_svideo_preimg",
                info.contentBitCode,
                createVideoProgressObserver(info, tracker),
                createPosterImageProgressObserver(info, tracker),
                createSubmitWrapper(info, tracker)
        ).map(uploadInfo -> {
            // One result carries what the forWeitao flow gathers in three steps: file id, video
            // URL, cover URL and content id.
            info.fileId = uploadInfo.videoFileId;
            info.fileUrl = uploadInfo.videoUrl;
            info.coverUrl = uploadInfo.posterImageUrl;
            info.videoId = uploadInfo.contentId;
            return info;
        });

    }

    private static Observer<Integer> createVideoProgressObserver(ShareVideoInfo info,
                                                            PublishTracker tracker) {
        return null;
    }

    private static Observer<Integer> createPosterImageProgressObserver(ShareVideoInfo info,
                                                                  PublishTracker tracker) {
        return null;
    }

    /**
     * Wraps the publish Single so that tracker begin, success and failure events fire around it.
     */
    private static Function<
            Single<UnifiedPublishResult>,
            SingleSource<UnifiedPublishResult>>
    createSubmitWrapper(ShareVideoInfo info, PublishTracker tracker) {
        // Without a tracker no wrapper is built, and submitVideo receives null.
        if (tracker == null) {
            return null;
        }
        // publishSuccess gets the content id here, matching the videoId that forWeitao passes.
        return single -> single.doOnSubscribe(disposable -> tracker.publishBegin())
                .doOnSuccess(result -> tracker.publishSuccess(result.contentId))
                .doOnError(tracker::publishFailed);
    }
}
