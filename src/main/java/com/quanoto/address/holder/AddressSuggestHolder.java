/*
 * Displays one address suggestion in a list row. bindVM puts the model's display title and address
 * into two text views and makes a tap on the row send action 0 with the row position through
 * sendAction to the given AdapterContext. LayoutId names the row layout, and the ItemBinding
 * annotation ties the holder to AddressSuggestModel.
 */
package com.quanoto.address.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.address.model.AddressSuggestModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
/**
 * @ClassName: AddressSuggestHolder
 */
@ItemBinding(model = AddressSuggestModel.class)
public final class AddressSuggestHolder extends BaseViewHolder<AddressSuggestModel> {
    static {
        ReportUtil.addClassCallTime(790112309);
    }

    public static final class LayoutId implements LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-380885612);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.address_suggest_holder;
        }
    }

    public AddressSuggestHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(AddressSuggestModel vm, int position, AdapterContext listener) {
        TextView suggestName = getView(R.id.suggest_name);
        // A null model sets both texts to null, which clears whatever a recycled row showed
        // before.
        suggestName.setText(vm != null ? vm.getShowTitle() : null);
        TextView suggestAddress = getView(R.id.suggest_address);
        suggestAddress.setText(vm != null ? vm.getAddress() : null);
        // Each bind replaces the old listener, so a tap reports the position and listener from the
        // latest bind.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                sendAction(listener, position, 0);
            }
        });
    }
}
