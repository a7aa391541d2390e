/*
 * A list row for a shop title whose content comes entirely from the layout returned by its nested
 * LayoutId. The constructor only hands the view to the base holder, and bindVM ignores the model,
 * position and context. Every instance therefore looks the same and nothing is rebound when the
 * row is reused.
 */
package com.quanoto.modules.message.widget;

import android.view.View;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import common.core.modules.message.model.shop.ShopTitleModel;
import com.quanoto.R;

@ItemBinding(model = ShopTitleModel.class)
public final class MsgShopTitleHolder extends BaseViewHolder<ShopTitleModel> {
    static {
        ReportUtil.addClassCallTime(-1058508679);
    }

    // Supplies the layout resource used for this holder.
    @Keep
    public static final class LayoutId implements LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-321984048);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.msg_shop_title_holder;
        }
    }

    public MsgShopTitleHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(ShopTitleModel shopTitleModel, int i2, AdapterContext bindContext) {
    }
}
