/*
 * Two-column drop-down for choosing a sort or filter: the left list shows top-level
 * SortTabItemNode tabs, and the right list shows the children of the tapped tab. setSortData loads
 * the tabs and picks the layout, and setAnchors supplies an outside mask, an arrow label and a
 * drawer that showAsDropDown and dismiss update. A tap on a leaf tab or on any child row goes
 * through selectNode to the OnSortSelectedListener. topPosition, childPosition, selectedId and
 * selectAll are shared by both adapters' rows and decide highlights and column widths.
 */
package app.search.sort;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.SortTabItemNode;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表二级筛选框
 */
public class SortPopupWindow extends BaseBlackBgPopupWindow {
    public Context context;
    /**
     * Row height for both lists; the popup is 6.5 rows tall.
     */
    public static final int popupHeight = DensityUtils.scaleInt(50);
    /**
     * Left column width whenever the right list is in use.
     */
    public static final int leftColumnWidth = DensityUtils.scaleInt(115);
    public RecyclerView topRecycler;
    public RecyclerView childRecycler;
    public View maskView;
    public OnSortSelectedListener listener;
    public TopTabAdapter topAdapter;
    public ChildTabAdapter childAdapter;

    public List<SortTabItemNode> sortTabs;

    /**
     * Reused across selections: selectNode clears and refills this same list before passing it to
     * the listener.
     */
    public List<Field> selectedFields = new ArrayList<>();
    /**
     * Id of the last node passed to selectNode; child rows compare against it to decide their
     * checkmark.
     */
    public int selectedId = 0;
    public View maskAnchor;

    public DrawerLayout drawerLayout;
    public TextView arrowView;

