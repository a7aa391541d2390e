/*
 * Draws a divider whose size, margins and colour come from a LineModel. The constructor looks up
 * the line view once. bindVM rebuilds its layout params and background only when the model time
 * changes.
 */
package com.quanoto.goodsdetail.holder;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.holder.model.LineModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = LineModel.class)
public class LineHolder extends BaseViewHolder<LineModel> {

    private View mLineView;

    private long mLastBindTime;

    public LineHolder(View itemView) {
        super(itemView);
        mLineView = itemView.findViewById(GoodsDetailResources.IdRes.line);
    }

    @Override
    public void bindVM(LineModel data, int position, AdapterContext adapter) {
        // A null model or a repeated time leaves the line exactly as it is.
        if (data != null && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(data.width, data.height);
            params.leftMargin = data.leftMargin;
            params.topMargin = data.topMargin;
            params.rightMargin = data.rightMargin;
            params.bottomMargin = data.bottomMargin;
            mLineView.setLayoutParams(params);
            mLineView.setBackgroundColor(data.bgColor);
        }
    }

    /**
     * Kept through code shrinking. LineHolder's ItemBinding names no view class, and this provider
     * returns the line item's layout resource.
     */
    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {

        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_line_view;
        }

    }
}
