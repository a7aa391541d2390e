/*
 * Extends the linear snap helper so that an optional callback is told which child view the
 * RecyclerView will snap to, just before the normal snap distance is worked out.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSnapHelper extends LinearSnapHelper {
    private SnapHelperCallback mCallback;

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // With no callback set, this behaves the same as the parent helper; the callback runs each
        // time a snap distance is calculated.
        if (mCallback != null) {
            mCallback.onTargetViewFind(targetView);
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public void setSnapHelperCallback(SnapHelperCallback callback) {
        this.mCallback = callback;
    }

    public interface SnapHelperCallback{
        void onTargetViewFind(View targetView);
    }
}
