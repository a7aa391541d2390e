// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: told where the refresh header is while it moves (the stand-in layout has no
// drag gesture, so it reports only the header coming back to rest after a refresh).
package com.bradelor.refresh.listener;

import com.bradelor.refresh.api.RefreshLayout;

public interface RefreshStateListener {

    void onHeaderMoving(RefreshLayout refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
