/*
 * Builds the square image banner at the top of a goods detail page, together with its overlays: a
 * video tag, a bottom-left member tag, a top-right rank badge and a row of color preview chips.
 * The view does little on its own. It hands banner, video and color state to a BannerPresenter,
 * which in turn calls back through the BannerView methods here. setData is the main entry point,
 * and setPreViewData shows a single preview image beforehand. The presenter's adapter, indicator
 * and page listener are wired before the banner data is set. Video playback is closed when the
 * activity stops or the view detaches, and it is released when the activity is destroyed.
 */
package com.quanoto.goodsdetail.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.widget.GoodsDetailColorItemView417;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleHelper;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.goodsdetail.widget.banner.presenter.BannerAdapterListener;
import com.quanoto.goodsdetail.widget.banner.presenter.BannerPageListener;
import com.quanoto.goodsdetail.widget.banner.presenter.BannerPresenter;
import com.quanoto.goodsdetail.widget.banner.presenter.ColorItemClickListener2;
import com.quanoto.goodsdetail.widget.banner.presenter.PreviewImageLoadCallback;
import com.quanoto.goodsdetail.widget.banner.view.BannerView;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.banner.KLBanner;
import com.bradelor.shape.ShapeLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBannerView417 extends RelativeLayout implements BannerView {
    /**
     * Overlay sized to the same square as the banner; its visibility is switched by QuanotoMessage
     * events in onEventMainThread.
     */
    private RelativeLayout mOtherContainer;
    private MaxWidthHeightLinearLayout mBottomLeftTagContainer;
    private ImageView mBottomLeftTagArrow;
    private QuanotoImageView mBottomLeftTagIcon;
    private TextView mBottomLeftTagTitle;

    private QuanotoImageView mRankTag;

    private FrameLayout mBannerContainer;
    private KLBanner mQuanotoBanner;
    private ShapeLinearLayout mVideoLeftTag;
    private TextView mVideoLeftText;
    private ImageView mVideoLeftIcon;

    private View mColorContainer;
    private LinearLayout mColorLayout;

    /**
     * Holds the banner data list, adapter, config, video controller and color selection state;
     * most methods here read or write its fields directly.
     */
    private BannerPresenter mPresenter;

    public GoodsDetailBannerView417(Context context) {
        this(context, null);
    }

    public GoodsDetailBannerView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The presenter is created before initView so the lifecycle callbacks and later setters always
     * find it non-null.
     */
    public GoodsDetailBannerView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = new BannerPresenter(this);
        registerLifeCycle();
        initView();
    }

    /**
     * On stop, playback is only closed, so it can resume later. On destroy, the video control view
     * is released if the presenter ever created one; when it is null, nothing is released.
     */
    private void registerLifeCycle() {
        ActivityLifecycleHelper.register(this, new ActivityLifecycleHelper.ActivityLifecycleCallback() {
            @Override
            public void onActivityStopped(Activity activity) {
                mPresenter.closeVideo();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                BannerPresenter presenter = mPresenter;
                if (presenter.mVideoControlView != null) {
                    presenter.mVideoControlView.releaseVideo();
                }
            }
        });
    }

    private void initView() {
        // Inflates the layout into this view, so every findViewById below depends on the ids in
        // that layout.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_banner_view417, this);
        int screenWidth = DensityUtils.getScreenWidth();
        // These params are also what setVisibility reads and changes, so they must exist before
        // setVisibility runs; a parent may replace them when the view is added.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBannerContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.banner_container);
        mQuanotoBanner = (KLBanner) findViewById(GoodsDetailResources.IdRes.banner);
        mVideoLeftTag = (ShapeLinearLayout) findViewById(GoodsDetailResources.IdRes.left_tag);
        mVideoLeftText = (TextView) findViewById(GoodsDetailResources.IdRes.left_text);
        mVideoLeftIcon = (ImageView) findViewById(GoodsDetailResources.IdRes.left_icon);

        mOtherContainer = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.other_container);
        mBottomLeftTagContainer = (MaxWidthHeightLinearLayout) findViewById(GoodsDetailResources.IdRes.bottom_left_tag);
        RelativeLayout.LayoutParams bottomLeftTagParams = (RelativeLayout.LayoutParams) mBottomLeftTagContainer.getLayoutParams();
        // The bottom-left tag sits at a fixed fraction of screen width above the bottom; for a
        // 1080px screen, 1080 * 0.173 = 186.84, which the int cast truncates to 186px.
        bottomLeftTagParams.bottomMargin = (int) (screenWidth * 0.173);
        mBottomLeftTagContainer.setLayoutParams(bottomLeftTagParams);
        mBottomLeftTagArrow = (ImageView) findViewById(GoodsDetailResources.IdRes.bottom_left_tag_arrow);
        mBottomLeftTagIcon = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.bottom_left_tag_icon);
        mBottomLeftTagTitle = (TextView) findViewById(GoodsDetailResources.IdRes.bottom_left_tag_title);

        mRankTag = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.rank_tag);

        mColorContainer = findViewById(GoodsDetailResources.IdRes.color_container);
        mColorLayout = (LinearLayout) findViewById(GoodsDetailResources.IdRes.color_layout);

        ViewGroup.LayoutParams bannerParams = mBannerContainer.getLayoutParams();
        // Setting the banner height to the screen width makes the banner square; the overlay below
        // gets the same size so its children line up with the image.
        bannerParams.height = screenWidth;
        mBannerContainer.setLayoutParams(bannerParams);

        ViewGroup.LayoutParams otherParams = mOtherContainer.getLayoutParams();
        otherParams.height = screenWidth;
        mOtherContainer.setLayoutParams(otherParams);


        // Under an immersive title, the rank badge is moved 85dp down from the top and 13dp in
        // from the right edge.
        if (StatusBarHelper.isImmersiveTitle()) {
            RelativeLayout.LayoutParams rankViewParams = (RelativeLayout.LayoutParams) mRankTag.getLayoutParams();
            rankViewParams.setMargins(0, DensityUtils.dpToPx(85), DensityUtils.dpToPx(13), 0);
            mRankTag.setLayoutParams(rankViewParams);
        }
    }

    @Override
    public void setBanner(KLBanner.BannerConfigBuilder bannerConfig) {
        mQuanotoBanner.setBannerConfig(bannerConfig);
    }

    /**
     * Puts the presenter into mode 1 with exactly one image URL, so the loop below builds a single
     * item flagged as a preview with the given size. The bitmap is only preloaded when both
     * dimensions are non-zero. The adapter and config are then reset to start at position 0, with
     * a count equal to the item count, and pushed back through setBanner.
     */
    public void setPreViewData(String imgUrl, int previewWidth, int previewHeight) {
        BannerPresenter presenter = mPresenter;
        presenter.mBannerMode = 1;
        presenter.mImageUrls.clear();
        presenter.mImageUrls.add(imgUrl);
        presenter.mDataList.clear();
        if (CollectionUtils.isNotEmpty(presenter.mImageUrls)) {
            for (int i = 0; i < presenter.mImageUrls.size(); i++) {
                BannerImageItem item = new BannerImageItem();
                item.imgUrl = presenter.mImageUrls.get(i);
                item.isPreview = true;
                item.width = previewWidth;
                item.height = previewHeight;
                presenter.mDataList.add(item);
            }
        }
        if (previewWidth != 0 && previewHeight != 0) {
            ImageLoader.loadBitmap(imgUrl, previewWidth, previewHeight, new PreviewImageLoadCallback(presenter));
        }
        presenter.mMultiTypeAdapter.setItems(presenter.mDataList);
        presenter.mBannerConfig.setAdapter(presenter.mMultiTypeAdapter).setInitialPosition(0)
                .setCount(presenter.mDataList.size());
        presenter.mView.setBanner(presenter.mBannerConfig);
    }

    /**
     * 填充数据
     *
     * @param detail  商品详情
     * @param skuData sku
     */
    public void setData(GoodsDetail detail, SkuDataModel skuData, GoodsDetailActionListener2 listener) {
        // Either model missing hides the whole banner; the overridden setVisibility also collapses
        // its height to 0.
        if (detail == null || skuData == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        BannerPresenter presenter = mPresenter;
        if (detail != null) {
            presenter.mIsFactory = detail.isFactoryGoods();
            presenter.mGoodsDetail = detail;
            presenter.mSkuDataModel = skuData;
            presenter.mOnActionListener = listener;
            // The action callback, indicator and page listener must be set before setBannerData so
            // that the banner it builds already uses them.
            presenter.mMultiTypeAdapter.setActionCallback(new BannerAdapterListener(presenter));
            presenter.mBannerConfig.setIndicatorView(presenter.createIndicatorView())
                    .setIndicatorLayoutParams(BannerPresenter.getNumberIndicatorLayoutParam())
                    .setPageChangeListener(new BannerPageListener(presenter));
            presenter.setBannerData(detail.bannerImgUrlList, 0, true, true, null);

            // When tips data exists, the tips title is set and a "小贴士" zone "出现" action is tracked
            // with the goods id; otherwise the tips are hidden.
            if (presenter.mGoodsDetail.selmeFen != null) {
                presenter.mView.setTipsTitle(presenter.mGoodsDetail.selmeFen.getTitle(), presenter.mGoodsDetail);
                TrackUtils.sendAction(presenter.mView.getBannerContext(), new ResponseAction().startBuild()
                        .buildZone("小贴士")
                        .buildActionType("出现")
                        .buildID(String.valueOf(presenter.mGoodsDetail.goodsId))
                        .commit());
            } else {
                presenter.mView.setTipsVisibility(false);
            }

            if (presenter.mGoodsDetail.mainPictureBottomLeftButton != null) {
                int buttonType = presenter.mGoodsDetail.mainPictureBottomLeftButton.buttonType;
                // Only button types 3, 4 and 5 show the bottom-left tag; any other type, or a
                // missing button, hides it.
                if (buttonType == 3 || buttonType == 4 || buttonType == 5) {
                    presenter.mView.setBottomLeftTag(presenter.mGoodsDetail.mainPictureBottomLeftButton);
                } else {
                    presenter.mView.setBottomLeftTagVisibility(false);
                }
            } else {
                presenter.mView.setBottomLeftTagVisibility(false);
            }

            // Badge priority: the factory store mark wins for factory goods with a non-blank mark
            // URL. Next comes the ranking icon, when showGoodsRankingIcon is 1 and its URL is
            // non-blank. Otherwise the badge is hidden. The zone string passed along is used later
            // for click tracking.
            if (presenter.mIsFactory && presenter.mGoodsDetail.factoryStoreGoods != null
                    && StringUtils.isNotBlank(presenter.mGoodsDetail.factoryStoreGoods.getMarkUrl())) {
                presenter.mView.setRankTag(presenter.mGoodsDetail.factoryStoreGoods.getMarkUrl(),
                        presenter.mGoodsDetail.factoryStoreGoods.getJumpUrl(), "右上角标识");
            } else if (presenter.mGoodsDetail.showGoodsRankingIcon == 1
                    && StringUtils.isNotBlank(presenter.mGoodsDetail.goodsRankingIconUrl)) {
                presenter.mView.setRankTag(presenter.mGoodsDetail.goodsRankingIconUrl,
                        presenter.mGoodsDetail.goodsRankingUrl, "排行榜");
            } else {
                presenter.mView.setRankTagVisibility(false);
            }

            // Goods that are not for sale never show the color card
            Not4SaleGoodsItem not4SaleGoodsItem = presenter.mGoodsDetail.not4SaleGoodsItem;
            if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
                // The flag is written back onto the shared GoodsDetail, so any later reader of
                // showColorCard also sees 0 for not-for-sale goods.
                presenter.mGoodsDetail.showColorCard = 0;
                presenter.mView.setColorCardVisibility(false);
            } else if (1 == presenter.mGoodsDetail.showColorCard && presenter.mGoodsDetail.colorSelection != null
                    && presenter.mGoodsDetail.colorSelection.getSelections() != null) {
                // Clears chips from any earlier setData call before rebuilding, so repeated calls
                // do not stack duplicate chips.
                presenter.mView.resetColorCardContainer();
                List<String> imageList = new ArrayList<>();
                List<String> propertyList = new ArrayList<>();
                int size = presenter.mGoodsDetail.colorSelection.getSelections().size();
                for (int i = 0; i < size; i++) {
                    GoodsColorSelection.GoodsColorImages images =
                            presenter.mGoodsDetail.colorSelection.getSelections().get(i);
                    GoodsDetailColorItemView417 colorItemView = new GoodsDetailColorItemView417(
                            presenter.mView.getBannerContext(), images, i);
                    // The first chip starts selected and resets the presenter's selected position
                    // and switch flag. Its images are not added to imageList, so the lists hold
                    // only the images of chips 1 to size-1.
                    if (i == 0) {
                        presenter.mSelectColorPosition = 0;
                        presenter.mColorSwitched = false;
                        colorItemView.setStatus(GoodsDetailColorItemView417.Status.SELECTED);
                    } else {
                        colorItemView.setStatus(GoodsDetailColorItemView417.Status.UNSELECTED);
                        // Each detail image of chip i gets one matching entry in propertyList,
                        // which keeps the two lists the same length. The value is taken from index
                        // i-1 of the first sku property only when that property has exactly size-1
                        // values; otherwise an empty string is used. Example: with 3 chips and 2
                        // property values, where chip 1 has 2 images, both images get values[0].
                        for (String imageUrl : images.getDetails()) {
                            imageList.add(imageUrl);
                            if (presenter.mGoodsDetail.skuGoodsPropertyList != null
                                    && presenter.mGoodsDetail.skuGoodsPropertyList.get(0).propertyValues != null
                                    && presenter.mGoodsDetail.skuGoodsPropertyList.get(0).propertyValues.size() == size - 1) {
                                propertyList.add(presenter.mGoodsDetail.skuGoodsPropertyList.get(0)
                                        .propertyValues.get(i - 1).getPropertyValue());
                            } else {
                                propertyList.add("");
                            }
                        }
                    }
                    // Chips are keyed by their position, which matches the index passed to
                    // GoodsDetailColorItemView417.
                    presenter.mAllColorItemViews.put(i, colorItemView);
                    // Every listener receives the same two list objects, and those lists keep
                    // growing as later chips are processed.
                    colorItemView.setOnClickListener(new ColorItemClickListener2(presenter, colorItemView, imageList,
                            propertyList));
                    // An index of -1 appends, so chips stay in selection order.
                    presenter.mView.addColorLayout(colorItemView, -1);
                }
                TextView colorTitleView = new TextView(presenter.mView.getBannerContext());
                colorTitleView.setText("颜色\n预览");
                colorTitleView.setMaxLines(2);
                colorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                colorTitleView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_gray_2));
                colorTitleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(DensityUtils.dpToPixel(24.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.leftMargin = DensityUtils.dpToPixel(7.0F);
                titleParams.rightMargin = DensityUtils.dpToPixel(5.0F);
                titleParams.gravity = Gravity.CENTER_VERTICAL;
                colorTitleView.setLayoutParams(titleParams);
                colorTitleView.setIncludeFontPadding(false);
                // Inserting at index 1 places the "颜色\n预览" label right after the first chip rather
                // than at the start of the row.
                presenter.mView.addColorLayout(colorTitleView, 1);
            } else {
                presenter.mView.setColorCardVisibility(false);
            }
        }
    }

    @Override
    public Context getBannerContext() {
        return getContext();
    }

    public void setShowQuestion(boolean showQuestion) {
        mPresenter.mShowQuestion = showQuestion;
    }

    public KLBanner getQuanotoBanner() {
        return mQuanotoBanner;
    }

    /**
     * The video counts as visible only while a video controller exists and has not finished
     * playing.
     */
    public boolean getVideoVisible() {
        BannerPresenter presenter = mPresenter;
        return presenter.mVideoControlView != null && !presenter.mVideoControlView.isCompleted();
    }

    @Override
    public void setVideoLeftTag(String tag) {
        if (StringUtils.isNotBlank(tag)) {
            mVideoLeftText.setVisibility(VISIBLE);
            mVideoLeftText.setText(tag);
        } else {
            mVideoLeftText.setVisibility(GONE);
        }
        // The click listener is attached even when the text is hidden, so the icon-only tag still
        // responds.
        mVideoLeftTag.setOnClickListener(this::onVideoLeftTagClick);
    }

    /**
     * Acts only when the presenter has video info with a non-blank URL. The first data item is
     * unmuted and marked to play, then the config is reapplied at position 0, so the banner
     * rebuilds and shows that item.
     */
    final void onVideoLeftTagClick(View view) {
        BannerPresenter presenter = mPresenter;
        if (presenter.mVideoInfo != null && !StringUtils.isBlank(presenter.mVideoInfo.getVideoUrl())) {
            BannerImageItem item = (BannerImageItem) presenter.mDataList.get(0);
            if (item != null) {
                item.mute = false;
                item.needPlay = true;
            }
            presenter.mBannerConfig.setInitialPosition(0);
            presenter.mView.setBanner(presenter.mBannerConfig);
        }
    }

    @Override
    public int getVideoLeftTagWidth() {
        // Measuring with UNSPECIFIED specs returns the tag's natural content width, even before
        // layout or while it is GONE.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mVideoLeftTag.measure(widthSpec, heightSpec);
        return mVideoLeftTag.getMeasuredWidth();
    }

    @Override
    public void setVideoLeftTagVisibility(boolean visible) {
        mVideoLeftTag.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVideoLeftTagTranslationX(float tx) {
        mVideoLeftTag.setTranslationX(tx);
    }

    @Override
    public void setVideoLeftTagAlpha(float alpha) {
        // Alpha is applied to the text and icon only, so the tag's own background keeps its
        // opacity.
        mVideoLeftText.setAlpha(alpha);
        mVideoLeftIcon.setAlpha(alpha);
    }

    @Override
    public void setTipsTitle(String tipContent, final GoodsDetail goodsDetail) {

    }

    @Override
    public void setBottomLeftTag(MainPictureButton mainPictureButton) {
        // The icon loads asynchronously, while the title, background, arrow and click handling
        // below are applied at once.
        String iconUrl = mainPictureButton.icon;
        String title = mainPictureButton.title;
        final String jumpUrl = mainPictureButton.url;
        ImageLoader.loadBitmap(iconUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                ViewGroup.LayoutParams params = mBottomLeftTagIcon.getLayoutParams();
                // The icon is 35dp tall and its width follows the bitmap's aspect ratio; at a
                // density of 3, the height is 105px, and a 200x100 bitmap gives a width of 105 *
                // 200 / 100 = 210px.
                params.height = DensityUtils.dpToPixel(35F);
                params.width = params.height * bitmap.getWidth() / bitmap.getHeight();
                mBottomLeftTagIcon.setLayoutParams(params);
                mBottomLeftTagIcon.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {

            }
        });
        mBottomLeftTagTitle.setText(title);
        int colorStart = 0xE6C79F5F;
        int colorEnd = 0xE6C79F5F;
        // Both gradient stops use the same color, so the background is a solid fill with a 50dp
        // corner radius.
        int[] colors = new int[]{colorStart, colorEnd};
        mBottomLeftTagContainer.setBackground(ColorUtils.createGradientDrawable(colors, DensityUtils.dpToPixel(50F)));
        // The arrow only appears when there is a jump target.
        if (StringUtils.isNotBlank(jumpUrl)) {
            mBottomLeftTagArrow.setVisibility(View.VISIBLE);
        } else {
            mBottomLeftTagArrow.setVisibility(View.GONE);
        }
        // The container is capped at about two thirds of the screen width; 1080 * 0.666 gives
        // 719px after truncation.
        mBottomLeftTagContainer.setMaxWidth((int) (DensityUtils.getScreenWidth() * 0.666));
        mBottomLeftTagContainer.setVisibility(VISIBLE);
        mBottomLeftTagContainer.setOnClickListener(view -> onBottomLeftTagClick(jumpUrl, mainPictureButton, view));
        // An "出现" action is tracked each time the tag is shown, carrying the button's scm info.
        TrackUtils.sendAction(getContext(), new ResponseAction().startBuild()
                .buildActionType("出现")
                .buildZone("会员商品图标")
                .buildScm(mainPictureButton.scmInfo)
                .commit());
    }

    /**
     * Opens the jump URL through the Router and attaches a "跳转" skip action for the "会员商品图标" zone
     * with the button's scm info, so the next page can report where the user came from.
     */
    final void onBottomLeftTagClick(String jumpUrl,MainPictureButton mainPictureButton,View view) {
        Router.with(getContext()).url(jumpUrl)
                             .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                     .startBuild()
                                     .buildActionType("跳转")
                                     .buildZone("会员商品图标")
                                     .buildScm(mainPictureButton.scmInfo)
                                     .buildUTBlock("membermerchandiseicon")
                                     .builderUTPosition("-")
                                     .commit())
                             .start();
    }

    @Override
    public void setRankTag(final String imgUrl, final String jumpUrl, final String zone) {
        mRankTag.setVisibility(View.VISIBLE);
        // The badge is requested at 80x80 with default image 0.
        ImageLoader.bindImage(new ImageRequestBuilder().setImageView(mRankTag).setImageUrl(imgUrl)
                                               .setSize(80, 80)
                                               .setDefaultImage(0));
        mRankTag.setOnClickListener(view -> onRankTagClick(jumpUrl, zone, view));
    }

    /**
     * Routes to the badge URL. The tracking zone comes from setRankTag, and the same URL serves as
     * the next id and next URL, with the next type "h5Page".
     */
    final void onRankTagClick(String jumpUrl,String zone,View view) {
        Router.with(getContext()).url(jumpUrl)
                             .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                     .startBuild()
                                     .buildZone(zone)
                                     .buildNextId(jumpUrl)
                                     .buildNextType("h5Page")
                                     .buildNextUrl(jumpUrl)
                                     .commit())
                             .start();
    }

    @Override
    public void setTipsVisibility(boolean visibility) {

    }

    @Override
    public void setBottomLeftTagVisibility(boolean visibility) {
        mBottomLeftTagContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRankTagVisibility(boolean visibility) {
        mRankTag.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setColorCardVisibility(boolean visibility) {
        mColorContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetColorCardContainer() {
        // Besides clearing the old chips, this makes the color container visible again, undoing
        // any earlier setColorCardVisibility(false).
        mColorLayout.removeAllViews();
        mColorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void addColorLayout(View view, int index) {
        // Passing -1 appends the view, while other values insert it at that child position.
        mColorLayout.addView(view, index);
    }


    @Override
    public void onColorScroll(GoodsDetailColorItemView417 colorItemView) {
        if (colorItemView == null) {
            return;
        }
        // Scrolling only happens when the chip row sits directly inside a HorizontalScrollView; in
        // any other layout the call does nothing.
        if (!(mColorLayout.getParent() instanceof HorizontalScrollView)) {
            return;
        }
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) mColorLayout.getParent();
        int screenWidth = DensityUtils.getScreenWidth();
        int halfScreenWidth = screenWidth / 2;
        // dx is the distance from the chip's center to the middle of the screen, in scroll
        // coordinates. Example: screen 1080 (half 540), chip left 900, width 120 gives center 960;
        // with scrollX 200, dx = 960 - 200 - 540 = 220, so the row scrolls right by 220px.
        int dx = colorItemView.getLeft() + colorItemView.getMeasuredWidth() / 2 - horizontalScrollView.getScrollX() - halfScreenWidth;
        horizontalScrollView.scrollBy(dx, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a repeated attach from registering this view twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach keeps a removed view from receiving events. Closing the video
        // stops playback for a banner that is no longer on screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPresenter.closeVideo();
        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls this on the main thread for each posted QuanotoMessage, so it may touch views
     * directly. Code 116 hides the overlay, code 117 shows it, and all other codes are ignored.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        switch (event.mWhat) {
            case 116:
                mOtherContainer.setVisibility(View.GONE);
                break;
            case 117:
                mOtherContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Besides changing visibility, the height is forced to 0 when GONE and back to
        // WRAP_CONTENT otherwise. This relies on non-null layout params, which initView guarantees
        // after construction.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
