// Stand-in for the bradelor pull-to-refresh widget kit (com.bradelor.refresh), the maker's UI library.
// A plain stand-in: the content is shown, header and footer stay hidden, and refresh / load-more
// happen only when the code asks for them (autoRefresh, autoLoadMore); there is no drag gesture.
package com.bradelor.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.bradelor.refresh.api.RefreshHeader;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.internal.InternalAbstract;

public class QuanotoBearHeader extends InternalAbstract implements RefreshHeader {

    /** Height in pixels below which the header shows nothing. */
    public static final int MINIMUM_HEIGHT = 60;

    private RefreshState state = RefreshState.None;
    private int offset;

    public QuanotoBearHeader(Context context) {
        this(context, null);
    }

    public QuanotoBearHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoBearHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Follows the pull distance in pixels. */
    public void onMoving(int offset) {
        this.offset = offset;
    }

    public void onReleased() {
        offset = 0;
    }

    public void onStateChanged(RefreshState newState) {
        if (newState != null) {
            state = newState;
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        onStateChanged(newState);
    }

    /**
     * Ends the header's animation and returns the time (ms) it still needs; the stand-in has no
     * animation, so none is left.
     */
    public long onFinish() {
        onStateChanged(RefreshState.None);
        return 0L;
    }

    public RefreshState getState() {
        return state;
    }
}
