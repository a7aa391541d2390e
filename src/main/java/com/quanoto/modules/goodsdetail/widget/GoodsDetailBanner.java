/*
 * Shows a product's images as pages of a ViewPager, with an optional video page and a trailing
 * "graphic_detail" sentinel page that turns an overscroll past the last image into a jump to the
 * graphic detail section. All setUrlList overloads end in one private method. It appends the
 * sentinel, installs a new VideoPagerAdapter as both adapter and sole page listener, and sizes the
 * indicator. The adapter builds pages on demand, wraps the first page in a bottom-left overlay
 * picked by addBulletScreen, and reports selections through BannerCallback, VisibilityListener and
 * the SKU bar listener. setNewVersion must come before setViewPagerType or setVideoPositionAndUrl,
 * which attach the pager, and all of them before any list is set.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.AttrResources;
import com.quanoto.R;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.NumberPageIndicator;
import com.quanoto.base.ui.pageindicator.TextPageIndicator;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.basewindow.MaxWidthHeightLinearLayout;
import com.quanoto.modules.brick.easyvideo.EasyVideoCallback;
import com.quanoto.modules.brick.easyvideo.EasyVideoPlayer;
import com.quanoto.modules.brick.easyvideo.EasyVideoProgressCallback;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailUtils;
import com.quanoto.modules.goodsdetail.listener.SkuBarSwitchListener;
import com.quanoto.modules.goodsdetail.dot.ForeshowDotTracker;
import com.quanoto.modules.goodsdetail.dot.ProductPageDot;
import com.quanoto.modules.goodsdetail.dot.GroupBuyEntranceDot;
import com.quanoto.modules.goodsdetail.dot.GroupBuyJumpDot;
import com.quanoto.goodsdetail.model.CommentBarrage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsGroupBuyEntrance;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.widget.QuanotoBanner;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends QuanotoBanner and reuses its mViewPager, indicator, scroll settings, mContext and
 * listener fields; this class decides how pages are built and what happens when one is selected.
 */
public class GoodsDetailBanner extends QuanotoBanner {
    private static final boolean DEFAULT_INCLUDE_VIDEO = false;
    private static final int INIT_POSITION = 0;
    /**
     * Boxed flag set by setNewVersion: false selects the TextPageIndicator, true the
     * NumberPageIndicator. Every branch on it unboxes the value, so it must be set before
     * setViewPagerType, setUrlList, changeIndicatorVisibility or any page selection, or a
     * NullPointerException is thrown.
     */
    private Boolean isNewVersion;
    /**
     * Last progress value seen by the video progress callback; together with videoVupdate it
     * detects playback that reports no advance.
     */
    private int lastPosition;
    private View mAnimContainer;
    private long mBannerClicktime;
    /**
     * Comment barrage for the first-page overlay, the lowest-priority choice in addBulletScreen.
     */
    private CommentBarrage mCommentBarrage;
    /**
     * Comment-SKU mode as used when building pages: equal to the commentSku argument, except that
     * it is forced to false when skuPosition is 0, so the first page still gets its overlay in
     * that case.
     */
    private boolean mCommentSku;
    /**
     * Index of the last selected page, pulled back one step when the sentinel is selected; the
     * touch listener compares it with the index of the last real image.
     */
    private int mCurrentPosition;
    /**
     * Horizontal drag offset from the latest onPageScrolled call, read when the finger lifts to
     * decide whether the user pulled far enough past the last image.
     */
    private int mCurrentPositionOffsetPixels;
    private EasyVideoCallback mEasyVideoCallback;
    public EasyVideoPlayer mEasyVideoPlayer;
    private GoodsDetail mGoodsDetail;
    private BannerCallback mGoodsDetailBannerInterface;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private GoodsGroupBuyEntrance mGoodsGroupBuyEntrance;
    private QuanotoImageView mHeadImageView;
    /**
     * Set only by setVideoPositionAndUrl; while it is false, no page is ever built as a video
     * page.
     */
    private boolean mIncludeVideo;
    private View mInnerContainer;
    /**
     * Guards initCommentAnimation so the overlay reveal happens once, until setAnimShowed(false)
     * re-arms it.
     */
    private boolean mIsAnimShowed;
    private boolean mIsFactoryGoods;
    /**
     * Preload mode: image pages record their loaded drawable in mPreloadDrawable, so that a later
     * non-preload list can reuse it as a placeholder.
     */
    private boolean mIsPreload;
    /**
     * Armed on finger lift when the last real image has been dragged more than 100 px, then
     * consumed by onPageScrolled so that scrollToGraphicDetail fires once.
     */
    private boolean mIsScrollToGraphicDetail;
    private LinearLayout mLabelContainer;
    private MainPictureButton mMainPictureButton;
    /**
     * When true, the first image page built outside preload mode takes mPreloadDrawable as its
     * placeholder and then clears this flag, so only one page uses it.
     */
    private boolean mNoPlaceholderImage;
    private SkuBarSwitchListener mOnSkuBarSwitchListener;
    /**
     * Drawable captured from a preload-mode image page and reused once as a placeholder.
     */
    private Drawable mPreloadDrawable;
    private boolean mShowQuestion;
    /**
     * Raw commentSku argument; combined with mSkuPosition != 0, it stops the video page from being
     * built or treated as video.
     */
    private boolean mSku;
    private SkuDataModel mSkuDataModel;
    private TextPageIndicator mTextPageIndicator;
    /**
     * Page URLs plus the trailing "graphic_detail" sentinel. The list given to setUrlList is
     * stored by reference and appended to directly, so the caller's list gains the sentinel too.
     */
    private List<String> mUrlList;
    private VideoPagerAdapter mVideoAdapter;
    private String mVideoUrl;
    private VisibilityListener mVisibilityListener;
    /**
     * Count of consecutive progress callbacks with unchanged progress while playing; the
     * bad-network toast is shown when it reaches exactly 50.
     */
    private int videoVupdate;
    /**
     * The video page view after addBulletScreen has wrapped it. It is kept across instantiateItem
     * and destroyItem calls so the player survives swipes, and is set to null to force a rebuild.
     */
    private View view;
    /**
     * Index of the video page; -1 matches no position until setVideoPositionAndUrl is called.
     */
    private int mVideoPosition = -1;
    /**
     * SKU index from the last setUrlList call; any non-zero value suppresses the first-page
     * overlay, and in SKU mode also the video page.
     */
    private int mSkuPosition = 0;
    /**
     * Whether the last selected page was the video page; updated only when mIncludeVideo is true.
     */
    public boolean mIsVideoPosition = true;
    /**
     * Created along with the banner, so it posts to the looper of the thread that built the view;
     * initCommentAnimation uses it to defer the overlay reveal.
     */
    private Handler mHandler = new Handler();
    /**
     * Defaults to Gravity.CENTER (17), which showNumberIndicator maps to a bottom-centred
     * indicator.
     */
    private int mIndicatorGravity = 17;

    /**
     * Unlike the three-argument constructor, this one does not call initView itself.
     */
    public GoodsDetailBanner(Context context) {
        super(context);
    }

