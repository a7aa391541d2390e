/*
 * Footer cell at the end of a list that sets its own QuanotoFooter view to one of several states,
 * chosen by the bound model's mType.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.loading.QuanotoFooter;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * 加载更多
 */
@ItemBinding(model = LoadMoreHolder.CSctionLoadMoreModel.class)
public class LoadMoreHolder extends CommViewHolder<LoadMoreHolder.CSctionLoadMoreModel> {
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.c_holder_load_more_ly;
        }
    }

    public static class CSctionLoadMoreModel implements ListItem, Serializable {
        /**
         * Selects the footer state: 1 calls loadMore, 2 loadAll, 3 noNetwork, and 4 hides the
         * view. Any other value changes nothing.
         */
        public int mType;
    }

    public LoadMoreHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindVM(CSctionLoadMoreModel cSctionLoadMoreModel, int position, CommAdapterHost commAdapterHost) {
        // The item view itself is the QuanotoFooter.
        QuanotoFooter quanotoFooter = (QuanotoFooter) mItemView;
        switch (cSctionLoadMoreModel.mType) {
            case 1:
                quanotoFooter.loadMore();
                break;
            case 2:
                quanotoFooter.loadAll();
                break;
            case 3:
                quanotoFooter.noNetwork();
                break;
            case 4:
                // Case 4 hides the whole item view rather than switching its content.
                quanotoFooter.setVisibility(View.GONE);
                break;
        }
    }
}
