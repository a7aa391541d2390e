/*
 * Builds a two-row bar: sort cells across four fifths of the width beside a filter button, and
 * under them a sideways-scrolling quick-filter row that starts hidden. setData rebuilds the sort
 * cells and stores the current sort, order and listener. A tap does not change that stored state;
 * it sets the tapped item's order and hands the item to the listener, so the highlight moves only
 * when setData runs again. The page adds ConditionView cells to filterLayout with the listeners
 * made here, then drives their look through the setters, each of which walks every child of
 * filterLayout.
 */
package com.quanoto.spring.ui.brands;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.search.Filter;
import com.quanoto.spring.model.search.SearchSortType;
import com.quanoto.spring.ui.search.ConditionView;

import java.util.List;

import app.util.DensityUtils;

/**
 * The brand page's bar over its goods: the sorts (a second tap on one that has an order turns it
 * round), the filter button, and under them the row of quick filters (promotion, self-sale and
 * the brand's fast filters) that the page fills into {@link #filterLayout}.
 */
public class SortBarView extends LinearLayout {

    /**
     * Callbacks to the page; each fires only once a listener has been passed to setData, since
     * every caller checks it for null.
     */
    public interface OnSortFilterListener {
        void onFilterClick();

        void onFastFilterClick(Filter filter);

        void onSortClick(SearchSortType sortType);

        void onActivityChecked(boolean isActivity);

        void onSelfChecked(boolean isSelf);
    }

    public final Context context;
    public boolean isActivity;
    public boolean isSelf;
    /** The quick-filter row and the layout its cells go into. */
    public final View filterBar;
    public final LinearLayout filterLayout;
    private final LinearLayout sortContainer;
    private final TextView filterText;
    private OnSortFilterListener listener;
    /**
     * The sorts, current sort type and order from the last setData; onSortTap compares against
     * these.
     */
    private List<SearchSortType> sortTypes;
    private int sortType;
    private int sortDesc;

