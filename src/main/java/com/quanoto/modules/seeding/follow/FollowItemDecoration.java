/*
 * Keeps the special-follow tips in a RecyclerView's visible rows in step with the shared status
 * held by FollowStatusManager. The constructor registers a refresher keyed by a weak reference to
 * the list. On each status change the refresher walks the attached child views and shows the tips
 * only on the row whose adapter position equals the current status. Any scroll-state change clears
 * a set status, which hides the tips again. The decoration itself overrides no drawing method.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import java.lang.ref.WeakReference;

public class FollowItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds the list weakly so a registered refresher does not keep a finished screen's
     * RecyclerView alive; the manager also prunes entries whose list has been collected.
     */
    public static class SpecialTipsRefresher implements FollowStatusManager.FollowStatusListener {
        public WeakReference<RecyclerView> recyclerViewRef;

        public SpecialTipsRefresher(RecyclerView recyclerView) {
            this.recyclerViewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void onStatusChanged(int toStatus) {
            if (this.recyclerViewRef != null && this.recyclerViewRef.get() != null) {
                RecyclerView recyclerView = this.recyclerViewRef.get();
                // Only attached children are visited; rows that are not attached are left
                // untouched.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View childView = recyclerView.getChildAt(i);
                    // id of the FollowView inside an item
                    FollowView followView = (FollowView) childView.findViewById(R.id.follow_view);
                    if (followView != null) {
                        // The toStatus argument is not used here; the check reads the manager's
                        // current status, so with status 3 only the child at adapter position 3
                        // shows tips.
                        if (FollowStatusManager.isStatusActive(recyclerView.getChildAdapterPosition(childView))) {
                            followView.showSpecialFollowTips();
                        } else {
                            followView.dismissSpecialFollowTips();
                        }
                    }
                }
            }
        }
    }

    public FollowItemDecoration(Context context, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change, including settling back to idle, clears an active
                // status so that a tip does not stay on a row moving away.
                if (FollowStatusManager.getCurrentStatus() != -1) {
                    FollowStatusManager.resetStatus();
                }
            }
        });
        // Each constructor call adds a new listener entry, because each key is a distinct weak
        // reference even for the same RecyclerView.
        FollowStatusManager.registerListener(recyclerView, new SpecialTipsRefresher(recyclerView));
    }
}
