/*
 * Renders a section header row whose item view is itself the TextView. bindVM picks between two
 * styles by the model's type. Type 2 gets a fixed title on a blue background with a 60dp minimum
 * height. Any other type shows the model's count inserted into an HTML string resource on a yellow
 * background, with a 40dp minimum height.
 */
package com.quanoto.modules.personalcenter.holder.shop;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.personalcenter.R;
import com.quanoto.modules.personalcenter.model.shop.ShopTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = ShopTitleModel.class)
public class ShopTitleHolder extends BaseViewHolder<ShopTitleModel> {
    private TextView mTitle;

    static {
        ReportUtil.addClassCallTime(-1507511531);
    }

    /**
     * Supplies the layout resource id used for this holder's rows.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1349691756);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_shop_module_title_layout;
        }
    }

    public ShopTitleHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            return;
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The layout's root must be a TextView, or this cast fails.
        mTitle = (TextView) itemView;
    }

    @Override
    public void bindVM(ShopTitleModel model, int pos, AdapterContext adapter) {
        // Rows constructed with a null view, or bound with a null model, are left unchanged.
        if (mItemView == null || model == null) {
            return;
        }
        // type 2 is the "guess you like" title
        if (2 == model.getType()) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.white_all));
            mTitle.setBackgroundColor(getContext().getResources().getColor(R.color.blue_theme));
            mTitle.setMinimumHeight(DensityUtils.dp(60));
            mTitle.setText(getContext().getString(R.string.shop_gues_your_like));
        } else {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.white_all));
            mTitle.setBackgroundColor(getContext().getResources().getColor(R.color.font_color_yellow_all));

            mTitle.setMinimumHeight(DensityUtils.dp(40));
            // The count is formatted into the resource before HTML parsing, so markup in the
            // resource can style it.
            mTitle.setText(Html.fromHtml(getContext().getString(R.string.pc_shop_remain_count, model.getCount())));
        }
    }
}
