/*
 * Binds a section heading row whose text and padding depend on the ShopTitleModel type. Type 3
 * gets one fixed heading with 10 dp bottom padding, and every other type gets a different fixed
 * heading with no bottom padding. Both get 23 dp top padding.
 */
package com.quanoto.modules.personalcenter.holder.shop;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.shop.ShopTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.util.DensityUtils;

@ItemBinding(model = ShopTitleModel.class)
public class KLRecommendTitleHolder extends BaseViewHolder<ShopTitleModel> {

    private TextView mTitle;

    static {
        ReportUtil.addClassCallTime(-368731390);
    }

    public KLRecommendTitleHolder(View view) {
        super(view);
        // With a null view the constructor stops early, so mTitle stays null. The RecyclerView
        // layout params make the row span the full width (-1, MATCH_PARENT) while wrapping its
        // content height (-2, WRAP_CONTENT).
        if(view == null) return;
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        mTitle = view.findViewById(R.id.category_third_tab_item);
    }

    @Override
    public void bindVM(ShopTitleModel shopTitleModel, int position, AdapterContext holderAdapter) {
        if(mItemView == null || shopTitleModel == null){
            return;
        }
        if(shopTitleModel.getType() == 3){
            mTitle.setText("更多已关注的品牌");
            mItemView.setPadding(0, DensityUtils.dpToPx(23.0F), 0, DensityUtils.dpToPx(10.0F));
        } else {
            mTitle.setText("猜你喜欢");
            mItemView.setPadding(0, DensityUtils.dpToPx(23.0F), 0, 0);
        }
    }

    /**
     * Returns the layout resource paired with this holder.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(2083424583);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_kl_recommend_title;
        }
    }
}
