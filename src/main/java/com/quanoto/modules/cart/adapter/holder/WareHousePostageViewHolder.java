/*
 * Displays warehouse postage information by passing each bound model to a switch layout that is
 * looked up once when the holder is built.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.cart.model.CartWareHousePostage;
import com.quanoto.modules.cart.widget.postage.CartWareHousePostageSwitchLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.R;

@ItemBinding(model = CartWareHousePostage.class)
public class WareHousePostageViewHolder extends CartBaseViewHolder<CartWareHousePostage> {

    public CartWareHousePostageSwitchLayout mCartWareHousePostageSwitchLayout;

    static {
        ReportUtil.addClassCallTime(-723229448);
    }

    public WareHousePostageViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so every later bind reuses this child. The cast requires the layout
        // to hold a CartWareHousePostageSwitchLayout under this id.
        mCartWareHousePostageSwitchLayout = (CartWareHousePostageSwitchLayout) getView(R.id.cart_ware_house_postage_switch_layout);
    }

    @Override
    public void bindVM(CartWareHousePostage model, int position, AdapterContext context) {
        super.bindVM(model, position, context);
        // All rendering is delegated to the switch layout, and this holder keeps no model state
        // itself.
        mCartWareHousePostageSwitchLayout.setData(model);
    }


    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1400149041);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.classify_list_adapter_3;
        }
    }
}
