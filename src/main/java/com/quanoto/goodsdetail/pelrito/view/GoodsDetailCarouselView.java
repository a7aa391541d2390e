/*
 * Shows the goods-detail image and video carousel in a square banner area as wide as the screen,
 * and implements BannerHost for a CarouselBanner presenter. The presenter is built with this view
 * as its host, and the BannerHost methods below are how it configures the banner and moves, fades
 * and sizes the left video tag. setData turns incoming JSON into a Carousel model and hands it to
 * the presenter. On dynamic pages the last JSON applied is kept, and identical data is skipped
 * unless it carries forceRefresh. When the context supplies a LifecycleOwner, the presenter's
 * video is closed on stop and released on destroy.
 */
package com.quanoto.goodsdetail.pelrito.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.pelrito.model.Carousel;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.banner.KLBanner;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;

import app.lifecycle.LifecycleOwnerProvider;

import banner.BannerHost;
import banner.CarouselBanner;
import pelrito.widget.CarouselWidgetNode;

public class GoodsDetailCarouselView extends RelativeLayout implements BannerHost {
    private FrameLayout mBannerContainer;
    private KLBanner mQuanotoBanner;
    private ShapeLinearLayout mVideoLeftTag;
    private TextView mVideoLeftText;
    private ImageView mVideoLeftIcon;
    private TextView mDxMarkText;

    /**
     * Created before initView so that it exists before any setData or click can reach it.
     */
    private CarouselBanner mPresenter;
    private Carousel mCarousel;
    private DXWidgetNode mDXWidgetNode;
    /**
     * The JSON object last applied by setData, with forceRefresh already removed; needRefresh
     * compares new input against it with equals.
     */
    private JSONObject mOrignCarousel;

    public GoodsDetailCarouselView(Context context) {
        this(context, null);
    }

