/*
 * Links a RecyclerView to the status shared in FollowStatusManager, so that the special follow tip
 * appears only on the row at the current status position. The constructor adds a scroll listener
 * that resets that status on scroll state changes and registers a callback for the list. On a
 * status change the callback walks the attached children, showing the tip on the FollowView at the
 * matching adapter position and dismissing it on the others. The decoration itself draws nothing.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class SpecialFollowTipsDecoration extends RecyclerView.ItemDecoration {

    static {
        ReportUtil.addClassCallTime(69650153);
    }

    public SpecialFollowTipsDecoration(Context context, RecyclerView recycleView) {
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The reset is skipped while the status is already -1.
                if (FollowStatusManager.currentStatus != -1) {
                    FollowStatusManager.resetStatus();
                }
            }
        });
        // Both the map key and the callback hold the list only weakly, so this registration does
        // not keep the list alive.
        FollowStatusManager.listeners.put(new WeakReference<>(recycleView), new SpecialFollowTipsCallback(recycleView));
    }

    public static class SpecialFollowTipsCallback implements FollowStatusManager.FollowStatusListener {
        public WeakReference<RecyclerView> recyclerViewRef;

        static {
            ReportUtil.addClassCallTime(1388595271);
            ReportUtil.addClassCallTime(-1940695299);
        }

        public SpecialFollowTipsCallback(RecyclerView recyclerView) {
            this.recyclerViewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void onStatusChanged(int position) {
            // If the list has been collected since registration, nothing is done.
            if (this.recyclerViewRef != null && this.recyclerViewRef.get() != null) {
                RecyclerView recyclerView = this.recyclerViewRef.get();
                int childCount = recyclerView.getChildCount();
                // Only attached children are visited; the position argument is ignored and the
                // shared currentStatus decides.
                for (int i = 0; i < childCount; i++) {
                    View view = recyclerView.getChildAt(i);
                    FollowView followView = (FollowView) view.findViewById(R.id.dez);
                    if (followView == null) {
                        continue;
                    } else if (FollowStatusManager.currentStatus == recyclerView.getChildAdapterPosition(view)) {
                        followView.showSpecialFollowTips();
                    } else {
                        followView.dismissSpecialFollowTips();
                    }
                }
            }
        }
    }
}
