/*
 * Hit-tests the view tree at a touch point to decide whether a gesture may pass to an outer
 * scroll. Both walks descend through the visible child under the point, shifting the shared PointF
 * into child coordinates and back again. They stop with false at the first visible view on the
 * path that can scroll in the tested direction.
 */
package scroll;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

public class ScrollTouchHelper {

    public static boolean canChildScrollDownAt(View child, PointF point, boolean canLogicDown) {

        if (canScrollDown(child)) {
            if (child.getVisibility() == View.VISIBLE) {
                return false;
            }
        }

        // 继续判断子元素
        if ((child instanceof ViewGroup) && point != null && !GaiaResponse.shouldSkipChildren(child)) {
            ViewGroup parent = (ViewGroup) child;
            int childCount = parent.getChildCount();
            // 当前view 和 childView坐标系差值
            PointF deltaPoint = new PointF();
            for (int i = 0; i < childCount; i++) {
                final View childView = parent.getChildAt(i);
                if (isPointInChild(parent, childView, point.x, point.y, deltaPoint)) {
                    // 先偏移到child视觉坐标
                    point.offset(deltaPoint.x, deltaPoint.y);
                    // 继续判断子元素
                    boolean result = canChildScrollDownAt(childView, point, canLogicDown);
                    // 判断完，还原父层坐标系
                    point.offset(-deltaPoint.x, -deltaPoint.y);
                    return result;
                }
            }
        }

        // Reached when no child contains the point, or the children were skipped. The result is
        // true if canLogicDown is set or this view can scroll up.
        return canLogicDown || canScrollUp(child);
    }

    public static boolean canChildScrollUpAt(View child, PointF point) {
        if (canScrollUp(child)) {
            if (child.getVisibility() == View.VISIBLE) {
                return false;
            }
        }

        // 继续判断子元素
        if ((child instanceof ViewGroup) && point != null) {
            ViewGroup parent = (ViewGroup) child;
            int childCount = parent.getChildCount();
            // 当前view 和 childView坐标系差值
            PointF deltaPoint = new PointF();
            // Children are tried from the last index down, so the view drawn on top wins when
            // children overlap.
            for (int i = childCount; i > 0; --i) {
                final View childView = parent.getChildAt(i - 1);
                if (isPointInChild(parent, childView, point.x, point.y, deltaPoint)) {
                    // 先偏移到child视觉坐标
                    point.offset(deltaPoint.x, deltaPoint.y);
                    // 继续判断子元素
                    boolean result = canChildScrollUpAt(childView, point);
                    // 判断完，还原父层坐标系
                    point.offset(-deltaPoint.x, -deltaPoint.y);
                    return result;
                }
            }
        }

        // The path reached a leaf with no visible view able to scroll up.
        return true;
    }

    /**
     * Converts parent coordinates to child coordinates using the parent's scroll offset and the
     * child's left and top; translation and other transforms are ignored. For example, a point at
     * (50,120) with scrollY 0 and child top 100 becomes (50,20), and deltaPoint becomes (0,-20).
     * An invisible child returns false and leaves deltaPoint untouched.
     */
    public static boolean isPointInChild(View parent, View child, float x, float y, PointF deltaPoint) {
        boolean isVisible = child.getVisibility() == View.VISIBLE;
        if (isVisible) {
            float[] localXY = new float[]{x, y};
            localXY[0] += parent.getScrollX() - child.getLeft();
            localXY[1] += parent.getScrollY() - child.getTop();
            isVisible = (localXY[0] >= 0 && localXY[1] >= 0
                    && localXY[0] < child.getWidth()
                    && localXY[1] < child.getHeight());
            if (isVisible && deltaPoint != null) {
                // 记录父子坐标系差值，相等于 从子坐标系转换为父坐标系
                deltaPoint.set(localXY[0] - x, localXY[1] - y);
            }
        }
        return isVisible;
    }

    /**
     * 判断View是否能继续往下滚动（直观理解：内容往上移动）
     */
    public static boolean canScrollDown(View child) {
        return child.canScrollVertically(1);
    }

    /**
     * 判断View是否能继续往上滚动（直观理解：内容往下移动）
     */
    public static boolean canScrollUp(View child) {
        return child.canScrollVertically(-1);
    }


}