    public GoodsDetailCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = new CarouselBanner(this, false);
        // The lifecycle hooks are registered only when the context implements
        // LifecycleOwnerProvider and returns a non-null owner. Otherwise the video is stopped only
        // through closeVideo.
        if (context instanceof LifecycleOwnerProvider) {
            LifecycleOwner lifecycleOwner = ((LifecycleOwnerProvider) context).getLifecycleOwner();
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                    @SuppressWarnings("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        mPresenter.releaseVideo();
                    }

                    @SuppressWarnings("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    public void onStop() {
                        mPresenter.closeVideo();
                    }
                });
            }
        }
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.goods_detail_pelrito_layout_carousel, this);
        // Layout params are assigned here so that setVisibility, which edits getLayoutParams() in
        // place, never sees them as null after construction.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDxMarkText = findViewById(R.id.goods_detail_dx_mark_text);
        // The watermark label appears only when the "ultron_water_mark" preference is true; it
        // defaults to false.
        if (PreferenceUtils.getBoolean("ultron_water_mark", false)) {
            mDxMarkText.setVisibility(VISIBLE);
        } else {
            mDxMarkText.setVisibility(GONE);
        }
        mBannerContainer = findViewById(R.id.goods_detail_dx_carousel);
        mQuanotoBanner = findViewById(R.id.goods_detail_dx_carousel_banner);
        mVideoLeftTag = findViewById(R.id.goods_detail_dx_carousel_video_tag);
        mVideoLeftText = findViewById(R.id.goods_detail_dx_carousel_video_text);
        mVideoLeftIcon = findViewById(R.id.goods_detail_dx_carousel_video_icon);
        // The banner container is forced square at screen width, e.g. a 1080 px wide screen gives
        // a 1080 x 1080 container.
        ViewGroup.LayoutParams layoutParams = mBannerContainer.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth();
        layoutParams.width = DensityUtils.getScreenWidth();
        mBannerContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void closeVideo() {
        mPresenter.closeVideo();
    }

    /**
     * Non-dynamic pages always refresh. Dynamic pages refresh only when the JSON differs from the
     * last applied object or has forceRefresh true. The caller must pass a non-null object;
     * setData checks this first.
     */
    private boolean needRefresh(JSONObject objectOfValue) {
        if (!GoodsDetailUtils.isDynamicPage(getContext())) {
            return true;
        }
        return !objectOfValue.equals(mOrignCarousel) || objectOfValue.getBooleanValue("forceRefresh");
    }

    public void setData(JSONObject objectOfValue, CarouselWidgetNode carouselWidgetNode) {
        if (objectOfValue == null) {
            setVisibility(GONE);
        } else {
            if (!needRefresh(objectOfValue)) {
                return;
            }
            setVisibility(VISIBLE);
            // The flag is stripped from the caller's object before it is stored. A later call with
            // the same content and no flag then compares equal and is skipped, while a later call
            // with the flag set refreshes again.
            objectOfValue.remove("forceRefresh");
            mOrignCarousel = objectOfValue;
            // fastjson maps the JSON fields onto Carousel; mCarousel is also read by the video-tag
            // click handler for the tracking scm.
            mCarousel = JSON.toJavaObject(objectOfValue, Carousel.class);
            mDXWidgetNode = carouselWidgetNode;
            mPresenter.setCarousel(mCarousel);
        }
    }

    @Override
    public RecyclerView.Adapter getBannerAdapter() {
        // Returns the adapter of the banner's inner view pager, so the presenter can work on the
        // pages directly.
        return mQuanotoBanner.getQuanotoViewPager().getAdapter();
    }

    @Override
    public Context getBannerContext() {
        return ActivityStack.findActivity(getContext());
    }

    /**
     * Besides visibility, the height is collapsed to 0 when GONE and set back to WRAP_CONTENT
     * otherwise. This relies on the layout params set in initView being non-null.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public void setBanner(KLBanner.BannerConfigBuilder builder) {
        mQuanotoBanner.setBannerConfig(builder);
    }

    @Override
    public void setVideoLeftTag(String text) {
        // An empty text hides only the label; the tag itself stays and remains clickable.
        if (StringHelper.isNotEmpty(text)) {
            mVideoLeftText.setVisibility(VISIBLE);
            mVideoLeftText.setText(text);
        } else {
            mVideoLeftText.setVisibility(GONE);
        }
        // Each call replaces the click listener. A click asks the presenter to toggle the video
        // state and tracks a "headimage"/"video" click. The position is the Integer tag plus one,
        // so setVideoLeftTagPosition must have run first; e.g. tag 0 is reported as "1".
        mVideoLeftTag.setOnClickListener(v -> {
            mPresenter.refreshVideoState();
            BaseAction.ActionBuilder actionBuilder = (new UTClickAction()).startBuild().buildUTBlock("headimage").builderUTPosition("video");
            Carousel.Video video;
            // Falls back to an empty scm when no carousel or no video has been set.
            String utScm = (mCarousel != null && (video = mCarousel.video) != null) ? video.utScm : "";
            TrackHelper.trackAction(mBannerContainer.getContext(), actionBuilder.buildUTScm(utScm).buildUTKey("position", String.valueOf((Integer) mVideoLeftTag.getTag() + 1)).commit());
        });
    }

    @Override
    public void setVideoLeftTagPosition(int position) {
        // Stored as the view tag and read back by the click handler as a 0-based position.
        mVideoLeftTag.setTag(position);
    }

    @Override
    public void setVideoLeftTagTranslationX(float translationX) {
        mVideoLeftTag.setTranslationX(translationX);
    }

    @Override
    public void setVideoLeftTagVisibility(boolean visibility) {
        mVideoLeftTag.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setVideoLeftTagAlpha(float alpha) {
        // Fades only the text and the icon; the tag's own background keeps full opacity.
        mVideoLeftText.setAlpha(alpha);
        mVideoLeftIcon.setAlpha(alpha);
    }

    @Override
    public int getVideoLeftTagWidth() {
        // Measuring with UNSPECIFIED on both axes gives the tag's natural content width, even
        // before it has been laid out or while it is constrained by its parent.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mVideoLeftTag.measure(widthMeasureSpec, heightMeasureSpec);
        return mVideoLeftTag.getMeasuredWidth();
    }
}
