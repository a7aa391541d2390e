package haitao.wheel.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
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

    /**
     * Keeps a removed item view for reuse: views of real items in itemViews, views of places
     * outside the adapter's items in emptyViews.
     */
    public final void recycleItem(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        if (index < 0 || index >= count) {
            emptyViews = addView(view, emptyViews);
        } else {
            itemViews = addView(view, itemViews);
        }
    }

    /**
     * A kept item view to reuse, or null when none is kept.
     */
    public View getItem() {
        return itemViews != null && !itemViews.isEmpty() ? itemViews.remove(0) : null;
    }

    private static List<View> addView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }
}