    public SortPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.sort_popup_window, null);
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(popupWidth);
        setHeight((int) (popupHeight * 6.5));
        setContentView(view);
        // A touch outside the popup dismisses it, and the root click listener also dismisses on
        // taps that no row consumes.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ColorDrawables.getColorRes(R.color.s_)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        topRecycler = view.findViewById(R.id.top_recycler);
        topRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        childRecycler = view.findViewById(R.id.child_recycler);
        childRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        maskView = view.findViewById(R.id.mask_view_2);
    }

    /**
     * Replaces both adapters on every call, and the child list starts empty. topPosition is not
     * reset here: it must index into sortTabs when any tab has children, and resetTopPosition sets
     * it back to 0.
     */
    public void setSortData(List<SortTabItemNode> sortTabs, OnSortSelectedListener listener) {
        this.listener = listener;
        this.sortTabs = sortTabs;
        topAdapter = new TopTabAdapter(context, sortTabs);
        topRecycler.setAdapter(topAdapter);

        childAdapter = new ChildTabAdapter(context, null);
        childRecycler.setAdapter(childAdapter);
        selectAll = true;
        boolean notAllNull = false;
        if (!ListUtils.isEmptyCollection(sortTabs)) {
            for (SortTabItemNode sortTab : sortTabs) {
                if (!ListUtils.isEmptyCollection(sortTab.getChildren())) {
                    notAllNull = true;
                    break;
                }
            }
        }
        // When no tab has children, one full-width column is used, and selectAll lets the selected
        // tab show the checkmark.
        if (!notAllNull) {
            selectAll = true;
            childRecycler.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            topRecycler.setLayoutParams(params);
        } else {
            selectAll = false;
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    leftColumnWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            topRecycler.setLayoutParams(layoutParams);
            childRecycler.setVisibility(View.VISIBLE);
            // Shows the children of the remembered tab, which is an empty list if that tab is a
            // leaf.
            List<SortTabItemNode> selectAdapter = sortTabs.get(topPosition).getChildren();
            childAdapter.setItems(selectAdapter, true);
            childAdapter.notifyDataSetChanged();
        }
    }

    public void setMaskVisible(boolean visible) {
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * True when no tab has children; then every tab is a full-width leaf, and the selected tab,
     * including the first, gets the checkmark.
     */
    public boolean selectAll = true;

    /**
     * Each of these is null-checked, so any may be left unset; they take effect on the next show
     * or dismiss.
     */
    public void setAnchors(View maskAnchor, TextView arrowView, DrawerLayout drawerLayout) {
        this.maskAnchor = maskAnchor;
        this.drawerLayout = drawerLayout;
        this.arrowView = arrowView;
    }

    @Override
    public void dismiss() {
        // The window closes first, so isShowing() stays false through the fade unless the popup is
        // reopened.
        super.dismiss();
        if (maskAnchor != null) {
            final View mask = maskAnchor;
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mask, "alpha", 1.0f, 0f);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A popup shown again during the fade keeps its mask.
                    if (!isShowing()) {
                        mask.setVisibility(View.GONE);
                    }
                }
            });
            fadeOut.setDuration(300).start();
        }
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        if (arrowView != null) {
            arrowView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.sort_popup_window_img_1, 0);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Mask and arrow change only through this one-argument overload; the mask is made visible
        // before its alpha goes from 0 to 1 over 300 ms.
        super.showAsDropDown(anchor);
        if (maskAnchor != null) {
            maskAnchor.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(maskAnchor, "alpha", 0f, 1.0f).setDuration(300).start();
        }
        if (arrowView != null) {
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_2, 0);
        }
    }

    /**
     * Both base-class switches are off; the only fade here is the maskAnchor alpha animation.
     */
    @Override
    public boolean isBlackBackground() {
        return false;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    /**
     * sortType is the chosen node's filter type, sortName the subtitle chosen in selectNode, and
     * filters the shared selectedFields list.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(int sortType, String sortName, List<Field> filters);
    }

    public static int getItemHeight() {
        return popupHeight;
    }

    /**
     * Index of the highlighted left tab; it changes only on tab clicks and resetTopPosition, and
     * it survives setSortData.
     */
    public int topPosition = 0;

    public void resetTopPosition() {
        topPosition = 0;
    }

    /**
     * Index of the last clicked child row; it is not reset when another tab opens, so child rows
     * also compare selectedId.
     */
    public int childPosition = 0;

    public class TopTabAdapter extends BaseRvAdapter {

        public TopTabAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
            // The view type is inflated as a layout resource, and the inflated root must be a
            // TextView.
            TextView view = (TextView) View.inflate(context, viewType, null);
            return new TopTabViewHolder(view);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder2(parent, viewType);
        }
    }

    public class ChildTabAdapter extends BaseRvAdapter {

        public ChildTabAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder2(parent, viewType);
        }

        @Override public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
            return new ChildTabViewHolder(View.inflate(context, viewType, null));
        }
    }

    public class TopTabViewHolder extends BaseViewHolder {
        public TopTabViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getItemHeight()));
        }

        @Override
        public void bindItem(final int position) {
            final SortTabItemNode node = (SortTabItemNode) item;
            ((TextView) itemView).setText(node.getName());
            itemView.setSelected((topPosition == position));
            // The checkmark appears only on the selected tab, and only when selectAll is true or
            // the tab is a leaf other than the first. With selectAll false, selecting leaf tab 2
            // shows it, but selecting leaf tab 0 shows none, because tab 0 keeps an empty right
            // list beside it.
            if ((topPosition != 0 && topPosition == position && ListUtils.isEmptyCollection(
                    sortTabs.get(topPosition).getChildren())) || (topPosition == position
                    && selectAll)) {
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.top_tab_view_holder_img_1, 0);
            } else {
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts from the two-column layout with the right list hidden; the branches
                    // below widen the left list or reveal the right one.
                    childRecycler.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            leftColumnWidth,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    topRecycler.setLayoutParams(params);
                    if (ListUtils.isEmptyCollection(node.getChildren())) {
                        childAdapter.clear();
                        childAdapter.notifyDataSetChanged();
                        // A leaf widens the left list to full width, except tab 0 when some tab
                        // has children, which stays narrow with the empty right list visible.
                        if (position != 0 || selectAll) {
                            params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                            );
                            topRecycler.setLayoutParams(params);
                        }
                        if (position == 0 && !selectAll) {
                            childRecycler.setVisibility(View.VISIBLE);
                        }
                        // A leaf tab is selected at once; a tab with children waits for a child
                        // tap.
                        if (listener != null) {
                            selectNode(node);
                        }
                    } else {
                        childRecycler.setVisibility(View.VISIBLE);
                        childAdapter.setItems(node.getChildren(), true);
                        childAdapter.notifyDataSetChanged();
                    }
                    topPosition = position;
                    topAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    public class ChildTabViewHolder extends BaseViewHolder {
        public ChildTabViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getItemHeight()));
            itemView.setBackgroundResource(R.color.ez);
        }

        @Override
        public void bindItem(final int position) {
            final SortTabItemNode node = (SortTabItemNode) item;
            ((TextView) itemView).setText(node.getName());
            // Both checks are needed because childPosition survives tab switches. Picking child 1
            // (id 12) under one tab and then opening another leaves childPosition 1, but that
            // tab's child 1 has id 30, so it stays unchecked.
            if (childPosition == position && selectedId == (node.getId())) {
                itemView.setSelected(true);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.top_tab_view_holder_img_1, 0);
            } else {
                itemView.setSelected(false);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectNode is called here without a listener check, so setSortData must have
                    // supplied a non-null listener.
                    childPosition = position;
                    childAdapter.notifyDataSetChanged();
                    selectNode(node);
                    if (topPosition > -1 && topPosition < sortTabs.size()) {
                        SortTabItemNode selectedGroup = sortTabs.get(topPosition);

                    }
                }
            });
        }

    }

    /**
     * Builds a single-field filter from node and reports it, and an id of -1 sends an empty filter
     * list. The subtitle is the node's name unless a tab has the same id and the node's name
     * contains that tab's name. Then the tab's name is used: node 5 'Price low to high' under tab
     * 5 'Price' reports 'Price'.
     */
    public final void selectNode(SortTabItemNode node) {
        Field field = new Field();
        selectedId = node.getId();
        field.setId(node.getId());
        field.setName(node.getName());
        int sortType = node.getFilterType();
        selectedFields.clear();
        if (-1 != node.getId()) {
            selectedFields.add(field);
        }
        String subTitle = node.getName();
        for (int i = 0; i < sortTabs.size(); i++) {
            SortTabItemNode group = sortTabs.get(i);
            if (node.getId() == group.getId()) {
                if (!StringHelper.isEmptyChars(node.getName())) {
                    if (node.getName().contains(group.getName())) {
                        subTitle = group.getName();
                        break;
                    }
                }
            }
        }
        listener.onSortSelected(sortType, subTitle, selectedFields);
    }
}
