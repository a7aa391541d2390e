/*
 * Draws a fixed header row of seven one-character weekday labels, starting with Sunday. Every
 * constructor ends in the three-argument one, which sets the orientation and builds the row once
 * through initFillView. initFillView creates each label with createItemView, using shared
 * equal-weight layout params.
 */
package com.quanoto.modules.footprint.ui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.core.base.util.ResourceUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KlWeekTipView extends LinearLayout {
    private final String[] weekTips;
    static {
        ReportUtil.addClassCallTime(-1578839970);
    }

    public KlWeekTipView(Context context) {
        // Mask 6 sets bits 2 and 4, so the masked constructor replaces both attrs and defStyleAttr
        // with null and 0.
        this(context, null, 0, 6, null);
    }

    public KlWeekTipView(Context context, AttributeSet attrs) {
        // Mask 4 sets only bit 4, so the given attrs are kept and defStyleAttr becomes 0.
        this(context, attrs, 0, 4, null);
    }

    public KlWeekTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The labels start with 日 (Sunday), so the columns follow a week that begins on Sunday.
        this.weekTips = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        setOrientation(0);
        initFillView();
    }

    // Applies the default values for the arguments flagged in mask.
    public KlWeekTipView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void initFillView() {
        // Clears existing children first, so a repeated call rebuilds the row instead of appending
        // a second set of seven labels.
        removeAllViews();
        // A zero base width plus the same weight of 1 for every label makes the layout split the
        // row equally among the seven.
        LinearLayout.LayoutParams weekTipLayoutParams = new LinearLayout.LayoutParams(0, -1);
        weekTipLayoutParams.weight = 1.0f;
        for (String weekTip : this.weekTips) {
            addView(createItemView(weekTip), weekTipLayoutParams);
        }
    }

    private final View createItemView(String weekTip) {
        TextView itemView = new TextView(getContext());
        itemView.setTextColor(ResourceUtils.getColor(2131100152));
        itemView.setTextSize(14.0f);
        itemView.setText(weekTip);
        itemView.setGravity(17);
        return itemView;
    }
}
