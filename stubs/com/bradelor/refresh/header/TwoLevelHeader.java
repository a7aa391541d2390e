// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: the two-level ("second floor") header is a layout that holds the second floor's
// views; the stand-in layout has no drag gesture, so the second floor opens only when the code
// calls openTwoLevel, and finishTwoLevel closes it.
package com.bradelor.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.internal.InternalAbstract;

public class TwoLevelHeader extends InternalAbstract implements RefreshHeader {

    private int floorDuration = 1000;
    private boolean opened;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Duration in milliseconds of the second floor's opening and closing. */
    public TwoLevelHeader setFloorDuration(int duration) {
        floorDuration = Math.max(0, duration);
        return this;
    }

    public int getFloorDuration() {
        return floorDuration;
    }

    public TwoLevelHeader openTwoLevel(boolean widthOnTwoLevelListener) {
        opened = true;
        return this;
    }

    public TwoLevelHeader finishTwoLevel() {
        opened = false;
        return this;
    }

    public boolean isTwoLevelOpened() {
        return opened;
    }
}
