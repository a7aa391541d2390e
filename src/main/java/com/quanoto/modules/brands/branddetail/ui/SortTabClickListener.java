/*
 * Decides what a click on one sort tab does and updates the widget's shared sort state. Clicks are
 * ignored when offline (with a toast), when there is no listener, or when the tab has no nodes. A
 * multi-option tab either switches straight to sort type 0 or 6 or opens the shared SortPopup. A
 * single-option tab selects its node's type, or flips the direction when it is already selected
 * and allowed to.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.search.model.SearchSortTabItem;
import com.quanoto.modules.search.model.SortTabItemNode;

import app.util.NetworkUtils2;
import app.util.ToastUtils;

import app.util2.ListUtils;

import app.search.sort.SortPopup;

import java.util.List;

public class SortTabClickListener implements View.OnClickListener {
    final BrandSortWidget widget;
    final TextView textView;
    final SearchSortTabItem item;
    /**
     * True for tabs whose first node is sort type 4; only those flip direction on a repeat click.
     */
    final boolean canToggleDesc;

    public SortTabClickListener(BrandSortWidget widget, TextView textView, SearchSortTabItem item, boolean canToggleDesc) {
        this.widget = widget;
        this.textView = textView;
        this.item = item;
        this.canToggleDesc = canToggleDesc;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToastCompat(widget.mContext, widget.mContext.getString(R.string.after_sale_activity_text_18));
            return;
        }
        if (widget.mListener == null) {
            return;
        }
        // Reads the item from the view's tag set in inflateView, shadowing the field of the same
        // name. Later steps use this tag item, except the arrow check, which uses this.item.
        SearchSortTabItem item = (SearchSortTabItem) v.getTag();
        if (ListUtils.isEmptyCollection(item.getSortTabItemNodes())) {
            return;
        }
        // 处理有两个排序的选项
        if (!ListUtils.isEmptyCollection(item.getSortTabItemNodes())
                && item.getSortTabItemNodes().size() > 1) {
            // A click while the popup is already open is ignored.
            if (widget.mSortPopWindow != null && widget.mSortPopWindow.isShowing()) {
                return;
            }

            // When the current sort is neither 0 nor 6 and the tab has a node of type 0, the click
            // picks type 0 without a popup. If the new-goods flag is set and the tab has a type-6
            // node, type 6 is picked instead. For example, mSortType 3 on a tab with nodes 0 and 6
            // and the flag set switches to 6.
            if (widget.mSortType != 0 && widget.mSortType != 6) {
                List<SortTabItemNode> tabItemNodeList = item.getSortTabItemNodes();
                boolean needChooseDefaultSort = false;
                for (SortTabItemNode itemNode : tabItemNodeList) {
                    if (0 == itemNode.getSortType()) {
                        needChooseDefaultSort = true;
                        break;
                    }
                }
                int sortTypezero = 0;
                if (widget.mIsShowNewGoodsInCatalory) {
                    for (SortTabItemNode itemNode : tabItemNodeList) {
                        if (6 == itemNode.getSortType()) {
                            sortTypezero = 6;
                            needChooseDefaultSort = true;
                            break;
                        }
                    }
                }
                //当前不是“默认”或“新品”排序时，直接切换到“默认”或“新品”排序
                if (needChooseDefaultSort) {
                    widget.mSortType = sortTypezero;

                    if(widget.mSortType == 0){
                        textView.setText(widget.getContext().getString(R.string.brand_sort_widget_text_1));
                    } else if(widget.mSortType == 6){
                        textView.setText(widget.getContext().getString(R.string.brand_sort_widget_text_2));
                    }
                    widget.mIsDesc = -1;
                    widget.mListener.onSortChanged(item, widget.mSortType);
                    return;
                }
            }

            // One popup is shared by all tabs and created on first use.
            if (widget.mSortPopWindow == null) {
                widget.mSortPopWindow = new SortPopup(widget.getContext());
            }

            // The popup is told the current type and reports back through a SortPopCallback bound
            // to this tab.
            widget.mSortPopWindow.setItems(widget.mSortType,item.getSortTabItemNodes(),
                    new SortPopCallback(this, item));
            widget.mSortPopWindow.showAsDropDown(widget.mBrandSortContainer);
            boolean isSortTypeUpdate;
            isSortTypeUpdate = false;
            if (!ListUtils.isEmptyCollection(this.item.getSortTabItemNodes()) && this.item.getSortTabItemNodes().size() > 1) {
                for (int i = 0; i < this.item.getSortTabItemNodes().size(); i++) {
                    if (this.item.getSortTabItemNodes().get(i).getSortType() == widget.mSortType) {
                        isSortTypeUpdate = true;
                        break;
                    }
                }
                // While the popup is open, the arrow shows sort_popup_window_img_2 if the current
                // sort belongs to this tab and sort_tab_click_listener_img_1 otherwise.
                // SortPopCallback.onDismiss resets it.
                if (isSortTypeUpdate) {
                    // 上
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_2, 0);
                } else {
                    // 下
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_tab_click_listener_img_1, 0);
                }
            }
            return;
        }

        // For a single-option tab that is already selected, a direction tab writes the opposite of
        // mIsDesc into the node (0 becomes 1, anything else, including -1, becomes 0) and reports
        // the same sort type again. Otherwise the click does nothing.
        if (widget.mSortType == item.getSortTabItemNodes().get(0).getSortType()) {
            if (canToggleDesc) {
                item.getSortTabItemNodes().get(0).setDesc(widget.mIsDesc == 0 ? 1 : 0);
                widget.mListener.onSortChanged(item, widget.mSortType);
            }
            return;
        }
        // Selecting a different single-option tab resets the direction to -1 before notifying the
        // listener.
        widget.mSortType = item.getSortTabItemNodes().get(0).getSortType();
        widget.mIsDesc = -1;
        widget.mListener.onSortChanged(item, widget.mSortType);
    }
}
