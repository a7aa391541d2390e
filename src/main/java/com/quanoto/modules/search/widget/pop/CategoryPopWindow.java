/*
 * Dropdown popup offering a two-level category picker: a first-level list, plus a second-level
 * list shown beside it when the chosen first-level item has children. Both adapters share the
 * window's state (sortTabItems, the selected positions, selectedCategoryId and selectedFields). A
 * pick is reported through OnCategorySelectedListener with the filter type, a display name and a
 * field list of zero or one entry. Click handling reads firstAdapter, secondAdapter and
 * sortTabItems from public fields, so these must be assigned before rows are clicked; the
 * constructor only creates the two recycler views and their layout managers. Showing and
 * dismissing fade the mask and flip the header's triangle icon, and dismissing also unlocks the
 * drawer.
 */
package com.quanoto.modules.search.widget.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.search.SearchCategoryActivity;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.SortTabItemNode;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.search.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 悬浮分类
 */
public final class CategoryPopWindow extends BaseBlackBgPopupWindow {
    /**
     * Row height used by both lists. The window height is 6.5 rows, so with 50dp rows the window
     * is 325dp tall.
     */
    private final static int ITEM_HEIGHT = DensityUtils.dpToPx(50);
    public Context mContext;
    public RecyclerView firstRecyclerView;
    public RecyclerView secondRecyclerView;
    public FirstCategoryAdapter firstAdapter;
    public SecondCategoryAdapter secondAdapter;
    public CategoryPopWindow.OnCategorySelectedListener categoryListener;
    public List<SortTabItemNode> sortTabItems;
    /**
     * Holds at most one Field: the last chosen category, or nothing when its id is -1. The same
     * list instance goes to the listener on every pick and is cleared on the next one.
     */
    private List<Field> selectedFields = new ArrayList<>();
    /**
     * Id of the last chosen category. Second-level rows compare against it to decide whether to
     * show the check mark.
     */
    private int selectedCategoryId = 0;
    public int firstSelectedPosition = 0; //一级选中的位置
    private int secondSelectedPosition = 0;//二级选中的位置
    /**
     * When true, the selected first-level row always shows the check mark, and a childless row 0
     * widens the list to full width. When false, row 0 never gets the check mark, and clicking a
     * childless row 0 keeps the second list visible at the narrow width.
     */
    public boolean firstSelectAll = true;
    /**
     * Width of the first-level list while the second list is shown beside it.
     */
    public final static int MARGIN_LEFT = DensityUtils.dpToPx(115);

    /**
     * The optional views below are assigned from outside. Each one is null-checked before use in
     * showAsDropDown and dismiss.
     */
    public TextView mAllCategoryTv;
    public DrawerLayout mDrawerLayout;
    public View maskView;
    public View mDividerLineTop;

