// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.exposure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TrackerFrameLayout extends FrameLayout {

    public TrackerFrameLayout(Context context) {
        super(context);
    }

    public TrackerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Re-runs exposure tracking of the children; nothing is tracked here. */
    public void trace(int type, boolean force) {
    }
}
