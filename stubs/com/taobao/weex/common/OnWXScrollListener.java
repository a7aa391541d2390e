// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs:
// render() reports an exception to the render listeners, and components keep their host views.
package com.taobao.weex.common;

import android.view.View;

public interface OnWXScrollListener {

    int IDLE = 0;
    int DRAGGING = 1;
    int SETTLING = 2;

    void onScrolled(View view, int x, int y);

    void onScrollStateChanged(View view, int x, int y, int newState);
}
