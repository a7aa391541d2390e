/*
 * Hosts the sticker panel, which shows either a StickerSelectView grid or an error area and hides
 * itself when the surrounding area is tapped. A button clears the selected sticker. loadSticker
 * hides the error area, shows the grid container and hands the list to the StickerSelectView;
 * showNetError does the reverse and installs the caller's click handler on the error area. Clicks
 * on one inner child are consumed so they do not reach the hide handler.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.core.modules.seeding.effects.sticker.listener.StickerHideListener;
import shared.core.modules.seeding.effects.sticker.model.StickerItem;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StickerView extends FrameLayout {
    private StickerHideListener hideListener;

    static {
        ReportUtil.addClassCallTime(-1759535873);
    }

    public StickerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public StickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public StickerView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces i with 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public StickerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View.inflate(context, 2131494731, this);
        // Tapping outside the panel hides it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 8 is View.GONE; the panel is hidden before onHide runs.
                StickerView.this.setVisibility(8);
                StickerHideListener hideListener = StickerView.this.getHideListener();
                if (hideListener != null) {
                    hideListener.onHide();
                }
            }
        });
        ((ImageView) findViewById(2131297492)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StickerSelectView stickerSelectView = (StickerSelectView) StickerView.this.findViewById(2131301812);
                // Passes index 0, while grid cells report position + 1, so listeners see 0 only
                // from this button.
                stickerSelectView.clearSticker(view, 0);
            }
        });
        // Consumes clicks on this child so they never reach the hide handler set on the root view.
        findViewById(2131296798).setOnClickListener(StickerViewNoopClickListener.INSTANCE);
    }

    public final StickerHideListener getHideListener() {
        return this.hideListener;
    }

    public final void setHideListener(StickerHideListener stickerHideListener) {
        this.hideListener = stickerHideListener;
    }

    public final void loadSticker(List<? extends StickerItem> list) {
        LinearLayout linearLayout = (LinearLayout) findViewById(2131300004);
        linearLayout.setVisibility(8);
        FrameLayout frameLayout = (FrameLayout) findViewById(2131301776);
        frameLayout.setVisibility(0);
        // Every load rebuilds the grid's layout manager and adapter through setStickerData.
        getStickerSelectView().setStickerData(list);
    }

    public final StickerSelectView getStickerSelectView() {
        StickerSelectView stickerSelectView = (StickerSelectView) findViewById(2131301812);
        return stickerSelectView;
    }

    public final void showNetError(View.OnClickListener onClickListener) {
        LinearLayout linearLayout = (LinearLayout) findViewById(2131300004);
        linearLayout.setVisibility(0);
        FrameLayout frameLayout = (FrameLayout) findViewById(2131301776);
        frameLayout.setVisibility(8);
        ((LinearLayout) findViewById(2131300004)).setOnClickListener(onClickListener);
    }
}
