package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The gap around each cell of the local-video grid (1 dp a side, 2 dp between cells; chosen here). */
public class VideoPickerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VideoPickerItemDecoration(Context context) {
        mSpace = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
