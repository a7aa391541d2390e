/*
 * Builds a goods detail header: a square banner of images or video, overlay badges (a tips pill, a
 * bottom-left member button and a top-right mark) and an optional row of color cards. The view
 * implements the banner contract and owns a presenter; the view writes goods data, listeners and
 * banner config straight into the presenter's fields, and the presenter drives the widgets back
 * through the contract methods. setPreViewData can show one preview image before setData brings
 * the full detail and SKU model. Activity stop and view detach close the video, activity destroy
 * releases it, and EventBus messages received while attached toggle the overlay container.
 */
package com.quanoto.goodsdetail.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import account.ServiceRegistry;
import com.quanoto.base.service.tip.TipDialogService;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailTip;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.widget.GoodsDetailColorItemView;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.goodsdetail.widget.banner.contract.GoodsDetailBannerContract;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.goodsdetail.widget.banner.presenter.ColorItemClickListener;
import com.quanoto.goodsdetail.widget.banner.presenter.GoodsDetailBannerPresenter;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleHelper;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.banner.KLBanner;
import com.bradelor.shape.ShapeLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * View half of the banner contract; all state beyond widget references lives in the presenter,
 * which also reaches back into this view through its mView field.
 */
public class GoodsDetailBannerView extends RelativeLayout implements GoodsDetailBannerContract {

    /**
     * Created once in the constructor and never replaced, so every public method may use it
     * without a null check.
     */
    private GoodsDetailBannerPresenter mPresenter;
    private KLBanner mQuanotoBanner;
    private RelativeLayout mOtherContainer;

    private ShapeLinearLayout mVideoLeftTag;
    private TextView mVideoLeftText;
    private ImageView mVideoLeftIcon;
    private FrameLayout mBannerContainer;
    private TextView mTips;
    private ImageView mBottomLeftTagArrow;
    private QuanotoImageView mBottomLeftTagIcon;
    private TextView mBottomLeftTagTitle;
    private MaxWidthHeightLinearLayout mBottomLeftTagContainer;
    private QuanotoImageView mRankTag;
    private View mColorContainer;
    private LinearLayout mColorLayout;

    public GoodsDetailBannerView(Context context) {
        this(context, null);
    }

