/*
 * Wraps the brand feed widget in a FrameLayout so the dynamic container can host it and drive
 * nested scrolling. The shorter constructors delegate to the three-argument one, which creates the
 * inner widget filling the frame. bindData passes straight through.
 */
package com.quanoto.modules.personalcenter.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollViewProvider;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedContentWidgetV2;

/**
 * 品牌feed。
 */
public class PersonalBrandContentWidget extends FrameLayout implements NestedScrollViewProvider {
    private Context mContext;
    private BrandFeedContentWidgetV2 widget;

    public PersonalBrandContentWidget(Context context) {
        this(context, null);
    }

    public PersonalBrandContentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalBrandContentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        widget = new BrandFeedContentWidgetV2(mContext);
        addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void bindData() {
        widget.bindData();
    }

    /**
     * Hands the container the inner widget's RecyclerView, not this frame, as the view to scroll.
     */
    @Override
    public View getNestedScrollView() {
        return widget.getRecyclerView();
    }
}
