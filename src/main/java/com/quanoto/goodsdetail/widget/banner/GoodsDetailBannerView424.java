/*
 * Shows the goods-detail header banner: a square carousel, a rank badge image and a video tag with
 * its own position, offset and alpha. The view implements BannerView and hands data to a
 * BannerPresenter it owns. The presenter drives the display back through the overridden BannerView
 * methods. Activity stop and view detach both stop video playback, and activity destroy releases
 * the presenter. Clicks on the rank badge open a routed link, and clicks on the video tag notify
 * the presenter and send a click-tracking event.
 */
package com.quanoto.goodsdetail.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.banner.KLBanner;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.lib.base.util.ScreenUtils;
import common.lib.base.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import common.lib.biz.sku.SkuCallback;
import common.lib.biz.widget.banner.presenter.BannerPresenter;
import common.lib.biz.widget.banner.view.BannerView;
import common.lib.biz.widget.lifecycle.ActivityLifecycleHelper;
import common.lib.framework.image.ImageLoader;
import common.lib.framework.track.ClickTracker;
import common.lib.framework.ui.adapter.holder.HolderAdapter;
import common.lib.framework.ui.image.ImageOptions;
import common.lib.router.launch.core.RouteRequest;
import common.lib.router.launch.core.Router;

import java.util.List;

public class GoodsDetailBannerView424 extends RelativeLayout implements BannerView {

    private FrameLayout mBannerContainer;
    private KLBanner mQuanotoBanner;

    private ShapeLinearLayout mVideoLeftTag;
    private TextView mVideoLeftText;

    private ImageView mVideoLeftIcon;

    private QuanotoImageView mRankTag;

    /**
     * Created with this view as its BannerView, so the presenter and view call into each other
     * from construction onward.
     */
    public BannerPresenter mPresenter = new BannerPresenter(this);

    /**
     * Stored only by setData; it supplies the scm value when the video tag click is tracked.
     */
    private GoodsDetail mGoodsDetail;

    static {
        // Runs once when the class loads and registers it with ReportUtil.
        ReportUtil.addClassCallTime(-1439274739);
        ReportUtil.addClassCallTime(-1833646447);
    }

    public GoodsDetailBannerView424(Context context) {
        this(context, null);
    }

    public GoodsDetailBannerView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBannerView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Stopping the video on activity stop halts playback in the background. Release on destroy
        // is the presenter's final cleanup.
        ActivityLifecycleHelper.bindView(this, new ActivityLifecycleHelper.LifecycleCallback() {
            @Override
            public void onActivityStopped(Activity activity) {
                mPresenter.stopVideo();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mPresenter.release();
            }
        });

