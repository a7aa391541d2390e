/*
 * Renders one recommended product collection as a card with a title, a description and up to four
 * product slots, each an image that can carry a price and a benefit label. Subclasses pick the
 * layout through getInflateId. The constructor inflates that layout, then looks up each child by
 * id, so every layout must provide all of those ids. bindData fills the slots from the detailed
 * image records when at least four exist, and otherwise from the plain URL list. It then sets a
 * neutral background and lets the activity type restyle it, with mViewType choosing how the
 * background is applied and mImageLen giving each slot's side length in pixels.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.message.widget.AutoSizeTextView;
import com.quanoto.modules.search.model.ActivityRecommend;

import java.util.List;

public abstract class BaseSkuCollectionView extends RelativeLayout {

    /**
     * Values compared against ActivityRecommend.getActivityType in bindData; any other value keeps
     * the neutral background and leaves the three corner label images as they were.
     */
    public static final int TYPE_SKU_COLLECTION_NEW = 2;
    public static final int TYPE_SKU_COLLECTION_HOT = 3;
    public static final int TYPE_SKU_COLLECTION_PERSONAL = 4;
    /**
     * Layout modes. In VIEW_TYPE_HORIZONTAL the background view must be an ImageView, because it
     * receives an image resource through a cast; VIEW_TYPE_ONE_TOW_TWO sets a background drawable
     * on any view.
     */
    protected static final int VIEW_TYPE_HORIZONTAL = 0;
    protected static final int VIEW_TYPE_ONE_TOW_TWO = 1;

    private View mCollectionBg;
    private TextView mTitleView;
    private TextView mDescView;

    private ImageView mLabelViewOne;
    private ImageView mLabelViewTwo;
    private ImageView mLabelViewThree;

    private QuanotoImageView mImageViewOne;
    private QuanotoImageView mImageViewTwo;
    private QuanotoImageView mImageViewThree;
    private QuanotoImageView mImageViewFour;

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
     * Protected so subclasses can change it; nothing in this class assigns it, so without a
     * subclass value it stays VIEW_TYPE_HORIZONTAL.
     */
    protected int mViewType = VIEW_TYPE_HORIZONTAL;
    /**
     * Square side, in pixels, applied to each slot's image, its container and its price width;
     * this class never assigns it, so it is 0 until a subclass sets it.
     */
    protected int mImageLen;
    /**
     * Last non-null record given to bindData; later steps of bindData read from this field.
     */
    private ActivityRecommend mActivityRecommend;

    public BaseSkuCollectionView(Context context) {
        this(context, null);
    }

    public BaseSkuCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSkuCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getInflateId runs here, inside the superclass constructor and before any subclass field
        // initializers, so an override must return a constant rather than read subclass fields.
        // initView has to follow the inflate because findViewById only searches the children just
        // attached.
        inflate(context, getInflateId(), this);
        initView();
    }

    protected abstract int getInflateId();

    /**
     * Wraps a target view and URL in a request with mDefaultImageRes set to 0; both loading paths
     * in bindData go through this.
     */
    private ImageRequest getImageLoaderBuilder(QuanotoImageView imageView, String url) {
        ImageRequest imageLoaderBuilder = new ImageRequest(imageView, url);
        imageLoaderBuilder.mDefaultImageRes = 0;
        return imageLoaderBuilder;
    }

    /**
     * Casts each looked-up child to its expected type, so a layout that gives one of these ids to
     * a different widget type fails here with a ClassCastException.
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.ddz);
        mDescView = (TextView) findViewById(R.id.de0);

        mLabelViewOne = (ImageView) findViewById(R.id.de4);
        mLabelViewTwo = (ImageView) findViewById(R.id.de9);
        mLabelViewThree = (ImageView) findViewById(R.id.ded);


        mImageViewOne = (QuanotoImageView) findViewById(R.id.de2);
        mImageViewTwo = (QuanotoImageView) findViewById(R.id.de7);
        mImageViewThree = (QuanotoImageView) findViewById(R.id.deb);
        mImageViewFour = (QuanotoImageView) findViewById(R.id.deg);

        mLabelOneTv = (TextView) findViewById(R.id.de3);
        mLabelTwoTv = (TextView) findViewById(R.id.de8);
        mLabelThreeTv = (TextView) findViewById(R.id.dec);
        mLabelFourTv = (TextView) findViewById(R.id.deh);

        mPriceOneTv = (AutoSizeTextView) findViewById(R.id.de5);
        mPriceTwoTv = (AutoSizeTextView) findViewById(R.id.de_);
        mPriceThreeTv = (AutoSizeTextView) findViewById(R.id.dee);
        mPriceFourTv = (AutoSizeTextView) findViewById(R.id.dei);

        mGoodsOneRl = (RelativeLayout) findViewById(R.id.de1);
        mGoodsTwoRl = (RelativeLayout) findViewById(R.id.de6);
        mGoodsThreeRl = (RelativeLayout) findViewById(R.id.dea);
        mGoodsFourRl = (RelativeLayout) findViewById(R.id.def);

        mCollectionBg = findViewById(R.id.ddy);
    }

    /**
     * Hot collections show the three corner label images and use their own background, replacing
     * the neutral one that bindData sets just before calling this.
     */
    private void updateHotCollectionUI() {
        mLabelViewOne.setVisibility(View.VISIBLE);
        mLabelViewTwo.setVisibility(View.VISIBLE);
        mLabelViewThree.setVisibility(View.VISIBLE);

        if (mViewType == VIEW_TYPE_HORIZONTAL) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.age);
        } else if (mViewType == VIEW_TYPE_ONE_TOW_TWO) {
            mCollectionBg.setBackgroundResource(R.drawable.kk);
        }
    }

    /**
     * New collections hide the three corner label images and use their own background, replacing
     * the neutral one set just before in bindData.
     */
    private void updateNewCollectionUI() {
        mLabelViewOne.setVisibility(View.GONE);
        mLabelViewTwo.setVisibility(View.GONE);
        mLabelViewThree.setVisibility(View.GONE);

        if (mViewType == VIEW_TYPE_HORIZONTAL) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.agf);
        } else if (mViewType == VIEW_TYPE_ONE_TOW_TWO) {
            mCollectionBg.setBackgroundResource(R.drawable.ki);
        }
    }

    /**
     * Same pattern as the new collection: it hides the labels and uses a separate pair of
     * background resources.
     */
    private void updatePersonalCollectionUI() {
        mLabelViewOne.setVisibility(View.GONE);
        mLabelViewTwo.setVisibility(View.GONE);
        mLabelViewThree.setVisibility(View.GONE);

        if (mViewType == VIEW_TYPE_HORIZONTAL) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.agg);
        } else if (mViewType == VIEW_TYPE_ONE_TOW_TWO) {
            mCollectionBg.setBackgroundResource(R.drawable.kj);
        }
    }

    public void bindData(ActivityRecommend activityRecommend) {
        // A null record changes nothing, not even the title or description.
        if (activityRecommend == null) {
            return;
        }

        mActivityRecommend = activityRecommend;
        // Title and description are set before the slot checks, so they update even when the
        // method returns early below.
        mTitleView.setText(mActivityRecommend.getActivityTitle());
        mDescView.setText(mActivityRecommend.albumSupplementInfo);

        // The detailed image records are used only when there are at least four; with three, for
        // instance, the code falls back to the plain URL list instead.
        if (CollectionUtils.isEmpty(mActivityRecommend.getActivityGoodsImageVos())
                || mActivityRecommend.getActivityGoodsImageVos().size() < 4) {
            // When neither source has four entries the method returns here. This skips the slot
            // images, the background and the type-specific styling, so those keep whatever the
            // previous bind set.
            if (mActivityRecommend.getActivityGoodsUrl() == null || mActivityRecommend.getActivityGoodsUrl().size() < 4) {
                return;
            }

            List<String> activityGoodsUrl = mActivityRecommend.getActivityGoodsUrl();
            // The i < 4 bound caps the loop at the four slots, so a list of six fills slots one to
            // four and ignores the rest. This path touches only the images; the price and benefit
            // label views keep their earlier state.
            for (int i = 0; i < activityGoodsUrl.size() && i < 4; i++) {
                QuanotoImageView imageView;
                // Index 0 falls to the final else and lands in the first slot; indexes 1 to 3 map
                // to slots two to four.
                if (i == 1) {
                    imageView = mImageViewTwo;
                } else if (i == 2) {
                    imageView = mImageViewThree;
                } else if (i == 3) {
                    imageView = mImageViewFour;
                } else {
                    imageView = mImageViewOne;
                }
                // The size is forced on the existing params before loading, and the same mImageLen
                // is passed to loadSized. A value of 300, for example, gives a 300 by 300 view and
                // a 300 by 300 request.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = mImageLen;
                layoutParams.height = mImageLen;
                imageView.setLayoutParams(layoutParams);
                ImageLoader.loadSized(getImageLoaderBuilder(imageView, activityGoodsUrl.get(i)), mImageLen, mImageLen);
            }
        } else {
            List<ActivityRecommend.ActivityGoodsImageVo> activityGoodsImageVos = mActivityRecommend.getActivityGoodsImageVos();
            // Each index picks the matching image, container, price and label view for one slot,
            // with index 0 again handled by the final else.
            for (int i = 0; i < activityGoodsImageVos.size() && i < 4; i++) {
                QuanotoImageView imageView;
                RelativeLayout relativeContainer;
                AutoSizeTextView priceView;
                TextView labelView;
                if (i == 1) {
                    imageView = mImageViewTwo;
                    relativeContainer = mGoodsTwoRl;
                    priceView = mPriceTwoTv;
                    labelView = mLabelTwoTv;
                } else if (i == 2) {
                    imageView = mImageViewThree;
                    relativeContainer = mGoodsThreeRl;
                    priceView = mPriceThreeTv;
                    labelView = mLabelThreeTv;
                } else if (i == 3) {
                    imageView = mImageViewFour;
                    relativeContainer = mGoodsFourRl;
                    priceView = mPriceFourTv;
                    labelView = mLabelFourTv;
                } else {
                    imageView = mImageViewOne;
                    relativeContainer = mGoodsOneRl;
                    priceView = mPriceOneTv;
                    labelView = mLabelOneTv;
                }

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = mImageLen;
                layoutParams.height = mImageLen;
                imageView.setLayoutParams(layoutParams);
                ImageLoader.loadSized(getImageLoaderBuilder(imageView, activityGoodsImageVos.get(i).getImageUrl()), mImageLen, mImageLen);

                layoutParams = relativeContainer.getLayoutParams();
                layoutParams.width = mImageLen;
                layoutParams.height = mImageLen;
                relativeContainer.setLayoutParams(layoutParams);

                // Only the price width is fixed to the slot side; its height is left to the
                // layout.
                ViewGroup.LayoutParams lp = priceView.getLayoutParams();
                lp.width = mImageLen;
                priceView.setLayoutParams(lp);

                // An empty price hides the view with INVISIBLE rather than GONE, so it keeps its
                // space in the layout; the benefit label below follows the same rule.
                if (StringUtils.isEmpty(activityGoodsImageVos.get(i).getPriceStr())) {
                    priceView.setVisibility(View.INVISIBLE);
                } else {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setAutoSizeText(activityGoodsImageVos.get(i).getPriceStr(), mImageLen);
                }

                if (StringUtils.isEmpty(activityGoodsImageVos.get(i).getBenefitPointStr())) {
                    labelView.setVisibility(View.INVISIBLE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText(activityGoodsImageVos.get(i).getBenefitPointStr());
                }

            }
        }

        // The neutral background is applied first and the switch below may replace it. This order
        // must stay, because reversing it would overwrite the type-specific background with the
        // neutral one.
        if (mViewType == VIEW_TYPE_HORIZONTAL) {
            ((ImageView) mCollectionBg).setImageResource(R.drawable.agd);
        } else if (mViewType == VIEW_TYPE_ONE_TOW_TWO) {
            mCollectionBg.setBackgroundResource(R.drawable.kl);
        }

        // Unknown activity types fall to default and keep the neutral background, leaving the
        // label images' visibility from any earlier bind.
        switch (mActivityRecommend.getActivityType()) {
            case TYPE_SKU_COLLECTION_NEW:
                updateNewCollectionUI();
                break;
            case TYPE_SKU_COLLECTION_HOT:
                updateHotCollectionUI();
                break;
            case TYPE_SKU_COLLECTION_PERSONAL:
                updatePersonalCollectionUI();
                break;
            default:
                break;
        }
    }
}
