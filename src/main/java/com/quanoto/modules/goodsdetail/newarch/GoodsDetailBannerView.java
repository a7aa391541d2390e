/*
 * Builds the product-detail header: a banner carousel as tall as the screen is wide, with overlay
 * tags (tips, a bottom-left member tag, a top-right rank tag, a video tag) and a horizontal colour
 * card strip. setData copies the goods model, SKU model, dot builder and listener into a
 * GoodsDetailBannerPresenter, configures the banner, then sets each overlay by calling back
 * through the presenter's mView. The presenter holds the shared state: banner config, adapter,
 * data list, colour views and selected colour index. While attached, the view listens on the app
 * event bus to show or hide the overlay container, and it releases the presenter's video player on
 * detach.
 */
package com.quanoto.modules.goodsdetail.newarch;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import app.util.StatusBarHelper;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.basewindow.MaxWidthHeightLinearLayout;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.goodsdetail.dot.ProductPageDot;
import com.quanoto.modules.goodsdetail.dot.RankTagDot;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailTip;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.modules.goodsdetail.newarch.presenter.GoodsDetailBannerPresenter;
import com.quanoto.modules.goodsdetail.newarch.presenter.AdapterCallback;
import com.quanoto.modules.goodsdetail.newarch.presenter.BannerPageListener;
import com.quanoto.modules.goodsdetail.newarch.presenter.PreviewImageCallback;
import com.quanoto.modules.goodsdetail.newarch.presenter.ColorItemClickListener;
import com.quanoto.modules.goodsdetail.newarch.contract.GoodsDetailBannerCallback;
import com.quanoto.modules.goodsdetail.newarch.banner.QuanotoBanner;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.goodsdetail.newarch.widget.GoodsDetailColorItemView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.order.OrderJumpUtils;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.shape.ShapeLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情Banner部分
 */

public class GoodsDetailBannerView extends RelativeLayout implements GoodsDetailBannerCallback {
    private QuanotoBanner.BannerConfig mBannerBuilder;
    private FrameLayout mBannerContainer;
    private QuanotoBanner mQuanotoBanner;
    private ShapeLinearLayout mVideoLeftTag;
    private TextView mVideoLeftText;
    private ImageView mVideoLeftIcon;
    private RelativeLayout mOtherContainer;
    private QuanotoImageView mRankTag;
    /**
     * Created during field initialisation with this as its callback, so it already exists when the
     * constructor body runs initView.
     */
    private GoodsDetailBannerPresenter mPresenter = new GoodsDetailBannerPresenter(this);
    private View mColorContainer;
    private LinearLayout mColorLayout;
    private DotPageSource mDotContext;
    private TextView mTips;
    private TextView mBottomLeftTagTitle;
    private TextView mBottomLeftTagContent;
    private QuanotoImageView mBottomLeftTagIcon;
    private MaxWidthHeightLinearLayout mBottomLeftTagContainer;
    private ImageView mBottomLeftTagArrow;
    /**
     * Stays null until setData runs; rank tag clicks send their jump dot only when it is set.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailBannerView(Context context) {
        this(context, null);
    }

    public GoodsDetailBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once whichever constructor is
     * used.
     */
    public GoodsDetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById lookups below search those children.
        inflate(getContext(), R.layout.u_, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBannerContainer = (FrameLayout) findViewById(R.id.blj);
        mQuanotoBanner = (QuanotoBanner) findViewById(R.id.blk);
        mVideoLeftTag = (ShapeLinearLayout) findViewById(R.id.bll);
        mVideoLeftText = (TextView) findViewById(R.id.blm);
        mVideoLeftIcon = (ImageView) findViewById(R.id.bln);
        mOtherContainer = (RelativeLayout) findViewById(R.id.blq);
        // 小贴士
        mTips = findViewById(R.id.blr);
        // 主图左下角tag
        mBottomLeftTagContainer = findViewById(R.id.bls);
        // 主图左下角tag右边的箭头
        mBottomLeftTagArrow = findViewById(R.id.blx);
        // 主图左下角tag图标
        mBottomLeftTagIcon = findViewById(R.id.blu);
        // 主图左下角tag的标题
        mBottomLeftTagTitle = findViewById(R.id.blv);
        // 主图左下角tag的内容
        mBottomLeftTagContent = findViewById(R.id.blw);
        // 右上角的tag
        mRankTag = (QuanotoImageView) findViewById(R.id.bly);
        mColorContainer = findViewById(R.id.blo);
        mColorLayout = (LinearLayout) findViewById(R.id.blp);
        // Both the banner container and the overlay container are made as tall as the screen is
        // wide, so the banner is square and the overlays cover exactly that area; on a 1080 px
        // wide screen both become 1080 px tall.
        ViewGroup.LayoutParams frameLayoutParams = mBannerContainer.getLayoutParams();
        frameLayoutParams.height = DensityUtils.getScreenWidth();
        mBannerContainer.setLayoutParams(frameLayoutParams);
        ViewGroup.LayoutParams otherContainerParam = mOtherContainer.getLayoutParams();
        otherContainerParam.height = DensityUtils.getScreenWidth();
        mOtherContainer.setLayoutParams(otherContainerParam);
        // Only in immersive-title mode is the rank tag moved, to 85dp from the top and 13dp from
        // the right; otherwise it keeps its margins from the layout file.
        if (StatusBarHelper.isImmersiveTitle()) {
            LayoutParams rankTagParam = (LayoutParams) mRankTag.getLayoutParams();
            rankTagParam.setMargins(0, DensityUtils.dpToPx(85), DensityUtils.dpToPx(13), 0);
            mRankTag.setLayoutParams(rankTagParam);
        }
    }

