/*
 * Receives upload callbacks for one video item and records the outcome in the widget's shared
 * VIDEO_UPLOAD_STATUS field: 2 while loading, 3 on success, 4 on failure.
 */
package com.quanoto.modules.brick.image;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.comment.CommentTrackHelper;

class VideoLoadListener implements AbsMediaProgressWidget.MediaProgressListener {
    final ImageUploadWidgetWithVideo.VideoUploadDelegate delegate;
    final ImageUploadWidgetWithVideo.VideoItemHolder videoHolder;
    final ImageUploadWidgetWithVideo widget;

    VideoLoadListener(ImageUploadWidgetWithVideo widget, ImageUploadWidgetWithVideo.VideoUploadDelegate videoUploadDelegate, ImageUploadWidgetWithVideo.VideoItemHolder holder) {
        this.widget = widget;
        this.delegate = videoUploadDelegate;
        this.videoHolder = holder;
    }

    @Override
    public void onLoadFail(String hashCode) {
        // The hash code argument is unused.
        widget.VIDEO_UPLOAD_STATUS = 4;
        CommentTrackHelper.trackVideoUploadFail(widget.getContext());
    }

    @Override
    public void onLoading(int progress) {
        // The progress value is ignored, so each call only rewrites status 2.
        widget.VIDEO_UPLOAD_STATUS = 2;
    }

    @Override
    public void onLoadSuccess() {
        widget.VIDEO_UPLOAD_STATUS = 3;
        // The ready view is shown and success tracked only when the adapter holds a non-empty
        // video path and the holder has a ready view.
        if (widget.mAdapter != null && !TextUtils.isEmpty(widget.mAdapter.mVideoPath) && videoHolder.readyView != null) {
            videoHolder.readyView.setVisibility(View.VISIBLE);
            CommentTrackHelper.trackVideoUploadSuccess(widget.getContext());
        }
    }

}
