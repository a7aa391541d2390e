package com.quanoto.modules.search.model;

import app.ui.corner.ListItem;

/**
 * The "more" entry at the end of the ranking list; it opens the full ranking page.
 */
public class SearchKeyRankMoreItem implements ListItem {

    private static final long serialVersionUID = -1751300923436125638L;

    public String mJumpUrl;

    public SearchKeyRankMoreItem(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }
}
