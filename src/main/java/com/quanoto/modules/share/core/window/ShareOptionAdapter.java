/*
 * Binds a list of ShareOption items to RecyclerView rows. Every row is inflated from
 * share_option_adapter and receives the same click listener.
 */
package com.quanoto.modules.share.core.window;

import android.view.ViewGroup;

import com.quanoto.modules.share.core.model.ShareMeta;

import ui.decoration.BaseRecyclerAdapter;

import java.util.List;

public class ShareOptionAdapter extends BaseRecyclerAdapter<ShareMeta.ShareOption, ShareOptionViewHolder> {

    public ShareOptionViewHolder.OnShareOptionClickListener listener;

    public ShareOptionAdapter(List<ShareMeta.ShareOption> data, ShareOptionViewHolder.OnShareOptionClickListener listener) {
        setItems(data, true);
        this.listener = listener;
    }

    @Override
    public ShareOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read when each holder is created, so reassigning the field later affects
        // only holders created afterwards.
        return new ShareOptionViewHolder(parent, R.layout.share_option_adapter, listener);
    }
}
