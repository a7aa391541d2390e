package com.quanoto.base.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A basic RecyclerView with a {@link LinearLayoutManagerWrapper}
 */
public class BaseRecyclerView extends BaseSafetyRecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // getLayoutManager is public and overridable, and it runs from the constructor, so a
        // subclass override runs before that subclass's own fields are initialized.
        setLayoutManager(getLayoutManager(context));
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the current horizontal scroll offset.
     */
    public int getHorizontalOffset() {
        // Calls RecyclerView's implementation directly, so overrides of
        // computeHorizontalScrollOffset in subclasses are bypassed.
        return super.computeHorizontalScrollOffset();
    }

    /**
     * Creates the layout manager used by this view.
     *
     * @param context context object.
     * @return layout manager.
     */
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManagerWrapper(context);
    }

    /**
     * Returns the current vertical scroll offset.
     */
    public int getVerticalOffset() {
        return super.computeVerticalScrollOffset();
    }

    /**
     * Listeners from earlier calls keep firing, and this method cannot remove one.
     */
    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // 改为追加监听，不替换已有的 OnScrollListener
        addOnScrollListener(listener);
    }
}
