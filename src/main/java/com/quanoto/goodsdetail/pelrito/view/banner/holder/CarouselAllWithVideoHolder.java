/*
 * Binds a carousel entry that can show either an image or a video. Only a selected item with a
 * non-empty video URL takes the video path. That path inflates one of two ViewStubs the first time
 * it is needed, wires the center tags and the image to a single play handler, and hooks a control
 * view whose callbacks write mute state and playback position back into the item. An attach-state
 * listener on the control view keeps EventBus registration and autoplay tied to window attachment.
 * Bus events then pause the player or switch the video container and immersive mode.
 */
package com.quanoto.goodsdetail.pelrito.view.banner.holder;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.goods.carousel.CarouselItem;
import app.log2.ErrorReporter;
import app.ui.touch.ForbidFastClickListener;
import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.categorydetail.event.CategoryBottomSheetEvent;
import com.quanoto.goodsdetail.pelrito.model.Carousel;
import com.quanoto.goodsdetail.pelrito.view.banner.GoodsDetailCarouselVideoControlView;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.player.KLPlayerView;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;

import de.greenrobot.event.EventBus;

/**
 * 带有视频的轮播
 */
@ItemBinding(model = CarouselItem.class, modelType = 1)
public class CarouselAllWithVideoHolder extends CarouselBaseHolder {

    /**
     * Stays null until a video stub has been inflated, so it marks whether initView has run for
     * this holder.
     */
    private View mGoodsDetailCarouselVideoContainer;

    // 中间控制 icon
    private ShapeFrameLayout mVideoMiddleTag1;
    private ShapeLinearLayout mVideoMiddleTag2;
    private TextView mVideoMiddleText2;
    // 视频容器
    private FrameLayout mVideoContainer;

    private FrameLayout mTagContainer;

    private KLPlayerView mVideoPlayerView;

    private GoodsDetailCarouselVideoControlView mVideoControlView;

    /**
     * Set before initView runs, because initView reads the carousel from it to decide on rounded
     * corners.
     */
    private CarouselItem mModel;

