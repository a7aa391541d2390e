/*
 * MVP contract for video recording in which IVideoRecordController and IVideoRecordPresenter are
 * both typed with IVideoRecordView. The view receives per-segment file events, the start, progress
 * and failure of a join, and a request to open the effect screen. Recording is started through the
 * controller and stopped through the presenter, and both declare setMusic.
 */
package com.quanoto.modules.seeding.videoedit.record;

import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.MusicParamModel;
import com.quanoto.modules.seeding.videoedit.model.RecordTempVideo;

import java.util.List;

public interface IVideoRecordContact {

    interface IVideoRecordView extends BaseRxView {
        void changeTitle(String musicName);

        void onStickerDefaultIcon(String iUrl);

        void onRequestError(int errorCode, String errorMsg);

        void onVideoFilePathCreated(RecordTempVideo tempVideo);

        void onVideoFileFinishRecord(RecordTempVideo tempVideo);

        void onVideoFileDelete(RecordTempVideo tempVideo);

        void onVideoJoinStart();

        void onJoinProgress(int progress);

        void onVideoJoinFailed();

        void startVideoEffectActivity(PublishVideoIdeaInfo videoIdeaInfo, boolean pop);
    }

    interface IVideoRecordController extends com.quanoto.modules.brick.base.mvp.BasePresenter<IVideoRecordView> {
        /**
         * Returns the segments as RecordTempVideo, the same type that the view's created, finished
         * and deleted callbacks carry.
         */
        List<RecordTempVideo> getRecordVideos();

        void startRecording();

        boolean canJoinVideos();

        boolean isRecordFinished();

        void deleteLastVideo();

        void cancelTranscode();

        boolean hasRecordVideos();

        void setRecordDuration(long recordDuration);

        void setMusic(MusicParamModel musicParamModel);

        /**
         * Returns a path string directly rather than through the view.
         */
        String getCoverImagePath();
    }

    interface IVideoRecordPresenter extends com.quanoto.modules.brick.base.mvp.BasePresenter<IVideoRecordView> {
        void stopRecording();

        void setMusic(MusicParamModel musicParamModel);

        void seekRecord(long millisecond);

        void setPlaybackSpeed(long startTs, float speed);

        void release();
    }
}
