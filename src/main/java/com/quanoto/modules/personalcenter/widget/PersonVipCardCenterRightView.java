/*
 * Renders the middle-right area of a VIP card. The left side shows either an image with a caption
 * or an HTML title, and the right side shows either one image or a row of goods items. Callers
 * push a BenefitDescriptionInfo through setViewData, which checks it against the holders built in
 * onFinishInflate, picks a branch by selectType and shows or hides each part. The last data is
 * cached, because setViewData renders nothing while the view is not VISIBLE and
 * onVisibilityChanged replays it later. initTheme recolors the left title and caption, so it needs
 * onFinishInflate to have run first.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.holderb.PCVipCardGoodsHolder;
import com.quanoto.modules.personalcenter.holderb.PCVipCardImageHolder;
import com.quanoto.modules.personalcenter.model.BenefitDescriptionGoodsInfo;
import com.quanoto.modules.personalcenter.model.BenefitDescriptionInfo;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PersonVipCardCenterRightView extends RelativeLayout implements View.OnClickListener {
    /**
     * Values of BenefitDescriptionInfo.selectType that setViewData and isValidate branch on;
     * isValidate rejects any other value, which leads to showNone.
     */
    public static final int TYPE_TWO_GOODS = 2;
    public static final int TYPE_SINGLE_IMAGE = 1;

    private QuanotoImageView mLeftImage;
    private TextView mLeftImageDesc;
    private TextView mLeftTitle;
    /*右边图片的描述*/
    private View mImageItemView;
    private PCVipCardImageHolder mImageHolder;
    /*右边商品的描述*/
    private ViewGroup mGoodsItemView;
    /**
     * Holds one holder per direct child of the goods container, in child order. Its length is both
     * the number of goods items bound and the minimum list size that isValidate demands.
     */
    private PCVipCardGoodsHolder[] mGoodsHolder;

    private boolean redTheme;


    /**
     * Keeps the last data passed to setViewData, even while the view is hidden, so
     * onVisibilityChanged can apply it again.
     */
    private BenefitDescriptionInfo mBenefitDetailInfo;

    public PersonVipCardCenterRightView(Context context) {
        super(context);
        mBenefitDetailInfo = null;
        redTheme = false;
        initView();
    }


    public PersonVipCardCenterRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBenefitDetailInfo = null;
        redTheme = false;
        initView();
    }

    public PersonVipCardCenterRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBenefitDetailInfo = null;
        redTheme = false;
        initView();
    }


    /**
     * Adds the layout's children to this view during construction, so the lookups in
     * onFinishInflate can find them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.peroson_vip_center_layout, this, true);
    }

    /**
     * Android calls this once the view has been inflated from XML. All child references and
     * holders are resolved here, so they stay null until then; the null checks in
     * toggleViewVisible and isValidate cover that state.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeftImage = (QuanotoImageView) findViewById(R.id.personal_center_black_card_big_desc);
        mLeftImageDesc = (TextView) findViewById(R.id.personal_center_black_card_date);
        mLeftTitle = (TextView) findViewById(R.id.personal_center_vip_card_title);

        /*右侧展示图片和商品的都有一个父布局，只有一个可见*/
        mImageItemView = findViewById(R.id.personal_center_vip_card_image);
        mImageHolder = new PCVipCardImageHolder(mImageItemView);

        mGoodsItemView = (ViewGroup) findViewById(R.id.personal_center_vip_card_goods);
        if (mGoodsItemView != null) {
            final int childCount = mGoodsItemView.getChildCount();
            // Example: a goods container with two children yields two holders, so TYPE_TWO_GOODS
            // data must carry at least two entries.
            mGoodsHolder = new PCVipCardGoodsHolder[childCount];
            for (int i = 0; i < childCount; i++) {
                mGoodsHolder[i] = new PCVipCardGoodsHolder(mGoodsItemView.getChildAt(i));
            }
        }
    }

    /**
     * Picks between two fixed pairs of ARGB colors. It dereferences the text views directly, so it
     * must be called after onFinishInflate.
     */
    public void initTheme(boolean isDarkTheme) {
        mLeftTitle.setTextColor(isDarkTheme ? Color.WHITE : 0xFFFFDCBA);
        mLeftImageDesc.setTextColor(isDarkTheme ? 0xB4FFFFFF : 0x99F4D4AE);
    }

    /**
     * Caches the data before the visibility check, so a hidden view still remembers what to show
     * later.
     */
    public void setViewData(BenefitDescriptionInfo benefitDetailInfo) {
        mBenefitDetailInfo = benefitDetailInfo;

        // A hidden view skips rendering here; onVisibilityChanged replays the cached data once the
        // view is shown.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // isValidate may fill in benefitGoodsViewList for the single-image case, so it must run
        // before the show methods read that list.
        if (!isValidate(benefitDetailInfo)) {
            showNone();
            return;
        }
        benefitDetailInfo.initAfterCreated();
        // A non-empty pull-down description replaces the left image and caption with the title,
        // because toggleLeftImage(false) shows the title and hides the other two.
        boolean hasPullDownText = !TextUtils.isEmpty(benefitDetailInfo.pullDownBenefitDesc);
        toggleLeftImage(!hasPullDownText);
        if (hasPullDownText) {
            mLeftTitle.setText(Html.fromHtml(benefitDetailInfo.pullDownBenefitDesc, null, new HtmlTagHandler("bold")));
            mLeftTitle.requestFocus();
        }


        switch (benefitDetailInfo.selectType) {
            case TYPE_SINGLE_IMAGE:
                showSingleGoodsView(benefitDetailInfo);
                break;
            case TYPE_TWO_GOODS:
                showTwoGoodsView(benefitDetailInfo);
                break;
            default:
                showNone();
                break;
        }
    }

    /**
     * Decides whether the data can be rendered and, for TYPE_SINGLE_IMAGE, also normalizes it in
     * place. Null info and unknown types are invalid, a single image needs the image holder, and
     * two goods need a non-empty list at least as long as the holder array.
     */
    private boolean isValidate(BenefitDescriptionInfo benefitDetailInfo) {
        boolean validate = false;
        if (benefitDetailInfo != null) {
            switch (benefitDetailInfo.selectType) {
                case TYPE_SINGLE_IMAGE:
                    if (mImageHolder != null) {
                        validate = true;
                        // With no goods entries, a one-item list is built from imageBenefitUrl, so
                        // showSingleGoodsView can always read index 0.
                        if (CollectionUtils.size(benefitDetailInfo.benefitGoodsViewList) <=0 ) {
                            List<BenefitDescriptionGoodsInfo> goodsList = new ArrayList<BenefitDescriptionGoodsInfo>();
                            BenefitDescriptionGoodsInfo imageInfo = new BenefitDescriptionGoodsInfo();
                            imageInfo.imageUrl = benefitDetailInfo.imageBenefitUrl;
                            goodsList.add(imageInfo);
                            benefitDetailInfo.benefitGoodsViewList = goodsList;
                        }
                    }
                    break;
                case TYPE_TWO_GOODS:
                    int desNdx = CollectionUtils.size(benefitDetailInfo.benefitGoodsViewList);
                    int holderLength = mGoodsHolder != null ? mGoodsHolder.length : 0;
                    // Example: 2 holders with 3 entries is valid and binds the first two; 2
                    // holders with 1 entry is invalid and ends in showNone. With no holders, at
                    // least one entry is still required.
                    validate = desNdx > 0 && holderLength <= desNdx;
                    break;
                default:
                    break;
            }
        }
        return validate;
    }

    /**
     * Binds only the first list entry to the image holder, then hides the goods container and
     * shows the image container.
     */
    private void showSingleGoodsView(BenefitDescriptionInfo benefitDetailInfo) {
        List<BenefitDescriptionGoodsInfo> goodsList = benefitDetailInfo.benefitGoodsViewList;
        mImageHolder.bindVM(goodsList.get(0), 0, null);
        toggleViewVisible(mGoodsItemView, false);
        toggleViewVisible(mImageItemView, true);
    }

    private void showTwoGoodsView(BenefitDescriptionInfo benefitDetailInfo) {
        List<BenefitDescriptionGoodsInfo> goodsList = benefitDetailInfo.benefitGoodsViewList;
        // Loops over the holders rather than the entries, so surplus entries are ignored;
        // isValidate has already ensured the list is long enough.
        final int holderSize = mGoodsHolder.length;
        for (int i = 0; i < holderSize; i++) {
            goodsList.get(i);
            mGoodsHolder[i].bindVM(goodsList.get(i), i, null);
        }

        toggleViewVisible(mGoodsItemView, true);
        toggleViewVisible(mImageItemView, false);

    }

    /**
     * Visibility is applied before re-rendering because setViewData returns early unless this view
     * is VISIBLE. Passing false sets the view to GONE.
     */
    public void onVisibilityChanged(boolean newVisibility) {
        toggleViewVisible(this, newVisibility);
        if (newVisibility && mBenefitDetailInfo != null) {
            setViewData(mBenefitDetailInfo);
        }

    }

    /**
     * Hides both right-side containers and falls back to the left image and caption.
     */
    private void showNone() {
        toggleViewVisible(mGoodsItemView, false);
        toggleViewVisible(mImageItemView, false);
        toggleLeftImage(true);
    }

    /**
     * The title and the image/caption pair are never shown together: true shows the image and
     * caption and hides the title, false does the reverse.
     */
    private void toggleLeftImage(boolean isVisible) {
        toggleViewVisible(mLeftTitle, !isVisible);
        toggleViewVisible(mLeftImage, isVisible);
        toggleViewVisible(mLeftImageDesc, isVisible);
    }

    /**
     * Ignores null views, so it also works before onFinishInflate has resolved the children.
     * Hiding uses GONE, which frees the layout space.
     */
    private void toggleViewVisible(View view, boolean isVisible) {
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void goToLink() {
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        goToLink();
    }

}