    @Override
    public void addColorLayout(View colorLayout, int index) {
        // An index of -1 appends; setData appends each colour chip this way and inserts the
        // preview label at index 1.
        mColorLayout.addView(colorLayout, index);
    }

    /**
     * 关闭视频
     */
    public void closeVideo() {
        mPresenter.closeVideo();
    }

    @Override
    public Context getBannerContext() {
        return getContext();
    }

    public QuanotoBanner getQuanotoBanner() {
        return mQuanotoBanner;
    }

    @Override
    public int getVideoLeftTagWidth() {
        // Measuring with UNSPECIFIED specs gives the tag's natural width whether or not it has
        // been laid out yet, at the cost of a fresh measure pass on every call.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mVideoLeftTag.measure(w, h);
        return mVideoLeftTag.getMeasuredWidth();
    }

    public boolean getVideoVisibile() {
        // True only when the presenter has a video control view and its state is non-zero.
        return mPresenter.mVideoControlView != null && mPresenter.mVideoControlView.getState() != 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a view that is detached and reattached from registering
        // twice.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }
    }

    @Override
    public void onColorScroll(GoodsDetailColorItemView colorView) {
        if (null == colorView) {
            return;
        }
        // Scrolling only happens when the colour row sits directly inside a HorizontalScrollView;
        // otherwise the call does nothing.
        if (mColorLayout.getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView hcrv = (HorizontalScrollView) mColorLayout.getParent();
            int screenCenter = DensityUtils.getScreenWidth() / 2;
            // Scrolls so the chip's centre lines up with the screen centre: with a 1080 px screen
            // (centre 540), chip left 900, width 120 and scrollX 100, the delta is 60 + 900 - 100
            // - 540 = 320 px to the right.
            hcrv.scrollBy(colorView.getMeasuredWidth() / 2 + colorView.getLeft() - hcrv.getScrollX() - screenCenter, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The subscription is removed and the presenter's video is released before super, so no
        // bus event or player outlives the view's attachment.
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().unregister(this);
        }
        if (null != mPresenter.mVideoControlView) {
            mPresenter.mVideoControlView.releaseVideo();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called by the event bus on the main thread; only codes 116 and 117 are handled, hiding or
     * showing the overlay container, and every other code is ignored.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (null != message) {
            switch (message.mWhat) {
                case 116:
                    mOtherContainer.setVisibility(GONE);
                    break;
                case 117:
                    mOtherContainer.setVisibility(VISIBLE);
                    break;
            }

        }
    }

    @Override
    public void resetColorCardContainer() {
        // Clearing the children first means a repeated setData rebuilds the colour strip instead
        // of adding duplicate chips.
        mColorLayout.removeAllViews();
        mColorContainer.setVisibility(VISIBLE);
    }

    @Override
    public void setBanner(QuanotoBanner.BannerConfig builder) {
        mBannerBuilder = builder;
        // Handing the config to the banner again is also how other methods restart it, after
        // changing currentItem or the items.
        mQuanotoBanner.setBannerConfig(builder);
    }

    @Override
    public void setBottomLeftTag(MainPictureButton mainPictureButton) {
        // setData only calls this for button types 3, 4 and 5.
        final int buttonType = mainPictureButton.buttonType;
        final String icon = mainPictureButton.icon;
        final String title = mainPictureButton.title;
        final String content = mainPictureButton.content;
        final String url = mainPictureButton.url;
        // The icon loads asynchronously, while the title and content are set straight away; if
        // loading fails the icon view is left as it was.
        ImageLoader.loadBitmap(icon, new ImageLoader.ImageLoadCallback() {
            @Override
            public final void onFailed() {
            }

            @Override
            public final void onLoaded(Bitmap bitmap) {
                ViewGroup.LayoutParams imbLp = mBottomLeftTagIcon.getLayoutParams();
                imbLp.height = DensityUtils.dp(15.0F);
                // The height is fixed at 15dp and the width keeps the bitmap's aspect ratio: at
                // density 3 a 60x30 bitmap gives a height of 45 px and a width of 45 * 60 / 30 =
                // 90 px.
                imbLp.width = imbLp.height * bitmap.getWidth() / bitmap.getHeight();
                mBottomLeftTagIcon.setLayoutParams(imbLp);
                mBottomLeftTagIcon.setImageBitmap(bitmap);
            }
        });
        mBottomLeftTagTitle.setText(title);
        mBottomLeftTagContent.setText(content);
        int[] argb = new int[2];
        // Types 3 and 4 share one gradient colour pair and type 5 uses another; the 50dp radius
        // draws the background as a pill.
        if (buttonType == 3 || buttonType == 4) {
            argb[0] = 0xFFDBB764;
            argb[1] = 0xFFB88734;
        } else if (buttonType == 5) {
            argb[0] = 0xFF333333;
            argb[1] = 0xFF302414;
        }
        mBottomLeftTagContainer.setBackground(ColorUtils.gradientDrawable(argb, DensityUtils.dp(50)));
        // The arrow only shows when there is a url, but the click listener below is attached
        // either way.
        if (StringUtils.isNotEmpty(url)) {
            mBottomLeftTagArrow.setVisibility(View.VISIBLE);
        } else {
            mBottomLeftTagArrow.setVisibility(View.GONE);
        }
        // Caps the tag at about two thirds of the screen width, for example (int)(1080 * 0.666) =
        // 719 px.
        mBottomLeftTagContainer.setMaxWidth((int) (DensityUtils.getScreenWidth() * 0.666));
        mBottomLeftTagContainer.setVisibility(View.VISIBLE);
        mBottomLeftTagContainer.setOnClickListener(v -> {
            Router.from(getContext())
                    .url(url)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildActionType("跳转")
                            .buildZone("会员商品图标")
                            .buildScm(mainPictureButton.scmInfo)
                            .commit())
                    .start();
        });
        // An exposure event is tracked on every call, so each setData that reaches here counts one
        // appearance.
        TrackUtils.track(getContext(), new ResponseAction().startBuild()
                .buildActionType("出现")
                .buildZone("会员商品图标")
                .buildScm(mainPictureButton.scmInfo)
                .commit());
    }

    @Override
    public void setBottomLeftTagVisibility(boolean visible) {
        mBottomLeftTagContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setColorCardVisibility(boolean visible) {
        mColorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The dot context and builder are stored before the null check, so they are kept even when
     * goodsDetail is null and everything else is skipped.
     */
    public void setData(DotPageSource dotContext, boolean isGoodsFactory, GoodsDetail goodsDetail, SkuDataModel skuDataModel, GoodsDetailDotBuilder builder, GoodsDetailFragment.GoodsDetailListener listener) {
        mDotContext = dotContext;
        mGoodsDetailDotBuilder = builder;
        if (goodsDetail == null) {
            return;
        }
        mPresenter.isFactory = isGoodsFactory;
        mPresenter.mDotBuilder = builder;
        mPresenter.mGoodsDetail = goodsDetail;
        mPresenter.mSkuDataModel = skuDataModel;
        mPresenter.mListener = listener;
        // The adapter callback and page listener both wrap the presenter, so banner item actions
        // and page changes are routed to it.
        mPresenter.mMultiTypeAdapter.actionCallback = new AdapterCallback(mPresenter);
        QuanotoBanner.BannerConfig bannerConfig = mPresenter.mBannerConfig;
        bannerConfig.indicatorView = QuanotoBanner.getNumberIndicator();
        bannerConfig.indicatorParams = QuanotoBanner.getNumberIndicatorLayoutParam();
        bannerConfig.pageListener = new BannerPageListener(mPresenter);
        // The presenter fields assigned above are all in place before setBannerData is called.
        mPresenter.setBannerData(goodsDetail.getBannerImgUrlList(), 0, true, true);

        // 小贴士
        if (mPresenter.mGoodsDetail.getSelmeFen() != null) {
            // When a tip exists its title is shown and a productPage response dot with the goods
            // id is sent, but only if a dot builder was supplied.
            mPresenter.mView.setTipsTitle(mPresenter.mGoodsDetail.getSelmeFen().getTitle(), mPresenter.mGoodsDetail);
            GoodsDetailDotBuilder dotBuilder = mPresenter.mDotBuilder;
            long goodsId = mPresenter.mGoodsDetail.getGoodsId();
            if (dotBuilder != null) {
                dotBuilder.responseDot("productPage", new ProductPageDot(goodsId));
            }
        } else {
            mPresenter.mView.setTipsVisibility(false);
        }

        // 主图左下角tag
        MainPictureButton bottomLeftButton = mPresenter.mGoodsDetail.mainPictureBottomLeftButton;
        // A missing button hides the tag; button types other than 3, 4 and 5 leave its visibility
        // as it already was.
        if (bottomLeftButton == null) {
            mPresenter.mView.setBottomLeftTagVisibility(false);
        } else {
            int buttonType = bottomLeftButton.buttonType;
            if (buttonType == 3 || buttonType == 4 || buttonType == 5) {
                mPresenter.mView.setBottomLeftTag(bottomLeftButton);
            }
        }

        // 右上角的tag
        if (mPresenter.isFactory && mPresenter.mGoodsDetail.getFactoryStoreGoods() != null
                && StringUtils.isNotEmpty(mPresenter.mGoodsDetail.getFactoryStoreGoods().getMarkUrl())) {
            mPresenter.mView.setRankTag(mPresenter.mGoodsDetail.getFactoryStoreGoods().getMarkUrl(),
                    mPresenter.mGoodsDetail.getFactoryStoreGoods().getJumpUrl(), "右上角标识");
        } else if (mPresenter.mGoodsDetail.showGoodsRankingIcon == 1
                && StringUtils.isNotEmpty(mPresenter.mGoodsDetail.goodsRankingIconUrl)) {
            mPresenter.mView.setRankTag(mPresenter.mGoodsDetail.goodsRankingIconUrl,
                    mPresenter.mGoodsDetail.goodsRankingUrl, "排行榜");
        } else {
            mPresenter.mView.setRankTagVisibility(false);
        }

        // 色卡
        Not4SaleGoodsItem not4SaleGoodsItem = mPresenter.mGoodsDetail.getNot4SaleGoodsItem();
        // Not-for-sale goods turn the colour card off on the model itself and hide the container.
        if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
            // Writing 0 back to the model means later readers of showColorCard also see the card
            // as off.
            mPresenter.mGoodsDetail.showColorCard = 0;
            mPresenter.mView.setColorCardVisibility(false);
        } else if (1 == mPresenter.mGoodsDetail.getShowColorCard() && mPresenter.mGoodsDetail.getColorSelection() != null
                && mPresenter.mGoodsDetail.getColorSelection().getSelections() != null) {
            mPresenter.mView.resetColorCardContainer();
            // A single list is shared by every click listener and filled with the details of each
            // colour except index 0. Because the listeners keep the same instance, after the loop
            // every listener sees the full list; colours with 2, 4 and 3 details leave it with 7
            // entries.
            List list = new ArrayList<>();
            int size = mPresenter.mGoodsDetail.getColorSelection().getSelections().size();
            for (int i = 0; i < size; i++) {
                GoodsColorSelection.GoodsColorImages images = mPresenter.mGoodsDetail
                        .getColorSelection().getSelections().get(i);
                GoodsDetailColorItemView colorItemView = new GoodsDetailColorItemView(mPresenter.mView.getBannerContext(),
                        images, i);
                // The first chip starts selected, and the presenter's selected index and changed
                // flag are reset to match it.
                if (i == 0) {
                    mPresenter.mSelectedColorIndex = 0;
                    mPresenter.mColorChanged = false;
                    colorItemView.setStatus(GoodsDetailColorItemView.Status.SELECTED);
                } else {
                    colorItemView.setStatus(GoodsDetailColorItemView.Status.UNSELECTED);
                    list.addAll(images.getDetails());
                }
                // Chips are stored by their index, so a later setData overwrites the entries at
                // the same indexes.
                mPresenter.mColorViews.put(i, colorItemView);
                colorItemView.setOnClickListener(new ColorItemClickListener(mPresenter, colorItemView, list));
                mPresenter.mView.addColorLayout(colorItemView, -1);
            }
            // 色卡数量为2~3个时，按屏幕宽度计算“颜色预览”标签的左边距
            int baseMargin = DensityUtils.dp(30.0F);
            int minOffset = DensityUtils.dp(55.0F) + baseMargin;
            // For 2 or 3 chips the label is centred by screen width, but never placed below
            // baseMargin because minOffset already includes the 55dp that is subtracted. At
            // density 3 on a 1080 px screen: with 2 chips, (1080 - 279) / 2 = 400, max(400, 255) -
            // 165 = 235 px; with 3 chips, (1080 - 444) / 2 = 318, so 318 - 165 = 153 px; any other
            // count gives 90 px.
            int leftMargin = size <= 3 && size > 1
                    ? Math.max((DensityUtils.getScreenWidth() - DensityUtils.dp((size - 1) * 55 + 38)) / 2, minOffset)
                    - DensityUtils.dp(55.0F) : baseMargin;
            // The two-line colour preview label is 28dp wide and is inserted at index 1, after the
            // first chip, or at the end when there is only one chip.
            TextView previewLabel = new TextView(mPresenter.mView.getBannerContext());
            previewLabel.setText("颜色\n预览");
            previewLabel.setMaxLines(2);
            previewLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            previewLabel.setTextColor(ColorUtils.getColor(R.color.o2));
            previewLabel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp(28.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = leftMargin;
            params.rightMargin = DensityUtils.dp(5.0F);
            params.gravity = Gravity.CENTER_VERTICAL;
            previewLabel.setLayoutParams(params);
            previewLabel.setIncludeFontPadding(false);
            mPresenter.mView.addColorLayout(previewLabel, 1);
        } else {
            mPresenter.mView.setColorCardVisibility(false);
        }
    }

    /**
     * Switches the presenter into preview mode 1 and replaces its image list with just the video
     * url, so the loop below builds exactly one preview item carrying the given size.
     */
    public void setPreViewData(String videoUrl, int videoWidth, int videoHeight) {
        mPresenter.mMode = 1;
        mPresenter.mImageUrls.clear();
        mPresenter.mImageUrls.add(videoUrl);
        mPresenter.mDataList.clear();
        if (CollectionUtils.isNotEmpty(mPresenter.mImageUrls)) {
            for (int i = 0; i < mPresenter.mImageUrls.size(); i++) {
                BannerImageItem item = new BannerImageItem();
                item.imgUrl = mPresenter.mImageUrls.get(i);
                item.isPreview = true;
                item.width = videoWidth;
                item.height = videoHeight;
                mPresenter.mDataList.add(item);
            }
        }
        // A resized bitmap is requested only when both dimensions are non-zero, and the result
        // goes to the presenter through PreviewImageCallback.
        if (videoWidth != 0 && videoHeight != 0) {
            ImageLoader.loadResizedBitmap(videoUrl, videoWidth, videoHeight, new PreviewImageCallback(mPresenter));
        }
        // The banner is restarted on its first item, with totalCount set to the data list size,
        // which is 1 here.
        mPresenter.mMultiTypeAdapter.setItems(mPresenter.mDataList);
        QuanotoBanner.BannerConfig bannerConfig = mPresenter.mBannerConfig;
        bannerConfig.adapter = mPresenter.mMultiTypeAdapter;
        bannerConfig.currentItem = 0;
        bannerConfig.totalCount = mPresenter.mDataList.size();
        mPresenter.mView.setBanner(mPresenter.mBannerConfig);
    }

    @Override
    public void setRankTag(String imageUrl, String jumpUrl, String tagType) {
        mRankTag.setVisibility(VISIBLE);
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.imageView = mRankTag;
        imageRequest.mImgUrl = imageUrl;
        // The image is requested at 80x80, with errorResId set to 0.
        ImageRequest sizedRequest = imageRequest.setSize(80, 80);
        sizedRequest.errorResId = 0;
        ImageLoader.loadImage(sizedRequest);
        // Clicking routes to the jump url and then sends a jump dot tagged with tagType, but only
        // once setData has stored a dot builder.
        mRankTag.setOnClickListener(v -> {
            Router.from(getContext()).url(jumpUrl).start();
            if (null != mGoodsDetailDotBuilder) {
                RankTagDot rankTagDot = new RankTagDot(tagType, jumpUrl, mGoodsDetailDotBuilder);
                BaseDotBuilder.jumpDot(rankTagDot);
            }
        });
    }

    @Override
    public void setRankTagVisibility(boolean visible) {
        mRankTag.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShowQuestion(boolean showQuestionCard) {
        // Only stores the flag on the presenter; nothing in this view reads it.
        mPresenter.mShowQuestion = showQuestionCard;
    }

    @Override
    public void setTipsTitle(String title, GoodsDetail goodsDetail) {
        // Gives the tips a rounded background with a 13dp radius and a white fill at alpha 0xB2,
        // about 70 percent opaque.
        mTips.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(13), 0xB2FFFFFF, getResources().getColor(R.color.x), 1));
        mTips.setText(title);
        mTips.setVisibility(View.VISIBLE);
        mTips.setOnClickListener(v -> {
            // The tip is read from goodsDetail at click time rather than when the title is set,
            // and the goods id is passed on as a string.
            GoodsDetailTip selmeFen = goodsDetail.getSelmeFen();
            OrderJumpUtils.jump(getContext(), selmeFen.getTitle(), selmeFen.getTipItemList(), goodsDetail.getGoodsId() + "");
            TrackUtils.track(getContext(), new ClickAction().startBuild()
                    .buildActionType("小贴士点击")
                    .buildZone("商详页头图")
                    .commit());
        });
    }

    @Override
    public void setTipsVisibility(boolean visible) {
        mTips.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVideoLeftTag(String videoLeftTag) {
        // An empty tag text hides only the text; whether the whole tag shows is set separately
        // through setVideoLeftTagVisibility.
        if (StringUtils.isNotEmpty(videoLeftTag)) {
            mVideoLeftText.setVisibility(VISIBLE);
            mVideoLeftText.setText(videoLeftTag);
        } else {
            mVideoLeftText.setVisibility(GONE);
        }
        mVideoLeftTag.setOnClickListener(v -> {
            // The click does nothing unless the presenter has video info with a non-empty video
            // url.
            if (mPresenter.mVideoInfo != null && !StringUtils.isEmpty(mPresenter.mVideoInfo.getVideoUrl())) {
                TrackUtils.track(mPresenter.mView.getBannerContext(), new ClickAction().startBuild()
                        .buildActionType("头图视频播放按钮")
                        .buildZone("商详页头图")
                        .buildID(String.valueOf(mPresenter.mGoodsDetail.getGoodsId()))
                        .commit());
                // 从第一项开始有声播放视频
                BannerImageItem item = (BannerImageItem) mPresenter.mDataList.get(0);
                // The first data item's flags are changed in place and currentItem is reset to 0,
                // then the config is sent to the banner again so it restarts on that item with the
                // new flags.
                if (item != null) {
                    item.mute = false;
                    item.needPlay = true;
                }
                mPresenter.mBannerConfig.currentItem = 0;
                mPresenter.mView.setBanner(mPresenter.mBannerConfig);
            }
        });
    }

    @Override
    public void setVideoLeftTagAlpha(float vLtTagAlpha) {
        // Fades only the text and icon; the tag's background keeps its own alpha.
        mVideoLeftText.setAlpha(vLtTagAlpha);
        mVideoLeftIcon.setAlpha(vLtTagAlpha);
    }

    @Override
    public void setVideoLeftTagTranslationX(float offsetX) {
        // Moves the whole tag, background included, horizontally without changing its layout
        // position.
        mVideoLeftTag.setTranslationX(offsetX);
    }

    @Override
    public void setVideoLeftTagVisibility(boolean visible) {
        mVideoLeftTag.setVisibility(visible ? VISIBLE : GONE);
    }
}
