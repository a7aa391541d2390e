/*
 * A horizontal row of quick-entry buttons. setDatas rebuilds the row with one BotActionItemView
 * per QuickEntry, animates each in with a growing delay and reports each to BotQuickTracker as an
 * exposure. The click listener is handed to each item as it is built, so setItemClickListener must
 * be called before setDatas for the items to receive it. An empty list hides the row.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.protocol.attach.notification.BotQuickEntryNotificationAttachment.QuickEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.biz.qiyu.dot.BotQuickTracker;
import app.util.DensityUtils;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BottomBotQiuckContainer extends LinearLayout {
    private List<? extends QuickEntry> actions;
    private ItemClickListener actionListener;

    static {
        ReportUtil.addClassCallTime(-2098471916);
    }

    public BottomBotQiuckContainer(Context context) {
        // A mask of 6 sets bits 2 and 4, so this passes null attributes and a defStyle of 0.
        this(context, null, 0, 6, null);
    }

    public BottomBotQiuckContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BottomBotQiuckContainer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    // Default-argument constructor: bit 2 drops attributeSet, bit 4 drops defStyle.
    public BottomBotQiuckContainer(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    private final void initView() {
        setOrientation(HORIZONTAL);
    }

    public final void setDatas(List<? extends QuickEntry> list) {
        removeAllViews();
        // The list must be non-null. A size of 0 hides the row, after the existing children have
        // already been removed.
        if (list.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        this.actions = list;
        int size = list.size();
        int index = 0;
        while (index < size) {
            BotActionItemView botActionItemView = new BotActionItemView(getContext());
            // -2 is WRAP_CONTENT in both directions, and every item, the first included, gets a
            // 15dp left margin.
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            layoutParams.leftMargin = DensityUtils.dip2px(15);
            botActionItemView.setLayoutParams(layoutParams);
            botActionItemView.setClickListener(this.actionListener, index);
            // Each entry's position is overwritten with its index in this row, so clicks and
            // tracking see the row order.
            list.get(index).setPosition(index);
            botActionItemView.setData(list.get(index));
            botActionItemView.setDoAnim(true);
            // The delay grows by 100 per item (100, 200 and 300 for the first three), so the items
            // appear one after another.
            botActionItemView.setStartDelay((index + 1) * 100);
            addView(botActionItemView);
            // One exposure event is sent per entry, with its trace info, type, name and exchange.
            BotQuickTracker.trackExposure(botActionItemView.getContext(), (list.get(index) != null ? list.get(index).getTraceInfo() : null), list.get(index).getType(), list.get(index).getName(), list.get(index).getExchange());
            index++;
        }
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.actionListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, QuickEntry quickEntry, int position);
    }
}