    public GoodsDetailBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = new GoodsDetailBannerPresenter(this);
        // Ties video handling to the host activity: stopping it closes the video and destroying it
        // releases the player, which exists only if the presenter created a video control.
        ActivityLifecycleHelper.register(this, new ActivityLifecycleHelper.ActivityLifecycleCallback() {
            @Override
            public final void onActivityStopped(Activity activity) {
                mPresenter.closeVideo();
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                if (mPresenter.mVideoControlView != null) {
                    mPresenter.mVideoControlView.releaseVideo();
                }
            }
        });
        // Runs after the presenter exists, so widget lookups and presenter state are both ready
        // before any setter is called.
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children to this view, which is what lets
        // the findViewById calls below resolve.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_banner_view, this);
        // setVisibility below reads these layout params and writes their height, so they must be
        // set before that override can run.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBannerContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.banner_container);
        mQuanotoBanner = (KLBanner) findViewById(GoodsDetailResources.IdRes.banner);
        mVideoLeftTag = (ShapeLinearLayout) findViewById(GoodsDetailResources.IdRes.left_tag);
        mVideoLeftText = (TextView) findViewById(GoodsDetailResources.IdRes.left_text);
        mVideoLeftIcon = (ImageView) findViewById(GoodsDetailResources.IdRes.left_icon);
        mOtherContainer = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.other_container);
        mTips = (TextView) findViewById(GoodsDetailResources.IdRes.tips);
        mBottomLeftTagContainer = (MaxWidthHeightLinearLayout) findViewById(GoodsDetailResources.IdRes.bottom_left_tag);
        RelativeLayout.LayoutParams bottomLeftTagParams = (RelativeLayout.LayoutParams) mBottomLeftTagContainer.getLayoutParams();
        // The bottom margin scales with screen width: on a 1080 px wide screen it is (int) (0.173
        // * 1080) = 186 px.
        bottomLeftTagParams.bottomMargin = (int) (0.173*DensityUtils.getScreenWidth());
        mBottomLeftTagContainer.setLayoutParams(bottomLeftTagParams);
        mBottomLeftTagArrow = (ImageView) findViewById(GoodsDetailResources.IdRes.bottom_left_tag_arrow);
        mBottomLeftTagIcon = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.bottom_left_tag_icon);
        mBottomLeftTagTitle = (TextView) findViewById(GoodsDetailResources.IdRes.bottom_left_tag_title);
        mRankTag = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.rank_tag);
        mColorContainer = findViewById(GoodsDetailResources.IdRes.color_container);
        mColorLayout = (LinearLayout) findViewById(GoodsDetailResources.IdRes.color_layout);
        ViewGroup.LayoutParams params = mBannerContainer.getLayoutParams();
        // The banner area is square: its height equals the screen width, for example 1080 by 1080
        // px.
        params.height = DensityUtils.getScreenWidth();
        mBannerContainer.setLayoutParams(params);
        ViewGroup.LayoutParams lp = mOtherContainer.getLayoutParams();
        // The overlay container gets the same square height so its badges line up with the banner
        // beneath.
        lp.height = DensityUtils.getScreenWidth();
        mOtherContainer.setLayoutParams(lp);
        // In immersive title mode the rank tag gets fixed margins of 85dp from the top and 13dp
        // from the right instead of the layout's own.
        if (StatusBarHelper.isImmersiveTitle()) {
            RelativeLayout.LayoutParams rankParams = (RelativeLayout.LayoutParams) mRankTag.getLayoutParams();
            rankParams.setMargins(0, DensityUtils.dpToPx(85), DensityUtils.dpToPx(13), 0);
            mRankTag.setLayoutParams(rankParams);
        }
    }

    /**
     * Shows a single preview image in mode 1: the URL list is replaced by this one URL, so the
     * loop always builds exactly one preview item carrying the given size, and the banner restarts
     * at position 0.
     */
    public void setPreViewData(String imgUrl, int width, int height) {
        mPresenter.mBannerMode = 1;
        mPresenter.mImageUrlList.clear();
        mPresenter.mImageUrlList.add(imgUrl);
        mPresenter.mDataList.clear();
        if (CollectionUtils.isNotEmpty(mPresenter.mImageUrlList)) {
            for (int i = 0; i < mPresenter.mImageUrlList.size(); i++) {
                BannerImageItem item = new BannerImageItem();
                item.imgUrl = mPresenter.mImageUrlList.get(i);
                item.isPreview = true;
                item.width = width;
                item.height = height;
                mPresenter.mDataList.add(item);
            }
        }
        // A zero width or height skips the sized bitmap load; the preview item is still shown with
        // those zero sizes.
        if (width != 0 && height != 0) {
            ImageLoader.loadSizedBitmap(imgUrl, width, height, new GoodsDetailBannerPresenter.PreviewImageLoadCallback(mPresenter));
        }
        mPresenter.mMultiTypeAdapter.setItems(mPresenter.mDataList);
        mPresenter.mBannerConfig.setAdapter(mPresenter.mMultiTypeAdapter).setCurrentPosition(0).setItemCount(mPresenter.mDataList.size());
        mPresenter.mView.setBanner(mPresenter.mBannerConfig);
    }

    /**
     * A null detail or SKU model hides the view, collapsing its height through the setVisibility
     * override, and leaves presenter state untouched. Otherwise the data and listener are stored
     * on the presenter first, because the item, page and click listeners built below read them
     * from there.
     */
    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, GoodsDetailActionListener2 actionListener) {
        if (goodsDetail == null || skuDataModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mPresenter.mIsFactory = goodsDetail.isFactoryGoods();
        mPresenter.mGoodsDetail = goodsDetail;
        mPresenter.mSkuDataModel = skuDataModel;
        mPresenter.mOnActionListener = actionListener;
        mPresenter.mMultiTypeAdapter.setOnItemEventListener(new GoodsDetailBannerPresenter.BannerItemEventListener(mPresenter));
        KLBanner.BannerConfig bannerConfig = mPresenter.mBannerConfig;
        // The number indicator is drawn at 70% opacity.
        View numberIndicator = KLBanner.getNumberIndicator(mPresenter.mView.getBannerContext());
        numberIndicator.setAlpha(0.7f);
        bannerConfig.setIndicator(numberIndicator)
                .setIndicatorLayoutParams(KLBanner.getNumberIndicatorLayoutParam())
                .setOnPageListener(new GoodsDetailBannerPresenter.BannerPageListener(mPresenter));
        // Rebuilds the banner items from the detail's banner image list through the presenter.
        mPresenter.updateBannerData(goodsDetail.bannerImgUrlList, 0, true, true);

        // The tips pill appears only when the tip object is present, and each appearance sends an
        // exposure event carrying the goods id.
        if (mPresenter.mGoodsDetail.selmeFen != null) {
            mPresenter.mView.setTipsTitle(mPresenter.mGoodsDetail.selmeFen.getTitle(), mPresenter.mGoodsDetail);
            TrackUtils.track(mPresenter.mView.getBannerContext(), new ResponseAction().startBuild()
                    .buildZone("小贴士")
                    .buildActionType("出现")
                    .buildID(String.valueOf(mPresenter.mGoodsDetail.goodsId))
                    .commit());
        } else {
            mPresenter.mView.setTipsVisibility(false);
        }

        // only button types 3, 4 and 5 are shown at the bottom left
        if (mPresenter.mGoodsDetail.mainPictureBottomLeftButton != null) {
            int buttonType = mPresenter.mGoodsDetail.mainPictureBottomLeftButton.buttonType;
            if (buttonType == 3 || buttonType == 4 || buttonType == 5) {
                mPresenter.mView.setBottomLeftTag(mPresenter.mGoodsDetail.mainPictureBottomLeftButton);
            } else {
                mPresenter.mView.setBottomLeftTagVisibility(false);
            }
        } else {
            mPresenter.mView.setBottomLeftTagVisibility(false);
        }

        // The top-right mark has a fixed precedence: a factory store mark with a non-blank image
        // wins, then a ranking icon flagged 1 with a non-blank URL, otherwise the mark is hidden.
        // The zone string differs per case and is used for click tracking.
        if (mPresenter.mIsFactory && mPresenter.mGoodsDetail.factoryStoreGoods != null
                && StringUtils.isNotBlank(mPresenter.mGoodsDetail.factoryStoreGoods.getMarkUrl())) {
            mPresenter.mView.setRankTag(mPresenter.mGoodsDetail.factoryStoreGoods.getMarkUrl(),
                    mPresenter.mGoodsDetail.factoryStoreGoods.getJumpUrl(), "右上角标识");
        } else if (mPresenter.mGoodsDetail.showGoodsRankingIcon == 1
                && StringUtils.isNotBlank(mPresenter.mGoodsDetail.goodsRankingIconUrl)) {
            mPresenter.mView.setRankTag(mPresenter.mGoodsDetail.goodsRankingIconUrl,
                    mPresenter.mGoodsDetail.goodsRankingUrl, "排行榜");
        } else {
            mPresenter.mView.setRankTagVisibility(false);
        }

        Not4SaleGoodsItem not4SaleGoodsItem = mPresenter.mGoodsDetail.not4SaleGoodsItem;
        // Not-for-sale goods also clear showColorCard on the model itself, so later readers of the
        // same detail see the cards as off.
        if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
            mPresenter.mGoodsDetail.showColorCard = 0;
            mPresenter.mView.setColorCardVisibility(false);
        } else if (1 == mPresenter.mGoodsDetail.showColorCard && mPresenter.mGoodsDetail.colorSelection != null
                && mPresenter.mGoodsDetail.colorSelection.getSelections() != null) {
            // Clearing first keeps repeated setData calls from stacking duplicate cards.
            mPresenter.mView.resetColorCardContainer();
            // Collects the detail images of every color except the first. The same list object
            // goes to each click listener, so by click time every listener sees the complete list.
            List list = new ArrayList<>();
            int size = mPresenter.mGoodsDetail.colorSelection.getSelections().size();
            for (int i = 0; i < size; i++) {
                GoodsColorSelection.GoodsColorImages images = (GoodsColorSelection.GoodsColorImages) mPresenter.mGoodsDetail.colorSelection.getSelections()
                        .get(i);
                GoodsDetailColorItemView itemView = new GoodsDetailColorItemView(mPresenter.mView.getBannerContext(),
                        images, i);
                // The first card starts selected, and the presenter's selected position and
                // switched flag are reset to match.
                if (i == 0) {
                    mPresenter.mSelectColorPosition = 0;
                    mPresenter.mColorSwitched = false;
                    itemView.setStatus(GoodsDetailColorItemView.Status.SELECTED);
                } else {
                    itemView.setStatus(GoodsDetailColorItemView.Status.UNSELECTED);
                    list.addAll(images.getDetails());
                }
                // Cards are kept by index in the presenter so their selected state can be changed
                // later.
                mPresenter.mAllColorItemViews.put(i, itemView);
                itemView.setOnClickListener(new ColorItemClickListener(mPresenter, itemView, list));
                // Index -1 appends the card at the end of the row.
                mPresenter.mView.addColorLayout(itemView, -1);
            }
            // with 2 or 3 colors the items are pushed towards the screen center
            int defaultMargin = DensityUtils.dip2px(30.0f);
            // Example at density 3 on a 1080 px screen: defaultMargin is 90 and minMargin 255.
            // With 2 colors (1080 - 279) / 2 = 400, max with 255 is 400, minus 165 gives 235; with
            // 3 colors (1080 - 444) / 2 = 318, giving 153. One color or four or more use 90. The
            // max keeps the result at or above 30dp.
            int minMargin = DensityUtils.dip2px(55.0f) + defaultMargin;
            int leftMargin = size <= 3 && size > 1
                    ? Math.max((DensityUtils.getScreenWidth() - DensityUtils.dip2px((size - 1) * 55 + 38)) / 2, minMargin) - DensityUtils.dip2px(55.0f)
                    : defaultMargin;
            // The label goes in at index 1, between the first card and the rest, and carries the
            // computed left margin.
            TextView previewLabel = new TextView(mPresenter.mView.getBannerContext());
            previewLabel.setText("颜色\n预览");
            previewLabel.setMaxLines(2);
            previewLabel.setTextSize(1, 14.0f);
            previewLabel.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_gray_2));
            previewLabel.setGravity(8388629);
            // The label has a fixed 28dp width with a 5dp gap after it.
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(28.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.leftMargin = leftMargin;
            labelParams.rightMargin = DensityUtils.dip2px(5.0f);
            labelParams.gravity = 16;
            previewLabel.setLayoutParams(labelParams);
            previewLabel.setIncludeFontPadding(false);
            mPresenter.mView.addColorLayout(previewLabel, 1);
        } else {
            mPresenter.mView.setColorCardVisibility(false);
        }
    }

    /**
     * Only stored on the presenter.
     */
    public void setShowQuestion(boolean showQuestion) {
        mPresenter.mShowQuestion = showQuestion;
    }

    public KLBanner getQuanotoBanner() {
        return mQuanotoBanner;
    }

    /**
     * True only while a video control exists and its playback has not completed.
     */
    public boolean getVideoVisible() {
        return mPresenter.mVideoControlView != null && !mPresenter.mVideoControlView.isCompleted();
    }

    @Override
    public void setVideoLeftTag(String text) {
        // Blank text hides only the text; the tag itself stays, and each call replaces the click
        // listener.
        if (StringUtils.isNotBlank(text)) {
            mVideoLeftText.setVisibility(View.VISIBLE);
            mVideoLeftText.setText(text);
        } else {
            mVideoLeftText.setVisibility(GONE);
        }
        mVideoLeftTag.setOnClickListener(v -> onVideoLeftTagClick(v));
    }

    /**
     * Acts only when the presenter has a non-blank video URL. The first banner item is taken as
     * the video: it is unmuted and marked to play, then the banner jumps to position 0 and the
     * config is reapplied so the item rebinds.
     */
    final void onVideoLeftTagClick(View v) {
        if (mPresenter.mVideoInfo != null && !StringUtils.isBlank(mPresenter.mVideoInfo.getVideoUrl())) {
            BannerImageItem item = (BannerImageItem) mPresenter.mDataList.get(0);
            if (item != null) {
                item.mute = false;
                item.needPlay = true;
            }
            mPresenter.mBannerConfig.setCurrentPosition(0);
            mPresenter.mView.setBanner(mPresenter.mBannerConfig);
        }
    }

    @Override
    public int getVideoLeftTagWidth() {
        // UNSPECIFIED specs measure the tag at its natural content width, independent of any
        // layout pass.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mVideoLeftTag.measure(w, h);
        int width = mVideoLeftTag.getMeasuredWidth();
        return width;
    }

    @Override
    public void setVideoLeftTagVisibility(boolean visible) {
        mVideoLeftTag.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVideoLeftTagTranslationX(float translationX) {
        mVideoLeftTag.setTranslationX(translationX);
    }

    /**
     * Only the text and icon fade; the tag's own background keeps full opacity.
     */
    @Override
    public void setVideoLeftTagAlpha(float progress) {
        mVideoLeftText.setAlpha(progress);
        mVideoLeftIcon.setAlpha(progress);
    }

    @Override
    public Context getBannerContext() {
        return getContext();
    }

    @Override
    public void setBanner(KLBanner.BannerConfig banner) {
        mQuanotoBanner.setBannerConfig(banner);
    }

    @Override
    public void setTipsTitle(String tipsTitle, final GoodsDetail goodsDetail) {
        // A rounded pill with a 13dp radius is rebuilt on every call.
        mTips.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(13), -1291845633, getResources().getColor(GoodsDetailResources.ColorRes.black), 1));
        mTips.setText(tipsTitle);
        mTips.setVisibility(VISIBLE);
        mTips.setOnClickListener(v -> onTipsClick(goodsDetail, v));
    }

    /**
     * Opens the tip dialog through the service registry, passing the goods id as a string, then
     * records the click.
     */
    final void onTipsClick(GoodsDetail goodsDetail, View v) {
        // The tip is read from goodsDetail when the user clicks, not from tipsTitle, so selmeFen
        // must still be non-null at that point.
        GoodsDetailTip tip = goodsDetail.selmeFen;
        ServiceRegistry.getService(TipDialogService.class).showTipDialog(getContext(), tip.getTitle(),
                tip.getTipItemList(), String.valueOf(goodsDetail.goodsId));
        TrackUtils.track(getContext(), new ClickAction().startBuild()
                .buildActionType("小贴士点击")
                .buildZone("商详页头图")
                .commit());
    }

    /**
     * The title, background, arrow and click handler are set at once, while the icon arrives
     * asynchronously; a failed load leaves the icon as it was.
     */
    @Override
    public void setBottomLeftTag(MainPictureButton button) {
        String iconUrl = button.icon;
        String title = button.title;
        final String jumpUrl = button.url;
        ImageLoader.loadBitmap(iconUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public final void onSuccess(Bitmap bitmap) {
                ViewGroup.LayoutParams iconLayoutParams = mBottomLeftTagIcon.getLayoutParams();
                iconLayoutParams.height = DensityUtils.dip2px(35.0f);
                // Keeps the bitmap's aspect ratio at a 35dp height: at density 3 the height is 105
                // px, so a 200 by 100 bitmap gets a width of 210 px.
                iconLayoutParams.width = iconLayoutParams.height * bitmap.getWidth() / bitmap.getHeight();
                mBottomLeftTagIcon.setLayoutParams(iconLayoutParams);
                mBottomLeftTagIcon.setImageBitmap(bitmap);
            }

            @Override
            public final void onFailure() {

            }
        });
        mBottomLeftTagTitle.setText(title);
        // Both gradient stops use the same color value, so the background is a single flat color.
        int[] colors = {-423125153, -423125153};
        mBottomLeftTagContainer.setBackground(ColorUtils.createGradientDrawable(colors, DensityUtils.dip2px(50.0f),
                new GradientDrawable.Orientation[0]));
        // The arrow shows only when there is a jump URL.
        if (StringUtils.isNotBlank(jumpUrl)) {
            mBottomLeftTagArrow.setVisibility(VISIBLE);
        } else {
            mBottomLeftTagArrow.setVisibility(GONE);
        }

        // The container is capped at two thirds of the screen width: on a 1080 px screen that is
        // (int) (1080 * 0.666) = 719 px.
        mBottomLeftTagContainer.setMaxWidth((int) (DensityUtils.getScreenWidth() * 0.666));

        mBottomLeftTagContainer.setVisibility(VISIBLE);
        mBottomLeftTagContainer.setOnClickListener(v -> onBottomLeftTagClick(jumpUrl, button, v));

        // An exposure event with the button's scm info is sent on every call.
        TrackUtils.track(getContext(), new ResponseAction().startBuild()
                .buildActionType("出现")
                .buildZone("会员商品图标")
                .buildScm(button.scmInfo)
                .commit());
    }

    /**
     * Opens the button's URL and attaches a skip-action tracking record under the extra key the
     * track module reads.
     */
    final void onBottomLeftTagClick(String jumpUrl, MainPictureButton button, View v) {
        Router.with(getContext()).url(jumpUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildActionType("跳转")
                .buildZone("会员商品图标")
                .buildScm(button.scmInfo)
                .buildUTBlock("membermerchandiseicon")
                .builderUTPosition("-")
                .commit()).start();
    }

    @Override
    public void setRankTag(String imageUrl, String jumpUrl, String zone) {
        mRankTag.setVisibility(VISIBLE);
        // The image is requested at 80 by 80 with placeholder 0.
        ImageLoader.bindImage(new ImageRequestBuilder().setImageView(mRankTag).setImageUrl(imageUrl).setSize(80, 80).setPlaceholder(0));
        mRankTag.setOnClickListener(v -> onRankTagClick(jumpUrl, zone, v));
    }

    /**
     * The jump URL doubles as the next id and next URL in the tracking record, and the zone tells
     * the factory mark apart from the ranking icon.
     */
    final void onRankTagClick(String jumpUrl, String zone, View v) {
        Router.with(getContext()).url(jumpUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildZone(zone)
                .buildNextId(jumpUrl)
                .buildNextType("h5Page")
                .buildNextUrl(jumpUrl)
                .commit()).start();
    }

    @Override
    public void setTipsVisibility(boolean visible) {
        mTips.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setBottomLeftTagVisibility(boolean visible) {
        mBottomLeftTagContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setRankTagVisibility(boolean visible) {
        mRankTag.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setColorCardVisibility(boolean visible) {
        mColorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void resetColorCardContainer() {
        // Empties the row and shows the container, ready for addColorLayout calls.
        mColorLayout.removeAllViews();
        mColorContainer.setVisibility(VISIBLE);
    }

    @Override
    public void addColorLayout(View layout, int index) {
        mColorLayout.addView(layout, index);
    }

    @Override
    public void onColorScroll(GoodsDetailColorItemView itemView) {
        // Nothing happens for a null item or when the row is not inside a HorizontalScrollView.
        if (itemView == null || !(mColorLayout.getParent() instanceof HorizontalScrollView)) {
            return;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) mColorLayout.getParent();
        // Scrolls so the item ends up centered on the screen. Example: screen 1080, item width 200
        // gives delta 440; with item left 900 and scrollX 100 it scrolls by 360, so the new
        // scrollX is 460 and the item sits at 440 to 640, centered on 540.
        int delta = DensityUtils.getScreenWidth() / 2 - itemView.getMeasuredWidth() / 2;
        scrollView.scrollBy(itemView.getLeft() - scrollView.getScrollX() - delta, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard matters because attach can happen more than once, and EventBus throws if a
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaching also stops the video, not only stopping the activity.
        mPresenter.closeVideo();
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers to this method on the main thread because of its onEventMainThread name,
     * so views can be changed directly here.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        // 116 hides the overlay container, 117 shows it again
        switch (message.mWhat) {
            case 116: {
                mOtherContainer.setVisibility(View.GONE);
            }
            break;
            case 117: {
                mOtherContainer.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Besides normal visibility, the height is collapsed to 0 when GONE and restored to
        // WRAP_CONTENT for both VISIBLE and INVISIBLE.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
