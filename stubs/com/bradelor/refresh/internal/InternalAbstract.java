// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: the content is shown, header and footer stay hidden, and refresh / load-more
// happen only when the code asks for them (autoRefresh, autoLoadMore); there is no drag gesture.
package com.bradelor.refresh.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradelor.refresh.api.RefreshComponent;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.constant.RefreshState;

public abstract class InternalAbstract extends RelativeLayout implements RefreshComponent {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
