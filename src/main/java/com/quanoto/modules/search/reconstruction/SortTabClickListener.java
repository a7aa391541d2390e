/*
 * Click handler for a sort tab in the category search activity, which it drives directly through
 * the activity's fields. A click needs a network connection, closes the end drawer and the
 * condition popup, then acts on the nodes of the tab stored in the clicked view's tag. A tab with
 * several nodes opens a SortPopup, or switches straight back to sort type 0 or 6. A tab with one
 * node selects or toggles that sort. Every data change resets paging and reloads through
 * getData(true), and paths that do not return early end by recording the tab name.
 */
package com.quanoto.modules.search.reconstruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.quanoto.R;
import com.quanoto.modules.search.model.SearchSortTabItem;
import com.quanoto.modules.search.model.SortTabItemNode;

import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.search.sort.SortPopup;

public class SortTabClickListener implements View.OnClickListener {
    public final OldSearchCategoryActivity activity;
    public final TextView sortTextView;
    public final SearchSortTabItem sortTabItem;
    /**
     * When set, clicking a single-node tab whose type is already active flips the sort direction.
     */
    public final boolean toggleDesc;
    /**
     * When set, both single-node paths disable the activity's column image.
     */
    public final boolean disableColumnImage;
    public final ImageView shopTipView;

    public SortTabClickListener(OldSearchCategoryActivity activity, TextView sortTextView,
                         SearchSortTabItem sortTabItem, boolean toggleDesc, boolean disableColumnImage,
                         ImageView shopTipView) {
        this.activity = activity;
        this.sortTextView = sortTextView;
        this.sortTabItem = sortTabItem;
        this.toggleDesc = toggleDesc;
        this.disableColumnImage = disableColumnImage;
        this.shopTipView = shopTipView;
    }

    @Override
    public void onClick(View view) {
        // This flag is set before the network check, so it stays true even when the click is
        // rejected offline.
        activity.mIsFilter = true;
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(activity, activity.getString(R.string.server_error));
            return;
        }
        activity.mIsSearch = false;
        // The nodes come from the clicked view's tag, while the arrow logic further down checks
        // the sortTabItem field instead.
        final SearchSortTabItem tab = (SearchSortTabItem) view.getTag();
        if (activity.mDrawerLayout != null && activity.mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            activity.mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        activity.closeConditionPopWindow();
        if (!CollectionUtils.isEmpty(tab.getSortTabItemNodes())) {
            if (!CollectionUtils.isEmpty(tab.getSortTabItemNodes()) && tab.getSortTabItemNodes().size() > 1) {
                // A click while the popup is already showing does nothing, not even the click
                // record.
                if (activity.mSortPopWindow != null && activity.mSortPopWindow.isShowing()) {
                    return;
                }

                // 当前不是综合或新品排序时，直接切回综合或新品排序，不弹出排序弹窗
                if (activity.mSortType != 0 && activity.mSortType != 6) {
                    int index = 0;
                    boolean isContainNormal = false;
                    boolean isContainNew = false;
                    while (index < tab.getSortTabItemNodes().size()) {
                        SortTabItemNode node = tab.getSortTabItemNodes().get(index);
                        if (0 == node.getSortType()) {
                            isContainNormal = true;
                        }
                        if (6 == node.getSortType()) {
                            isContainNew = true;
                        }
                        ++index;
                    }
                    // For example, with mSortType 1 and nodes of types 0 and 6, the tab switches
                    // to 6 if mIsShowNewGoodsInCatalory is true, and to 0 otherwise. With only a
                    // type-6 node and the flag false, neither condition holds and the popup opens
                    // instead.
                    if (isContainNormal || (activity.mIsShowNewGoodsInCatalory && isContainNew)) {
                        int sortType;
                        if (activity.mIsShowNewGoodsInCatalory && isContainNew) {
                            sortType = 6;
                        } else {
                            sortType = 0;
                        }
                        activity.mSortType = sortType;
                        if (activity.mSortType == 0) {
                            sortTextView.setText(activity.getString(R.string.goods_sort_with_price));
                        } else if (activity.mSortType == 6) {
                            sortTextView.setText(activity.getString(R.string.goods_sort_latest_shelves));
                        }
                        activity.mIsDesc = 0;
                        activity.mCurrentPage = 1;
                        activity.getData(true);
                        // Returning here skips the popup, the shop-tip check and the click record.
                        return;
                    }
                }
                // The popup is created once and reused. setItems rebinds it on each click with the
                // current type and a fresh SortPopWindowListener.
                if (activity.mSortPopWindow == null) {
                    activity.mSortPopWindow = new SortPopup(activity);
                }
                activity.mSortPopWindow.setItems(activity.mSortType, tab.getSortTabItemNodes(),
                        new SortPopWindowListener(this));
                activity.mSortPopWindow.setOutsideTouchable(true);
                activity.mSortPopWindow.showAsDropDown(activity.mSortContainer);
                // A red up arrow shows when the current type is one of the field tab's nodes, and
                // sort_down_red otherwise. SortPopWindowListener.onDismiss resets the arrow.
                if (!CollectionUtils.isEmpty(sortTabItem.getSortTabItemNodes()) && sortTabItem
                        .getSortTabItemNodes().size() > 1) {
                    boolean isFocus = false;
                    for (int i = 0; i < sortTabItem.getSortTabItemNodes().size(); i++) {
                        if (sortTabItem.getSortTabItemNodes().get(i).getSortType() ==
                                activity.mSortType) {
                            isFocus = true;
                            break;
                        }
                    }
                    if (isFocus) {
                        sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R
                                .drawable.arrow_up_red, 0);
                    } else {
                        sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R
                                .drawable.sort_down_red, 0);
                    }
                }
            } else {
                // With a single node, a different type is selected with direction 0. Clicking the
                // already-active type flips mIsDesc between 0 and 1 and reloads only when
                // toggleDesc is set; otherwise nothing reloads.
                if (activity.mSortType != tab
                        .getSortTabItemNodes().get(0).getSortType()) {
                    activity.mSortType = tab.getSortTabItemNodes().get(0).getSortType();
                    activity.mIsDesc = 0;
                    activity.mCurrentPage = 1;
                    activity.getData(true);
                    if (disableColumnImage) {
                        activity.mColumnImage.setEnabled(false);
                    }
                } else {
                    if (toggleDesc) {
                        activity.mIsDesc = activity.mIsDesc == 0 ? 1 : 0;
                        activity.mCurrentPage = 1;
                        activity.getData(true);
                    }
                    if (disableColumnImage) {
                        activity.mColumnImage.setEnabled(false);
                    }
                }
            }
        }

        // This check also runs for tabs with no nodes. Sort type 11 hides the shop tip and
        // persists needShowSearchShopTip as false.
        if (activity.mSortType == 11) {
            shopTipView.setVisibility(View.GONE);
            PreferenceUtils.putBoolean("needShowSearchShopTip", false);
        }
        activity.clickDotForSortWidget(tab.getName());
    }
}
