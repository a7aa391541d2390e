/*
 * Base for brand-detail fragments that scroll a RecyclerView and drive a back-to-top icon.
 * Subclasses supply the list through getRecyclerView. onBackTop smooth-scrolls that list to
 * position 0, and checkShowBackTopIcon and onTabSelected compare its vertical scroll offset with
 * one screen height. Showing and hiding the icon is passed on to the host activity when it
 * implements BackTopIconController; otherwise both do nothing.
 */
package com.quanoto.modules.brands.branddetail.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.component.BaseFragment;

import app.util.DensityUtils;

import app.ui.touch.BackTopListener;
import app.ui.touch.BackTopIconController;

public abstract class BrandBaseFragment extends BaseFragment implements BackTopListener, BackTopIconController {
    /**
     * Read once when the class loads. Only offsets strictly greater than it count as far enough:
     * with a height of 2000, an offset of 2001 shows the icon and 2000 hides it.
     */
    private static final int DEFAULT_SHOW_BACKTOP_OFFSET = DensityUtils.getScreenHeight();

    @Override
    public void onBackTop() {
        if (getRecyclerView() == null) {
            return;
        }
        getRecyclerView().smoothScrollToPosition(0);
    }

    public boolean checkShowBackTopIcon() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollOffset() > DEFAULT_SHOW_BACKTOP_OFFSET;
    }

    @Override
    public void showBackTopIcon() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BackTopIconController) {
            ((BackTopIconController) activity).showBackTopIcon();
        }
    }

    @Override
    public void hideBackTopIcon() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BackTopIconController) {
            ((BackTopIconController) activity).hideBackTopIcon();
        }
    }

    /**
     * Re-evaluates the icon when this tab becomes active, because the icon belongs to the activity
     * and the previous tab may have left it in either state.
     */
    public void onTabSelected() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.computeVerticalScrollOffset() > DEFAULT_SHOW_BACKTOP_OFFSET) {
            showBackTopIcon();
        } else {
            hideBackTopIcon();
        }
    }

    /**
     * May return null; every caller in this class checks for null before using it.
     */
    public abstract RecyclerView getRecyclerView();
}
