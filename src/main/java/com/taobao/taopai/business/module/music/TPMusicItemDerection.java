/*
 * Gives every RecyclerView item 10dp of space above it and 5dp on its left and right, converting
 * dp to pixels through DensityUtils with a weakly held Context; drawing is left to the base class.
 */
package com.taobao.taopai.business.module.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import app.util.DensityUtils;

import java.lang.ref.WeakReference;

public class TPMusicItemDerection extends RecyclerView.ItemDecoration {

    WeakReference<Context> mContext;
    boolean mFromDialogFragment = false;

    static {
        ReportUtil.addClassCallTime(1283419243);
    }

    public TPMusicItemDerection(Context context,boolean fromDialogFragment) {
        mContext = new WeakReference<Context>(context);
        mFromDialogFragment = fromDialogFragment;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The base call resets outRect to zero, so the bottom offset stays 0 while top, left and
        // right are set below.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.top = DensityUtils.dpToPx(mContext.get(), 10f);
        outRect.left = DensityUtils.dpToPx(mContext.get(), 5f);
        outRect.right = DensityUtils.dpToPx(mContext.get(), 5f);

    }
}
