/*
 * Registers a view holder for BannerDetailModel items whose layout comes from the nested
 * _InnerType provider. Binding sets no views and reads nothing from the model, so the item shows
 * the layout as inflated.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.goods.detail.banner.model.BannerDetailModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = BannerDetailModel.class)
public class BannerDetailHolder424 extends BaseViewHolder<BannerDetailModel> {

    static {
        ReportUtil.addClassCallTime(1154359161);
    }

    public BannerDetailHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BannerDetailModel model, int position, AdapterContext adapter) {

    }


    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1674845980);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493511;
        }
    }

}