        initView();
    }

    private void openSkipLink(String link, String zone, View v) {
        RouteRequest request = Router.with(getContext()).url(link);
        // The skip action records the zone, uses the link as both the next id and the next URL,
        // and marks the next type as "h5Page".
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone(zone).buildNextId(link).buildNextType("h5Page").buildNextUrl(link).commit());
        request.start();
    }

    private void trackVideoTagClick(View v) {
        mPresenter.onVideoTagClick();

        // If the goods or its staticScm is missing, the scm falls back to an empty string.
        ClickTracker.track(mBannerContainer.getContext(), new UTClickAction().startBuild().buildUTBlock("headimage").builderUTPosition("video")
                .buildUTScm(mGoodsDetail != null && mGoodsDetail.staticScm != null ? mGoodsDetail.staticScm.videoUtScm : "")
                .buildUTKey("position", String.valueOf((int) mVideoLeftTag.getTag() + 1)).commit());
    }

    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.a2e, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBannerContainer = (FrameLayout) findViewById(R.id.c6j);
        mQuanotoBanner = (KLBanner) findViewById(R.id.c6k);
        mVideoLeftTag = (ShapeLinearLayout) findViewById(R.id.ec0);
        mVideoLeftText = (TextView) findViewById(R.id.ec1);
        mVideoLeftIcon = (ImageView) findViewById(R.id.eby);

        mRankTag = (QuanotoImageView) findViewById(R.id.efh);

        ViewGroup.LayoutParams layoutParams = mBannerContainer.getLayoutParams();
        // Giving the container the screen width as its height makes the banner area square.
        layoutParams.height = ScreenUtils.getScreenWidth();
        mBannerContainer.setLayoutParams(layoutParams);

        if (StatusBarUtils.isImmersive()) {
            // In immersive status bar mode, the rank badge is moved to 85 dp from the top and 13
            // dp from the right.
            RelativeLayout.LayoutParams layoutParams1 = (LayoutParams) mRankTag.getLayoutParams();
            layoutParams1.setMargins(0, ScreenUtils.dpToPxInt(85), ScreenUtils.dpToPxInt(13), 0);
            mRankTag.setLayoutParams(layoutParams1);
        }
    }

    public void closeVideo() {
        mPresenter.stopVideo();
    }

    @Override
    public Context getBannerContext() {
        return getContext();
    }

    public KLBanner getQuanotoBanner() {
        return mQuanotoBanner;
    }

    @Override
    public int getVideoLeftTagWidth() {
        // Measuring with UNSPECIFIED in both directions gives the tag's natural size, even before
        // a layout pass.
        mVideoLeftTag.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mVideoLeftTag.getMeasuredWidth();
    }

    public boolean getVideoVisible() {
        return mPresenter.isVideoVisible();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Playback stops before the normal detach work, so video does not keep playing once the
        // view leaves the window.
        mPresenter.stopVideo();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBanner(KLBanner.BannerConfig bannerConfig) {
        mQuanotoBanner.setBannerConfig(bannerConfig);
    }

    public void setColorData(List<String> imageUrls, int colorNum, boolean hasPreSale, boolean isInSell, boolean malSellOut, int highlightIndex) {
        mPresenter.setColorData(imageUrls, colorNum, hasPreSale, isInSell, malSellOut, highlightIndex);
    }

    public void setData(GoodsDetail goods, SkuDataModel skuDataModel, SkuCallback skuCallback, GoodsDetailColorCardView424.ItemStatusCallback itemStatusCallback, HolderAdapter skuColorAdapter) {
        // Missing goods or sku data hides the banner and returns early, so mGoodsDetail and the
        // presenter keep their earlier data.
        if (goods == null || skuDataModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mGoodsDetail = goods;
        mPresenter.setData(goods, skuDataModel, skuCallback, itemStatusCallback);
    }

    public void setPreViewData(String previewUrl, int stock, int limitCount) {
        mPresenter.setPreviewData(previewUrl, stock, limitCount);
    }

    @Override
    public void setRankTag(String imgUrl, String jumpLink, String jumpLinkZone) {
        mRankTag.setVisibility(VISIBLE);

        ImageOptions loader = new ImageOptions();
        loader.setImageView(mRankTag);
        loader.setUrl(imgUrl);
        // The badge is requested at 80 by 80, with 0 passed as the default image.
        loader.setSize(80, 80);
        loader.setDefaultImage(0);
        ImageLoader.load(loader);


        // The link and zone are captured per call, so each setRankTag replaces the previous
        // target.
        mRankTag.setOnClickListener(v -> openSkipLink(jumpLink, jumpLinkZone, v));
    }

    @Override
    public void setRankTagVisibility(boolean visible) {
        mRankTag.setVisibility(visible ? VISIBLE : GONE);
    }


    @Override
    public void setVideoLeftTag(String text) {
        // A blank or null text hides only the label; the tag container's visibility is handled by
        // setVideoLeftTagVisibility.
        if (StringUtils.isNotBlank(text)) {
            mVideoLeftText.setVisibility(VISIBLE);
            mVideoLeftText.setText(text);
        } else {
            mVideoLeftText.setVisibility(GONE);
        }
        // The click listener is replaced on every call, so exactly one click handler is attached.
        mVideoLeftTag.setOnClickListener(v -> trackVideoTagClick(v));
    }

    @Override
    public void setVideoLeftTagAlpha(float offset) {
        // Alpha is applied to the text and the icon, not to the tag container.
        mVideoLeftText.setAlpha(offset);
        mVideoLeftIcon.setAlpha(offset);
    }

    @Override
    public void setVideoLeftTagPosition(int position) {
        // The tag is stored as a boxed Integer and read back by trackVideoTagClick.
        mVideoLeftTag.setTag(position);
    }

    @Override
    public void setVideoLeftTagTranslationX(float translationX) {
        mVideoLeftTag.setTranslationX(translationX);
    }

    @Override
    public void setVideoLeftTagVisibility(boolean visible) {
        mVideoLeftTag.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A GONE banner collapses to zero height; a visible one goes back to wrapping its content,
        // as set in initView.
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
