package haitao.wheel.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class WheelRecycler {

    public List<View> itemViews;

    public List<View> emptyViews;

    public WheelView wheelView;

    public WheelRecycler(WheelView wheel) {
        wheelView = wheel;
    }

    /**
     * Null caches are skipped.
     */
    public void clearViews() {
        // 清除缓存
        if (itemViews != null) {
            itemViews.clear();
        }
        if (emptyViews != null) {
            emptyViews.clear();
        }
    }

    /**
     * value is the index of the first child; returns the index of the first child left after
     * removal.
     */
    public int removeInvisibleItems(LinearLayout liear,int value, WheelRange itemsRange) {

        // 回收不在 range 内的视图
        int index = value;
        // i advances only when a child is kept, because removeViewAt shifts the next child into
        // slot i.
        for (int i = 0; i < liear.getChildCount();) {
            if (!itemsRange.contains(value)) {
                recycleItem(liear.getChildAt(i), value);
                liear.removeViewAt(i);
                // Only removals at the front move the first index; later removals leave it
                // unchanged.
                if (i == 0) { // 第一项已删除
                    index++;
                }
            } else {
                i++; // 否则，我们继续
            }
            value++;
        }
        return index;
    }

    public final void recycleItem(View view, int index) {
        wheelView.getViewAdapter();
        // 此处总是抛出 NullPointerException
        throw null;
    }
}
