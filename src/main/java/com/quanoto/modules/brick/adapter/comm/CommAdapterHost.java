/*
 * Adapter side that holders call back into: listener, handler, page object, item count,
 * data-change notice and selection.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.os.Handler;

import fragment.TrackablePage;

public interface CommAdapterHost {
    ViewActionListener getListener();

    Handler getHandler();

    int countItems();

    void notifyDataChanged();

    TrackablePage getDotter();

    void setSelectedPosition(int position);
}
