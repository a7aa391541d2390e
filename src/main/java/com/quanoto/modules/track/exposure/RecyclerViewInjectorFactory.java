package com.quanoto.modules.track.exposure;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.track.exposure.inject.ExposureListener;
import lib.app.track.exposure.inject.InjectorFactory;

/**
 * Wires an ExposureListener to a RecyclerView through three hooks. A recycler listener reports
 * recycled views as hidden, an attach-state listener forwards attach and detach events, and a
 * scroll listener calls onScroll after enough scrolling builds up. The scrolling flag is shared by
 * the anonymous listener and this factory.
 */
public final class RecyclerViewInjectorFactory extends InjectorFactory {

    /**
     * Starts true so movement reported before any state change counts. After the first idle state,
     * callbacks that arrive while idle, such as those after a layout pass, are ignored.
     */
    public boolean scrolling = true;

    static {
        ReportUtil.addClassCallTime(-848087259);
    }

    @Override
    public void inject(ViewGroup container, final ExposureListener listener) {
        // Any container other than a RecyclerView is rejected with IllegalArgumentException.
        if (!(container instanceof RecyclerView)) {
            throw new IllegalArgumentException(RecyclerViewInjectorFactory.class.getSimpleName() + ": RecyclerView is needed");
        }
        RecyclerView recyclerView = (RecyclerView) container;
        // setRecyclerListener replaces any recycler listener already set on this RecyclerView; the
        // other two hooks are added alongside existing ones.
        recyclerView.setRecyclerListener(new RecycleListener(listener));
        recyclerView.addOnChildAttachStateChangeListener(new AttachStateListener(listener));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The totals are checked before the current deltas are added. If the threshold
                // were 100, deltas of 60, 60 and 10 would fire on the third callback and leave the
                // total at 10. The sums are signed, so scrolling down 80 and back up 80 returns to
                // 0 without a notification.
                if (scrolling) {
                    // Notify once the accumulated scroll distance passes the sampling threshold
                    if (Math.abs(itemScrollHeight) > SCROLL_SAMPLE_HEIGHT
                            || Math.abs(itemScrollWidth) > SCROLL_SAMPLE_HEIGHT) {
                        listener.onScroll();
                        itemScrollHeight = 0;
                        itemScrollWidth = 0;
                    }
                    itemScrollHeight += dy;
                    itemScrollWidth += dx;
                }
            }
        });
    }
}