    public CategoryPopWindow(Context context) {
        super(context);
        mContext = context;
        // Clicks landing on the content root itself close the window; rows have their own
        // listeners and consume their clicks.
        View contentView = View.inflate(context, R.layout.search_category_pop_window, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (ITEM_HEIGHT * 6.5));
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(R.color.transparent)));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
            }
        });
        firstRecyclerView = (RecyclerView) contentView.findViewById(R.id.search_category_pop_first_rv);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        secondRecyclerView = (RecyclerView) contentView.findViewById(R.id.search_category_pop_second_rv);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDividerLineTop = contentView.findViewById(R.id.search_category_pop_top_divider_line);
    }

    protected boolean isTouchOutsideEnabled() {
        return false;
    }

    @Override
    public boolean isBlackBackground() {
        return false;
    }

    /**
     * Shows the window, fades the mask in over 300 ms and switches the header triangle to the up
     * icon. Each extra view is skipped when null.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(maskView, "alpha", 0.0f, 1.0f).setDuration(300).start();
        }
        if (mAllCategoryTv != null) {
            mAllCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.red_triangle_up, 0);
        }
    }

    /**
     * Counterpart of showAsDropDown: hides the mask, unlocks the drawer so it can be swiped again,
     * and turns the header triangle back to the down icon.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (maskView != null) {
            ObjectAnimator.ofFloat(maskView, "alpha", 1.0f, 0.0f).setDuration(300).start();
            maskView.setVisibility(View.GONE);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (mAllCategoryTv != null) {
            mAllCategoryTv.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.red_triangle_down, 0);
        }
    }


    /**
     * Adapter for the first-level list. Rows read and write the window's selection fields
     * directly.
     */
    public final class FirstCategoryAdapter extends BaseRvAdapter {
        public FirstCategoryAdapter(Context context, List<? extends BaseItem> list) {
            super(context, list);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is used as the layout resource to inflate, and the cast requires that
            // layout's root to be a TextView.
            TextView view = (TextView) View.inflate(mContext, viewType, null);
            return new FirstCategoryAdapter.FirstItemHolder(view);
        }

        private final class FirstItemHolder extends BaseViewHolder {
            public FirstItemHolder(View itemView) {
                super(itemView);
                // Rows have a fixed height so the window's 6.5-row height holds.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, CategoryPopWindow.ITEM_HEIGHT));
            }

            @Override
            public void bindItem(final int position) {
                final SortTabItemNode sortTabItem = (SortTabItemNode) item;
                ((TextView) itemView).setText(sortTabItem.getName());
                // Example of the check-mark rule below: with firstSelectAll false and row 2
                // selected with no children, row 2 gets the mark. If row 0 is selected instead, it
                // gets none, because the first clause excludes position 0 and the second needs
                // firstSelectAll.
                itemView.setSelected(firstSelectedPosition == position);
                // 当firstSelectedPosition为0,children为空，“全部分类”有选中,其他的有的可能children不为空。
                if ((firstSelectedPosition != 0 && (firstSelectedPosition == position) && com.quanoto.base.util.collections.CollectionUtils.isEmpty(sortTabItems.get(firstSelectedPosition).getChildren()))
                        || (firstSelectedPosition == position && firstSelectAll)) {
                    ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_selected, 0);
                } else {
                    ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Each click first hides the second list and narrows the first. A childless item
                // is then committed to the listener; otherwise its children are shown. Finally the
                // position is recorded, the first list is redrawn and a click statistic is sent.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        secondRecyclerView.setVisibility(View.GONE);
                        // 设置宽
                        firstRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(CategoryPopWindow.MARGIN_LEFT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // A childless item is itself the chosen category.
                        if (com.quanoto.base.util.collections.CollectionUtils.isEmpty(sortTabItem.getChildren())) {
                            secondAdapter.clear();
                            secondAdapter.notifyDataSetChanged();
                            // Example: a childless row 3 gives a full-width first list. Row 0 with
                            // firstSelectAll false stays narrow, and the now-empty second list is
                            // made visible again.
                            if (position != 0 || firstSelectAll) {
                                firstRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            if (position == 0 && !firstSelectAll) {
                                secondRecyclerView.setVisibility(View.VISIBLE);
                            }
                            // The pick is recorded only when a listener is set, so
                            // selectedCategoryId and selectedFields stay unchanged otherwise.
                            if (categoryListener != null) {
                                Field field = new Field();
                                selectedCategoryId = sortTabItem.getId();
                                field.setId(selectedCategoryId);
                                field.setName(sortTabItem.getName());
                                int filterType = sortTabItem.getFilterType();
                                selectedFields.clear();
                                // An id of -1 is reported with an empty field list.
                                if (-1 != selectedCategoryId) {
                                    selectedFields.add(field);
                                }
                                // Finds the first entry in sortTabItems with the same id whose
                                // name is contained in the clicked name, and reports that entry's
                                // name instead. The clicked item is usually in sortTabItems, so it
                                // matches itself unless an earlier entry shares its id. Without
                                // any match, the clicked name is kept.
                                String name = sortTabItem.getName();
                                for (int i = 0; i < sortTabItems.size(); i++) {
                                    if (sortTabItem.getId() == sortTabItems.get(i).getId()) {
                                        if (!StringUtils.isEmpty(sortTabItem.getName())
                                                && sortTabItem.getName().contains(sortTabItems.get(i).getName())) {
                                            name = sortTabItems.get(i).getName();
                                            break;
                                        }

                                    }
                                }
                                categoryListener.onCategoryChanged(filterType, name, selectedFields);
                            }
                        } else {
                            // For an item with children, they are loaded into the second list. The
                            // listener is not called until a child row is clicked.
                            secondRecyclerView.setVisibility(View.VISIBLE);
                            secondAdapter.setItems(sortTabItem.getChildren(), true);
                            secondAdapter.notifyDataSetChanged();
                        }
                        // Redrawing the whole first list moves the highlight and check mark to the
                        // new row.
                        firstSelectedPosition = position;
                        firstAdapter.notifyDataSetChanged();
                        // The statistic path is the fixed root label followed by the clicked name.
                        // It is sent only when the window's context is SearchCategoryActivity,
                        // whose dot builder and page ids fill the map.
                        final String structure = "全部分类-" + sortTabItem.getName();
                        if (CategoryPopWindow.this.mContext instanceof SearchCategoryActivity) {
                            final SearchCategoryActivity activity = (SearchCategoryActivity) CategoryPopWindow.this.mContext;
                            activity.baseDotBuilder
                                    .clickDot(activity.getStatisticPageType(), new DotParamsCallback() {
                                        @Override
                                        public void fillParams(Map<String, String> dotMap) {
                                            super.fillParams(dotMap);
                                            dotMap.put("actionType", "点击");
                                            dotMap.put("ID", activity.getStatisticPageID());
                                            dotMap.put("zone", "列表");
                                            dotMap.put("location", "排序栏");
                                            dotMap.put("Structure", structure);
                                            // trackid is added only when the activity's srid is
                                            // not blank.
                                            if (!StringUtils.isBlank(activity.getSrid())) {
                                                dotMap.put("trackid", activity.getSrid());
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts with no items; a first-level click on an item with children fills it.
     */
    public final class SecondCategoryAdapter extends BaseRvAdapter {
        public SecondCategoryAdapter(Context context) {
            super(context, null);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, viewType, null);
            // Uses the window-level holder, which reads and updates the shared selection state.
            return new CategoryPopWindow.SecondItemHolder(view);
        }
    }

    private final class SecondItemHolder extends BaseViewHolder {
        public SecondItemHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CategoryPopWindow.ITEM_HEIGHT));
            // Grey background sets second-level rows apart from the first-level list.
            itemView.setBackgroundResource(R.color.color_F5F5F5);

        }

        @Override
        public void bindItem(final int position) {
            final SortTabItemNode sortTabItem = (SortTabItemNode) item;
            ((TextView) itemView).setText(sortTabItem.getName());

            // A row is marked only when both its position and its id match the last pick. A
            // leftover secondSelectedPosition from another parent's children therefore does not
            // mark a row whose id differs.
            if (secondSelectedPosition == position && selectedCategoryId == sortTabItem.getId()) {
                itemView.setSelected(true);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_selected, 0);
            } else {
                itemView.setSelected(false);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Records the pick and redraws the list, so the previously marked row loses
                    // its mark.
                    secondSelectedPosition = position;
                    secondAdapter.notifyDataSetChanged();

                    // Builds the field and resolves the display name in the same way as a
                    // childless first-level click.
                    Field field = new Field();
                    selectedCategoryId = sortTabItem.getId();
                    field.setId(selectedCategoryId);
                    field.setName(sortTabItem.getName());
                    int filterType = sortTabItem.getFilterType();
                    selectedFields.clear();
                    if (-1 != selectedCategoryId) {
                        selectedFields.add(field);
                    }
                    String name = sortTabItem.getName();
                    for (int i = 0; i < sortTabItems.size(); i++) {
                        if (sortTabItem.getId() == sortTabItems.get(i).getId()) {
                            if (!StringUtils.isEmpty(sortTabItem.getName())
                                    && sortTabItem.getName().contains(sortTabItems.get(i).getName())) {
                                name = sortTabItems.get(i).getName();
                                break;
                            }

                        }
                    }
                    categoryListener.onCategoryChanged(filterType, name, selectedFields);
                    // 根据一级分类的选中位置，获得相应的一级分类的名字
                    if (firstSelectedPosition >= 0 && firstSelectedPosition < sortTabItems.size()) {
                        SortTabItemNode firstTabItem = sortTabItems.get(firstSelectedPosition);
                        // The path here has three parts: the root label, the selected first-level
                        // name, then the clicked second-level name.
                        final String structure = "全部分类-" + firstTabItem.getName() + "-" + sortTabItem.getName();
                        if (CategoryPopWindow.this.mContext instanceof SearchCategoryActivity) {
                            final SearchCategoryActivity activity = (SearchCategoryActivity) CategoryPopWindow.this.mContext;
                            activity.baseDotBuilder
                                    .clickDot(activity.getStatisticPageType(), new DotParamsCallback() {
                                        @Override
                                        public void fillParams(Map<String, String> dotMap) {
                                            super.fillParams(dotMap);
                                            dotMap.put("actionType", "点击");
                                            dotMap.put("ID", activity.getStatisticPageID());
                                            dotMap.put("zone", "列表");
                                            dotMap.put("location", "排序栏");
                                            dotMap.put("Structure", structure);
                                            // As for first-level clicks, trackid is added only
                                            // when srid is not blank.
                                            if (!StringUtils.isBlank(activity.getSrid())) {
                                                dotMap.put("trackid", activity.getSrid());
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the picked item's filter type, the resolved display name, and the shared
     * selectedFields list. That list holds zero or one Field and is cleared on the next pick.
     */
    public interface OnCategorySelectedListener {
        void onCategoryChanged(int categoryType, String categoryName, List<Field> filter);
    }
}
