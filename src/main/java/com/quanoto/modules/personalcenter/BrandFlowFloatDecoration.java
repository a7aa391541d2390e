package com.quanoto.modules.personalcenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.personalcenter.brandflow.PCBrandFlowTitleModel;

/**
 * Keeps the brand-flow title (its tab bar) pinned to the top of the list once its row has scrolled
 * past the top. While the row is on screen its picture is copied; after that the copy is drawn at
 * the top edge. reset() drops the copy, so the next frame with the row visible takes a fresh one
 * (the page calls it after the selected tab changes).
 */
public class BrandFlowFloatDecoration extends RecyclerView.ItemDecoration {

    public final PCBrandFlowTitleModel titleModel;
    /** Adapter position of the title row. */
    public final int titlePosition;

    private Bitmap mTitleBitmap;

    public BrandFlowFloatDecoration(PCBrandFlowTitleModel titleModel, int titlePosition) {
        this.titleModel = titleModel;
        this.titlePosition = titlePosition;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (titlePosition < 0 || parent.getChildCount() == 0) {
            return;
        }
        View titleView = null;
        int firstPosition = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position < firstPosition) {
                firstPosition = position;
            }
            if (position == titlePosition) {
                titleView = child;
            }
        }
        if (titleView != null) {
            if (mTitleBitmap == null && titleView.getWidth() > 0 && titleView.getHeight() > 0) {
                mTitleBitmap = Bitmap.createBitmap(titleView.getWidth(), titleView.getHeight(), Bitmap.Config.ARGB_8888);
                titleView.draw(new Canvas(mTitleBitmap));
            }
            // The row itself is still (partly) visible: pin only once its top has left the list.
            if (titleView.getTop() >= 0) {
                return;
            }
        } else if (firstPosition <= titlePosition) {
            // The title row lies below the visible rows.
            return;
        }
        if (mTitleBitmap != null) {
            c.drawBitmap(mTitleBitmap, 0, 0, null);
        }
    }

    public void reset() {
        if (mTitleBitmap != null) {
            mTitleBitmap.recycle();
            mTitleBitmap = null;
        }
    }
}
