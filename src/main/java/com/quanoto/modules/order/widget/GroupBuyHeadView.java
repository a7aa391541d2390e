/*
 * Round avatar of one group-buy member, with an optional text label and an up or down bubble
 * arrow. Every constructor ends in the three-argument one, whose init inflates the layout, fixes
 * the view's size and margins and finds the children. setData then loads the avatar and styles the
 * label, and the two showBubble methods pick which arrow appears.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import android.view.View;

public class GroupBuyHeadView extends RelativeLayout {
    private ImageView mBubbleArrowDown;
    private ImageView mBubbleArrowUp;
    private QuanotoImageView mGroupBuyHead;
    private TextView mGroupBuyLabel;

    public GroupBuyHeadView(Context context) {
        this(context, null);
    }

    public GroupBuyHeadView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GroupBuyHeadView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.xn, this);
        // Width is four times 10dp, with 10dp side margins. At density 2, for example, w = 20px,
        // so the view is 80px wide with 20px on each side; height matches the parent.
        int w = DensityUtils.dpToPx(10.0f);
        LayoutParams layoutParams = new LayoutParams(w * 4, -1);
        layoutParams.leftMargin = w;
        layoutParams.rightMargin = w;
        setLayoutParams(layoutParams);
        this.mBubbleArrowUp = (ImageView) findViewById(R.id.bw6);
        this.mBubbleArrowDown = (ImageView) findViewById(R.id.bw9);
        this.mGroupBuyHead = (QuanotoImageView) findViewById(R.id.bw7);
        this.mGroupBuyLabel = (TextView) findViewById(R.id.bw8);
    }

    public void setData(String headUrl, int labelType, int groupType) {
        int defaultImageRes;
        // groupType 9 picks a different placeholder, and the same drawable serves as the default,
        // error and loading image.
        if (groupType == 9) {
            defaultImageRes = R.drawable.ap1;
        } else {
            defaultImageRes = R.drawable.ap0;
        }
        ImageRequest request = new ImageRequest(this.mGroupBuyHead, headUrl);
        // Resizing is enabled before resize(40, 40) is called, and the placeholders are then set
        // on the request that resize returns.
        request.mResizeEnabled = true;
        ImageRequest imageRequest = request.resize(40, 40);
        imageRequest.mDefaultImage = defaultImageRes;
        imageRequest.mErrorImage = defaultImageRes;
        imageRequest.mLoadingImage = defaultImageRes;
        RoundingParams roundingParams = new RoundingParams().setRoundAsCircle(true).setBorderWidth(DensityUtils.dpToPx(1.0f));
        // labelType 1 and 2 each set the label text, its background and a matching border color.
        // Any other value hides the label and leaves the border color unset.
        if (labelType == 1) {
            this.mGroupBuyLabel.setVisibility(View.VISIBLE);
            this.mGroupBuyLabel.setText("团长");
            this.mGroupBuyLabel.setBackgroundResource(R.drawable.fi);
            roundingParams.setBorderColor(ContextCompat.getColor(getContext(), R.color.mg));
        } else if (labelType == 2) {
            this.mGroupBuyLabel.setVisibility(View.VISIBLE);
            this.mGroupBuyLabel.setText("沙发");
            this.mGroupBuyLabel.setBackgroundResource(R.drawable.fv);
            roundingParams.setBorderColor(ContextCompat.getColor(getContext(), R.color.di));
        } else {
            this.mGroupBuyLabel.setVisibility(View.GONE);
        }
        // Attached after the branch, so the chosen border color is part of the request before
        // loading.
        imageRequest.mRoundingParams = roundingParams;
        ImageLoader.load(imageRequest);
    }

    public void showBubbleDown(boolean show) {
        int visibility = 0;
        this.mBubbleArrowUp.setVisibility(View.GONE);
        ImageView imageView = this.mBubbleArrowDown;
        if (!show) {
            // 4 is INVISIBLE, so the down arrow keeps its space while the up arrow is GONE.
            visibility = 4;
        }
        imageView.setVisibility(visibility);
    }

    public void showBubbleUp(boolean show) {
        // Mirrors showBubbleDown: the hidden up arrow keeps its space, and the down arrow is
        // always removed.
        this.mBubbleArrowUp.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        this.mBubbleArrowDown.setVisibility(View.GONE);
    }
}
