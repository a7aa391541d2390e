/*
 * Binds a recommended activity collection to a card showing a title, a description and four square
 * product thumbnails, then styles the card by activity type. The constructor inflates the layout
 * that the subclass's getInflateId names and caches its child views in initView. Subclass
 * constructors then set mViewType and mImageLen, which bindData reads, so bindData only works
 * correctly after construction has finished. bindData fills the text and loads the thumbnails from
 * the detailed goods list, or else from the plain URL list. It then sets a default background and
 * dispatches on the activity type to switch label visibility and background. View type 0 draws the
 * background as an ImageView source, and view type 1 draws it as a view background.
 */
package com.quanoto.modules.search.widget.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.quanoto.modules.search.widget.AutoSizeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;

import java.util.List;

public abstract class BaseSkuCollectionView extends RelativeLayout {
    private ActivityRecommend mActivityRecommend;
    private View mCollectionBg;
    /**
     * Only SkuCollectionView assigns these divider views. In other subclasses they stay null,
     * which is why bindData null-checks them.
     */
    public View mLineOneView;
    public View mLineTwoView;
    private View mSkuLabelContainer;
    /**
     * Is 0 or 1 and is set by the subclass constructor after super returns. It decides whether the
     * divider lines are resized and whether mCollectionBg gets an image source or a background
     * drawable.
     */
    public int mViewType;
    private TextView mTitleView;
    private TextView mDescView;
    private ImageView mLabelViewOne;
    private ImageView mLabelViewTwo;
    private ImageView mLabelViewThree;
    private View mChouLabelView;
    private QuanotoImageView mImageViewOne;
    private QuanotoImageView mImageViewTwo;
    private QuanotoImageView mImageViewThree;
    private QuanotoImageView mImageViewFour;
    /**
     * Side length in px of each square thumbnail, its container and its price width. It stays 0
     * until the subclass constructor assigns it.
     */
    public int mImageLen;
    private TextView mLabelOneTv;
    private TextView mLabelTwoTv;
    private TextView mLabelThreeTv;
    private TextView mLabelFourTv;
    private AutoSizeTextView mPriceOneTv;
    private AutoSizeTextView mPriceTwoTv;
    private AutoSizeTextView mPriceThreeTv;
    private AutoSizeTextView mPriceFourTv;
    private RelativeLayout mGoodsOneRl;
    private RelativeLayout mGoodsTwoRl;
    private RelativeLayout mGoodsThreeRl;
    private RelativeLayout mGoodsFourRl;
    /**
     * Half of the screen width after a 15 dp gap, in px. Only the view type 1 divider-length
     * formula uses it.
     */
    private int mItemWidth;

    static {
        ReportUtil.addClassCallTime(1552522681);
    }

    /**
     * Runs from the base constructor before any subclass constructor body, so implementations must
     * not depend on subclass instance fields.
     */
    public abstract int getInflateId();

    public BaseSkuCollectionView(Context context) {
        this(context, null);
    }

