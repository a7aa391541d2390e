// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: the content is shown, header and footer stay hidden, and refresh / load-more
// happen only when the code asks for them (autoRefresh, autoLoadMore); there is no drag gesture.
package com.bradelor.refresh.api;

import android.view.View;

import com.bradelor.refresh.constant.RefreshState;

public interface RefreshComponent {

    View getView();

    void setPrimaryColors(int... colors);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
