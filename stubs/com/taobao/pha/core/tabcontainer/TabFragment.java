// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the fragment of a tab container that holds the manifest's pages, one PageFragment each,
// and shows one at a time (the tab bar's selected page first). The engine's tab bar is not drawn here.
package com.taobao.pha.core.tabcontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {

    private static final String PAGE_TAG = "tag_tab_page_";

    private int mCurrentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!getPages().isEmpty()) {
            return;
        }
        PHAContainerModel model = getArguments() != null
                ? (PHAContainerModel) getArguments().getSerializable("key_pha_model") : null;
        if (model == null || model.pages == null) {
            return;
        }
        mCurrentIndex = model.tabBar != null ? model.tabBar.selectedIndex : 0;
        if (mCurrentIndex < 0 || mCurrentIndex >= model.pages.size()) {
            mCurrentIndex = 0;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < model.pages.size(); i++) {
            Bundle args = new Bundle();
            args.putSerializable("key_page_model", model.pages.get(i));
            PageFragment page = new PageFragment();
            page.setArguments(args);
            page.setPageIndex(i);
            ft.add(view.getId(), page, PAGE_TAG + i);
            if (i != mCurrentIndex) {
                ft.hide(page);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    /** The pages in their order. */
    public List<IPageFragment> getPages() {
        List<IPageFragment> pages = new ArrayList<>();
        if (!isAdded()) {
            return pages;
        }
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; ; i++) {
            Fragment f = fm.findFragmentByTag(PAGE_TAG + i);
            if (!(f instanceof IPageFragment)) {
                return pages;
            }
            pages.add((IPageFragment) f);
        }
    }

    /** The page on show, or null. */
    public Fragment getCurrentPage() {
        return isAdded() ? getChildFragmentManager().findFragmentByTag(PAGE_TAG + mCurrentIndex) : null;
    }

    /** Shows the page at index in place of the current one. */
    public void switchToPage(int index) {
        if (!isAdded() || index == mCurrentIndex) {
            return;
        }
        Fragment next = getChildFragmentManager().findFragmentByTag(PAGE_TAG + index);
        if (next == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment current = getCurrentPage();
        if (current != null) {
            ft.hide(current);
        }
        ft.show(next).commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    /** Gives each page its new model. */
    public void updateTabPageData(PHAContainerModel model) {
        List<IPageFragment> pages = getPages();
        for (int i = 0; model != null && model.pages != null && i < pages.size() && i < model.pages.size(); i++) {
            pages.get(i).updatePageModel(model.pages.get(i));
        }
    }

    /** The tab bar's view; the tab bar is not drawn here, so there is none. */
    public TabView getTabView() {
        return null;
    }

    /** The tab bar is not drawn here, so there is none to show. */
    public void showWithAnimation(int tabIndex, Integer animType, IDataCallback callback) {
        if (callback != null) {
            callback.onFail("no tab bar");
        }
    }

    /** The tab bar is not drawn here, so there is none to hide. */
    public void hideWithAnimation(int tabIndex, Integer animType, IDataCallback callback) {
        if (callback != null) {
            callback.onFail("no tab bar");
        }
    }
}
