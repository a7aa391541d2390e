/*
 * MVP contract for video editing in which two presenter interfaces share one view type.
 * IVideoEditPresenter covers frame fetching, cutting, saving and releasing, ITranscodePresenter
 * covers transcoding and publishing, and both are declared against IVideoEditView's callbacks.
 */
package com.quanoto.modules.seeding.videoedit.edit;

import android.graphics.Bitmap;

import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.EditParams;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;
import com.netease.transcoding.MediaMetadata;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public interface IVideoEditContact {

    interface IVideoEditView extends BaseRxView {
        void onFetchFrameSuccess(FrameImageModel frameImageModel);

        void onFetchFrameFailed(String msg);

        /**
         * Receives a metadata object of the transcoding library's MediaMetadata type for the
         * generated video.
         */
        void onTransVideoGenerate(MediaMetadata.MetaData data);

        void onOriginVideoJump();

        void onFrameInitSuccess(List<FrameImageModel> frameImageList);

        void onTranscodeFinish(PublishVideoIdeaInfo publishVideoIdeaInfo);

        void onTranscodeProgress(int progress);

        void onFetchVideoSize(int width, int height);
    }

    interface IVideoEditPresenter extends com.quanoto.modules.brick.base.mvp.BasePresenter<IVideoEditView> {
        void fetchFrame(FrameImageModel frameImageModel);

        void cutVideo(long startTs, long endTs, int videoWidth);

        void saveVideoIdea(PublishVideoIdeaInfo publishVideoIdeaInfo);

        void release();

        /**
         * Returns the bitmap straight to the caller instead of through a view callback.
         */
        Bitmap getFrameBitmap(FrameImageModel imageModel, boolean fromCache);
    }

    /**
     * Bound to the same view type as IVideoEditPresenter, so one IVideoEditView can serve both
     * presenters.
     */
    interface ITranscodePresenter extends com.quanoto.modules.brick.base.mvp.BasePresenter<IVideoEditView> {
        void startTranscode(EditParams editParams);

        void cancelTranscode();

        void startPublish(PublishVideoIdeaInfo publishVideoIdeaInfo);

        final class ITranscodePresenterHelper {
            static {
                ReportUtil.addClassCallTime(532275744);
            }

            /**
             * Static form of the instance call that only forwards to the given presenter, so a
             * null presenter throws NullPointerException.
             */
            public static void startTranscode(ITranscodePresenter iTranscodePresenter, EditParams editParams) {
                iTranscodePresenter.startTranscode(editParams);
            }
        }

    }
}
