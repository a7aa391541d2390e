/*
 * Binds the header row of an order: the merchant name, the order time formatted as a date, and the
 * status text. Its views are cached in the constructor. The constructor also gives the row full
 * width and a fixed height of 35 dp, so the layout's own root size does not decide the row height.
 */
package com.quanoto.modules.qiyu.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.qiyu.model.CustomerOrderModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.common.base.util.TimeUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CustomerOrderModel.class)
public class CustomerOrderTitleHolder extends BaseViewHolder<CustomerOrderModel> {

    private TextView shopNameTv;
    private TextView orderTimeTv;
    private TextView statusTv;

    static {
        ReportUtil.addClassCallTime(2117417587);
    }

    public CustomerOrderTitleHolder(View view) {
        super(view);
        shopNameTv = (TextView) getView(2131298154);
        orderTimeTv = (TextView) getView(2131298149);
        statusTv = (TextView) getView(2131298148);
        // Because this runs in the constructor, each holder gets its layout params once and keeps
        // them across rebinds, with no need to set them again in bindVM.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(35)));
    }

    @Override
    public void bindVM(final CustomerOrderModel model, int position, final AdapterContext callback) {
        shopNameTv.setText(model.getMerchantName());
        // The pattern keeps only year, month and day, so any time-of-day part of the order time is
        // not shown.
        orderTimeTv.setText(TimeUtils.formatDate(model.getOrderTime(), "yyyy-MM-dd"));
        statusTv.setText(model.getOrderStatusDesc());
    }


    public static class CustomerOrderLayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(792045700);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493438;
        }
    }
}
