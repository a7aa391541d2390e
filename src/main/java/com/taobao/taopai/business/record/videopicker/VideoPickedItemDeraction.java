package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The gap before each item of the picked-video strip but the first (8 dp, chosen here). */
public class VideoPickedItemDeraction extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VideoPickedItemDeraction(Context context) {
        mSpace = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? 0 : mSpace, 0, 0, 0);
    }
}
