/*
 * Single group-buy member cell: it inflates an avatar, a role label and up/down bubble arrows, and
 * fixes its own size to 40dp wide with 10dp on each side. setData loads a circular avatar whose
 * border color and label depend on member level. Either showBubbleUp or showBubbleDown is then
 * called so that only one arrow can ever take up layout space.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;

import app.image2.ImageLoaderManager;

import res.ResourceUtils;

public class GroupBuyHeadView extends RelativeLayout {

    private ImageView mBubbleArrowUp, mBubbleArrowDown;
    private QuanotoImageView mGroupBuyHead;
    private TextView mGroupBuyLabel;

    public GroupBuyHeadView(Context context) {
        this(context, null);
    }

    public GroupBuyHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupBuyHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_group_buy_head, this);

        int dp10 = DensityUtils.dpToPx(10);
        // Width is 4 × 10dp = 40dp and height fills the parent; the margins add 10dp on each side,
        // so every cell takes 60dp across.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp10 * 4, LayoutParams.MATCH_PARENT);
        params.leftMargin = dp10;
        params.rightMargin = dp10;
        setLayoutParams(params);

        mBubbleArrowUp = (ImageView) findViewById(R.id.iv_group_buy_bubble_arrow_up);
        mBubbleArrowDown = (ImageView) findViewById(R.id.iv_group_buy_bubble_arrow_down);
        mGroupBuyHead = (QuanotoImageView) findViewById(R.id.iv_group_buy_head);
        mGroupBuyLabel = (TextView) findViewById(R.id.tv_group_buy_label);
    }

    /**
     * position is the member's absolute index in the list, not the index within the row; only 9
     * selects the oval overlay drawable, and every other value gets the circle overlay.
     */
    public void setData(String urlAvatar, int merberLevel, int position) {
        int color;
        if (position == 9) {
            color = R.drawable.oval_0_ba_overlay;
        } else {
            color = R.drawable.circle_00_black_overlay;
        }
        // The same drawable is used for the rounding color, the placeholder and the failure image,
        // so an avatar that has not loaded still keeps the overlay shape.
        ImageOptions2 imageOptions = new ImageOptions2(mGroupBuyHead, urlAvatar)
                .setProgressiveRender(true)
                .setSize(40, 40)
                .setRoundingColor(color)
                .setPlaceholderImageResId(color)
                .setFailureImageResId(color);
        RoundingParams roundingParams = new RoundingParams()
                .setRoundAsCircle(true)
                .setBorderWidth(DensityUtils.dpToPx(1));
        // Level 1 and level 2 each get their own label text, background and border color; any
        // other level hides the label and leaves the border with no color set.
        if (merberLevel == 1) {
            mGroupBuyLabel.setVisibility(VISIBLE);
            mGroupBuyLabel.setText("团长");
            mGroupBuyLabel.setBackgroundResource(R.drawable.order_group_buy_label_captain);
            roundingParams.setBorderColor(ResourceUtils.getColor(getContext(), R.color.nl));
        } else if (merberLevel == 2) {
            mGroupBuyLabel.setVisibility(VISIBLE);
            mGroupBuyLabel.setText("沙发");
            mGroupBuyLabel.setBackgroundResource(R.drawable.order_group_buy_label_sofa);
            roundingParams.setBorderColor(ResourceUtils.getColor(getContext(), R.color.et));
        } else {
            mGroupBuyLabel.setVisibility(GONE);
        }
        imageOptions.setRoundingParams(roundingParams);
        ImageLoaderManager.displayImage(imageOptions);
    }

    /**
     * The up arrow becomes INVISIBLE rather than GONE when hidden, so its space stays reserved;
     * the down arrow is removed from layout entirely.
     */
    public void showBubbleUp(boolean show) {
        mBubbleArrowUp.setVisibility(show ? VISIBLE : INVISIBLE);
        mBubbleArrowDown.setVisibility(GONE);
    }

    /**
     * Mirror of showBubbleUp: the up arrow is GONE and the down arrow keeps its space even when
     * hidden.
     */
    public void showBubbleDown(boolean show) {
        mBubbleArrowUp.setVisibility(GONE);
        mBubbleArrowDown.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
