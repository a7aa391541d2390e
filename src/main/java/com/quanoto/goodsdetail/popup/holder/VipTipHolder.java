/*
 * Binds an explain-info model to a list row: non-blank tips show the divider and render the tips
 * as HTML in the title, otherwise the divider is hidden and the title blanked. The nested provider
 * supplies the row's layout resource, and the binding annotation ties this holder to that model
 * type.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.support.annotation.Keep;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;

@ItemBinding(model = AppGoodsDetailVipInfo.ExplainInfo.class)
public class VipTipHolder extends BaseViewHolder<AppGoodsDetailVipInfo.ExplainInfo> {
    private View mLine;
    private TextView mTitleTv;

    public VipTipHolder(View itemView) {
        super(itemView);
        mLine = itemView.findViewById(GoodsDetailResources.IdRes.line);
        mTitleTv = itemView.findViewById(GoodsDetailResources.IdRes.title_tv);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindVM(AppGoodsDetailVipInfo.ExplainInfo model, int position, AdapterContext dataManager) {
        // A null model leaves both views exactly as the previous bind left them.
        if (model != null) {
            if (StringUtils.isNotBlank(model.tips)) {
                mLine.setVisibility(View.VISIBLE);
                // Tips are parsed as HTML, so markup in them appears as styled text rather than
                // literally.
                mTitleTv.setText(Html.fromHtml(model.tips));
            } else {
                // The line is hidden here and the title is cleared.
                mLine.setVisibility(View.GONE);
                mTitleTv.setText("");
            }
        }
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {

        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_vip_tip_item;
        }
    }
}
