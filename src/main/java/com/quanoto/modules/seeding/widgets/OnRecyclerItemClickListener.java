/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Touch events are fed
 * into a gesture detector whose listener finds the child under the touch point and passes its view
 * holder to the abstract methods that subclasses implement. The listener never intercepts, so
 * scrolling and clicks on child views keep working.
 */
package com.quanoto.modules.seeding.widgets;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * recyclerview item 监听
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public RecyclerView recyclerView;
    public GestureDetectorCompat gestureDetector;

    static {
        ReportUtil.addClassCallTime(-1268873322);
    }

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector's listener reads the recyclerView field at gesture time, so replacing that
        // field changes where later touches are looked up.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    public abstract void onItemLongPress(RecyclerView.ViewHolder holder);

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A touch on empty space or in a gap between items finds no child, so no callback
            // fires.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                onItemClick(holder);
            }
            // Returning true only tells the detector the tap was handled; it does not stop the
            // RecyclerView from handling the event.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the same hit test as a tap, so a long press on empty space is ignored.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                onItemLongPress(holder);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Because this never returns true, the RecyclerView does not route the gesture to
        // onTouchEvent, so this call is where the detector sees each event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
