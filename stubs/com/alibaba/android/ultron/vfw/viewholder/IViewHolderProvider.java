// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written for
// the SDK files of the tree that it works with (it needs them). A plain stand-in: page data is kept as
// given; nothing is parsed from the server protocol and nothing is requested.
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.ViewGroup;

import com.taobao.android.ultron.common.model.IDMComponent;

public interface IViewHolderProvider {

    int getItemViewType(IDMComponent component);

    RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindData(RecyclerViewHolder holder, IDMComponent component);

    void destroy();
}
