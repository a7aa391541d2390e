/*
 * Row holder for the shared failure model, bound to it by @ItemBinding. bindVM switches between
 * the empty-text view and the no-network view according to the model's type. The refresh button
 * posts a MyQuanotoEvent on the default EventBus instead of calling the list or the data manager.
 * _InnerLayoutId supplies the row's layout resource, and @Keep stops code shrinking from removing
 * it.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;

import de.greenrobot.event.EventBus;

/***
 * 品牌动态空数据/异常视图
 */
@ItemBinding(model = PCBrandFlowExceptionModel.class)
public class PCBrandFlowExceptionHolder extends CommViewHolder<PCBrandFlowExceptionModel> {
    LinearLayout llNoNetwork;
    TextView tvEmpty;
    TextView tvRefresh;
    ImageView ivImage;
    TextView tvError;

    public PCBrandFlowExceptionHolder(View itemView) {
        super(itemView);
        llNoNetwork = (LinearLayout) itemView.findViewById(R.id.ll_no_network);
        tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty_text);
        tvRefresh = (TextView) itemView.findViewById(R.id.tv_refresh);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_img);
        tvError = (TextView) itemView.findViewById(R.id.tv_no_network_text);
    }

    @Override
    public void bindVM(PCBrandFlowExceptionModel model, int position, CommAdapterHost host) {
        // Type 1 shows only the empty text; any other type, including 2, shows the no-network
        // block.
        if(model.type == 1){
            llNoNetwork.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }else{
            llNoNetwork.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled view always refreshes through the
        // current holder.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        BaseEvent event = new MyQuanotoEvent();
        // Asks any MyQuanotoEvent subscriber, through operation type 4, to reload.
        event.setOptType(4);
        EventBus.getDefault().post(event);
    }

    @Keep
    public static class _InnerLayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.pc_brand_flow_exception_layout;
        }
    }
}
