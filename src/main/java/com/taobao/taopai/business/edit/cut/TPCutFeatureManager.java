/*
 * Drives the cut panel: it binds a SeekLineLayout to the editor's timeline, turning handle moves
 * into seeks and chosen ranges into a new video time range on the model. Seek callbacks divide the
 * layout's positions by 1000 before passing them to the timeline, and a restart not made by the
 * user applies the range through cutVideo. The host fragment's activity must be an EditorHost.
 * onTimeChanged, onTimelineChanged and onPrimaryCompletion push playback state back into the
 * layout.
 */
package com.taobao.taopai.business.edit.cut;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.drabelor.business.view.share.LoadingView;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.media.MediaPlayer2;

public class TPCutFeatureManager {

    private final EditorModel model;
    private final CutFeatureFragment host;
    private final EditorHost editor;
    private final Timeline timeline;
    private SeekLineLayout mSeekLineLayout;
    private final Context mContext;
    private LoadingView mLoadingView;
    /**
     * Handle positions of the last applied cut, stored multiplied by 1000, so cutVideo can skip a
     * range it already applied; both start at 0.
     */
    long lastLeft;
    long lastRight;

    public TPCutFeatureManager(CutFeatureFragment host, View view, EditorModel model) {
        this.host = host;
        this.model = model;

        this.editor = (EditorHost) host.getActivity();
        this.timeline = model.getTimeline();
        this.mContext = host.getContext();
        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.view_seek_line_layout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.initData(model.createTimelineThumbnailer(), model.getDurationMillis(), model.getDurationMillis());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            // Only a restart not made by the user applies the range through cutVideo; e.g.
            // position 2500 seeks to 2.5.
            @Override
            public void restart(int position, boolean fromUser) {
                if (TPCutFeatureManager.this.timeline != null) {
                    TPCutFeatureManager.this.timeline.seekTo(position / 1000f);
                }
                if (!fromUser) {
                    cutVideo();
                }
            }

            // Unlike restart, this seek leaves the timeline paused.
            @Override
            public void seekTo(int position) {
                if (TPCutFeatureManager.this.timeline != null) {
                    TPCutFeatureManager.this.timeline.seekTo(position/1000f);
                    TPCutFeatureManager.this.timeline.pause();
                }
            }

            @Override
            public void reachMin(long minDuration) {
                ToastUtil.toastShowOnce(mContext, "3秒以下视频不支持裁剪");
            }
        });

    }

    public void cutVideo() {
        // Skips the model update when both handles sit where the last applied cut left them; the
        // values are scaled the same way lastLeft and lastRight are stored.
        if (lastLeft == (mSeekLineLayout.getLeftProgress() *1000L) &&
            lastRight  == (mSeekLineLayout.getRightProgress() * 1000L)) {
            return;
        }
        long startTime = mSeekLineLayout.getLeftProgress();
        long endTime = mSeekLineLayout.getRightProgress();
       // The model reports whether the range changed; only then is the editor told the cut
       // finished, while the confirm-cut event is logged either way.
       boolean isChanged = model.setVideoTimeRangeMillis( startTime ,endTime);
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000L;
        lastRight = mSeekLineLayout.getRightProgress() * 1000L;
       if (isChanged) {
           editor.onCutFinish();
       }
        TPUTUtil.VideoEdit.onConfirmCut();

    }
    public void dismissProgress() {
        if (this.mLoadingView != null) {
            this.mLoadingView.dismiss();
        }
    }


    public void onPrimaryCompletion()
    {
        if ( this.mSeekLineLayout != null )
        {
            this.mSeekLineLayout.positionAnim();
        }
    }

    /**
     * Pushes the timeline's current time to the layout's cursor.
     */
    public void onTimeChanged(long time) {
        Log.e( "TPCutPreviewManager","progressChanged: " + timeline.getCurrentTimeMillis() );
        int currentTimeMillis = timeline.getCurrentTimeMillis();
        if (mSeekLineLayout != null )
        {
           mSeekLineLayout.updateCurrentTimeMillis( currentTimeMillis );
        }
    }

    /**
     * Mirrors the player's playing state into the layout.
     */
    public void onTimelineChanged(MediaPlayer2 mediaPlayer2) {
        if (mediaPlayer2.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);

        }
    }

    /**
     * The loading view is created on first use and reused afterwards; the context must be an
     * Activity for the cast to succeed.
     */
    public void showProgress() {

        if (this.mLoadingView == null) {
            this.mLoadingView = new LoadingView((Activity) this.mContext);
        }
        this.mLoadingView.updateProgressText( this.mContext.getResources().getString(R.string.ae_template_editor_video_saving));
        this.mLoadingView.show();
    }
}