    public GoodsDetailBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the pager and attribute values chosen by initView are assigned
        // last; initView starts by removing all children.
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Central list setter reached by every public overload. It releases any video, appends the
     * sentinel, and installs a new adapter, which rebuilds every page. It then wires the page and
     * touch listeners, sizes the indicator and jumps to currentItem.
     */
    private void setUrlList(List<String> list, int skuPosition, int currentItem, SkuBarSwitchListener onSkuBarSwitchListener, boolean commentSku, boolean isPreload) {
        this.mOnSkuBarSwitchListener = onSkuBarSwitchListener;
        // commentSku with skuPosition 0 still counts as the first SKU, so mCommentSku stays false
        // and page 0 keeps its overlay; mSku keeps the raw value for the video checks.
        if (commentSku && skuPosition == 0) {
            this.mCommentSku = false;
        } else {
            this.mCommentSku = commentSku;
        }
        this.mSku = commentSku;
        this.mIsPreload = isPreload;
        // A null list skips the rebuild entirely: only the listener, SKU and preload flags change,
        // and the old pages, player and indicator stay as they were.
        if (list != null) {
            // Stops the current player before the pages are rebuilt; the player reference itself
            // is kept.
            videoRelease();
            this.mSkuPosition = skuPosition;
            this.mUrlList = list;
            // Trailing page that leads on to the graphic detail section
            if (!this.mUrlList.contains("graphic_detail")) {
                // Guarded by contains, so lists passed back in do not gain a second sentinel; the
                // close button and reselection of the video page both pass mUrlList itself.
                this.mUrlList.add("graphic_detail");
            }
            // A new adapter each time, so getCount and every page are rebuilt from the new list.
            this.mVideoAdapter = new VideoPagerAdapter();
            this.mViewPager.setAdapter(this.mVideoAdapter);
            // Clearing first means an earlier adapter no longer receives page events once this one
            // is installed.
            this.mViewPager.clearOnPageChangeListeners();
            this.mViewPager.addOnPageChangeListener(this.mVideoAdapter);
            // Returns false so the pager still handles every touch; this listener only observes
            // the finger lift.
            this.mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // MotionEvent.ACTION_UP. Arms the graphic-detail jump when the page being
                        // dragged is the last real image and the drag has passed 100 px; with 3
                        // images plus the sentinel, that is position 2.
                        case 1:
                            GoodsDetailBanner.this.mIsScrollToGraphicDetail = GoodsDetailBanner.this.mUrlList.size() >= 2
                                    && GoodsDetailBanner.this.mCurrentPosition == GoodsDetailBanner.this.mUrlList.size() - 2
                                    && GoodsDetailBanner.this.mCurrentPositionOffsetPixels > 100;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            if (!this.isNewVersion) {
                // Passes size - 1 as the total so the sentinel is not counted; with 3 images and
                // the sentinel, the indicator shows 3 pages.
                this.mTextPageIndicator.setViewPager(this.mViewPager, currentItem, this.mUrlList.size() - 1, -1);
                this.mTextPageIndicator.notifyDataSetChanged();
                // Shown only when there are at least two real images; a size of 2 means one image
                // plus the sentinel, which hides the indicator.
                this.mTextPageIndicator.setVisibility((!this.mShowPageIndicator || 2 >= this.mUrlList.size()) ? GONE : VISIBLE);
            } else {
                this.mNumberIndicator.setTotalCountOffset(-1);
                // Binds at the pager's current item, whereas the text indicator is given
                // currentItem.
                this.mNumberIndicator.setViewPager(this.mViewPager, this.mViewPager.getCurrentItem());
                this.mNumberIndicator.setVisibility((!this.mShowPageIndicator || 2 >= this.mUrlList.size()) ? GONE : VISIBLE);
            }
            // Auto scroll and the no-scroll switch apply only when initView chose the looping
            // pager; a plain ViewPager skips both.
            if (this.mAutoScroll && this.mViewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) this.mViewPager).startAutoScroll();
            }
            // Swiping is disabled when the sentinel is the only entry, which happens when the
            // given list was empty.
            if (this.mViewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) this.mViewPager).setNoScroll(1 == this.mUrlList.size());
            }
            // list and mUrlList are the same object here, so the bound includes the sentinel;
            // out-of-range values skip the jump.
            if (currentItem >= 0 && currentItem < list.size()) {
                this.mViewPager.setCurrentItem(currentItem);
            }
        }
    }

    /**
     * Preload entry point. The same flag sets both mNoPlaceholderImage and preload mode, so these
     * pages capture their drawable. A later call through the four- or five-argument overload,
     * which turns preload off, then uses that drawable as the first page's placeholder.
     */
    public void setUrlList(List<String> list, boolean noPlaceholderImage) {
        this.mNoPlaceholderImage = noPlaceholderImage;
        setUrlList(list, 0, 0, null, false, this.mNoPlaceholderImage);
    }

    /**
     * Reads the overlay data from mGoodsDetail, which must already have been set through
     * setGoodsDetail; the argument is only null-checked. A bottom-left tag of type 1 clears the
     * barrage, group-buy entrance and picture button, so the first page gets no overlay. A null
     * argument leaves the previous overlay data in place.
     */
    public void setUrlList(GoodsDetail goodsDetail, boolean isFactoryGoods, SkuDataModel skuDataModel) {
        MainPictureButton mainPictureButton = null;
        if (goodsDetail != null) {
            this.mCommentBarrage = (mGoodsDetail.getMainPictureBottomLeftTag() == null || 1 != mGoodsDetail.getMainPictureBottomLeftTag().getType()) ? mGoodsDetail.getCommentBarrage() : null;
            this.mGoodsGroupBuyEntrance = (mGoodsDetail.getMainPictureBottomLeftTag() == null || 1 != mGoodsDetail.getMainPictureBottomLeftTag().getType()) ? mGoodsDetail.groupBuyEntrance : null;
            if (mGoodsDetail.getMainPictureBottomLeftTag() == null || 1 != mGoodsDetail.getMainPictureBottomLeftTag().getType()) {
                mainPictureButton = mGoodsDetail.mainPictureBottomLeftButton;
            }
            this.mMainPictureButton = mainPictureButton;
        }
        this.mIsFactoryGoods = isFactoryGoods;
        this.mSkuDataModel = skuDataModel;
        // Starts at page 0 with SKU position 0 and commentSku false. The player is stopped by
        // videoRelease but not dropped, and the cached video page and overlay are cleared before
        // the rebuild.
        setUrlList(mGoodsDetail.getBannerImgUrlList(), 0, 0, false);
    }

    /**
     * Convenience overload without a SKU bar listener; passing null clears any listener set
     * earlier.
     */
    public void setUrlList(List<String> list, int skuPosition, int currentItem, boolean commentSku) {
        setUrlList(list, skuPosition, currentItem, commentSku, null);
    }

    /**
     * Full public overload; it always turns preload off. When commentSku is set and a player
     * exists, the visibility listener is told true, then the player is released and dropped. The
     * cached video page and overlay container are always cleared, so the next instantiateItem
     * builds them again.
     */
    public void setUrlList(List<String> list, int skuPosition, int currentItem, boolean commentSku, SkuBarSwitchListener skuBarSwitchListener) {
        if (commentSku && ObjectUtils.isNotNull(this.mEasyVideoPlayer)) {
            if (this.mVisibilityListener != null) {
                this.mVisibilityListener.onVisibilityChanged(true);
            }
            this.mEasyVideoPlayer.relaseVideo();
            this.mEasyVideoPlayer = null;
        }
        if (ObjectUtils.isNotNull(this.view)) {
            this.view = null;
        }
        this.mAnimContainer = null;
        setUrlList(list, skuPosition, currentItem, skuBarSwitchListener, commentSku, false);
    }

    /**
     * Enables the video page at videoPosition and attaches the pager. A second call needs
     * resetBanner first, because setViewPagerType adds the pager again and adding a view that
     * already has a parent throws.
     */
    public void setVideoPositionAndUrl(int videoPosition, String videoUrl, int viewPagerType) {
        this.mVideoPosition = videoPosition;
        this.mVideoUrl = videoUrl;
        this.mIncludeVideo = true;
        setViewPagerType(viewPagerType);
    }

    /**
     * Attaches the pager at full size (-1 is MATCH_PARENT) and, when the indicator is enabled, the
     * indicator variant chosen by isNewVersion.
     */
    public void setViewPagerType(int type) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(this.mViewPager, layoutParams);
        if (!this.mShowPageIndicator) {
            return;
        }
        if (!this.isNewVersion) {
            // Text indicator: wrap-content width, 15dp high, gravity 81 = BOTTOM |
            // CENTER_HORIZONTAL, lifted by the bottom-margin dimension resource.
            int margin = getResources().getDimensionPixelSize(R.dimen.goodsdetail_banner_indicator_margin_bottom);
            layoutParams = new FrameLayout.LayoutParams(-2, DensityUtils.dpToPx(15));
            layoutParams.gravity = 81;
            layoutParams.bottomMargin = margin;
            this.mTextPageIndicator = (TextPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.quanoto_text_indicator, null, false);
            this.mTextPageIndicator.setPadding(0, 1, 0, 1);
            addView(this.mTextPageIndicator, layoutParams);
            return;
        }
        showNumberIndicator(this.mIndicatorGravity);
    }

    /**
     * Must come before setViewPagerType and setUrlList; showNumberIndicator handles
     * indicatorGravity values 3, 5 and 17.
     */
    public void setNewVersion(Boolean isNewVersion, int indicatorGravity) {
        this.isNewVersion = isNewVersion;
        this.mIndicatorGravity = indicatorGravity;
    }

    /**
     * Places the 35x18 dp number indicator at the bottom edge. Gravity 3 (LEFT) becomes 83 (BOTTOM
     * | LEFT) with a 15dp left margin, and 5 (RIGHT) becomes 85 with a 15dp right margin. 17
     * (CENTER) becomes 81 (BOTTOM | CENTER_HORIZONTAL). Any other value keeps the default gravity
     * and sets no margins.
     */
    private void showNumberIndicator(int indicatorGravity) {
        FrameLayout.LayoutParams numberIndicatorLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPxFloat(35.0f), DensityUtils.dpToPxFloat(18.0f));
        int indicatorMarginBottom = DensityUtils.dpToPx(10);
        int indicatorMarginLR = DensityUtils.dpToPx(15);
        switch (indicatorGravity) {
            case 3:
                numberIndicatorLayoutParams.gravity = 83;
                numberIndicatorLayoutParams.setMargins(indicatorMarginLR, 0, 0, indicatorMarginBottom);
                break;
            case 5:
                numberIndicatorLayoutParams.gravity = 85;
                numberIndicatorLayoutParams.setMargins(0, 0, indicatorMarginLR, indicatorMarginBottom);
                break;
            case 17:
                numberIndicatorLayoutParams.gravity = 81;
                numberIndicatorLayoutParams.setMargins(0, 0, 0, indicatorMarginBottom);
                break;
            default:
                break;
        }
        this.mNumberIndicator = (NumberPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.quanoto_number_page_indecator, null, false);
        addView(this.mNumberIndicator, numberIndicatorLayoutParams);
    }

    /**
     * Releases the player only while a video page view exists, then drops the view so the next
     * instantiation builds a new one; the player reference itself is kept.
     */
    public void setVideoViewNull() {
        if (ObjectUtils.isNotNull(this.view)) {
            this.mEasyVideoPlayer.release();
        }
        this.view = null;
    }

    /**
     * True only when a player exists and reports that it is playing.
     */
    public boolean playerState() {
        if (!ObjectUtils.isNotNull(this.mEasyVideoPlayer) || !this.mEasyVideoPlayer.isPlaying()) {
            return false;
        }
        return true;
    }

    /**
     * True only when a player exists and its getState() equals 10003; with no player it returns
     * false.
     */
    public boolean playerPauseState() {
        if (!ObjectUtils.isNotNull(this.mEasyVideoPlayer) || this.mEasyVideoPlayer.getState() != 10003) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when there is no player.
     */
    public void reinitVideoTexture() {
        if (ObjectUtils.isNotNull(this.mEasyVideoPlayer)) {
            this.mEasyVideoPlayer.reinitTextureView();
        }
    }

    public void videoPause() {
        if (ObjectUtils.isNotNull(this.mEasyVideoPlayer)) {
            this.mEasyVideoPlayer.pause();
        }
    }

    /**
     * Releases playback but keeps mEasyVideoPlayer, unlike the five-argument setUrlList, which
     * also sets it to null; later state checks still see this player.
     */
    public void videoRelease() {
        if (ObjectUtils.isNotNull(this.mEasyVideoPlayer)) {
            this.mEasyVideoPlayer.relaseVideo();
        }
    }

    public void setEasyVideoCallback(EasyVideoCallback easyVideoCallback) {
        this.mEasyVideoCallback = easyVideoCallback;
    }

    /**
     * Must be called before setUrlList(GoodsDetail, ...), which reads this field rather than its
     * own argument.
     */
    public void setGoodsDetail(GoodsDetail goodsDetail) {
        this.mGoodsDetail = goodsDetail;
    }

    /**
     * Picks one overlay for the first page by priority: a picture button of type 0, then the
     * group-buy entrance, then button type 1, then type 2, else the comment barrage. For example,
     * a type 1 button together with a group-buy entrance yields the booking overlay.
     */
    private View addBulletScreen(View view) {
        if (this.mMainPictureButton != null && this.mMainPictureButton.buttonType == 0) {
            return addDepositDrainage(view);
        }
        if (this.mGoodsGroupBuyEntrance != null) {
            return addBooking(view);
        }
        if (this.mMainPictureButton != null && 1 == this.mMainPictureButton.buttonType) {
            return addDepositFinal(view);
        }
        if (this.mMainPictureButton != null && 1 == this.mMainPictureButton.buttonType) {
            return addDepositFinal(view);
        }
        if (this.mMainPictureButton != null && 2 == this.mMainPictureButton.buttonType) {
            return addQualityGoods(view);
        }
        return addCommentLabel(view);
    }

    /**
     * Wraps the page in a RelativeLayout with a 50dp pill anchored bottom-left, 15dp from the left
     * edge and 40dp from the bottom. Rules 9 and 12 are ALIGN_PARENT_LEFT and ALIGN_PARENT_BOTTOM.
     * The first container built is cached in mAnimContainer and returned on later calls until the
     * five-argument setUrlList clears it.
     */
    private View addDepositDrainage(View view) {
        if (this.mMainPictureButton == null) {
            return view;
        }
        if (this.mAnimContainer != null) {
            return this.mAnimContainer;
        }
        this.mLabelContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_deposit_drainage_view, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, DensityUtils.dpToPx(50));
        params.addRule(9);
        params.addRule(12);
        params.setMargins(DensityUtils.dpToPx(15), 0, 0, DensityUtils.dpToPx(40));
        this.mLabelContainer.setLayoutParams(params);
        this.mHeadImageView = (QuanotoImageView) this.mLabelContainer.findViewById(R.id.deposit_head_image);
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        // No URL is given, so the head image shows the default or error drawable chosen below for
        // factory or normal goods.
        imageLoadRequest.mImgUrl = null;
        imageLoadRequest.targetView = this.mHeadImageView;
        // Head images are requested at 50dp square and cropped to a circle.
        ImageLoadRequest request = imageLoadRequest.resize(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
        request.circleCrop = true;
        if (this.mIsFactoryGoods) {
            this.mLabelContainer.setBackground(ColorUtils.getRoundBackground(null, R.color.factory_banner_group_bg, DensityUtils.dpToPxFloat(40.0f)));
            request.mDefaultImage = R.drawable.ic_goodsdetail_default_deposit_factory;
            request.errorImage = R.drawable.ic_goodsdetail_default_deposit_factory;
        } else {
            this.mLabelContainer.setBackground(ColorUtils.getRoundBackground(null, R.color.normal_banner_bg, DensityUtils.dpToPxFloat(40.0f)));
            request.mDefaultImage = R.drawable.ic_goodsdetail_default_deposit;
            request.errorImage = R.drawable.ic_goodsdetail_default_deposit;
        }
        ImageLoader.load(request);
        this.mInnerContainer = this.mLabelContainer.findViewById(R.id.deposit_inner);
        LinearLayout.LayoutParams likeLayoutParams = (LinearLayout.LayoutParams) this.mInnerContainer.getLayoutParams();
        // Text area width is two thirds of the screen minus 55dp. On a 1080 px screen where 55dp
        // is 165 px, this gives 719 - 165 = 554 px.
        likeLayoutParams.width = ((int) (((double) DensityUtils.getScreenWidth()) * 0.666d)) - DensityUtils.dpToPx(55);
        this.mInnerContainer.setLayoutParams(likeLayoutParams);
        ((TextView) this.mInnerContainer.findViewById(R.id.deposit_title)).setText(this.mMainPictureButton.title);
        TextView depositContent = (TextView) this.mInnerContainer.findViewById(R.id.deposit_content);
        // The content line is shown only when non-empty, so without content the pill keeps just
        // the title, link text and price.
        if (StringUtils.isNotEmpty(this.mMainPictureButton.content)) {
            depositContent.setVisibility(VISIBLE);
            depositContent.setText(this.mMainPictureButton.content);
        } else {
            depositContent.setVisibility(GONE);
        }
        ((TextView) this.mInnerContainer.findViewById(R.id.deposit_url_desc)).setText(this.mMainPictureButton.urlDesc);
        ((TextView) this.mInnerContainer.findViewById(R.id.deposit_price)).setText(getResources().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(this.mMainPictureButton.price));
        // Tapping the head image collapses or expands the text area (0 is VISIBLE), leaving only
        // the round image when collapsed.
        this.mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodsDetailBanner.this.mInnerContainer.getVisibility() == 0) {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(GONE);
                } else {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(VISIBLE);
                }
            }
        });
        // Tapping the pill logs a click with the goods id, or 0 when no detail is set, then opens
        // the button URL through the router.
        this.mLabelContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ForeshowDotTracker.trackClick(GoodsDetailBanner.this.mGoodsDetail != null ? GoodsDetailBanner.this.mGoodsDetail.getGoodsId() : 0L, GoodsDetailBanner.this.mMainPictureButton.url);
                Router.with(GoodsDetailBanner.this.getContext()).openUrl(GoodsDetailBanner.this.mMainPictureButton.url).start();
            }
        });
        RelativeLayout rlContainer = new RelativeLayout(this.mContext);
        rlContainer.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        rlContainer.addView(this.mLabelContainer);
        this.mAnimContainer = rlContainer;
        return rlContainer;
    }

    /**
     * Builds a wrap-content deposit banner over the page, bottom-left with a 40dp bottom margin
     * and at least 40dp high. It does not store the result in mAnimContainer, set mLabelContainer
     * or attach click listeners, so each call builds a new container.
     */
    private View addDepositFinal(View view) {
        if (this.mMainPictureButton == null) {
            return view;
        }
        if (this.mAnimContainer != null) {
            return this.mAnimContainer;
        }
        View depositFinalView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_deposit_final_view, null, false);
        depositFinalView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(9);
        params.addRule(12);
        params.setMargins(0, 0, 0, DensityUtils.dpToPx(40));
        depositFinalView.setLayoutParams(params);
        depositFinalView.setMinimumHeight(DensityUtils.dpToPxFloat(40.0f));
        depositFinalView.setPadding(DensityUtils.dpToPxFloat(15.0f), DensityUtils.dpToPxFloat(3.0f), DensityUtils.dpToPxFloat(20.0f), DensityUtils.dpToPxFloat(5.0f));
        if (this.mIsFactoryGoods) {
            depositFinalView.setBackgroundResource(R.drawable.goodsdetail_deposit_final_factory_bg);
        } else {
            depositFinalView.setBackgroundResource(R.drawable.goodsdetail_deposit_final_bg);
        }
        ((TextView) depositFinalView.findViewById(R.id.deposit_title)).setText(this.mMainPictureButton.title);
        ((TextView) depositFinalView.findViewById(R.id.deposit_price)).setText(getResources().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(this.mMainPictureButton.price));
        TextView depositContent = (TextView) depositFinalView.findViewById(R.id.deposit_content);
        LinearLayout depositInnerContainer = (LinearLayout) depositFinalView.findViewById(R.id.deposit_inner);
        LinearLayout.LayoutParams depositInnerLayoutParams = (LinearLayout.LayoutParams) depositInnerContainer.getLayoutParams();
        if (StringUtils.isNotEmpty(this.mMainPictureButton.content)) {
            depositContent.setVisibility(VISIBLE);
            depositContent.setText(this.mMainPictureButton.content);
            // With content present, the inner block aligns to the top start (8388659 is
            // Gravity.START | Gravity.TOP); without it, 16 (CENTER_VERTICAL) centres the remaining
            // text vertically.
            depositInnerLayoutParams.gravity = 8388659;
            depositInnerContainer.setLayoutParams(depositInnerLayoutParams);
        } else {
            depositContent.setVisibility(GONE);
            depositInnerLayoutParams.gravity = 16;
            depositInnerContainer.setLayoutParams(depositInnerLayoutParams);
        }
        RelativeLayout rlContainer = new RelativeLayout(this.mContext);
        rlContainer.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        rlContainer.addView(depositFinalView);
        return rlContainer;
    }

    /**
     * Quality-goods overlay with the same bottom-left pill and caching as addDepositDrainage. Here
     * the head image loads the button icon, and the background is built from the button's colour
     * value together with a colour resource that depends on the goods kind.
     */
    private View addQualityGoods(View view) {
        if (this.mMainPictureButton == null) {
            return view;
        }
        if (this.mAnimContainer != null) {
            return this.mAnimContainer;
        }
        this.mLabelContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_quality_goods_view, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, DensityUtils.dpToPx(50));
        params.addRule(9);
        params.addRule(12);
        params.setMargins(DensityUtils.dpToPx(15), 0, 0, DensityUtils.dpToPx(40));
        this.mLabelContainer.setLayoutParams(params);
        this.mHeadImageView = (QuanotoImageView) this.mLabelContainer.findViewById(R.id.quality_gooods_image);
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        imageLoadRequest.mImgUrl = this.mMainPictureButton.icon;
        imageLoadRequest.targetView = this.mHeadImageView;
        ImageLoadRequest request = imageLoadRequest.resize(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
        request.circleCrop = true;
        if (this.mIsFactoryGoods) {
            this.mLabelContainer.setBackground(ColorUtils.getRoundBackground(this.mMainPictureButton.backgroundColor, R.color.factory_banner_quality_bg, DensityUtils.dpToPxFloat(40.0f)));
            request.mDefaultImage = R.drawable.ic_goodsdetail_default_quality_factory;
            request.errorImage = R.drawable.ic_goodsdetail_default_quality_factory;
        } else {
            this.mLabelContainer.setBackground(ColorUtils.getRoundBackground(this.mMainPictureButton.backgroundColor, R.color.normal_banner_bg, DensityUtils.dpToPxFloat(40.0f)));
            request.mDefaultImage = R.drawable.ic_goodsdetail_default_quality;
            request.errorImage = R.drawable.ic_goodsdetail_default_quality;
        }
        ImageLoader.load(request);
        MaxWidthHeightLinearLayout qualityGoodsInner = (MaxWidthHeightLinearLayout) this.mLabelContainer.findViewById(R.id.quality_gooods_inner);
        this.mInnerContainer = qualityGoodsInner;
        // Caps the text width at the same two-thirds-minus-55dp value that the other overlays set
        // as a fixed width, so short text lets the pill shrink.
        qualityGoodsInner.setMaxWidth(((int) (((double) DensityUtils.getScreenWidth()) * 0.666d)) - DensityUtils.dpToPx(55));
        TextView qualityGoodsTitle = (TextView) this.mInnerContainer.findViewById(R.id.quality_gooods_title);
        TextView qualityGoodsSubTitle = (TextView) this.mInnerContainer.findViewById(R.id.quality_gooods_subtitle);
        if (StringUtils.isNotEmpty(this.mMainPictureButton.title)) {
            qualityGoodsTitle.setText(this.mMainPictureButton.title);
            qualityGoodsTitle.setVisibility(VISIBLE);
        } else {
            // Without a title, the subtitle may take two lines with 2dp extra spacing to fill the
            // space.
            qualityGoodsTitle.setVisibility(GONE);
            qualityGoodsSubTitle.setMaxLines(2);
            qualityGoodsSubTitle.setLineSpacing(DensityUtils.dpToPx(2), 1.0f);
        }
        if (StringUtils.isNotEmpty(this.mMainPictureButton.subTitle)) {
            qualityGoodsSubTitle.setVisibility(VISIBLE);
            qualityGoodsSubTitle.setText(this.mMainPictureButton.subTitle);
        } else {
            qualityGoodsSubTitle.setVisibility(GONE);
        }
        TextView qualityGoodsDesc = (TextView) this.mInnerContainer.findViewById(R.id.quality_gooods_desc);
        if (StringUtils.isNotEmpty(this.mMainPictureButton.urlDesc)) {
            qualityGoodsDesc.setVisibility(VISIBLE);
            qualityGoodsDesc.setText(this.mMainPictureButton.urlDesc);
        } else {
            qualityGoodsDesc.setVisibility(GONE);
        }
        ImageView qualityGoodsArrow = (ImageView) this.mInnerContainer.findViewById(R.id.quality_gooods_arrow);
        // The arrow appears only when there is a URL to open.
        if (StringUtils.isNotEmpty(this.mMainPictureButton.url)) {
            qualityGoodsArrow.setVisibility(VISIBLE);
        } else {
            qualityGoodsArrow.setVisibility(GONE);
        }
        this.mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodsDetailBanner.this.mInnerContainer.getVisibility() == 0) {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(GONE);
                } else {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(VISIBLE);
                }
            }
        });
        this.mLabelContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ForeshowDotTracker.trackClick(GoodsDetailBanner.this.mGoodsDetail != null ? GoodsDetailBanner.this.mGoodsDetail.getGoodsId() : 0L, GoodsDetailBanner.this.mMainPictureButton.url);
                Router.with(GoodsDetailBanner.this.getContext()).openUrl(GoodsDetailBanner.this.mMainPictureButton.url).start();
            }
        });
        RelativeLayout rlContainer = new RelativeLayout(this.mContext);
        rlContainer.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        rlContainer.addView(this.mLabelContainer);
        this.mAnimContainer = rlContainer;
        return rlContainer;
    }

    /**
     * Group-buy overlay built from mGoodsGroupBuyEntrance, showing a fixed default image, the
     * group price, and a title that falls back to a string resource when blank. It is cached in
     * mAnimContainer like the others.
     */
    private View addBooking(View view) {
        if (this.mGoodsGroupBuyEntrance == null) {
            return view;
        }
        if (this.mAnimContainer != null) {
            return this.mAnimContainer;
        }
        this.mLabelContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_booking_view, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, DensityUtils.dpToPx(50));
        params.addRule(9);
        params.addRule(12);
        params.setMargins(DensityUtils.dpToPx(15), 0, 0, DensityUtils.dpToPx(40));
        this.mLabelContainer.setLayoutParams(params);
        this.mHeadImageView = (QuanotoImageView) this.mLabelContainer.findViewById(R.id.booking_head_image);
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        imageLoadRequest.mImgUrl = null;
        imageLoadRequest.targetView = this.mHeadImageView;
        ImageLoadRequest request = imageLoadRequest.resize(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
        request.circleCrop = true;
        if (this.mIsFactoryGoods) {
            this.mLabelContainer.setBackground(ColorUtils.getRoundBackground(null, R.color.factory_banner_group_bg, DensityUtils.dpToPxFloat(40.0f)));
            request.mDefaultImage = R.drawable.ic_goodsdetail_default_group_factory;
            request.errorImage = R.drawable.ic_goodsdetail_default_group_factory;
        } else {
            this.mLabelContainer.setBackground(ColorUtils.getRoundBackground(null, R.color.normal_banner_bg, DensityUtils.dpToPxFloat(40.0f)));
            request.mDefaultImage = R.drawable.ic_goodsdetail_default_group;
            request.errorImage = R.drawable.ic_goodsdetail_default_group;
        }
        ImageLoader.load(request);
        this.mInnerContainer = this.mLabelContainer.findViewById(R.id.booking_inner);
        LinearLayout.LayoutParams likeLayoutParams = (LinearLayout.LayoutParams) this.mInnerContainer.getLayoutParams();
        likeLayoutParams.width = ((int) (((double) DensityUtils.getScreenWidth()) * 0.666d)) - DensityUtils.dpToPx(55);
        this.mInnerContainer.setLayoutParams(likeLayoutParams);
        ((TextView) this.mInnerContainer.findViewById(R.id.booking_price)).setText(getResources().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(this.mGoodsGroupBuyEntrance.groupBuyPrice));
        TextView bookingTitle = (TextView) this.mInnerContainer.findViewById(R.id.booking_title);
        if (StringUtils.isBlank(this.mGoodsGroupBuyEntrance.title)) {
            bookingTitle.setText(getResources().getString(R.string.booking_default_text));
        } else {
            bookingTitle.setText(this.mGoodsGroupBuyEntrance.title);
        }
        this.mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodsDetailBanner.this.mInnerContainer.getVisibility() == 0) {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(GONE);
                } else {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(VISIBLE);
                }
                // Head taps are also tracked, as well as toggling the text, but only when a dot
                // builder has been set.
                if (GoodsDetailBanner.this.mGoodsDetailDotBuilder != null) {
                    GoodsDetailBanner.this.mGoodsDetailDotBuilder.clickDot("productPage", new ProductPageDot());
                }
            }
        });
        this.mLabelContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodsDetailBanner.this.mGoodsDetailDotBuilder != null) {
                    GoodsDetailBanner.this.mGoodsDetailDotBuilder.clickDot("productPage", new GroupBuyEntranceDot());
                }
                // The entrance click and the jump are logged before routing; the goods id falls
                // back to 0 when no detail is set.
                BaseDotBuilder.jumpDot(new GroupBuyJumpDot(GoodsDetailBanner.this.mGoodsDetail != null ? GoodsDetailBanner.this.mGoodsDetail.getGoodsId() : 0L, GoodsDetailBanner.this.mGoodsGroupBuyEntrance.url));
                Router.with(GoodsDetailBanner.this.getContext()).openUrl(GoodsDetailBanner.this.mGoodsGroupBuyEntrance.url).start();
            }
        });
        RelativeLayout rlContainer = new RelativeLayout(this.mContext);
        rlContainer.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        rlContainer.addView(this.mLabelContainer);
        this.mAnimContainer = rlContainer;
        return rlContainer;
    }

    /**
     * Comment barrage overlay: the barrage icon, with a circular background as placeholder and
     * error image, plus the comment text. It returns the page unchanged when there is no barrage,
     * which is the final fallback of addBulletScreen.
     */
    private View addCommentLabel(View view) {
        if (ObjectUtils.isNull(this.mCommentBarrage)) {
            return view;
        }
        if (ObjectUtils.isNotNull(this.mAnimContainer)) {
            return this.mAnimContainer;
        }
        this.mLabelContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_barrage_view, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, DensityUtils.dpToPx(50));
        params.addRule(9);
        params.addRule(12);
        params.setMargins(DensityUtils.dpToPx(15), 0, 0, DensityUtils.dpToPx(40));
        this.mLabelContainer.setLayoutParams(params);
        this.mHeadImageView = (QuanotoImageView) this.mLabelContainer.findViewById(R.id.barrage_head_image);
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        imageLoadRequest.mImgUrl = this.mCommentBarrage.getIconUrl();
        imageLoadRequest.targetView = this.mHeadImageView;
        ImageLoadRequest targetRequest = imageLoadRequest.resize(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
        targetRequest.placeholderImage = R.drawable.goodsdetail_comment_barrage_circle_avatar_bg;
        targetRequest.errorImage = R.drawable.goodsdetail_comment_barrage_circle_avatar_bg;
        targetRequest.circleCrop = true;
        ImageLoader.load(targetRequest);
        this.mInnerContainer = this.mLabelContainer.findViewById(R.id.comment_inner);
        LinearLayout.LayoutParams likeLayoutParams = (LinearLayout.LayoutParams) this.mInnerContainer.getLayoutParams();
        likeLayoutParams.width = ((int) (((double) DensityUtils.getScreenWidth()) * 0.666d)) - DensityUtils.dpToPx(55);
        this.mInnerContainer.setLayoutParams(likeLayoutParams);
        ((TextView) this.mLabelContainer.findViewById(R.id.barrage_comment_tv)).setText(this.mCommentBarrage.getContent());
        this.mHeadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodsDetailBanner.this.mInnerContainer.getVisibility() == 0) {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(GONE);
                } else {
                    GoodsDetailBanner.this.mInnerContainer.setVisibility(VISIBLE);
                }
            }
        });
        this.mLabelContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a jump URL. The context must be a GoodsDetailActivity,
                // since the cast throws ClassCastException otherwise.
                if (ObjectUtils.isNotNull(GoodsDetailBanner.this.mCommentBarrage) && !StringUtils.isEmpty(GoodsDetailBanner.this.mCommentBarrage.getJumpUrl())) {
                    GoodsDetailBanner.this.statistics();
                    ((GoodsDetailActivity) GoodsDetailBanner.this.getContext()).gotoCommentListFragment(GoodsDetailBanner.this.mCommentBarrage.getOpenCommentType(), GoodsDetailBanner.this.mCommentBarrage.getJumpUrl(), GoodsDetailBanner.this.mShowQuestion, GoodsDetailBanner.this.mSkuDataModel);
                }
            }
        });
        RelativeLayout rlContainer = new RelativeLayout(this.mContext);
        rlContainer.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        rlContainer.addView(this.mLabelContainer);
        this.mAnimContainer = rlContainer;
        return rlContainer;
    }

    /**
     * Logs the jump with the barrage URL as both nextId and nextUrl, plus the builder's shared
     * attributes. mGoodsDetailDotBuilder must be set by then, because the callback reads its
     * commAttributeMap.
     */
    private void statistics() {
        if (this.mCommentBarrage != null) {
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public void fillJumpParams(Map<String, String> properties) {
                    properties.put("nextId", GoodsDetailBanner.this.mCommentBarrage.getJumpUrl());
                    properties.put("nextUrl", GoodsDetailBanner.this.mCommentBarrage.getJumpUrl());
                    properties.put("zone", "弹幕");
                    properties.putAll(GoodsDetailBanner.this.mGoodsDetailDotBuilder.commAttributeMap);
                }
            });
        }
    }

    /**
     * Detaches the pager so setViewPagerType can add it again, since adding a view that still has
     * a parent throws IllegalStateException; nothing is removed when the pager is the only child.
     */
    public void resetBanner() {
        if (getChildCount() > 1 && this.mViewPager != null) {
            removeView(this.mViewPager);
        }
    }

    public void setAnimShowed(boolean animShowed) {
        this.mIsAnimShowed = animShowed;
    }

    /**
     * Reveals the overlay once, and only when a label exists and some overlay data is present. The
     * label becomes visible at once, while the head image and text area are shown in a posted
     * runnable. mIsAnimShowed is set even when the reveal was already done, so later calls do
     * nothing until setAnimShowed(false).
     */
    public void initCommentAnimation() {
        if (!ObjectUtils.isNull(this.mLabelContainer) && (this.mCommentBarrage != null || this.mGoodsGroupBuyEntrance != null || this.mMainPictureButton != null)) {
            if (!this.mIsAnimShowed) {
                this.mLabelContainer.setVisibility(VISIBLE);
                if (this.mHandler != null) {
                    this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The context is cast to BaseActivity, so the banner must live in one;
                            // the aliveness check skips the work if the activity has gone while
                            // the message waited.
                            if (((BaseActivity) GoodsDetailBanner.this.getContext()).activityIsAlive() && GoodsDetailBanner.this.mHeadImageView != null && GoodsDetailBanner.this.mInnerContainer != null) {
                                GoodsDetailBanner.this.mHeadImageView.setVisibility(VISIBLE);
                                GoodsDetailBanner.this.mInnerContainer.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            }
            this.mIsAnimShowed = true;
        }
    }

    /**
     * Hides the whole label; initCommentAnimation will not bring it back while mIsAnimShowed is
     * true.
     */
    public void setCommentLabelDismiss() {
        if (!ObjectUtils.isNull(this.mLabelContainer)) {
            this.mLabelContainer.setVisibility(GONE);
        }
    }

    /**
     * Only hides the active indicator; onPageSelectedCallback shows it again on the next selection
     * that reports a major view.
     */
    public void changeIndicatorVisibility() {
        if (!this.isNewVersion) {
            this.mTextPageIndicator.setVisibility(GONE);
        } else {
            this.mNumberIndicator.setVisibility(GONE);
        }
    }

    public void setGoodsDetailBannerInterface(BannerCallback goodsDetailBannerInterface) {
        this.mGoodsDetailBannerInterface = goodsDetailBannerInterface;
    }

    /**
     * Notifies the visibility listener first, then shows the active indicator for a major view (0
     * = VISIBLE) or hides it (8 = GONE).
     */
    private void onPageSelectedCallback(boolean isMajorView) {
        int visibility = 8;
        if (this.mVisibilityListener != null) {
            this.mVisibilityListener.onVisibilityChanged(isMajorView);
        }
        TextPageIndicator textPageIndicator;
        if (!this.isNewVersion) {
            textPageIndicator = this.mTextPageIndicator;
            if (isMajorView) {
                visibility = 0;
            }
            textPageIndicator.setVisibility(visibility);
            return;
        }
        NumberPageIndicator numberPageIndicator = this.mNumberIndicator;
        if (isMajorView) {
            visibility = 0;
        }
        numberPageIndicator.setVisibility(visibility);
    }

    public void setShowQuestion(boolean mShowQuestion) {
        this.mShowQuestion = mShowQuestion;
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.mGoodsDetailDotBuilder = dotBuilder;
    }

    public void setmVisibilityListener(VisibilityListener mVisibilityListener) {
        this.mVisibilityListener = mVisibilityListener;
    }

    /**
     * Reads the QuanotoBanner attributes by index: 1 is loop scroll (default true), 0 auto scroll
     * (default false), 2 indicator shown (default true) and 3 scroll interval (default 4000).
     * Looping picks an AutoScrollLoopViewPager, otherwise a plain ViewPager. The pager is created
     * here but attached only by setViewPagerType.
     */
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        this.mUrlList = new ArrayList<>();
        removeAllViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrResources.Styleable.QuanotoBanner, defStyleAttr, 0);
        this.mLoopScroll = typedArray.getBoolean(1, true);
        this.mAutoScroll = typedArray.getBoolean(0, false);
        this.mShowPageIndicator = typedArray.getBoolean(2, true);
        this.mScrollInterval = typedArray.getInt(3, 4000);
        // Recycled right after reading, as TypedArray instances are pooled and must not be used
        // afterwards.
        typedArray.recycle();
        if (this.mLoopScroll) {
            AutoScrollLoopViewPager autoScrollLoopViewPager = new AutoScrollLoopViewPager(this.mContext);
            autoScrollLoopViewPager.setInterval(this.mScrollInterval);
            // Forwards the looping pager's own page selection to the superclass listener, if one
            // is set.
            autoScrollLoopViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
                @Override
                public void onLoopPageSelected(int pos) {
                    if (GoodsDetailBanner.this.mLoopPageChangeListener != null) {
                        GoodsDetailBanner.this.mLoopPageChangeListener.onLoopPageChanged(pos);
                    }
                }
            });
            autoScrollLoopViewPager.setBoundaryCaching(false);
            this.mViewPager = autoScrollLoopViewPager;
            return;
        }
        this.mViewPager = new ViewPager(this.mContext);
    }

    /**
     * Callbacks from page changes. onBannerPageSelected fires on every real page, then
     * onVideoPageSelected or onNonVideoPageSelected fires when a video page exists, and
     * scrollToGraphicDetail fires when the user pulls past the last image. It must be set before
     * the first selection, since these calls have no null check.
     */
    public interface BannerCallback {
        void onBannerPageSelected();

        void onNonVideoPageSelected();

        void onVideoPageSelected();

        void scrollToGraphicDetail();
    }

    /**
     * Notified by onPageSelectedCallback and by the five-argument setUrlList when a live player is
     * dropped.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Builds pages from mUrlList and listens to its own pager. Position count - 1 is always the
     * sentinel; the video page, when enabled, is built once and kept in the outer view field.
     */
    private final class VideoPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private VideoPagerAdapter() {
        }

        /**
         * 0 when no list has been set; otherwise the count includes the sentinel.
         */
        @Override
        public int getCount() {
            return GoodsDetailBanner.this.mUrlList != null ? GoodsDetailBanner.this.mUrlList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE (-2): every page is treated as changed, so a data set change recreates all
         * pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            // The last position is the sentinel and gets the graphic-detail placeholder layout.
            if (position == getCount() - 1) {
                view = LayoutInflater.from(GoodsDetailBanner.this.getContext()).inflate(R.layout.graphic_detail_banner_layout, null);
                container.addView(view);
            } else if (!GoodsDetailBanner.this.mIncludeVideo || position != GoodsDetailBanner.this.mVideoPosition || (GoodsDetailBanner.this.mSku && GoodsDetailBanner.this.mSkuPosition != 0)) {
                final QuanotoImageView imageView = (QuanotoImageView) LayoutInflater.from(GoodsDetailBanner.this.mContext).inflate(R.layout.quanoto_image_layout, null);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores clicks within 1000 ms of the last accepted one, so a fast double
                        // tap fires onBannerItemClick only once.
                        if (GoodsDetailBanner.this.mDoubleTapListener != null && System.currentTimeMillis() - GoodsDetailBanner.this.mBannerClicktime > 1000) {
                            GoodsDetailBanner.this.mBannerClicktime = System.currentTimeMillis();
                            GoodsDetailBanner.this.mDoubleTapListener.onBannerItemClick(position);
                        }
                    }
                });
                View bulletScreenView = null;
                // Page 0 of the first SKU outside comment-SKU mode is wrapped in the overlay;
                // every other page is added bare and at full size.
                if (position != 0 || GoodsDetailBanner.this.mCommentSku || GoodsDetailBanner.this.mSkuPosition != 0) {
                    container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
                } else {
                    bulletScreenView = GoodsDetailBanner.this.addBulletScreen(imageView);
                    container.addView(bulletScreenView);
                }
                // The returned object must be the view actually added to the container, because
                // isViewFromObject compares identity and destroyItem removes that object; for the
                // wrapped page it is swapped below.
                view = imageView;
                try {
                    ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
                    imageLoadRequest.mImgUrl = (String) GoodsDetailBanner.this.mUrlList.get(position);
                    imageLoadRequest.targetView = imageView;
                    if (GoodsDetailBanner.this.mIsPreload) {
                        // Preload sizing comes from the activity, so preload mode needs a
                        // GoodsDetailActivity context; a wrong type throws inside the try and is
                        // only printed. A width of 0 skips setSize.
                        if (((GoodsDetailActivity) GoodsDetailBanner.this.mContext).mPreloadWidth != 0) {
                            imageLoadRequest.setSize(((GoodsDetailActivity) GoodsDetailBanner.this.mContext).mPreloadWidth, ((GoodsDetailActivity) GoodsDetailBanner.this.mContext).mPreloadHeight);
                        }
                        imageLoadRequest.listener = new ImageLoadRequest.Listener() {
                            @Override
                            public void onImageFailed() {
                            }

                            @Override
                            public void onImageInfoSet(ImageInfo imageInfo) {
                                // Keeps the drawable once image info arrives; when several pages
                                // load, the last one to report wins.
                                GoodsDetailBanner.this.mPreloadDrawable = imageView.getDrawable();
                            }
                        };
                    }
                    ImageLoader.load(imageLoadRequest);
                    // Uses the preloaded drawable as placeholder on the first non-preload image
                    // page only, then clears the flag.
                    if (GoodsDetailBanner.this.mNoPlaceholderImage && !GoodsDetailBanner.this.mIsPreload && GoodsDetailBanner.this.mPreloadDrawable != null) {
                        GoodsDetailBanner.this.mNoPlaceholderImage = false;
                        imageView.getHierarchy().setPlaceholderImage(GoodsDetailBanner.this.mPreloadDrawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first page is wrapped in the container holding the bullet screen label
                if (position == 0 && !GoodsDetailBanner.this.mCommentSku && GoodsDetailBanner.this.mSkuPosition == 0) {
                    view = bulletScreenView;
                }
            } else if (ObjectUtils.isNull(GoodsDetailBanner.this.view)) {
                GoodsDetailBanner.this.view = LayoutInflater.from(GoodsDetailBanner.this.mContext).inflate(R.layout.goods_detail_video_view, null);
                GoodsDetailBanner.this.mEasyVideoPlayer = (EasyVideoPlayer) GoodsDetailBanner.this.view.findViewById(R.id.goods_detail_player);
                // Java assertions run only when enabled, so this line does not stop a null player
                // from reaching the calls below.
                assert GoodsDetailBanner.this.mEasyVideoPlayer != null;
                // The close button rebuilds the list at the video position with commentSku true,
                // which releases and drops the player and clears the cached page, so the next
                // instantiation creates a new player. If the video was on the first page, the
                // overlay reveal is re-armed and run.
                GoodsDetailBanner.this.mEasyVideoPlayer.bulidClose(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailBanner.this.setUrlList(GoodsDetailBanner.this.mUrlList, 0, GoodsDetailBanner.this.mVideoPosition, true);
                        if (GoodsDetailBanner.this.mVideoPosition == 0) {
                            GoodsDetailBanner.this.setAnimShowed(false);
                            GoodsDetailBanner.this.initCommentAnimation();
                        }
                        GoodsDetailUtils.notifyVideoState(1, GoodsDetailBanner.this.getContext());
                    }
                });
                GoodsDetailBanner.this.mEasyVideoPlayer.setProgressCallback(new EasyVideoProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // A stored value of 0 is replaced by the current progress, so the first
                        // callback compares equal to it.
                        if (lastPosition == 0) {
                            lastPosition = progress;
                        }
                        // Count progress callbacks that report no advance while playing
                        if (progress == lastPosition && mEasyVideoPlayer != null && mEasyVideoPlayer.isPlaying()) {
                            videoVupdate++;
                        } else {
                            lastPosition = progress;
                            videoVupdate = 0;
                        }
                        // Compared with exactly 50, so the toast appears once per stall; any
                        // change in progress resets the count to 0. For example, 50 consecutive
                        // equal readings while playing show it on the 50th.
                        if (videoVupdate == 50) {
                            ToastUtils.show(GoodsDetailBanner.this.getResources().getString(R.string.evp_bad_network));
                        }
                    }
                });
                // The video page is wrapped in the first-page overlay as well, and the wrapper is
                // what gets cached and returned.
                GoodsDetailBanner.this.view = GoodsDetailBanner.this.addBulletScreen(GoodsDetailBanner.this.view);
                // Loads the image at this position as a cover at screen width. The cover is
                // applied only if the activity is alive and the player still exists, is not
                // playing and has its click frame.
                ImageLoader.loadBitmap((String) GoodsDetailBanner.this.mUrlList.get(position), DensityUtils.getScreenWidth(), 0, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (ActivityUtils.isActivityAlive(GoodsDetailBanner.this.mContext) && ObjectUtils.isNotNull(GoodsDetailBanner.this.mEasyVideoPlayer)) {
                            if (!GoodsDetailBanner.this.mEasyVideoPlayer.isPlaying() && ObjectUtils.isNotNull(GoodsDetailBanner.this.mEasyVideoPlayer.getmClickFrame())) {
                                GoodsDetailBanner.this.mEasyVideoPlayer.bulidCoverImage(bitmap);
                            }
                        }
                    }
                });
                GoodsDetailBanner.this.mEasyVideoPlayer.setSource(Uri.parse(GoodsDetailBanner.this.mVideoUrl));
                GoodsDetailBanner.this.mEasyVideoPlayer.setCallback(GoodsDetailBanner.this.mEasyVideoCallback);
                // The cached view may still be attached, since destroyItem never removes it, and
                // adding it again would throw.
                if (ObjectUtils.isNull(GoodsDetailBanner.this.view.getParent())) {
                    container.addView(GoodsDetailBanner.this.view);
                }
                return GoodsDetailBanner.this.view;
            } else {
                // Reuses the cached video page without re-adding it, relying on it still being
                // attached to the container.
                view = GoodsDetailBanner.this.view;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The video page is kept so the player is not torn down while swiping
            if (object != GoodsDetailBanner.this.view) {
                container.removeView((View) object);
            }
        }

        @Override
        public void onPageSelected(int position) {
            GoodsDetailBanner.this.mCurrentPosition = position;
            // Selecting the sentinel bounces back to the last image, so it is never a resting
            // page; with 3 images and the sentinel, selecting 3 moves to 2.
            if (position == getCount() - 1) {
                GoodsDetailBanner.this.mViewPager.setCurrentItem(position - 1);
                GoodsDetailBanner.this.mCurrentPosition = position - 1;
                return;
            }
            // Any video pauses on every change to a real page.
            if (ObjectUtils.isNotNull(GoodsDetailBanner.this.mEasyVideoPlayer)) {
                GoodsDetailBanner.this.mEasyVideoPlayer.pause();
            }
            GoodsDetailBanner.this.mGoodsDetailBannerInterface.onBannerPageSelected();
            if (GoodsDetailBanner.this.mEasyVideoPlayer != null) {
                // Reselecting the video page while its player is in state 10002 or 10003 rebuilds
                // the whole list at that page, which releases and drops the player. The callback
                // then reports false, which hides the indicator.
                if (GoodsDetailBanner.this.mIncludeVideo && position == GoodsDetailBanner.this.mVideoPosition && !(GoodsDetailBanner.this.mSku && GoodsDetailBanner.this.mSkuPosition != 0) && 10002 <= GoodsDetailBanner.this.mEasyVideoPlayer.getState() && GoodsDetailBanner.this.mEasyVideoPlayer.getState() <= 10003) {
                    GoodsDetailBanner.this.setUrlList(GoodsDetailBanner.this.mUrlList, 0, GoodsDetailBanner.this.mVideoPosition, true);
                    GoodsDetailBanner.this.onPageSelectedCallback(false);
                } else {
                    GoodsDetailBanner.this.onPageSelectedCallback(true);
                }
            } else {
                GoodsDetailBanner.this.onPageSelectedCallback(true);
            }
            // Video bookkeeping runs only when a video page exists. Leaving it notifies video
            // state 1, and arriving on it updates the activity's title bar, which again requires a
            // GoodsDetailActivity context.
            if (GoodsDetailBanner.this.mIncludeVideo) {
                if (position != GoodsDetailBanner.this.mVideoPosition) {
                    GoodsDetailBanner.this.mGoodsDetailBannerInterface.onNonVideoPageSelected();
                    GoodsDetailBanner.this.mIsVideoPosition = false;
                    GoodsDetailUtils.notifyVideoState(1, GoodsDetailBanner.this.getContext());
                } else {
                    GoodsDetailBanner.this.mGoodsDetailBannerInterface.onVideoPageSelected();
                    GoodsDetailBanner.this.mIsVideoPosition = true;
                    ((GoodsDetailActivity) GoodsDetailBanner.this.getContext()).updateTitleBar(-1);
                }
            }
            // The SKU bar follows the selected index, which is never the sentinel because that
            // case returned earlier.
            if (GoodsDetailBanner.this.mOnSkuBarSwitchListener != null) {
                GoodsDetailBanner.this.mOnSkuBarSwitchListener.onSkuSwitch(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stored for the touch listener, which checks it when the finger lifts.
            GoodsDetailBanner.this.mCurrentPositionOffsetPixels = positionOffsetPixels;
            // Fires only after ACTION_UP armed the flag during a drag of more than 100 px from the
            // last real image, then disarms it so the callback runs once per gesture.
            if (GoodsDetailBanner.this.mIsScrollToGraphicDetail && positionOffsetPixels > 100 && position == getCount() - 2) {
                GoodsDetailBanner.this.mGoodsDetailBannerInterface.scrollToGraphicDetail();
                GoodsDetailBanner.this.mIsScrollToGraphicDetail = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
