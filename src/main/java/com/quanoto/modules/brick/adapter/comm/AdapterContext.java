package com.quanoto.modules.brick.adapter.comm;

import android.os.Handler;

import fragment.TrackablePage;

/**
 * What a {@link BaseViewHolder} reaches of the adapter that binds it: the action callback that
 * hears its bind and its actions, the handler for its messages, the page it tracks for, and the
 * list itself (size, refresh, selection). MultiTypeAdapter implements it.
 */
public interface AdapterContext {

    ActionCallback getActionCallback();

    Handler getHandler();

    TrackablePage getItemListener();

    void refresh();

    int getSize();

    /** Items side by side in the (horizontal) list: one column per item. */
    default int getColumnCount() {
        return getSize();
    }

    void setSelectedPosition(int position);
}
