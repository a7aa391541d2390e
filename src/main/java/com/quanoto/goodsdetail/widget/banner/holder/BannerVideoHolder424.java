/*
 * Shows a banner item that plays a video. Binding picks one of two middle tags, routes every tap
 * to one start-video handler, and connects the control view to the player view. The model is
 * shared state: the control view writes mute and progress back into it, and the attach listener
 * reads its autoPlay and pendingStart flags. Video setup and EventBus registration follow the
 * control view's window attachment.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.GoodsDetailVideoControlView;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.player.KLPlayerView;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import lib.core.base.util.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.log2.ErrorReporter;
import lib.core.goods.detail.banner.holder.BaseBannerHolder;
import lib.core.goods.detail.banner.model.BannerItemModel;
import lib.core.module.track.ClickTracker;
import lib.core.module.track.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = BannerItemModel.class, modelType = 1)
public class BannerVideoHolder424 extends BaseBannerHolder {

    /**
     * Field initialisers run after super(itemView) returns, once the base holder has received the
     * item view.
     */
    private ShapeFrameLayout mVideoMiddleTag1 = (ShapeFrameLayout) getView(2131299927);
    private ShapeLinearLayout mVideoMiddleTag2 = (ShapeLinearLayout) getView(2131299928);
    private TextView mVideoMiddleText2 = (TextView) getView(2131299929);
    private FrameLayout mVideoContainer = (FrameLayout) getView(2131302899);
    private KLPlayerView mVideoPlayerView = (KLPlayerView) getView(2131302977);

    public GoodsDetailVideoControlView mVideoControlView = (GoodsDetailVideoControlView) getView(2131302902);
    /**
     * The listener currently attached to the control view, kept so the next bind can remove it
     * before adding a new one.
     */
    private View.OnAttachStateChangeListener mAttachListener;

    static {
        ReportUtil.addClassCallTime(-1774476913);
    }

    public BannerVideoHolder424(View itemView) {
        super(itemView);
    }


    /**
     * Forces sound on and passes false as setData's last argument, unlike the attach path, which
     * passes the autoplay flag. The click track's position is 1-based, so position 0 is sent as
     * "1". Any failure is reported instead of thrown.
     */
    private void startVideo(final BannerItemModel model, final int position, View view) {
        try {
            model.muted = false;
            mVideoControlView.setData(model.videoUrl, model.goodsDetail, model.coverUrl, false);
            mVideoControlView.setMute(model.muted, true);

            ClickTracker.track(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("headimage")
                    .builderUTPosition("video")
                    .buildUTScm(model.goodsDetail != null && model.goodsDetail.staticScm != null ? model.goodsDetail.staticScm.videoUtScm : "")
                    .buildUTKey("position", String.valueOf(position + 1))
                    .commit());
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Routes the tap to mVideoMiddleTag1's listener; performClick fires it even while that tag is
     * hidden, so both tags and the image start the video the same way.
     */
    private void onVideoTagClick(View v) {
        mVideoMiddleTag1.performClick();
    }

    private void onImageClick(View v) {
        mVideoMiddleTag1.performClick();
    }


    /**
     * EventBus calls this on the main thread only while the holder is registered, which the attach
     * listener limits to the time the control view is attached. Message 116 shows the container
     * and passes 0 to updateVideoState; 117 hides it and passes 1; other messages are ignored.
     */
    public void onEventMainThread(QuanotoMessage km) {
        if (km == null) {
            return;
        }

        switch (km.mWhat) {
            case 116: {
                mVideoContainer.setVisibility(View.VISIBLE);
                GoodsDetailUtils.updateVideoState(0, getContext());
                break;
            }
            case 117: {
                mVideoContainer.setVisibility(View.GONE);
                GoodsDetailUtils.updateVideoState(1, getContext());
                break;
            }
        }
    }


    @Override
    public void bindVM(final BannerItemModel model, final int position, AdapterContext adapter) {
        if (model == null) {
            return;
        }

        super.bindVM(model, position, adapter);

        this.mAdapter = adapter;
        this.mPosition = position;

        // A non-blank middleText selects the second tag with that text; otherwise the first tag is
        // shown, so exactly one tag is visible.
        if (StringUtils.isNotBlank(model.middleText)) {

            mVideoMiddleTag1.setVisibility(View.GONE);
            mVideoMiddleTag2.setVisibility(View.VISIBLE);
            mVideoMiddleText2.setText(model.middleText);
        }else{
            mVideoMiddleTag2.setVisibility(View.GONE);
            mVideoMiddleTag1.setVisibility(View.VISIBLE);
        }

        mVideoMiddleTag1.setOnClickListener(v -> startVideo(model, position, v));
        mVideoMiddleTag2.setOnClickListener(v -> onVideoTagClick(v));
        mQuanotoImageView.setOnClickListener(v -> onImageClick(v));

        mVideoControlView.bindVideoPlayerView(mVideoPlayerView);
        // Passes back the progress that onPositionChange last saved in the model.
        mVideoControlView.setCurrentPositon(model.position);
        mVideoControlView.setOnControlListener(new GoodsDetailVideoControlView.VideoControlListener() {
            @Override
            public void onMuteChange(boolean mute) {
                model.muted = mute;
            }

            @Override
            public void onPositionChange(long progress) {
                model.position = progress;
            }
        });
        // Holders are reused, so the previous bind's listener, which holds the previous model, is
        // removed before a new one is added.
        if (mAttachListener != null) {
            mVideoControlView.removeOnAttachStateChangeListener(mAttachListener);
        }
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!EventBus.getDefault().isRegistered(BannerVideoHolder424.this)) {
                    EventBus.getDefault().register(BannerVideoHolder424.this);
                }

                    // Autoplay needs both Wi-Fi and the model's flag, while a pending start loads
                    // the video either way. For example, on mobile data with pendingStart true,
                    // setData gets false. pendingStart is cleared so it applies once.
                    boolean autoPlay = NetworkUtils.isWifiConnected() && model.autoPlay;
                    if (autoPlay || model.pendingStart) {
                        try {
                            model.pendingStart = false;
                            mVideoControlView.setData(model.videoUrl, model.goodsDetail, model.coverUrl, autoPlay);
                            mVideoControlView.setMute(model.muted, true);
                        } catch (Throwable e) {
                            ErrorReporter.report(e);
                        }
                    }
                }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Detaching undoes the attach step, so a holder scrolled off screen stops
                // receiving messages.
                if (mVideoControlView != null) {
                    try {
                        mVideoControlView.closeVideo();
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                }
                if (EventBus.getDefault().isRegistered(BannerVideoHolder424.this)) {
                    EventBus.getDefault().unregister(BannerVideoHolder424.this);
                }
            }
        };
        mVideoControlView.addOnAttachStateChangeListener(mAttachListener);

        // Exposure is tracked on every bind, with an empty scm when goodsDetail or its staticScm
        // is null.
        ExposureTracker.track(itemView, "headimage", "video", model.goodsDetail != null && model.goodsDetail.staticScm != null ? model.goodsDetail.staticScm.videoUtScm : "");
    }



    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1148873914);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493512;
        }
    }

}
