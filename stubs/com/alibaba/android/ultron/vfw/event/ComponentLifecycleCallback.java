// Stand-in for the component lifecycle hook of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron.vfw.event). Written for the SDK files of the tree that it works with (it
// needs RecyclerViewHolder). The view engine calls it when a row's holder is made and each time a
// component is bound to a holder.
package com.alibaba.android.ultron.vfw.event;

import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;

public interface ComponentLifecycleCallback {

    void onCreateViewHolder(ViewGroup viewGroup, int viewType, Map<String, Object> extras);

    void onBindData(RecyclerViewHolder holder, IDMComponent component, Map<String, Object> extras);
}
