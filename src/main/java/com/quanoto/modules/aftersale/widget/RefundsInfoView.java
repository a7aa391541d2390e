/*
 * Shows the goods and, for most refund states, a collapsible block of refund details for one
 * after-sale order. setData fills the goods area through showGoodsInfo, then either hides the
 * detail area or fills it through addInfo and leaves it collapsed. Tapping the arrow runs
 * onClickArrow, which toggles between the one-line reason preview and the full detail rows plus
 * image galleries. mIsOpen and mImageCount carry state from setData to the arrow handler.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.aftersale.model.RefundGift;
import com.quanoto.modules.aftersale.model.RefundInfo;
import com.quanoto.modules.brick.image.ImageGallery;

import java.text.DecimalFormat;
import java.util.List;

public class RefundsInfoView extends LinearLayout{
    private ImageView mArrowImageView;
    private Context mContext;
    private LinearLayout mGoodsContainer;
    private LinearLayout mInfoContainer;
    private ImageGallery mImageGallery1;
    private ImageGallery mImageGallery2;
    private TextView mTitleView;
    private View mRefundView;
    private View mFirstView;
    private boolean mIsOpen;
    /**
     * Number of image URLs from the last addInfo call; onClickArrow compares it against 0 and 5 to
     * decide which galleries to show, matching the five-per-gallery split.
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
        View contentView = LayoutInflater.from(context).inflate(R.layout.ac0, this);
        mTitleView = (TextView) contentView.findViewById(R.id.d8o);
        mGoodsContainer = (LinearLayout) contentView.findViewById(R.id.d8p);
        mInfoContainer = (LinearLayout) contentView.findViewById(R.id.d8s);
        mRefundView = contentView.findViewById(R.id.d8t);
        mImageGallery1 = (ImageGallery) contentView.findViewById(R.id.d8u);
        mImageGallery2 = (ImageGallery) contentView.findViewById(R.id.d8v);
        // Both galleries are display-only: no delete button, and -1 is passed as the default image
        // resource.
        mImageGallery1.setDisplayDeleteBtn(false);
        mImageGallery1.setDefaultImageRes(-1);
        mImageGallery2.setDisplayDeleteBtn(false);
        mImageGallery2.setDefaultImageRes(-1);
        mArrowImageView = (ImageView) contentView.findViewById(R.id.d8w);
        mFirstView = contentView.findViewById(R.id.d8r);

        setOrientation(LinearLayout.VERTICAL);

        // The arrow is the only toggle, and setData makes it visible only for states outside the
        // first group, so details cannot be expanded while they are disabled.
        mArrowImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickArrow();
            }
        });
    }

    /**
     * Collapsed shows only the reason preview (mFirstView). Expanded shows the full info rows, and
     * each gallery only when the current refund has images for it; mRefundView appears only with
     * the first gallery. The flag flips after the views are updated.
     */
    private void onClickArrow() {
        if (mIsOpen) {
            mInfoContainer.setVisibility(View.GONE);
            mFirstView.setVisibility(VISIBLE);
            mImageGallery1.setVisibility(View.GONE);
            mImageGallery2.setVisibility(View.GONE);
            mArrowImageView.setImageResource(R.drawable.ah8);
            mRefundView.setVisibility(GONE);
        } else {
            mInfoContainer.setVisibility(View.VISIBLE);
            mFirstView.setVisibility(GONE);
            if (mImageCount > 0) {
                mImageGallery1.setVisibility(View.VISIBLE);
                mRefundView.setVisibility(VISIBLE);
            }
            if (mImageCount > 5) {
                mImageGallery2.setVisibility(View.VISIBLE);
            }
            mArrowImageView.setImageResource(R.drawable.ah7);
        }
        mIsOpen = !mIsOpen;
    }

    /**
     * A null item leaves the view unchanged. Every optional part is hidden first so nothing from a
     * previous call stays visible, then the state decides what comes back.
     */
    public void setData(int state, RefundInfo item) {
        if (item != null) {
            showGoodsInfo(item);
            mRefundView.setVisibility(GONE);
            mImageGallery1.setVisibility(View.GONE);
            mImageGallery2.setVisibility(View.GONE);
            mArrowImageView.setVisibility(GONE);
            mFirstView.setVisibility(GONE);
            // States 8, 9, 10, 13 and 14 get the amz title and no details or arrow; every other
            // state gets the ej title, the reason preview and a collapsed detail area, so the
            // first arrow tap expands it.
            switch (state) {
                case 8:
                case 9:
                case 10:
                case 13:
                case 14:
                    mTitleView.setText(getResources().getString(R.string.amz));
                    mInfoContainer.setVisibility(View.GONE);
                    mArrowImageView.setVisibility(GONE);
                    findViewById(R.id.d8q).setVisibility(GONE);
                    break;
                default:
                    mTitleView.setText(getResources().getString(R.string.ej));
                    mArrowImageView.setVisibility(VISIBLE);
                    mFirstView.setVisibility(VISIBLE);
                    findViewById(R.id.d8q).setVisibility(VISIBLE);
                    addInfo(item);
                    // addInfo fills mInfoContainer but it is hidden right after and mIsOpen is
                    // reset, so the flag matches the collapsed display that onClickArrow expects.
                    mInfoContainer.setVisibility(View.GONE);
                    mArrowImageView.setImageResource(R.drawable.ah8);
                    mIsOpen = false;
                    break;
            }
        }
    }

    /**
     * Rebuilds the detail rows from scratch, each inflated from a6f with a title and a content
     * text. The reason row always appears; the count, amount and description rows appear only when
     * their value is positive or non-blank.
     */
    private void addInfo(RefundInfo item) {
        mInfoContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View infoView = inflater.inflate(R.layout.a6f, null);
        TextView titleView = (TextView) infoView.findViewById(R.id.clr);
        TextView contentView = (TextView) infoView.findViewById(R.id.cls);
        titleView.setText(getResources().getString(R.string.h1));
        contentView.setText(item.getRefundReason());
        mInfoContainer.addView(infoView);

        // mFirstView holds the same reason row as a preview shown while collapsed.
        TextView titleView1 = (TextView) mFirstView.findViewById(R.id.clr);
        TextView contentView1 = (TextView) mFirstView.findViewById(R.id.cls);
        titleView1.setText(getResources().getString(R.string.h1));
        contentView1.setText(item.getRefundReason());

        if (item.getApplyCount() > 0) {
            infoView = inflater.inflate(R.layout.a6f, null);
            titleView = (TextView) infoView.findViewById(R.id.clr);
            contentView = (TextView) infoView.findViewById(R.id.cls);
            titleView.setText(getResources().getString(R.string.h0));
            contentView.setText(String.valueOf(item.getApplyCount()));
            mInfoContainer.addView(infoView);
        }

        if (item.getRefundAmount() > 0) {
            infoView = inflater.inflate(R.layout.a6f, null);
            titleView = (TextView) infoView.findViewById(R.id.clr);
            contentView = (TextView) infoView.findViewById(R.id.cls);
            titleView.setText(getResources().getString(R.string.an4) + ":");
            // Formats with two decimals and a currency suffix, e.g. 12.5 becomes 12.50元.
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            contentView.setText(decimalFormat.format(item.getRefundAmount()) + "元");
            mInfoContainer.addView(infoView);
        }

        if (StringUtils.isNotBlank(item.getRefundDescription())) {
            infoView = inflater.inflate(R.layout.a6f, null);
            titleView = (TextView) infoView.findViewById(R.id.clr);
            contentView = (TextView) infoView.findViewById(R.id.cls);
            titleView.setText(getResources().getString(R.string.h2));
            contentView.setText(item.getRefundDescription());
            mInfoContainer.addView(infoView);
        }
        List<String> urls = item.getImageUrls();
        // Computed before the null check so a missing list yields 0 and keeps both galleries
        // hidden on expand.
        mImageCount = urls == null ? 0 : urls.size();
        if (urls != null && urls.size() > 0) {
            // Up to five URLs go to the first gallery and the rest to the second, e.g. 7 URLs
            // split 5 and 2; subList returns views backed by the item's list.
            if (urls.size() > 5) {
                mImageGallery1.setUrlList(urls.subList(0, 5));
                mImageGallery2.setUrlList(urls.subList(5, urls.size()));
            } else {
                mImageGallery1.setUrlList(urls);
            }
        }
    }

    /**
     * Clears the goods area and adds one RefundGoodsInfo for the main order item with its price
     * hidden.
     */
    private void showGoodsInfo(RefundInfo item) {
        mGoodsContainer.removeAllViews();
        RefundGoodsInfo view = new RefundGoodsInfo(mContext);
        view.setData(item.getNormalRefundOrderItem(), false, 0f);
        view.hidePriceView();
        mGoodsContainer.addView(view);

        List<RefundGift> giftList =  item.getRefundGiftItems();
        // Gifts are appended only when at least one has a count above zero; once that holds,
        // addGift lists every gift, including those with zero.
        if (giftList != null && giftList.size() > 0) {
            boolean showGift = false;
            for (RefundGift gift : giftList) {
                if (gift.getNum() > 0) {
                    showGift = true;
                    break;
                }
            }
            if (showGift) {
                addGift(giftList);
            }

        }
    }

    private void addGift(List<RefundGift> giftList) {
        if (giftList != null && giftList.size() > 0) {
            // A single layout params object with a 10dp top margin is shared by every gift row.
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(10);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (RefundGift gift : giftList) {
                View giftView = inflater.inflate(R.layout.aby, null);
                TextView titleView = (TextView) giftView.findViewById(R.id.d8e);
                TextView numView = (TextView) giftView.findViewById(R.id.d8d);
                titleView.setText(gift.getTitle());
                // The count label is the a9q text followed by the number.
                numView.setText(getResources().getText(R.string.a9q) + String.valueOf(gift.getNum()));
                mGoodsContainer.addView(giftView, params);
            }
        }
    }
}
