package shared.app.biz.footprint.edit;

import com.quanoto.modules.footprint.model.FootprintBaseView;
import com.quanoto.modules.footprint.model.FootprintQueryItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The footprint list as the page shows it: day rows (type 0) each followed by the goods viewed
 * that day (type 1), and, in edit mode, which goods are checked. A day row is checked when all its
 * goods are; checking it checks them all.
 */
public class FootprintEditManager {
    public boolean editMode;
    public int selectedCount;

    public final FootprintEditCallback callback;
    private final List<FootprintBaseView> mItems = new ArrayList<>();
    private final Set<String> mSelected = new HashSet<>();

    public FootprintEditManager(FootprintEditCallback callback) {
        this.callback = callback;
    }

    /** 0 for a day row, 1 for goods, -1 past the list (the footer). */
    public int getItemType(int position) {
        if (position < 0 || position >= mItems.size()) {
            return -1;
        }
        return mItems.get(position).getType();
    }

    public void clear() {
        mItems.clear();
        mSelected.clear();
        selectedCount = 0;
    }

    /**
     * Adds a page; a day row that continues the last day shown is merged into it. Returns the rows
     * to add to the list.
     */
    public List<FootprintBaseView> appendItems(FootprintQueryItem page) {
        List<FootprintBaseView> added = new ArrayList<>();
        if (page == null || page.getBaseItemViews() == null) {
            return added;
        }
        FootprintBaseView day = lastDay();
        int goodsCount = countGoods();
        for (FootprintBaseView view : page.getBaseItemViews()) {
            if (view == null) {
                continue;
            }
            view.initAfterCreated();
            if (view.getType() == 0) {
                if (day != null && day.getYmd() != null && day.getYmd().equals(view.getYmd())) {
                    continue;
                }
                day = view;
                day.childCount = 0;
            } else {
                if (day != null) {
                    day.childCount++;
                }
                view.mLogPosition = ++goodsCount;
            }
            mItems.add(view);
            added.add(view);
        }
        return added;
    }

    public boolean isSelected(FootprintBaseView item) {
        if (item == null) {
            return false;
        }
        if (item.getType() != 0) {
            return mSelected.contains(item.getCheckKey());
        }
        List<FootprintBaseView> goods = goodsOf(mItems.indexOf(item));
        if (goods.isEmpty()) {
            return false;
        }
        for (FootprintBaseView view : goods) {
            if (!mSelected.contains(view.getCheckKey())) {
                return false;
            }
        }
        return true;
    }

    /** Checks or unchecks one goods row; its day row is redrawn when notify is set. */
    public void setItemChecked(FootprintBaseView item, boolean checked, boolean notify) {
        if (item == null || item.getCheckKey() == null) {
            return;
        }
        if (checked ? !mSelected.add(item.getCheckKey()) : !mSelected.remove(item.getCheckKey())) {
            return;
        }
        selectedCount = mSelected.size();
        callback.onNotifyCheckedSizeChanged(selectedCount);
        if (notify) {
            int dayPosition = dayPositionOf(mItems.indexOf(item));
            if (dayPosition >= 0) {
                callback.onNotifyDataChanged(dayPosition);
            }
        }
    }

    /** Checks or unchecks a day row at position, and with it all the goods of that day. */
    public void setItemCheckedAt(FootprintBaseView day, int position, boolean checked) {
        List<FootprintBaseView> goods = goodsOf(position);
        for (FootprintBaseView view : goods) {
            if (view.getCheckKey() == null) {
                continue;
            }
            if (checked) {
                mSelected.add(view.getCheckKey());
            } else {
                mSelected.remove(view.getCheckKey());
            }
        }
        selectedCount = mSelected.size();
        callback.onNotifyCheckedSizeChanged(selectedCount);
        callback.onNotifyDataRangeChanged(position, goods.size() + 1);
    }

    /** The row keys of the checked goods, joined by commas. */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (FootprintBaseView view : mItems) {
            if (view.getType() != 0 && mSelected.contains(view.getCheckKey())) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(view.getRowKey());
            }
        }
        return ids.toString();
    }

    /** Drops the checked goods and the days left empty; returns the rows that remain. */
    public List<FootprintBaseView> removeSelected() {
        List<FootprintBaseView> remaining = new ArrayList<>();
        FootprintBaseView day = null;
        for (FootprintBaseView view : mItems) {
            if (view.getType() == 0) {
                day = view;
                day.childCount = 0;
                remaining.add(view);
            } else if (!mSelected.contains(view.getCheckKey())) {
                if (day != null) {
                    day.childCount++;
                }
                remaining.add(view);
            }
        }
        mItems.clear();
        for (FootprintBaseView view : remaining) {
            if (view.getType() != 0 || view.childCount > 0) {
                mItems.add(view);
            }
        }
        mSelected.clear();
        selectedCount = 0;
        return new ArrayList<>(mItems);
    }

    private FootprintBaseView lastDay() {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getType() == 0) {
                return mItems.get(i);
            }
        }
        return null;
    }

    private int countGoods() {
        int count = 0;
        for (FootprintBaseView view : mItems) {
            if (view.getType() != 0) {
                count++;
            }
        }
        return count;
    }

    private int dayPositionOf(int position) {
        for (int i = position; i >= 0; i--) {
            if (mItems.get(i).getType() == 0) {
                return i;
            }
        }
        return -1;
    }

    private List<FootprintBaseView> goodsOf(int dayPosition) {
        List<FootprintBaseView> goods = new ArrayList<>();
        if (dayPosition < 0) {
            return goods;
        }
        for (int i = dayPosition + 1; i < mItems.size() && mItems.get(i).getType() != 0; i++) {
            goods.add(mItems.get(i));
        }
        return goods;
    }
}