    public BaseSkuCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSkuCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewType = 0;
        // Example at density 2 on a 720 px screen: (720 - 30) / 2 = 345 px.
        mItemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPxInt(15)) / 2;
        // Inflation has to come before initView, because findViewById only finds the children this
        // call attaches.
        RelativeLayout.inflate(context, getInflateId(), this);
        initView();
    }

    /**
     * A new request is built for every thumbnail, and ImageLoader.load gets the target size
     * separately.
     */
    private ImageRequest getImageLoaderBuilder(QuanotoImageView imageView, String imgUrl) {
        ImageRequest imageRequest = new ImageRequest(imageView, imgUrl);
        imageRequest.setPlaceholder(0);
        return imageRequest;
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.title_view_10);
        mSkuLabelContainer = findViewById(R.id.tv_4);
        mDescView = (TextView) findViewById(R.id.desc_view);
        mLabelViewOne = (ImageView) findViewById(R.id.label_view_one);
        mLabelViewTwo = (ImageView) findViewById(R.id.label_view_two);
        mLabelViewThree = (ImageView) findViewById(R.id.label_view_three);
        mChouLabelView = findViewById(R.id.chou_label_view);
        mImageViewOne = (QuanotoImageView) findViewById(R.id.image_view_one);
        mImageViewTwo = (QuanotoImageView) findViewById(R.id.image_view_two);
        mImageViewThree = (QuanotoImageView) findViewById(R.id.image_view_three);
        mImageViewFour = (QuanotoImageView) findViewById(R.id.image_view_four);
        mLabelOneTv = (TextView) findViewById(R.id.label_one_tv);
        mLabelTwoTv = (TextView) findViewById(R.id.label_two_tv);
        mLabelThreeTv = (TextView) findViewById(R.id.label_three_tv);
        mLabelFourTv = (TextView) findViewById(R.id.label_four_tv);
        mPriceOneTv = (AutoSizeTextView) findViewById(R.id.price_one_tv);
        mPriceTwoTv = (AutoSizeTextView) findViewById(R.id.price_two_tv);
        mPriceThreeTv = (AutoSizeTextView) findViewById(R.id.price_three_tv);
        mPriceFourTv = (AutoSizeTextView) findViewById(R.id.price_four_tv);
        mGoodsOneRl = (RelativeLayout) findViewById(R.id.goods_one_rl);
        mGoodsTwoRl = (RelativeLayout) findViewById(R.id.goods_two_rl);
        mGoodsThreeRl = (RelativeLayout) findViewById(R.id.goods_three_rl);
        mGoodsFourRl = (RelativeLayout) findViewById(R.id.goods_four_rl);
        mCollectionBg = findViewById(R.id.collection_bg);
    }

    /**
     * A null recommendation returns at once and leaves the view showing whatever it last bound.
     */
    public void bindData(ActivityRecommend recommend) {
        if (recommend == null) {
            return;
        }
        mActivityRecommend = recommend;
        mTitleView.setText(mActivityRecommend.getActivityTitle());
        mDescView.setText(mActivityRecommend.albumSupplementInfo);
        if (mViewType == 1) {
            // Divider length for view type 1, in px. At density 2 with mItemWidth 345: (345 + 285
            // - 120) / 2 = 255.
            int lineLen = ((mItemWidth + DensityUtils.dpToPx(142.5f)) - DensityUtils.dpToPx(60f)) / 2;
            if (mLineOneView != null) {
                mLineOneView.getLayoutParams().height = lineLen;
            }
            if (mLineTwoView != null) {
                mLineTwoView.getLayoutParams().height = lineLen;
            }
        }
        // The detailed goods list is used only when it has at least four entries. Otherwise the
        // plain URL list is tried.
        boolean imageList = !CollectionUtils.isEmpty(mActivityRecommend.getActivityGoodsImageVos()) && mActivityRecommend.getActivityGoodsImageVos().size() >= 4;
        if (imageList) {
            List<ActivityRecommend.ActivityGoodsImageVo> imageUrls = mActivityRecommend.getActivityGoodsImageVos();
            // Only the first four entries fill slots, and any extras are ignored. Index 0 falls
            // through to the else branch and fills slot one.
            for (int i = 0; i < imageUrls.size() && i < 4; i++) {
                QuanotoImageView ivImage;
                RelativeLayout rlImage;
                AutoSizeTextView tvPrice;
                TextView tvLabel;
                if (i == 1) {
                    ivImage = mImageViewTwo;
                    rlImage = mGoodsTwoRl;
                    tvPrice = mPriceTwoTv;
                    tvLabel = mLabelTwoTv;
                } else if (i == 2) {
                    ivImage = mImageViewThree;
                    rlImage = mGoodsThreeRl;
                    tvPrice = mPriceThreeTv;
                    tvLabel = mLabelThreeTv;
                } else if (i == 3) {
                    ivImage = mImageViewFour;
                    rlImage = mGoodsFourRl;
                    tvPrice = mPriceFourTv;
                    tvLabel = mLabelFourTv;
                } else {
                    ivImage = mImageViewOne;
                    rlImage = mGoodsOneRl;
                    tvPrice = mPriceOneTv;
                    tvLabel = mLabelOneTv;
                }
                ViewGroup.LayoutParams skuLayoutParams1 = ivImage.getLayoutParams();
                // Forces the thumbnail to a square of mImageLen. Its container gets the same
                // square and the price text gets the same width.
                skuLayoutParams1.height = skuLayoutParams1.width = mImageLen;
                ivImage.setLayoutParams(skuLayoutParams1);
                ImageLoader.load(getImageLoaderBuilder(ivImage, imageUrls.get(i).getImageUrl()), mImageLen, mImageLen);
                ViewGroup.LayoutParams rlLayoutParams = rlImage.getLayoutParams();
                rlLayoutParams.height = rlLayoutParams.width = mImageLen;
                rlImage.setLayoutParams(rlLayoutParams);
                ViewGroup.LayoutParams priceLayoutParams = tvPrice.getLayoutParams();
                priceLayoutParams.width = mImageLen;
                tvPrice.setLayoutParams(priceLayoutParams);
                if (StringUtils.isEmpty(imageUrls.get(i).getPriceStr())) {
                    // INVISIBLE rather than GONE, so the empty price still takes its space in the
                    // layout.
                    tvPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvPrice.setVisibility(View.VISIBLE);
                    // The slot width is passed so AutoSizeTextView can fit the price into it.
                    tvPrice.setAutoSizeText(imageUrls.get(i).getPriceStr(), mImageLen);
                }
                if (StringUtils.isEmpty(imageUrls.get(i).getBenefitPointStr())) {
                    tvLabel.setVisibility(View.INVISIBLE);
                } else {
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(imageUrls.get(i).getBenefitPointStr());
                }
            }
        } else {
            // Fewer than four URLs returns here, before the background, resetView and the
            // type-specific styling run, so those keep their previous state.
            if (mActivityRecommend.getActivityGoodsUrl() == null || mActivityRecommend.getActivityGoodsUrl().size() < 4) {
                return;
            }
            List<String> imageUrls = mActivityRecommend.getActivityGoodsUrl();
            // This fallback loads the images only, and the price and label text views are left as
            // they were.
            for (int i = 0; i < imageUrls.size() && i < 4; i++) {
                QuanotoImageView ivImage;
                if (i == 1) {
                    ivImage = mImageViewTwo;
                } else if (i == 2) {
                    ivImage = mImageViewThree;
                } else if (i == 3) {
                    ivImage = mImageViewFour;
                } else {
                    ivImage = mImageViewOne;
                }
                ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                layoutParams.height = layoutParams.width = mImageLen;
                ivImage.setLayoutParams(layoutParams);
                ImageLoader.load(getImageLoaderBuilder(ivImage, imageUrls.get(i)), mImageLen, mImageLen);
            }
        }
        // Default background for the view type. Activity types 2, 3 and 4 replace it below, while
        // type 7 and unknown types keep it. For type 0, mCollectionBg must be an ImageView in the
        // layout because it is cast.
        if (mViewType == 0) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.base_sku_collection_view_img_1);
        } else if (mViewType == 1) {
            mCollectionBg.setBackgroundResource(R.drawable.base_sku_collection_view_img_8);
        }
        // Hides the chou label before the switch, so a reused view shows it only when the new data
        // is type 7.
        resetView();
        int showType = recommend.getActivityType();
        // activity types: 2 new, 3 hot, 4 personal, 7 chou
        switch (showType) {
            case 3:
                updateHotCollectionUI();
                break;
            case 7:
                updateChouCollectionUI();
                break;
            case 2:
                updateNewCollectionUI();
                break;
            case 4:
                updatePersonalCollectionUI();
                break;
            default:
                break;
        }
    }

    /**
     * Null-checked because not every inflated layout need contain chou_label_view.
     */
    private void resetView() {
        if (mChouLabelView != null) {
            mChouLabelView.setVisibility(View.GONE);
        }
    }

    private void updatePersonalCollectionUI() {
        // Personal collections hide all three label images and swap in their own background.
        mLabelViewOne.setVisibility(View.GONE);
        mLabelViewTwo.setVisibility(View.GONE);
        mLabelViewThree.setVisibility(View.GONE);
        if (mViewType == 0) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.base_sku_collection_view_img_4);
        } else if (mViewType == 1) {
            mCollectionBg.setBackgroundResource(R.drawable.base_sku_collection_view_img_6);
        }
    }

    private void updateChouCollectionUI() {
        mChouLabelView.setVisibility(View.VISIBLE);
        // The margin is only adjusted for view type 0 and only when the container sits in a
        // LinearLayout.
        if (mViewType == 0 && mSkuLabelContainer != null) {
            // The left margin centres a row of four 85 dp thumbnails. At density 2 on a 720 px
            // screen it is (720 - 680) / 2.0 + 0.5, which gives 20. On a 640 px screen it is
            // -19.5, which truncates to -19 and is clamped to 0.
            ViewGroup.LayoutParams layoutParams = mSkuLabelContainer.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = (int) (((DensityUtils.getScreenWidth() - 4 * DensityUtils.dpToPx(85f)) / 2.0) + 0.5);
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = Math.max(((LinearLayout.LayoutParams) layoutParams).leftMargin, 0);
            }
        }
    }

    private void updateHotCollectionUI() {
        // Hot collections are the only type that makes the three label images visible.
        mLabelViewOne.setVisibility(View.VISIBLE);
        mLabelViewTwo.setVisibility(View.VISIBLE);
        mLabelViewThree.setVisibility(View.VISIBLE);
        if (mViewType == 0) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.base_sku_collection_view_img_2);
        } else if (mViewType == 1) {
            mCollectionBg.setBackgroundResource(R.drawable.base_sku_collection_view_img_7);
        }
    }

    private void updateNewCollectionUI() {
        // New collections hide the labels like personal ones, but use a different background.
        mLabelViewOne.setVisibility(View.GONE);
        mLabelViewTwo.setVisibility(View.GONE);
        mLabelViewThree.setVisibility(View.GONE);
        if (mViewType == 0) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.base_sku_collection_view_img_3);
        } else if (mViewType == 1) {
            mCollectionBg.setBackgroundResource(R.drawable.base_sku_collection_view_img_5);
        }
    }
}
