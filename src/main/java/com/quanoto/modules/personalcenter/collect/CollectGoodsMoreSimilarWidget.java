/*
 * A rounded, light-grey RelativeLayout that inflates an action label over a red gradient and two
 * thumbnail slots. setData fills the slots from the first two entries of a recommendation list and
 * hides any slot without an entry. It hides such slots with INVISIBLE rather than GONE, so the row
 * keeps its layout whatever the list size. Later entries are ignored.
 */
package com.quanoto.modules.personalcenter.collect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import g.k.h.i.ColorUtil;
import g.k.h.i.DisplayUtil;
import g.k.h.i.DrawableUtil;
import g.k.x.i0.ImageLoader;
import g.k.x.m.l.ImageRequest;
import g.m.l.GradientBackground;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CollectGoodsMoreSimilarWidget extends RelativeLayout {
    static {
        ReportUtil.addClassCallTime(903562182);
    }

    public CollectGoodsMoreSimilarWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and the style attribute 0.
        this(context, null, 0, 6, null);
    }

    public CollectGoodsMoreSimilarWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only zeroes the style attribute.
        this(context, attributeSet, 0, 4, null);
    }

    public CollectGoodsMoreSimilarWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        removeAllViews();
        // 6dp padding on the left, top and bottom; none on the right.
        setPadding(DisplayUtil.dp2px(6), DisplayUtil.dp2px(6), 0, DisplayUtil.dp2px(6));
        float dp2px = DisplayUtil.dp2px(3);
        int parseColor = ColorUtil.parseColor("#FFF9F9F9", -1);
        // The same colour is passed twice with a 0 in between, and 3dp is given for each of the
        // four corner values.
        setBackground(DrawableUtil.createRoundedBackground(parseColor, 0, parseColor, new float[]{dp2px, dp2px, dp2px, dp2px}));
        View.inflate(context, 2131493281, this);
        GradientBackground gradientBackground = new GradientBackground();
        gradientBackground.setGradientEnabled(true);
        // With RIGHT_LEFT the gradient runs from #FF527D on the right to #FF2B2B on the left.
        gradientBackground.setColors(new int[]{Color.parseColor("#FF527D"), Color.parseColor("#FF2B2B")});
        gradientBackground.setGradientType(0);
        gradientBackground.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        TextView textView = (TextView) findViewById(2131297512);
        Intrinsics.checkNotNullExpressionValue(textView, "collect_more_similar_action");
        textView.setBackground(gradientBackground);
    }

    // Applies default arguments: bit 2 drops the attribute set, bit 4 zeroes the style attribute.
    public CollectGoodsMoreSimilarWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A null list counts as size 0, which hides both slots. For example, a list of one entry shows
     * the first slot and hides the second, and a list of three shows both slots, leaving the third
     * entry unused.
     */
    public final void setData(List<RecommendGoodsBasicInfo> list) {
        int size;
        RecommendGoodsBasicInfo firstInfo;
        RecommendGoodsBasicInfo secondInfo;
        if (list != null) {
            size = list.size();
        } else {
            size = 0;
        }
        if (size >= 1) {
            QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(2131297513);
            Intrinsics.checkNotNullExpressionValue(quanotoImageView, "collect_more_similar_first");
            // 0 is View.VISIBLE; the slot has to be made visible again because an earlier call may
            // have hidden it.
            quanotoImageView.setVisibility(0);
            QuanotoImageView quanotoImageView2 = (QuanotoImageView) findViewById(2131297513);
            // A null first element gives a null URL to the request instead of throwing. The image
            // is requested at 48dp by 48dp.
            ImageRequest imageRequest = new ImageRequest(quanotoImageView2, (list == null || (firstInfo = list.get(0)) == null) ? null : firstInfo.getRecImgUrl());
            ImageLoader.load(imageRequest, DisplayUtil.dp2px(48), DisplayUtil.dp2px(48));
        } else {
            QuanotoImageView quanotoImageView3 = (QuanotoImageView) findViewById(2131297513);
            Intrinsics.checkNotNullExpressionValue(quanotoImageView3, "collect_more_similar_first");
            // 4 is View.INVISIBLE, so the empty slot still takes its space in the layout.
            quanotoImageView3.setVisibility(4);
        }
        if (size >= 2) {
            QuanotoImageView quanotoImageView4 = (QuanotoImageView) findViewById(2131297514);
            Intrinsics.checkNotNullExpressionValue(quanotoImageView4, "collect_more_similar_second");
            quanotoImageView4.setVisibility(0);
            QuanotoImageView quanotoImageView5 = (QuanotoImageView) findViewById(2131297514);
            ImageRequest imageRequest2 = new ImageRequest(quanotoImageView5, (list == null || (secondInfo = list.get(1)) == null) ? null : secondInfo.getRecImgUrl());
            ImageLoader.load(imageRequest2, DisplayUtil.dp2px(48), DisplayUtil.dp2px(48));
            // Returning here skips the hide step below, which only runs when fewer than two
            // entries exist.
            return;
        }
        QuanotoImageView quanotoImageView6 = (QuanotoImageView) findViewById(2131297514);
        Intrinsics.checkNotNullExpressionValue(quanotoImageView6, "collect_more_similar_second");
        quanotoImageView6.setVisibility(4);
    }
}
