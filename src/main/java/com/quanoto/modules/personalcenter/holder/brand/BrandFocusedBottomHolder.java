/*
 * Renders the footer row of a followed-brands list, which either offers a tap to load more or
 * hides itself once everything is shown. bindVM stores the bound BrandFocusedListBottomModel and
 * then recomputes visibility from it. Taps are forwarded to one static OnLoadMoreClickListener
 * that is shared by every instance of this holder.
 */
package com.quanoto.modules.personalcenter.holder.brand;


import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusedListBottomModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = BrandFocusedListBottomModel.class)
public class BrandFocusedBottomHolder extends BaseViewHolder<BrandFocusedListBottomModel> {

    public TextView tvShowMore;
    public BrandFocusedListBottomModel mData;

    /**
     * Because this is static, the listener set last applies to every footer; until someone assigns
     * it, it is null and taps do nothing.
     */
    public static OnLoadMoreClickListener sOnLoadMoreClickListener;

    static {
        ReportUtil.addClassCallTime(-1780570513);
    }

    public BrandFocusedBottomHolder(View view) {
        super(view);
        tvShowMore = view.findViewById(R.id.btf);
    }

    @Override
    public void bindVM(BrandFocusedListBottomModel brandFocusedListBottomModel, int position, AdapterContext holderAdapter) {
        // A null model leaves the view exactly as the previous bind left it, since mData and
        // visibility are untouched.
        if (brandFocusedListBottomModel == null) {
            return;
        }
        this.mData = brandFocusedListBottomModel;
        refreshShowTips();
    }

    private void refreshShowTips() {
        // The row is hidden only when both conditions hold, e.g. finished with 5 of 5 shown;
        // finished with 3 of 5, or unfinished with 5 of 5, keeps the footer visible.
        if (mData.isFinished && mData.showCount == mData.totalCount) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            tvShowMore.setVisibility(View.VISIBLE);
            tvShowMore.setText("点击展开更多");
            tvShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sOnLoadMoreClickListener != null) {
                        sOnLoadMoreClickListener.onLoadMore();
                    }
                }
            });
        }
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1066862714);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_brand_focused_bottom;
        }
    }

    public interface OnLoadMoreClickListener {
        void onLoadMore();
    }
}
