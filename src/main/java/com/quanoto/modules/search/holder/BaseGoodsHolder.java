package com.quanoto.modules.search.holder;

import android.app.Activity;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;

import app.ui.corner.ListItem;

/**
 * Base of the search list's goods, keyword, buy-list and live holders. It remembers the page
 * that hosts the list (its statistic id and type) for the tracking and refer data that the
 * holders send; both stay null when the host is not a BaseActivity.
 */
public abstract class BaseGoodsHolder<T extends ListItem> extends BaseViewHolder<T> {

    private String key;
    private String page;

    public BaseGoodsHolder(View itemView) {
        super(itemView);
        Activity activity = itemView != null ? getActivity() : null;
        if (activity instanceof BaseActivity) {
            key = ((BaseActivity) activity).getStatisticPageID();
            page = ((BaseActivity) activity).getStatisticPageType();
        }
    }

    /**
     * The statistic id of the hosting page (for a search, the search key).
     */
    public String getKey() {
        return key;
    }

    /**
     * The statistic type of the hosting page, e.g. "brandPage".
     */
    public String getPage() {
        return page;
    }
}
