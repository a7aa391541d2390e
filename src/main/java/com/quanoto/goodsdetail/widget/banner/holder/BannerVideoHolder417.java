/*
 * Plays a banner video for a BannerImageItem of modelType 1 on top of BaseBannerHolder417. Binding
 * picks between two middle tags, routes taps on either tag or on the cover image to a single
 * manual-play handler, and connects the control view to the player while copying position and mute
 * changes back onto the item. A listener on the control view starts playback and registers with
 * EventBus when the view is attached, then closes the video and unregisters when it is detached.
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

@ItemBinding(model = BannerImageItem.class, modelType = 1)
public class BannerVideoHolder417 extends BaseBannerHolder417 {

    private ShapeFrameLayout mVideoMiddleTag1;
    private ShapeLinearLayout mVideoMiddleTag2;
    private TextView mVideoMiddleText2;
    private FrameLayout mVideoContainer;
    private KLPlayerView mVideoPlayerView;
    private GoodsDetailVideoControlView mVideoControlView;
    private View.OnAttachStateChangeListener mAttachListener;
    public BannerVideoHolder417(View itemView) {
        super(itemView);
        // Each view is fetched once here; the casts fail unless the layout ids map to these exact
        // view types.
        mVideoMiddleTag1 = (ShapeFrameLayout) getView(IdRes.middle_tag1);
        mVideoMiddleTag2 = (ShapeLinearLayout) getView(IdRes.middle_tag2);
        mVideoMiddleText2 = (TextView) getView(IdRes.middle_text2);
        mVideoContainer = (FrameLayout) getView(IdRes.video_container);
        mVideoPlayerView = (KLPlayerView) getView(IdRes.video_view);
        mVideoControlView = (GoodsDetailVideoControlView) getView(IdRes.video_control_view);

    }

    @Override
    public void bindVM(final BannerImageItem item, final int position, final AdapterContext adapter) {
        if (item == null) {
            return;
        }
        super.bindVM(item, position, adapter);
        mAdapter = adapter;
        mPosition = position;
        // A tag that StringUtils.isNotBlank accepts is shown in the second tag's text with the
        // first tag hidden; any other tag shows the first tag alone.
        if (StringUtils.isNotBlank(item.tag)) {
            mVideoMiddleTag1.setVisibility(View.GONE);
            mVideoMiddleTag2.setVisibility(View.VISIBLE);
            mVideoMiddleText2.setText(item.tag);
        } else {
            mVideoMiddleTag2.setVisibility(View.GONE);
            mVideoMiddleTag1.setVisibility(View.VISIBLE);
        }
        // Tapping to play sets item.mute to false before setData, whose last argument is false
        // here, while the attach path passes its Wi-Fi autoplay result; a Throwable is passed to
        // ErrorHandler and goes no further.
        mVideoMiddleTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    item.mute = false;
                    mVideoControlView.setData(item.videoUrl, item.goodsDetail, item.skuDataModel, false);
                    mVideoControlView.setMute(item.mute);
                } catch (Throwable e) {
                    ErrorHandler.handle(e);
                }
            }
        });
        // Both this tag and the cover image delegate through performClick on the first tag, which
        // still runs its listener when that tag is GONE.
        mVideoMiddleTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoMiddleTag1.performClick();
            }
        });

        mQuanotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoMiddleTag1.performClick();
            }
        });
        mVideoControlView.bindVideoPlayerView(mVideoPlayerView);
        // Starts the control view from the item's saved position; the listener below keeps
        // position and mute on the item, so rebinding the same item later resumes where it
        // stopped.
        mVideoControlView.setCurrentPositon(item.currentPosition);
        mVideoControlView.setOnControlListener(new GoodsDetailVideoControlView.OnControlListener() {

            @Override
            public final void onPositionChanged(long currentPositon) {
                item.currentPosition = currentPositon;
            }

            @Override
            public final void onMuteChanged(boolean isMute) {
                item.mute = isMute;
            }
        });
        // Removing the earlier attach listener keeps exactly one listener, tied to the current
        // item, on the control view.
        if (mAttachListener != null) {
            mVideoControlView.removeOnAttachStateChangeListener(mAttachListener);
        }
        mAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View v) {
                // The guard keeps the holder from registering twice when attach fires more than
                // once.
                if (!EventBus.getDefault().isRegistered(BannerVideoHolder417.this)) {
                    EventBus.getDefault().register(BannerVideoHolder417.this);
                }
                // Example: with Wi-Fi on and autoShow true, setData gets true; with Wi-Fi off and
                // needPlay true, it gets false and needPlay is reset beforehand, so the start
                // happens on that attach only.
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

            @Override
            public final void onViewDetachedFromWindow(View v) {
                // The video is closed on detach, with any error sent to ErrorHandler, and the
                // holder then leaves EventBus so a detached view gets no messages.
                if (mVideoControlView != null) {
                    try {
                        mVideoControlView.closeVideo();
                    } catch (Throwable e) {
                        ErrorHandler.handle(e);
                    }
                }
                if (EventBus.getDefault().isRegistered(BannerVideoHolder417.this)) {
                    EventBus.getDefault().unregister(BannerVideoHolder417.this);
                }
            }
        };
        mVideoControlView.addOnAttachStateChangeListener(mAttachListener);
    }

    /**
     * Runs on the main thread through EventBus while registered; null messages and codes other
     * than 116 and 117 are ignored, and the state sent to GoodsUrlHelper.updateVideoState is 0 for
     * 116 and 1 for 117.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        int what;
        // 116 显示视频容器，117 隐藏视频容器
        if (msg != null && ((what = msg.mWhat) == 116 || what == 117)) {
            mVideoContainer.setVisibility(what == 116 ? View.VISIBLE : View.GONE);
            GoodsUrlHelper.updateVideoState(what == 116 ? 0 : 1, getContext());
        }
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_banner_video_layout417;
        }
    }
}
