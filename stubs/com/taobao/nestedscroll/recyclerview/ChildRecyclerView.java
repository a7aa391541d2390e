// Stand-in for the nested-scroll SDK's inner list (com.taobao.nestedscroll.recyclerview).
// A plain stand-in: an ordinary RecyclerView that scrolls itself when its parent hands it
// distance or a fling.
package com.taobao.nestedscroll.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.nestedinterface.NestedScrollChild;
import com.taobao.nestedscroll.nestedinterface.NestedScrollParent;

public class ChildRecyclerView extends RecyclerView implements NestedScrollChild {

    private NestedScrollParent mNestedScrollParent;

    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Called at the start of a gesture: any running scroll of this list stops. */
    public void resetScroll() {
        stopScroll();
    }

    public NestedScrollParent getNestedScrollParent() {
        return mNestedScrollParent;
    }

    @Override
    public void setNestedScrollParent(NestedScrollParent parent) {
        mNestedScrollParent = parent;
    }

    @Override
    public void onScrolledByNestedParent(NestedScrollParent parent) {
        mNestedScrollParent = parent;
    }

    @Override
    public void bindParent() {
        if (mNestedScrollParent != null) {
            mNestedScrollParent.setNestedScrollChild(this);
        }
    }

    @Override
    public boolean acceptNestedScroll(int scrollY) {
        return scrollY != 0 && canScrollVertically(scrollY);
    }

    @Override
    public boolean dispatchNestedScroll(int scrollY) {
        if (!acceptNestedScroll(scrollY)) {
            return false;
        }
        scrollBy(0, scrollY);
        return true;
    }

    @Override
    public boolean acceptNestedFling(int velocityY) {
        return velocityY != 0 && canScrollVertically(velocityY);
    }

    @Override
    public boolean dispatchNestedFling(int velocityY) {
        if (!acceptNestedFling(velocityY)) {
            return false;
        }
        return fling(0, velocityY);
    }

    @Override
    public int getNestedScrollChildHeight() {
        return getHeight();
    }
}
