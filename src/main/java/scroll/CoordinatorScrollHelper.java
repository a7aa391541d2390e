/*
 * Disables nested scrolling on the coordinator supplied by statis when the root view is a
 * CoordinatorLayout. It then reports expanded and collapsed changes of each AppBarLayout that is a
 * direct child to a ScrollStateCallback.
 */
package scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import callback.ScrollStateCallback;
import js.bridge.UiCallback;

public class CoordinatorScrollHelper {

    /**
     * 设置CoordinatorLayout协调布局移动屏蔽
     */
    public static void setupCoordinator(View rootView, final UiCallback statis, final ScrollStateCallback scrollStateCallback) {
        // Any Throwable, including one caused by a null statis or getCoordinator result, is
        // swallowed, so setup silently does nothing.
        try {
            if (rootView instanceof CoordinatorLayout) {
                statis.getCoordinator().setEnableNestedScroll(false);
                bindAppBarOffsetListeners((ViewGroup) rootView, scrollStateCallback);
            }

        } catch (Throwable e) {
        }
    }

    public static void bindAppBarOffsetListeners(ViewGroup rootView, final ScrollStateCallback callback) {
        // appbar高度变化中更新滑动标记
        for (int i = rootView.getChildCount() - 1; i >= 0; --i) {
            View child = rootView.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // 完全展开
                        boolean isFullyExpanded = verticalOffset >= 0;
                        // 完全折叠
                        boolean isFullyCollapsed = appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                        callback.onScrollStateChanged(isFullyExpanded, isFullyCollapsed);
                    }
                });
            }
        }
    }
}