    public CarouselAllWithVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CarouselItem item, int position, CommAdapterHost adapter) {
        if (null == item) {
            return;
        }
        super.bindVM(item, position, adapter);

        this.mAdapter = adapter;
        this.mPosition = position;
        this.mModel = item;

        // Any item that is not selected, or has no carousel, no video or an empty video URL, is
        // shown as an image. Its video widgets may never have been inflated, hence the null checks
        // below.
        if (!(item.selected && null != item.carousel && null != item.carousel.video && !TextUtils.isEmpty(item.carousel.video.videoUrl))) {
            mQuanotoImageView.setOnClickListener(new ForbidFastClickListener() {
                @Override
                public void onForbidFastClick(View v) {
                    sendAction(mAdapter, mPosition, R.id.image);
                }
            });
            if (null != mVideoMiddleTag1) {
                mVideoMiddleTag1.setVisibility(View.GONE);
            }
            if (null != mVideoMiddleTag2) {
                mVideoMiddleTag2.setVisibility(View.GONE);
            }
            if (null != mVideoContainer) {
                mVideoContainer.setVisibility(View.GONE);
            }
            if (null != mVideoControlView) {
                mVideoControlView.setOnControlListener(null);
            }
            if (null != mVideoControlView) {
                // Once the listener is removed, a later detach no longer reaches it, so the detach
                // callback is run by hand to pause the player and unregister from EventBus.
                mVideoControlView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
                onAttachStateChangeListener.onViewDetachedFromWindow(mVideoControlView);
            }
            return;
        }
        // ViewStub.inflate may only be called once, so this runs once per holder. The stub is
        // chosen by the first video item bound, and later binds reuse those views.
        if (null == mGoodsDetailCarouselVideoContainer) {
            ViewStub videoStub;
            if (mModel.carousel.categoryDetailCarousel) {
                // 分类页的视频
                videoStub = (ViewStub) itemView.findViewById(R.id.goods_detail_carousel_video_stub_category);
            } else {
                // 商详的视频
                videoStub = (ViewStub) itemView.findViewById(R.id.goods_detail_carousel_video_stub);
            }
            videoStub.inflate();
            initView();
        }

        final Carousel.Video video = item.carousel.video;

        // A non-empty middleTag shows the text variant of the center tag; otherwise the icon
        // variant is shown.
        if (StringHelper.isNotEmpty(video.middleTag)) {
            mVideoMiddleTag1.setVisibility(View.GONE);
            mVideoMiddleTag2.setVisibility(View.VISIBLE);
            mVideoMiddleText2.setText(video.middleTag);
        } else {
            mVideoMiddleTag2.setVisibility(View.GONE);
            mVideoMiddleTag1.setVisibility(View.VISIBLE);
        }
        // Starts playback without autoplay and applies the item's stored mute flag. Any throwable
        // is reported instead of reaching the click dispatcher.
        mVideoMiddleTag1.setOnClickListener(view -> {
            try {
                item.autoPlay = false;
                mVideoControlView.setData(item.carousel, false);
                mVideoControlView.setMute(item.autoPlay, true);
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("headimage")
                        .builderUTPosition("video")
                        .buildUTScm(video.utScm)
                        .buildUTKey("position", String.valueOf(position + 1))
                        .commit());
            } catch (Throwable e) {
                ErrorReporter.upload(e);
            }
        });
        // The text tag and the image both forward to the icon tag's handler, so all three start
        // the video the same way.
        mVideoMiddleTag2.setOnClickListener(view -> mVideoMiddleTag1.performClick());
        mQuanotoImageView.setOnClickListener(view -> mVideoMiddleTag1.performClick());

        mVideoControlView.bindVideoPlayerView(mVideoPlayerView);
        // Restores the position saved through onPositionSaved, so a rebound holder resumes where
        // the item left off.
        mVideoControlView.setCurrentPositon(item.timestamp);
        mVideoControlView.setOnControlListener(new GoodsDetailCarouselVideoControlView.OnControlListener() {

            @Override
            public void onPlayingStateChanged(boolean playing) {
                super.onPlayingStateChanged(playing);
                if (playing) {
                    // The tag container is shown only while playing and hidden whenever playback
                    // stops.
                    if (mTagContainer.getVisibility() == View.GONE) {
                        mTagContainer.setVisibility(View.VISIBLE);
                    }
                } else if (!playing) {
                    if (mTagContainer.getVisibility() == View.VISIBLE) {
                        mTagContainer.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onMuteChanged(boolean mute) {
                // The mute state is stored in item.autoPlay, which the setMute calls in the click
                // handler and in checkAutoPlayVideo read back.
                item.autoPlay = mute;
            }

            @Override
            public void onPositionSaved(long position) {
                item.timestamp = position;
            }
        });

        // Removing before adding keeps repeated binds from stacking copies of the same listener.
        mVideoControlView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
        mVideoControlView.addOnAttachStateChangeListener(onAttachStateChangeListener);
        // If the view is already attached, no attach callback will come for this attachment, so
        // registration happens here; autoplay is not checked on this path.
        if (mVideoControlView.isAttachedToWindow() && !EventBus.getDefault().isRegistered(CarouselAllWithVideoHolder.this)) {
            EventBus.getDefault().register(CarouselAllWithVideoHolder.this);
        }

        UTTrackHelper.exposeSimple(itemView, "headimage", "video", video.utScm);
    }

    private void initView() {
        mGoodsDetailCarouselVideoContainer = getView(R.id.goods_detail_carousel_video);
        mVideoMiddleTag1 = getView(R.id.goods_detail_carousel_video_middle_tag_container_1);
        mVideoMiddleTag2 = getView(R.id.goods_detail_carousel_video_middle_tag_container_2);
        mVideoMiddleText2 = getView(R.id.goods_detail_carousel_video_middle_tag_text_2);
        mVideoContainer = getView(R.id.video_container);
        mVideoPlayerView = getView(R.id.player_view);
        mVideoControlView = getView(R.id.goods_detail_carousel_video_control);
        mTagContainer = getView(R.id.goods_detail_carousel_tag_container);

        // 分类页轮播视频需要切圆角
        if (mModel.carousel.categoryDetailCarousel) {
            mVideoPlayerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dpToPx(6f));
                }
            });
            mVideoPlayerView.setClipToOutline(true);
        }
    }

    /**
     * Registration follows window attachment. Attach registers the holder and may start autoplay,
     * and detach pauses the player and unregisters.
     */
    View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(CarouselAllWithVideoHolder.this)) {
                EventBus.getDefault().register(CarouselAllWithVideoHolder.this);
            }
            checkAutoPlayVideo();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mVideoControlView != null) {
                try {
                    mVideoControlView.pause();
                } catch (Throwable throwable) {
                    ErrorReporter.upload(throwable);
                }
            }
            if (EventBus.getDefault().isRegistered(CarouselAllWithVideoHolder.this)) {
                EventBus.getDefault().unregister(CarouselAllWithVideoHolder.this);
            }
        }
    };

    /**
     * Decides whether to start the video when the view attaches. Example: a selected non-category
     * item with video.autoPlay true on Wi-Fi calls setData with true and clears video.autoPlay, so
     * a second attach starts nothing unless showIndicator is set. If showIndicator alone is true,
     * setData gets false, and showIndicator is cleared as well.
     */
    private void checkAutoPlayVideo() {
        // A null model passes this check but ends at the early return below, because both flags
        // stay false.
        if (null != mModel && !mModel.selected) {
            return;
        }
        boolean autoPlay = false;
        if (null != mModel && null != mModel.carousel && null != mModel.carousel.video && !mModel.carousel.categoryDetailCarousel) {
            autoPlay = mModel.carousel.video.autoPlay;
            mModel.carousel.video.autoPlay = false;
        }
        boolean isNeedPlay = NetworkUtils2.isWifi() && autoPlay;
        boolean isCategoryAutoResumePlay = mModel != null && mModel.showIndicator;
        if (!isNeedPlay && !isCategoryAutoResumePlay) {
            return;
        }
        try {
            if (mModel != null) {
                mModel.showIndicator = false;
                mVideoControlView.setData(mModel.carousel, isNeedPlay);
                mVideoControlView.setMute(mModel.autoPlay, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept from code shrinking; supplies the layout resource that holds both video stubs.
     */
    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.goods_detail_pelrito_view_carousel_all_with_video;
        }
    }

    /**
     * EventBus delivers this on the main thread. A bottom-sheet event of type 1 pauses only the
     * category-page video.
     */
    public void onEventMainThread(CategoryBottomSheetEvent event) {
        if (event == null) {
            return;
        }
        if (event.getBottomSheetType() == 1 && mModel.carousel != null && mModel.carousel.categoryDetailCarousel) {
            mVideoControlView.pause();
        }
    }

    /**
     * Message 116 shows the video container and applies immersive mode 0; message 117 hides it and
     * applies mode 1. Other messages are ignored.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        switch (event.mWhat) {
            case 116:
                mVideoContainer.setVisibility(View.VISIBLE);
                GoodsDetailUtils.applyImmersiveMode(0, getContext());
                break;
            case 117:
                mVideoContainer.setVisibility(View.GONE);
                GoodsDetailUtils.applyImmersiveMode(1, getContext());
                break;
            default:
                break;
        }
    }
}
