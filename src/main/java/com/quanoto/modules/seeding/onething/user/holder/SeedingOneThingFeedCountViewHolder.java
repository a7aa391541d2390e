/*
 * Binds a waterfall row that shows a title and a summary in parentheses, taking values only from
 * items that are KLViewDataSimple.
 */
package com.quanoto.modules.seeding.onething.user.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.viewholder.BaseWaterfallViewHolder;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneThingFeedCountViewHolder extends BaseWaterfallViewHolder<Discussion> {

    public static final int layoutId;
    public TextView summaryView;
    public TextView titleView;

    static {
        ReportUtil.addClassCallTime(1563195834);
        layoutId = -2131494249;
    }

    public SeedingOneThingFeedCountViewHolder(View view) {
        super(view);
        // Views are looked up by the platform ids android.R.id.summary and android.R.id.title,
        // which the inflated layout must use.
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        titleView = (TextView) view.findViewById(android.R.id.title);
    }

    @Override
    public void bindItem(int position) {
        // Any other item type leaves both views showing whatever text they had before.
        if (item instanceof KLViewDataSimple) {
            KLViewDataSimple viewData = (KLViewDataSimple) item;
            String title = viewData.getTitle();
            // An empty title keeps the previous text, which a recycled holder may carry over from
            // an earlier item.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String summary = viewData.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                // A summary of 12 becomes "（12）" with full-width parentheses. An empty summary
                // clears the view so no old text stays.
                summaryView.setText(String.format("（%s）", summary));
            } else {
                summaryView.setText(null);
            }
        }
    }
}
