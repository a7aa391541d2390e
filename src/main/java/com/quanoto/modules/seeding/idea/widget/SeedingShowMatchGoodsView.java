/*
 * Hosts a ContentMatchGoodsViewHolder inside a FrameLayout so that its item can be used as an
 * ordinary view. initView inflates the holder's layout into this frame and builds the holder, and
 * setData passes each item to the holder's bind.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.ContentMatchGoodsViewHolder;

public class SeedingShowMatchGoodsView extends FrameLayout {
    private ContentMatchGoodsViewHolder contentMatchGoodsViewHolder;

    public SeedingShowMatchGoodsView(Context context) {
        super(context);
        initView();
    }

    public SeedingShowMatchGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SeedingShowMatchGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout id is the negation of the holder's itemType. With attachToRoot set to true,
        // inflate returns this frame rather than the inflated child, so the holder wraps the frame
        // itself.
        View itemView = LayoutInflater.from(getContext()).inflate(-ContentMatchGoodsViewHolder.itemType, this, true);
        contentMatchGoodsViewHolder = new ContentMatchGoodsViewHolder(itemView);
        setVisibility(VISIBLE);
    }

    public void setData(BaseItem item) {
        // Binding uses the holder built in the constructor, with this view's context.
        contentMatchGoodsViewHolder.bind(getContext(), item);
    }

    public void setViewHeightChangeListener(OnViewHeightChangeListener listener) {
    }

    public interface OnViewHeightChangeListener {
    }
}
