/*
 * Builds a vertical tracking list from scratch on each setData call. It adds a divider strip, a
 * title, and one inflated row per tracking item showing that item's head and content. An optional
 * tip line goes last. All three constructors go through init, which caches the inflater the rows
 * need and sets the orientation the stacked layout depends on.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundDetail;

import app.util.DensityUtils;

import res.ResourceUtils;

import java.util.List;

// 运单物流轨迹
public class LogisticsDetailView extends LinearLayout {
    /**
     * Set once in init and reused for every tracking row that setData inflates.
     */
    private LayoutInflater mInflater;

    public LogisticsDetailView(Context context) {
        super(context);
        init(context);
    }

    public LogisticsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LogisticsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run before setData, since setData inflates rows with mInflater and relies on the
     * vertical orientation to stack its children.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.tv));
    }

    public void setData(List<RefundDetail.LogisticsItem> logisticsItems, String logisticsTip) {
        // Clearing first makes each call replace the previous content instead of appending to it.
        removeAllViews();
        // A null or empty list skips the divider, title and rows entirely, but the tip below can
        // still appear on its own.
        if (logisticsItems != null && logisticsItems.size() > 0) {

            // This one scaled value sets the divider height, its bottom margin and the title's
            // left padding.
            int dp5 = DensityUtils.scaleInt(10);
            View viewSplit = new View(getContext());
            viewSplit.setBackgroundResource(R.color.ij);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp5);
            lp.bottomMargin = dp5;
            addView(viewSplit, lp);

            TextView mTvLogisticsTitle = new TextView(getContext());
            mTvLogisticsTitle.setText(getResources().getString(R.string.ahd));
            mTvLogisticsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvLogisticsTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.r7));
            DensityUtils.scaleInt(17);
            mTvLogisticsTitle.setPadding(dp5, 0, 0, 0);
            addView(mTvLogisticsTitle);

            for (RefundDetail.LogisticsItem item : logisticsItems) {
                // Inflated with a null root, so addView gives each row this layout's default
                // parameters.
                View layout = mInflater.inflate(R.layout.al9, null);
                TextView logistics_time = (TextView) layout.findViewById(R.id.b2u);
                TextView logistics_longer = (TextView) layout.findViewById(R.id.b2t);
                logistics_time.setText(item.getHead());
                logistics_longer.setText(item.getContent());
                addView(layout);
            }
        }
        // 物流提示
        if (!TextUtils.isEmpty(logisticsTip)) {
            TextView mTvLogisticsTip = new TextView(getContext());
            mTvLogisticsTip.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTvLogisticsTip.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(7), DensityUtils.scaleInt(10), DensityUtils.scaleInt(15));
            // The float overload of setTextSize is in sp units, while the title above uses dip.
            mTvLogisticsTip.setTextSize(14);
            mTvLogisticsTip.setTextColor(ResourceUtils.getColor(getContext(), R.color.r7));
            mTvLogisticsTip.setText(logisticsTip);
            addView(mTvLogisticsTip);
        }
    }
}
