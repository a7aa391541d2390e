// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron). Written for
// the SDK files of the tree that it works with (it needs them).
package com.alibaba.android.ultron.vfw.event;

import android.view.View;

import java.util.ArrayList;

public interface OnDynamicEventListener {

    void onReceiveEvent(View triggerView, String eventType, Object eventIdentifier, Object eventTags,
                        Object originEventData, ArrayList viewParams);
}
