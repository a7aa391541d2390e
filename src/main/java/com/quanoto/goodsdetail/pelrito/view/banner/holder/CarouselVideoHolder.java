/*
 * Binds a video slide of a goods-detail carousel. It toggles which of two middle tags shows, makes
 * the second tag and the cover image forward their clicks to the first tag's handler, and connects
 * the control view to the player. Playback starts when the control view attaches to a window, if
 * on Wi-Fi with autoplay or a play is pending, and video is closed on detach. Mute state and
 * playback position are written back to the model so a rebound holder resumes them. While
 * attached, the holder is registered on EventBus to show or hide the video container.
 */
package com.quanoto.goodsdetail.pelrito.view.banner.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.pelrito.model.Carousel;
import com.quanoto.goodsdetail.pelrito.view.banner.GoodsDetailCarouselVideoControlView;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.player.KLPlayerView;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import f.k.a0.n.g.c.MultiTypeAdapter;
import f.k.a0.n.g.c.ViewHolderRegistry;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.log2.ErrorReporter;
import f.k.s.g.c.f.b.BaseCarouselViewHolder;
import f.k.s.g.c.f.c.CarouselModel;

@ItemBinding(model = CarouselModel.class, modelType = 1)
public class CarouselVideoHolder extends BaseCarouselViewHolder {

    private ShapeFrameLayout mVideoMiddleTag1;
    private ShapeLinearLayout mVideoMiddleTag2;
    private TextView mVideoMiddleText2;
    private FrameLayout mVideoContainer;
    private KLPlayerView mVideoPlayerView;
    public GoodsDetailCarouselVideoControlView mVideoControlView;
    /**
     * Held so that a rebind can remove the previous listener before adding a new one.
     */
    private View.OnAttachStateChangeListener mAttachListener;

    static {
        ReportUtil.addClassCallTime(2020138668);
    }

    public CarouselVideoHolder(View itemView) {
        super(itemView);

        // Views are looked up once by resource id and reused across binds.
        this.mVideoMiddleTag1 = (ShapeFrameLayout) getView(2131300423);
        this.mVideoMiddleTag2 = (ShapeLinearLayout) getView(2131300424);
        this.mVideoMiddleText2 = (TextView) getView(2131300425);
        this.mVideoContainer = (FrameLayout) getView(2131303787);
        this.mVideoPlayerView = (KLPlayerView) getView(2131303865);
        this.mVideoControlView = (GoodsDetailCarouselVideoControlView) getView(2131303790);
    }

    @Override
    public void bindVM(CarouselModel model, int position, MultiTypeAdapter adapter) {
        // Without a video there is nothing to bind, and the views keep whatever the previous bind
        // set.
        if (model == null || model.carousel == null || model.carousel.video == null) {
            return;
        }

        super.bindVM(model, position, adapter);
        this.mAdapter = adapter;
        this.mPosition = position;

        Carousel.Video video = model.carousel.video;
        // A non-empty middleTag shows the text tag instead of the plain one; exactly one of the
        // two is visible.
        if (StringUtils.isNotEmpty(video.middleTag)) {
            mVideoMiddleTag1.setVisibility(View.GONE);
            mVideoMiddleTag2.setVisibility(View.VISIBLE);
            mVideoMiddleText2.setText(video.middleTag);
        } else {
            mVideoMiddleTag2.setVisibility(View.GONE);
            mVideoMiddleTag1.setVisibility(View.VISIBLE);
        }
        mVideoMiddleTag1.setOnClickListener(view -> handleMiddleTagClick(model, video, position, view));
        mVideoMiddleTag2.setOnClickListener(view -> onMiddleTagTwoClick(view));
        mQuanotoImageView.setOnClickListener(view1 -> onCoverImageClick(view1));

        mVideoControlView.bindVideoPlayerView(mVideoPlayerView);
        // Restores the position saved by onPositionChanged during an earlier bind of the same
        // model.
        mVideoControlView.setCurrentPositon(model.currentPosition);
        mVideoControlView.setOnControlListener(new GoodsDetailCarouselVideoControlView.OnControlListener() {
            @Override
            public void onMuteChanged(boolean mute) {
                model.muted = mute;
            }

            @Override
            public void onPositionChanged(long position) {
                model.currentPosition = position;
            }
        });

        // Without this removal, each rebind would stack another listener and start or close video
        // repeatedly.
        if (mAttachListener != null) {
            mVideoControlView.removeOnAttachStateChangeListener(mAttachListener);
        }
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Guarded because registering an already-registered subscriber throws in EventBus.
                if (!EventBus.getDefault().isRegistered(CarouselVideoHolder.this)) {
                    EventBus.getDefault().register(CarouselVideoHolder.this);
                }

                // For example, autoPlay true off Wi-Fi with no pending play starts nothing. A
                // pending play starts regardless of network, but setData receives false for
                // autoplay.
                boolean wifiAutoPlay = NetworkUtils.isWifiConnected() && video.autoPlay;
                boolean pendingPlay = model.pendingPlay;
                if (wifiAutoPlay || pendingPlay) {
                    try {
                        // Cleared before setData so a pending request runs only once, even if
                        // setData throws.
                        model.pendingPlay = false;
                        mVideoControlView.setData(model.carousel, wifiAutoPlay);
                        mVideoControlView.setMute(model.muted, true);
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mVideoControlView != null) {
                    try {
                        mVideoControlView.closeVideo();
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                }
                if (EventBus.getDefault().isRegistered(CarouselVideoHolder.this)) {
                    EventBus.getDefault().unregister(CarouselVideoHolder.this);
                }
            }
        };
        mVideoControlView.addOnAttachStateChangeListener(mAttachListener);
        ExposureTracker.trackExposure(itemView, "headimage", "video", video.utScm);
    }

    /**
     * Explicit play: unmutes, loads the video without the autoplay flag, and reports a click with
     * a one-based position, so index 0 is sent as "1".
     */
    private void handleMiddleTagClick(CarouselModel model, Carousel.Video video, int position, View view) {
        try {
            model.muted = false;
            mVideoControlView.setData(model.carousel, false);
            mVideoControlView.setMute(model.muted, true);

            TrackUtils.trackClick(getContext(), new UTClickAction()
                    .startBuild()
                    .buildUTBlock("headimage")
                    .builderUTPosition("video")
                    .buildUTScm(video.utScm)
                    .buildUTKey("position", String.valueOf(position + 1))
                    .commit());
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Delegates so the second tag shares the first tag's play and tracking logic.
     */
    private void onMiddleTagTwoClick(View view) {
        mVideoMiddleTag1.performClick();
    }

    private void onCoverImageClick(View view) {
        mVideoMiddleTag1.performClick();
    }

    /**
     * Called by EventBus on the main thread, and only while registered, which is between attach
     * and detach.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        switch (event.mWhat) {
            // Message 116 shows the video container and 117 hides it; each then calls
            // GoodsDetailUtils.c with 0 or 1 respectively.
            case 116:
                mVideoContainer.setVisibility(View.VISIBLE);
                GoodsDetailUtils.c(0, getContext());
                break;
            case 117:
                mVideoContainer.setVisibility(View.GONE);
                GoodsDetailUtils.c(1, getContext());
                break;
            default:
                break;
        }
    }

    // Supplies the layout resource for this holder type
    @Keep
    public static final class _InnerType implements ViewHolderRegistry.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-557846007);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Resource id returned to the registry as this holder's layout.
            return 2131493638;
        }
    }
}
