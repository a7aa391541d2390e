/*
 * Plays a banner video for a BannerImageItem of modelType 1. Binding shows one of two middle tags
 * and sends taps on either tag or on the cover image into one manual-play path. It also links the
 * control view to the player and mirrors playback position and mute state onto the item. An attach
 * listener on the control view starts playback and joins EventBus on attach, then closes the video
 * and leaves EventBus on detach.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import androidx.annotation.Keep;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.util.ErrorHandler;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.utils.GoodsUrlHelper;
import com.quanoto.goodsdetail.widget.GoodsDetailVideoControlView;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.bradelor.player.KLPlayerView;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;

import de.greenrobot.event.EventBus;

/**
 * 视频holder
 *
 */

@ItemBinding(model = BannerImageItem.class, modelType = 1)
public class BannerVideoHolder extends BaseBannerHolder {

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_banner_video_layout;
        }
    }

    private ShapeFrameLayout mVideoMiddleTag1;
    private ShapeLinearLayout mVideoMiddleTag2;
    private TextView mVideoMiddleText2;
    private FrameLayout mVideoContainer;
    private KLPlayerView mVideoPlayerView;
    private GoodsDetailVideoControlView mVideoControlView;
    private View.OnAttachStateChangeListener mAttachListener;

    public BannerVideoHolder(View itemView) {
        super(itemView);

        // Views are looked up once per holder; each cast requires the layout id to map to exactly
        // that view type.
        mVideoMiddleTag1 = (ShapeFrameLayout) getView(IdRes.middle_tag1);
        mVideoMiddleTag2 = (ShapeLinearLayout) getView(IdRes.middle_tag2);
        mVideoMiddleText2 = (TextView) getView(IdRes.middle_text2);
        mVideoContainer = (FrameLayout) getView(IdRes.video_container);
        mVideoPlayerView = (KLPlayerView) getView(IdRes.video_view);
        mVideoControlView = (GoodsDetailVideoControlView) getView(IdRes.video_control_view);
    }

    @Override public void bindVM(final BannerImageItem item, final int position, final AdapterContext adapter) {
        if (item == null) {
            return;
        }
        super.bindVM(item, position, adapter);
        mAdapter = adapter;
        mPosition = position;

        // When StringUtils.isNotBlank accepts the tag, the second tag shows that text; otherwise
        // only the plain first tag is shown.
        if (StringUtils.isNotBlank(item.tag)) {
            mVideoMiddleTag1.setVisibility(View.GONE);
            mVideoMiddleTag2.setVisibility(View.VISIBLE);
            mVideoMiddleText2.setText(item.tag);
        } else {
            mVideoMiddleTag2.setVisibility(View.GONE);
            mVideoMiddleTag1.setVisibility(View.VISIBLE);
        }

        // Manual play unmutes the item first, then calls setData with false as its last flag,
        // where the attach path passes the Wi-Fi autoplay result instead; any Throwable goes to
        // ErrorHandler rather than out of the click.
        mVideoMiddleTag1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    item.mute = false;
                    mVideoControlView.setData(item.videoUrl, item.goodsDetail, item.skuDataModel, false);
                    mVideoControlView.setMute(item.mute);
                } catch (Throwable e) {
                    ErrorHandler.handle(e);
                }
            }
        });
        // The second tag and the cover image both call performClick on the first tag, so all three
        // share one play path, even while the first tag is GONE.
        mVideoMiddleTag2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mVideoMiddleTag1.performClick();
            }
        });
        mQuanotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mVideoMiddleTag1.performClick();
            }
        });

        mVideoControlView.bindVideoPlayerView(mVideoPlayerView);
        // Restores the saved position, and the listener writes position and mute back onto the
        // item, so a later bind of the same item resumes from them.
        mVideoControlView.setCurrentPositon(item.currentPosition);
        mVideoControlView.setOnControlListener(new GoodsDetailVideoControlView.OnControlListener() {
            @Override public final void onPositionChanged(long currentPositon) {
                item.currentPosition = currentPositon;
            }
            @Override public final void onMuteChanged(boolean isMute) {
                item.mute = isMute;
            }
        });
        // The old attach listener is removed first; otherwise every rebind would stack another
        // listener bound to an older item.
        if (mAttachListener != null) {
            mVideoControlView.removeOnAttachStateChangeListener(mAttachListener);
        }
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override public final void onViewAttachedToWindow(View v) {
                // The isRegistered check keeps registration to one per holder across repeated
                // attaches.
                if (!EventBus.getDefault().isRegistered(BannerVideoHolder.this)) {
                    EventBus.getDefault().register(BannerVideoHolder.this);
                }
                // Example: on Wi-Fi with autoShow true, setData gets true; off Wi-Fi with needPlay
                // true, it gets false and needPlay is cleared first, so that start happens on one
                // attach only.
                boolean isAutoWiFiPlay = NetworkUtils.isWifiConnected() && item.autoShow;
                boolean needPlay = item.needPlay;
                if (isAutoWiFiPlay || needPlay) {
                    try {
                        item.needPlay = false;
                        mVideoControlView.setData(item.videoUrl, item.goodsDetail, item.skuDataModel, isAutoWiFiPlay);
                        mVideoControlView.setMute(item.mute);
                    } catch (Throwable e) {
                        ErrorHandler.handle(e);
                    }
                }
            }

            @Override public final void onViewDetachedFromWindow(View v) {
                // Detaching closes the video, with errors sent to ErrorHandler, then unregisters
                // so no messages reach a detached holder.
                if (mVideoControlView != null) {
                    try {
                        mVideoControlView.closeVideo();
                    } catch (Throwable e) {
                        ErrorHandler.handle(e);
                    }
                }
                if (EventBus.getDefault().isRegistered(BannerVideoHolder.this)) {
                    EventBus.getDefault().unregister(BannerVideoHolder.this);
                }
            }
        };
        mVideoControlView.addOnAttachStateChangeListener(mAttachListener);
    }

    /**
     * EventBus calls this on the main thread only while the holder is registered; a null message
     * or any code other than 116 or 117 is ignored, and 116 passes 0 while 117 passes 1 to
     * GoodsUrlHelper.updateVideoState.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        int what;
        // 116 显示视频容器，117 隐藏视频容器
        if (msg != null && ((what = msg.mWhat) == 116 || what == 117)) {
            mVideoContainer.setVisibility(what == 116 ? View.VISIBLE : View.GONE);
            GoodsUrlHelper.updateVideoState(what == 116 ? 0 : 1, getContext());
        }
    }
}
