/*
 * A vertical section that inflates a header label, a description and a horizontal RecyclerView of
 * collected goods. The RecyclerView uses a MultiTypeAdapter registered with both dynamic goods
 * holders. setData stores a new model only when it is not equal to the current one. updateView
 * then hides the section when there are no goods, or fills the texts and hands the adapter a copy
 * of the goods list. Touch interception first passes each event to a TouchConflictHandler, and an
 * item decoration sets the horizontal spacing.
 */
package com.quanoto.modules.personalcenter.collect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import g.k.h.g.g.TouchConflictHandler;
import g.k.h.i.ColorUtil;
import g.k.h.i.DisplayUtil;
import g.k.h.i.DrawableUtil;
import g.k.x.m.f.c.HolderRegistry;
import g.k.x.m.f.c.MultiTypeAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CollectedGoodsDynamicWidget extends LinearLayout {
    /**
     * Holds only the spacing decoration type; the widget adds one instance in its constructor.
     */
    public static final CollectedGoodsDynamicWidgetCompanion Companion;
    /**
     * Last model accepted by setData; compared with equals to skip redundant updates.
     */
    private CollectedGoodsDynamicModel mDynamicModel;
    private TouchConflictHandler mMotionEventConflict;
    /**
     * Created once in the constructor and reused on every update.
     */
    private MultiTypeAdapter mAdapter;

    static {
        ReportUtil.addClassCallTime(-231735090);
        Companion = new CollectedGoodsDynamicWidgetCompanion(null);
    }

    // Applies default arguments: bit 2 drops the attribute set, bit 4 zeroes the style attribute.
    public CollectedGoodsDynamicWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Reads everything from mDynamicModel, so it must run after that field is set, as setData
     * does.
     */
    private final void updateView() {
        ArrayList<CollectedGoodsModel> goodsListItemVOS;
        String favPromotionTitle;
        ArrayList<CollectedGoodsModel> goodsListItemVOS2;
        CollectedGoodsDynamicModel mDynamicModel2 = this.mDynamicModel;
        int size = 0;
        if (!(mDynamicModel2 == null || (goodsListItemVOS = mDynamicModel2.getGoodsListItemVOS()) == null)) {
            size = goodsListItemVOS.size();
        }
        String str = "";
        // No model, no list or an empty list hides the section with GONE and returns early,
        // leaving the adapter's previous items untouched.
        if (size <= 0) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        TextView textView = (TextView) findViewById(2131297516);
        Intrinsics.checkNotNullExpressionValue(textView, "collected_dynamic_label");
        CollectedGoodsDynamicModel mDynamicModel3 = this.mDynamicModel;
        // A missing model or title falls back to an empty string so stale text is replaced.
        if (mDynamicModel3 == null || (favPromotionTitle = mDynamicModel3.getFavPromotionTitle()) == null) {
            favPromotionTitle = "";
        }
        textView.setText(favPromotionTitle);
        TextView textView2 = (TextView) findViewById(2131297515);
        Intrinsics.checkNotNullExpressionValue(textView2, "collected_dynamic_desc");
        CollectedGoodsDynamicModel mDynamicModel4 = this.mDynamicModel;
        if (mDynamicModel4 != null) {
            String noticeStr = mDynamicModel4.getNoticeStr();
            if (noticeStr != null) {
                str = noticeStr;
            }
        }
        textView2.setText(str);
        MultiTypeAdapter adapter = this.mAdapter;
        CollectedGoodsDynamicModel mDynamicModel5 = this.mDynamicModel;
        if (mDynamicModel5 == null || (goodsListItemVOS2 = mDynamicModel5.getGoodsListItemVOS()) == null) {
            goodsListItemVOS2 = new ArrayList<>();
        }
        // Copies into a new ArrayList, so later changes to the model's own list do not reach the
        // adapter.
        adapter.setItems(new ArrayList<>(goodsListItemVOS2));
        RecyclerView recyclerView = (RecyclerView) findViewById(2131297517);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "collected_dynamic_list");
        // The same adapter instance is set on the list on every update.
        recyclerView.setAdapter(this.mAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The handler sees every intercepted event, but its result is not used: whether to
        // intercept is decided by LinearLayout.
        this.mMotionEventConflict.handle(this, motionEvent);
        return super.onInterceptTouchEvent(motionEvent);
    }

    public final void setData(CollectedGoodsDynamicModel collectedGoodsDynamicModel) {
        // areEqual is a null-safe equals. Calling setData(null) before any model is set, or
        // passing an equal model, changes nothing and leaves visibility as inflated.
        if (!Intrinsics.areEqual(collectedGoodsDynamicModel, this.mDynamicModel)) {
            this.mDynamicModel = collectedGoodsDynamicModel;
            updateView();
        }
    }

    public CollectedGoodsDynamicWidget(Context context) {
        // Mask 6 makes both the attribute set and the style attribute fall back to null and 0.
        this(context, null, 0, 6, null);
    }

    public CollectedGoodsDynamicWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set and zeroes only the style attribute.
        this(context, attributeSet, 0, 4, null);
    }

    public CollectedGoodsDynamicWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 1 is LinearLayout.VERTICAL: header views above the list.
        setOrientation(1);
        this.mMotionEventConflict = new TouchConflictHandler();
        // Inflation must come before the findViewById calls below, which would otherwise return
        // null.
        View.inflate(context, 2131493284, this);
        ((RecyclerView) findViewById(2131297517)).addItemDecoration(new CollectedGoodsDynamicWidgetCompanion.SpacingItemDecoration());
        RecyclerView recyclerView = (RecyclerView) findViewById(2131297517);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "collected_dynamic_list");
        // 0 means a horizontal layout, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, 0, false));
        int parseColor = ColorUtil.parseColor("#FFFFEBEB", -65536);
        float dp2px = (float) DisplayUtil.dp2px(50);
        TextView textView = (TextView) findViewById(2131297516);
        Intrinsics.checkNotNullExpressionValue(textView, "collected_dynamic_label");
        // 50dp is given for each corner value of the label background.
        textView.setBackground(DrawableUtil.createRoundedBackground(parseColor, 0, parseColor, new float[]{dp2px, dp2px, dp2px, dp2px}));
        // Both holders must be registered so the adapter can bind items of either modelType.
        HolderRegistry holderRegistry = new HolderRegistry();
        holderRegistry.register(CollectedGoodsDynamicGreater4Holder.class);
        holderRegistry.register(CollectedGoodsDynamicLess4Holder.class);
        this.mAdapter = new MultiTypeAdapter(null, holderRegistry);
    }

    public static final class CollectedGoodsDynamicWidgetCompanion {
        static {
            ReportUtil.addClassCallTime(1137164950);
        }

        public CollectedGoodsDynamicWidgetCompanion() {
        }

        public CollectedGoodsDynamicWidgetCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Left offsets: the first item gets 9dp and every other item 6dp; the last item also gets
         * 9dp on the right. With three items: 0 gets left 9, 1 gets left 6, and 2 gets left 6 and
         * right 9. A single item is both first and last but takes only the first-item branch, so
         * it gets no right offset. A view without an adapter position (-1) takes the middle branch
         * unless the item count is 0, where count - 1 is also -1.
         */
        public static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
            static {
                ReportUtil.addClassCallTime(2006432079);
            }

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    rect.left = DisplayUtil.dp2px(9);
                } else {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int itemCount = adapter != null ? adapter.getItemCount() : 0;
                    if (childAdapterPosition == itemCount - 1) {
                        rect.left = DisplayUtil.dp2px(6);
                        rect.right = DisplayUtil.dp2px(9);
                    } else {
                        rect.left = DisplayUtil.dp2px(6);
                    }
                }
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
            }
        }
    }
}