    public SortBarView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        LinearLayout sortRow = new LinearLayout(context);
        sortContainer = new LinearLayout(context);
        // Weights 4 and 1 give the sorts four fifths of the row and the filter button the rest,
        // both 40dp high.
        sortRow.addView(sortContainer, new LayoutParams(0, DensityUtils.dpToPx(40), 4));
        filterText = new TextView(context);
        filterText.setText(R.string.spring_search_filter);
        filterText.setGravity(Gravity.CENTER);
        filterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterClick();
                }
            }
        });
        sortRow.addView(filterText, new LayoutParams(0, DensityUtils.dpToPx(40), 1));
        addView(sortRow);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        filterLayout = new LinearLayout(context);
        // filterLayout wraps its content, so the row scrolls sideways once its cells outgrow the
        // screen.
        scroll.addView(filterLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(45)));
        filterBar = scroll;
        filterBar.setVisibility(GONE);
        addView(filterBar);
    }

    /** The sorts; the current one stands out (with its order's arrow when it has one). */
    public void setData(List<SearchSortType> sortTypes, int sortType, int sortDesc, OnSortFilterListener listener) {
        this.sortTypes = sortTypes;
        this.sortType = sortType;
        this.sortDesc = sortDesc;
        this.listener = listener;
        // Old cells go first, so calling setData again redraws the bar rather than adding to it;
        // with a null list the bar stays empty.
        sortContainer.removeAllViews();
        if (sortTypes == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < sortTypes.size(); i++) {
            final SearchSortType item = sortTypes.get(i);
            View view = inflater.inflate(R.layout.sort_item_container, sortContainer, false);
            TextView name = (TextView) view.findViewById(R.id.sort_item_name);
            name.setText(item.getName());
            name.setGravity(Gravity.CENTER);
            // The current sort is the one whose type equals sortType; when sortType is 0 or below
            // and no sort has it, the first sort stands in, e.g. sortType 0 with types [1, 2]
            // marks type 1.
            boolean current = item.getSortType() == sortType || (sortType <= 0 && i == 0 && !hasType(sortType));
            name.setTextColor(getResources().getColor(current ? R.color.text_color_red : R.color.text_color_gray));
            if (item.getHasDesc() == SearchSortType.HAS_DESC) {
                // Only the current sort shows its order: sortDesc 1 gives the down arrow, any
                // other value the up arrow; other sorts that have an order get the neutral arrow.
                int arrow = !current ? R.drawable.price_normal : sortDesc == 1 ? R.drawable.price_down : R.drawable.price_up;
                Drawable drawable = getResources().getDrawable(arrow);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its own size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                name.setCompoundDrawables(null, null, drawable, null);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSortTap(item);
                }
            });
            sortContainer.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private boolean hasType(int type) {
        for (SearchSortType item : sortTypes) {
            if (item.getSortType() == type) {
                return true;
            }
        }
        return false;
    }

    private void onSortTap(SearchSortType item) {
        // Compares with the stored sortType only, so when setData's fallback has marked the first
        // sort current, a tap on it counts as a new sort here and starts at order 0.
        if (item.getSortType() == sortType) {
            // A second tap on a sort without an order does nothing, and the listener is not told.
            if (item.getHasDesc() != SearchSortType.HAS_DESC) {
                return;
            }
            // Flips the order last given to setData: 1 becomes 0, any other value becomes 1.
            item.setDesc(sortDesc == 1 ? 0 : 1);
        } else {
            item.setDesc(0);
        }
        if (listener != null) {
            listener.onSortClick(item);
        }
    }

    /** The height of the quick-filter row (0 while it is hidden). */
    public int getFilterHeight() {
        // The measured height is only meaningful once the bar has been laid out; INVISIBLE also
        // gives 0, since only VISIBLE returns the height.
        return filterBar.getVisibility() == VISIBLE ? filterBar.getMeasuredHeight() : 0;
    }

    /** The filter button stands out while filters are on or while its panel is open. */
    public void setFilterState(boolean on, boolean open) {
        filterText.setTextColor(getResources().getColor(on || open ? R.color.text_color_red : R.color.text_color_gray));
    }

    /** The quick filter whose fields are open stands out; -1 for none. */
    public void setSelectedType(int filterType) {
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            View child = filterLayout.getChildAt(i);
            if (child instanceof ConditionView) {
                ConditionView cell = (ConditionView) child;
                // The filterType >= 0 check makes -1 clear every cell, even one whose type is
                // negative.
                cell.setInitialView(filterType >= 0 && cell.getFilterType() == filterType);
            }
        }
    }

    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            View child = filterLayout.getChildAt(i);
            // Only ConditionView cells that report getIsImage are checked to match; other children
            // keep their state.
            if (child instanceof ConditionView && ((ConditionView) child).getIsImage()) {
                ((ConditionView) child).setChecked(isActivity);
            }
        }
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            View child = filterLayout.getChildAt(i);
            if (child instanceof ConditionView && ((ConditionView) child).getIsSelf()) {
                ((ConditionView) child).setChecked(isSelf);
            }
        }
    }

    /** The chosen fields' names on the quick filter of that type. */
    public void setFilterText(int filterType, String text) {
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            View child = filterLayout.getChildAt(i);
            // Every cell of that type gets the text, not just the first.
            if (child instanceof ConditionView && ((ConditionView) child).getFilterType() == filterType) {
                ((ConditionView) child).setText(text);
            }
        }
    }

    /** The promotion cell's taps: the promotion filter on or off. */
    public ConditionView.Listener promotionListener() {
        // A null filter makes the inherited onFilterClick do nothing, so this cell only reports
        // on/off changes.
        return new CellListener(null) {
            @Override
            public void onImageFilterChanged(boolean isOn) {
                // The listener field is read when the tap comes, so a listener passed by a later
                // setData still receives it.
                if (listener != null) {
                    listener.onActivityChecked(isOn);
                }
            }
        };
    }

    /** The self-sale cell's taps. */
    public ConditionView.Listener selfListener() {
        return new CellListener(null) {
            @Override
            public void onSelfFilterChanged(boolean isSelf) {
                if (listener != null) {
                    listener.onSelfChecked(isSelf);
                }
            }
        };
    }

    /** A fast filter's cell: opens its fields. */
    public ConditionView.Listener filterListener(Filter filter) {
        // Only this kind of cell forwards a plain tap, with its filter; its on/off changes are
        // ignored.
        return new CellListener(filter);
    }

    /**
     * Forwards onFilterClick when both a page listener and a filter are present; the two change
     * callbacks do nothing unless overridden.
     */
    private class CellListener implements ConditionView.Listener {
        private final Filter filter;

        CellListener(Filter filter) {
            this.filter = filter;
        }

        @Override
        public void onFilterClick() {
            if (listener != null && filter != null) {
                listener.onFastFilterClick(filter);
            }
        }

        @Override
        public void onImageFilterChanged(boolean isOn) {
        }

        @Override
        public void onSelfFilterChanged(boolean isLeft) {
        }
    }
}
