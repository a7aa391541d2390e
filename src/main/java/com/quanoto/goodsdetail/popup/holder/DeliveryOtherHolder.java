/*
 * List row for the "choose another area" entry. It reuses the delivery_item_holder layout, shows
 * the fixed text 选择其他区域 with the check icon hidden on each non-null bind, and forwards clicks to
 * the bound adapter through sendAction with action 0.
 */
package com.quanoto.goodsdetail.popup.holder;

import app.contact.ContactSupport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = ContactSupport.class)
public class DeliveryOtherHolder extends CommViewHolder<ContactSupport> {
    private TextView mAddressTv;
    private ImageView mChooseIv;
    private CommAdapterHost mAdapter;

    public DeliveryOtherHolder(View itemView) {
        super(itemView);
        mAddressTv = (TextView) itemView.findViewById(R.id.address_tv);
        mChooseIv = (ImageView) itemView.findViewById(R.id.choose_iv);
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mAdapter != null) {
                sendAction(mAdapter, position, 0);
            }
        });
    }

    @Override
    public void bindVM(ContactSupport bean, int position, CommAdapterHost adapter) {
        // A null model returns before the adapter is stored, so clicks stay ignored unless an
        // earlier bind set one.
        if (bean == null) return;
        this.mAdapter = adapter;
        mAddressTv.setText("选择其他区域");
        // The icon is never made visible here, so this row never appears selected.
        mChooseIv.setVisibility(View.INVISIBLE);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.delivery_item_holder;
        }
    }
}
