/*
 * Handles a tap on a bottom keyword by clearing the search activity's selected keyword, navigation
 * detail and scm info, storing the tapped word as the keyword and opening a new search.
 */
package com.quanoto.modules.search.reconstruction;

import com.quanoto.modules.search.widget.SearchBottomKeyLayout;

final class BottomKeyClickListener implements SearchBottomKeyLayout.OnKeyClickListener {
    final KeyListCallback keyListCallback;

    BottomKeyClickListener(KeyListCallback keyListCallback) {
        this.keyListCallback = keyListCallback;
    }

    @Override
    public final void onKeyClick(String mKey) {
        keyListCallback.activity.mSelectedKeyword = null;
        keyListCallback.activity.mNavDetail = null;
        keyListCallback.activity.mClickZone = "底部关键词";
        keyListCallback.activity.mRefer = "bottomSearch";
        // mKey is a static field, so this sets the keyword on the class rather than on this
        // activity instance.
        OldSearchCategoryActivity.mKey = mKey;
        keyListCallback.activity.mScmInfo = null;
        keyListCallback.activity.changeShowKeyList();
        keyListCallback.activity.openNewSearchPage("", "bottomSearch");//底部联想词切换关键词
    }
}
