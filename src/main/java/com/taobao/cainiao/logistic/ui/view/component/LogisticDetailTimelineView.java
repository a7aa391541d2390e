/*
 * Draws a horizontal progress timeline. It inflates one dot view per anchor item, each holding a
 * coloured dot, a type icon, a description and a connector line toward the next item. initView
 * sets the padding and background and stores the usable width, taken from the screen width.
 * setData derives the connector width from that stored width and the item count, then rebuilds all
 * children through constructTimeLine. Items with light set are drawn in orange and the rest in
 * gray; lineLight controls the connector separately.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.AnchorItem;
import app.util.DensityUtils;
import com.taobao.cainiao.util.DroidUtils;

import java.util.List;

public class LogisticDetailTimelineView extends LinearLayout {

    private Handler mHandler;
    /**
     * If this is set, it is cancelled at the start of every rebuild in setData.
     */
    private ObjectAnimator mLineMovingAnimator;

    /**
     * Screen width in pixels minus 6 dp, computed once in initView and reused on each setData
     * call.
     */
    private int mTimelineViewWidth;
    /**
     * The raw list size, which still counts null entries even though constructTimeLine skips them.
     */
    private int mItemSize;
    private int mSolidLineWidth;
    public LogisticDetailTimelineView(Context context) throws Throwable {
        this(context, null);
    }

    public LogisticDetailTimelineView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public LogisticDetailTimelineView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
        initView();
    }

    public void initView() throws Throwable {
        setPadding(0, 0, 0, DensityUtils.dip2px(getContext(), 10));
        setBackgroundResource(R.drawable.logistic_timeline_bg);
        mTimelineViewWidth = DisplayMetrics.getwidthPixels(DroidUtils.getDisplayMetrics(getContext())) - DensityUtils.dip2px(getContext(), 6);
    }

    public void setData(List<AnchorItem> anchorItems) {
        // A null list or one with fewer than two items leaves the existing children untouched. Two
        // or more are required because the width is divided by size minus one below.
        if (anchorItems == null || anchorItems.size() <= 1) return;
        mItemSize = anchorItems.size();
        int lineWith = DensityUtils.dip2px(getContext(), mItemSize * 10);
        int padding = DensityUtils.dip2px(getContext(), mItemSize * 40);
        int margin = DensityUtils.dip2px(getContext(), 28);
        // Example at a density of 3 on a 1080 px screen with 5 items: the stored width is 1080 -
        // 18 = 1062. lineWith is 150, padding is 600 and margin is 84, so the connector width is
        // (1062 - 600 - 84 - 150) / 4 = 57 px.
        mSolidLineWidth = (mTimelineViewWidth - padding - margin - lineWith) / (mItemSize - 1);
        // Old dots are removed so that a repeated setData call replaces the timeline instead of
        // appending to it.
        removeAllViews();
        if (mLineMovingAnimator != null) {
            mLineMovingAnimator.cancel();
        }

        setGravity(Gravity.CENTER_HORIZONTAL);
        constructTimeLine(anchorItems);
    }

    private void constructTimeLine(List<AnchorItem> items) {
        int size = items.size();
        // The last-item check below uses the list index i, so if the final entry is null, the
        // previous item's connector stays visible.
        for (int i = 0; i < size; i++) {
            AnchorItem anchorItem = items.get(i);
            if (anchorItem == null) {
                continue;
            }
            View dotView = LayoutInflater.from(getContext()).inflate(
                R.layout.logistic_detail_timeline_dot_view, null);
            View dot = dotView.findViewById(R.id.istic_timeline_dot);
            // Each dot gets its own oval drawable so that its colour can be set independently of
            // the others.
            ShapeDrawable msd = new ShapeDrawable(new OvalShape());
            msd.getPaint().setColor(anchorItem.light ? getResources().getColor(R.color.logistic_timeline_orange)
                : getResources().getColor(R.color.logistic_timeline_gray));
            dot.setBackgroundDrawable(msd);

            ImageView typeImage = (ImageView) dotView.findViewById(R.id.logistic_icon);
            // The icon comes from the anchor type, and its tint follows the item's light flag.
            typeImage.setImageResource(getIconViewByType(anchorItem.anchorType));
            if (anchorItem.light) {
                typeImage.setColorFilter(getResources().getColor(R.color.logistic_timeline_orange));
            }else {
                typeImage.setColorFilter(getResources().getColor(R.color.logistic_detail_gray_color));
            }

            TextView desc = (TextView) dotView.findViewById(R.id.desc);
            // An empty description falls back to a default string resource.
            if (TextUtils.isEmpty(anchorItem.desc)) {
                desc.setText(R.string.logistic_default_desc_value);
            } else {
                desc.setText(anchorItem.desc);
            }
            if (anchorItem.light) {
                desc.setTextColor(getResources().getColor(R.color.logistic_timeline_orange));
            } else {
                desc.setTextColor(getResources().getColor(R.color.logistic_detail_gray_color));
            }

            ImageView lineImage = (ImageView) dotView.findViewById(R.id.line_image);
            // A lit connector is tinted orange and faded to 20% alpha. Each view is freshly
            // inflated, so nothing needs resetting in the other case.
            if (anchorItem.lineLight) {
                lineImage.setColorFilter(getResources().getColor(R.color.logistic_timeline_orange));
                lineImage.setAlpha(0.2f);
            }
            // Every connector gets the computed width, even one that is hidden below.
            lineImage.getLayoutParams().width = mSolidLineWidth;
            // lineLight takes priority, so even the last item shows an orange line when it is set.
            // Otherwise, items before the last get the split dash line and the last item's line is
            // hidden.
            if (anchorItem.lineLight){
                lineImage.setVisibility(View.VISIBLE);
                lineImage.setImageResource(R.drawable.ic_dashline_orange);
            }else if (i != size -1){
                lineImage.setVisibility(View.VISIBLE);
                lineImage.setImageResource(R.drawable.ic_dashline_split);
            }else{
                lineImage.setVisibility(View.GONE);
            }

            addView(dotView);


        }
    }

    /**
     * Returns true when a following item exists and its light flag is off; at the end of the list,
     * or for a null list, it returns false.
     */
    private boolean nextDotIsGray(int i, List<AnchorItem> itemList) {
        if (itemList != null && i + 1 < itemList.size()) {
            return !itemList.get(i + 1).light;
        }
        return false;
    }

    // Maps an anchor type to its drawable resource id
    private int getIconViewByType(int type) {
        // Types 6 and any value not listed fall through to the default anchor icon.
        switch (type) {
            case 1:
                return R.drawable.logistic_anchor_type_1;
            case 2:
                return R.drawable.logistic_anchor_type_2;
            case 3:
                return R.drawable.logistic_anchor_type_3;
            case 4:
                return R.drawable.single_comment_praise_off_icon;
            case 5:
                return R.drawable.logistic_anchor_type_5;
            case 7:
                return R.drawable.logistic_anchor_type_7;
            case 8:
                return R.drawable.logistic_anchor_type_8;
            default:
                return R.drawable.logistic_anchor_default;
        }
    }
}
