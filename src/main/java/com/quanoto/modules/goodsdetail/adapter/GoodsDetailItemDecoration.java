package com.quanoto.modules.goodsdetail.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class GoodsDetailItemDecoration extends RecyclerView.ItemDecoration{

    static {
        ReportUtil.addClassCallTime(677931307);
    }

    public int itemSpacing;

    public int edgeSpacing;

    public boolean lastSpacingEnabled;


    /**
     *
     * @param itemSpacing 相邻Item的间距。
     * @param edgeSpacing 第一个元素，最后一个元素与外边框的距离
     * @param lastSpacingEnabled 为true时最后一个元素右侧不留间距
     */
    public GoodsDetailItemDecoration(int itemSpacing, int edgeSpacing, boolean lastSpacingEnabled){
        // Arguments are in dp and are converted to pixels once here.
        this.itemSpacing = DensityUtils.dpToPxInt(itemSpacing);
        this.edgeSpacing = DensityUtils.dpToPxInt(edgeSpacing);
        this.lastSpacingEnabled = lastSpacingEnabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int count = state.getItemCount();
        int lastIndex = count - 1;
        int pos = parent.getChildLayoutPosition(view);
        if (pos == -1) {
            //没Attached到RecyclerView
            return;
        }

        // Items pad only their right side with itemSpacing, so gaps are never doubled. A single
        // item matches the first branch, which applies the last-item rule to its right side.
        if (pos == 0) {
            outRect.left = edgeSpacing;
            outRect.right = pos == lastIndex ? (lastSpacingEnabled ? 0 : edgeSpacing) : itemSpacing;
        } else if (pos == lastIndex) {
            outRect.left = 0;
            outRect.right = lastSpacingEnabled ? 0 : edgeSpacing;
        } else {
            outRect.left = 0;
            outRect.right = itemSpacing;
        }
    }
}
