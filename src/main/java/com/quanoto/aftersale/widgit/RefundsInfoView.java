/*
 * Shows a refund or replacement record as a goods list followed by an expandable block of refund
 * details. setData fills the goods section and resets every optional part to hidden. Then, by
 * type, it either shows a replacement title with no details, or fills the detail rows and image
 * galleries and starts collapsed. While collapsed only a one-line reason row is visible. The arrow
 * runs onClickArrow, which reveals the full rows and as many galleries as the stored image count
 * needs, with the image count and open flag shared between addInfo, setData and onClickArrow.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundGift;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.modules.brick.image.ImageGallery;

import app.util.DensityUtils;
import app.util.StringHelper;

import java.text.DecimalFormat;
import java.util.List;

public class RefundsInfoView extends LinearLayout {
    private Context mContext;

    private LinearLayout mGoodsContainer;

    private LinearLayout mInfoContainer;

    private TextView mTitleView;

    private ImageView mArrowImageView;

    /**
     * True while the detail block is expanded; setData resets it to false for refund types, so the
     * first arrow tap expands.
     */
    private boolean mIsOpen;

    /**
     * Summary row showing only the refund reason, shown in place of mInfoContainer while
     * collapsed.
     */
    private View mFirstView;

    private View mRefundView;

    private ImageGallery mImageGallery1;

    private ImageGallery mImageGallery2;

    /**
     * Image URL count from the last addInfo call; onClickArrow shows the first gallery when it is
     * above 0 and the second when it is above 5.
     */
    private int mImageCount;

    public RefundsInfoView(Context context) {
        super(context);
        init(context);
    }

    public RefundsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public RefundsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search this view's own hierarchy.
        View view = inflater.inflate(R.layout.item_refund_info_container, this);
        mTitleView = view.findViewById(R.id.tv_title);
        mGoodsContainer = view.findViewById(R.id.item_container);
        mInfoContainer = view.findViewById(R.id.info_container);
        mRefundView = view.findViewById(R.id.refund_view);
        mImageGallery1 = view.findViewById(R.id.image_gallery_1);
        mImageGallery2 = view.findViewById(R.id.image_gallery_2);
        mImageGallery1.setDisplayDeleteBtn(false);
        mImageGallery1.setDefaultImageRes(-1);
        mImageGallery2.setDisplayDeleteBtn(false);
        mImageGallery2.setDefaultImageRes(-1);
        mArrowImageView = view.findViewById(R.id.iv_expand_arrow);
        mFirstView = view.findViewById(R.id.info_first_view);
        setOrientation(LinearLayout.VERTICAL);

        mArrowImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickArrow();
            }
        });
    }

    /**
     * 点击箭头，展开或收起退款信息
     */
    private void onClickArrow() {
        // Collapsed state shows only the one-line reason in mFirstView. Expanded state shows the
        // full list, and each gallery only if the current refund has images for it. mRefundView
        // appears only together with the first gallery.
        if (mIsOpen) {
            mInfoContainer.setVisibility(View.GONE);
            mFirstView.setVisibility(View.VISIBLE);
            mImageGallery1.setVisibility(View.GONE);
            mImageGallery2.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.aftersale_select_collapsed);
            mRefundView.setVisibility(View.GONE);
        } else {
            mInfoContainer.setVisibility(View.VISIBLE);
            mFirstView.setVisibility(View.GONE);
            // These thresholds match addInfo's split: up to five URLs go to the first gallery and
            // the rest to the second.
            if (mImageCount > 0) {
                mImageGallery1.setVisibility(View.VISIBLE);
                mRefundView.setVisibility(VISIBLE);
            }
            if (mImageCount > 5) {
                mImageGallery2.setVisibility(View.VISIBLE);
            }
            mArrowImageView.setImageResource(R.drawable.aftersale_select_expand);
        }
        // Flipped after the views are changed, so mIsOpen describes the state just applied.
        mIsOpen = !mIsOpen;
    }

    private void showGoodsInfo(RefundInfo refundInfo) {
        // Cleared first so repeated setData calls replace, rather than append, goods and gift
        // rows.
        mGoodsContainer.removeAllViews();
        RefundGoodsInfo goodsInfo = new RefundGoodsInfo(mContext);
        // Copies the order-level free-order coupon amount onto the item model before it is shown;
        // this changes the RefundInfo's item object.
        refundInfo.getNormalRefundOrderItem().setRefundCouponAmount4FreeOrder(refundInfo.getRefundCouponAmount4FreeOrder());
        goodsInfo.setData(refundInfo.getNormalRefundOrderItem(), false,0.0f);
        goodsInfo.hidePriceView();
        mGoodsContainer.addView(goodsInfo);

        List<RefundGift> refundGiftList = refundInfo.getRefundGiftItems();
        // Gift rows are added only if at least one gift has a positive count; once one does, every
        // gift in the list gets a row, including zero-count ones.
        if (refundGiftList != null && refundGiftList.size() > 0) {
            boolean isAddGift = false;
            for (RefundGift gift : refundGiftList) {
                if (gift.getNum() > 0) {
                    isAddGift = true;
                    break;
                }
            }

            if (isAddGift) {
                addGift(refundGiftList);
            }
        }
    }

    /**
     * 添加赠品信息
     */
    private void addGift(List<RefundGift> refundGiftList) {
        if (refundGiftList == null || refundGiftList.size() <= 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // One LayoutParams instance is shared by every gift row: full width, wrapped height and a
        // 10dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(10);

        for (RefundGift gift : refundGiftList) {
            View giftView = inflater.inflate(R.layout.aftersale_refund_goods_refund_item, null);
            TextView tvTitle = giftView.findViewById(R.id.tv_title);
            TextView tvAmount = giftView.findViewById(R.id.tv_amount);
            tvTitle.setText(gift.getTitle());
            tvAmount.setText(getResources().getText(R.string.aftersale_col) + String.valueOf(gift.getNum()));
            mGoodsContainer.addView(giftView, layoutParams);
        }
    }

    private void addInfo(RefundInfo refundInfo) {
        // Clearing makes the detail rows reflect only the current refund.
        mInfoContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View reasonView = inflater.inflate(R.layout.aftersale_refund_order_refund_item, null);
        TextView tvLabel = reasonView.findViewById(R.id.tv_label);
        TextView tvValue = reasonView.findViewById(R.id.tv_value);
        tvLabel.setText(getResources().getString(R.string.aftersale_refund_reason));
        tvValue.setText(refundInfo.getRefundReason());
        mInfoContainer.addView(reasonView);

        // The collapsed summary reuses the same reason label and value as the first detail row.
        TextView tvFirstLabel = mFirstView.findViewById(R.id.tv_label);
        TextView tvFirstValue = mFirstView.findViewById(R.id.tv_value);
        tvFirstLabel.setText(getResources().getString(R.string.aftersale_refund_reason));
        tvFirstValue.setText(refundInfo.getRefundReason());

        // Count, amount and description rows are optional: a count or amount of zero or less, or
        // an empty description, adds no row.
        if (refundInfo.getApplyCount() > 0) {
            View countView = inflater.inflate(R.layout.aftersale_refund_order_refund_item, null);
            TextView tvCountLabel = countView.findViewById(R.id.tv_label);
            TextView tvCountValue = countView.findViewById(R.id.tv_value);
            tvCountLabel.setText(getResources().getString(R.string.aftersale_refund_count));
            tvCountValue.setText(String.valueOf(refundInfo.getApplyCount()));
            mInfoContainer.addView(countView);
        }

        if (refundInfo.getRefundAmount() > 0) {
            View amountView = inflater.inflate(R.layout.aftersale_refund_order_refund_item, null);
            TextView tvAmountLabel = amountView.findViewById(R.id.tv_label);
            TextView tvAmountValue = amountView.findViewById(R.id.tv_value);
            tvAmountLabel.setText(getResources().getString(R.string.aftersale_refund_amount) + ":");
            // Two fixed decimals with the yuan sign appended, so 12.5 becomes "12.50元" and 0.5
            // becomes "0.50元"; DecimalFormat rounds half-even by default.
            tvAmountValue.setText(new DecimalFormat("#0.00").format(refundInfo.getRefundAmount()) + "元");
            mInfoContainer.addView(amountView);
        }

        if (StringHelper.isNotEmpty(refundInfo.getRefundDescription())) {
            View descriptView = inflater.inflate(R.layout.aftersale_refund_order_refund_item, null);
            TextView tvDescriptLabel = descriptView.findViewById(R.id.tv_label);
            TextView tvDescriptValue = descriptView.findViewById(R.id.tv_value);
            tvDescriptLabel.setText(getResources().getString(R.string.aftersale_refund_descriptor));
            tvDescriptValue.setText(refundInfo.getRefundDescription());
            mInfoContainer.addView(descriptView);
        }

        List<String> imageUrlList = refundInfo.getImageUrls();
        // Stored for onClickArrow even when there are no images, so a null or empty list leaves
        // both galleries hidden on expand; their previous URLs are not cleared.
        mImageCount = imageUrlList == null ? 0 : imageUrlList.size();
        if (imageUrlList != null && imageUrlList.size() > 0) {
            if (imageUrlList.size() > 5) {
                // subList returns views over the original list; with 7 URLs, gallery 1 gets
                // indices 0-4 and gallery 2 gets indices 5-6.
                List<String> list1 = imageUrlList.subList(0, 5);
                mImageGallery1.setUrlList(list1);
                List<String> list2 = imageUrlList.subList(5, imageUrlList.size());
                mImageGallery2.setUrlList(list2);
            } else {
                mImageGallery1.setUrlList(imageUrlList);
            }

        }

    }

    public void setData(int type, RefundInfo refundInfo) {
        if (refundInfo == null) {
            return;
        }
        showGoodsInfo(refundInfo);
        // Every optional part starts hidden so a reused view carries nothing over from a previous
        // type; each branch below turns on only what it needs.
        mRefundView.setVisibility(GONE);
        mImageGallery1.setVisibility(GONE);
        mImageGallery2.setVisibility(GONE);
        mArrowImageView.setVisibility(GONE);
        mFirstView.setVisibility(GONE);
        // Types 8, 9, 10, 13 and 14 show the replacement-goods title with no detail block, arrow
        // or divider; any other type is treated as a refund.
        switch (type) {
            case 8:
            case 9:
            case 10:
            case 13:
                mTitleView.setText(getResources().getString(R.string.aftersale_replace_goods));
                mInfoContainer.setVisibility(GONE);
                mArrowImageView.setVisibility(GONE);
                View divider = findViewById(R.id.divider_layout);
                divider.setVisibility(GONE);
                break;
            // Same handling as the case group above.
            case 14:
                mTitleView.setText(getResources().getString(R.string.aftersale_replace_goods));
                mInfoContainer.setVisibility(GONE);
                mArrowImageView.setVisibility(GONE);
                View divider2 = findViewById(R.id.divider_layout);
                divider2.setVisibility(GONE);
                break;
            default:
                mTitleView.setText(getResources().getString(R.string.aftersale_refund_info));
                mArrowImageView.setVisibility(VISIBLE);
                mFirstView.setVisibility(VISIBLE);
                View divider3 = findViewById(R.id.divider_layout);
                divider3.setVisibility(VISIBLE);
                // Rows are filled before the container is hidden, so expanding later only toggles
                // visibility.
                addInfo(refundInfo);
                mInfoContainer.setVisibility(GONE);
                mArrowImageView.setImageResource(R.drawable.aftersale_select_collapsed);
                mIsOpen = false;
                break;
        }
    }
}
