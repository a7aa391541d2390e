/*
 * Renders a section title row. The inflated item view is itself a TextView, which gets full width,
 * a height of DensityUtils.scaleInt(40) and the text from the StringHolder.
 */
package com.quanoto.modules.account.personal.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;

import holder2.StringHolder;

@ItemBinding(model = StringHolder.class)
public class AccountManageTitleHolder extends CommViewHolder<StringHolder> {

    public AccountManageTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(StringHolder data, int position, CommAdapterHost host) {
        TextView v = (TextView)itemView;
        // The layout params are replaced on every bind, so the row height comes from the scaled 40
        // and not from the inflated layout.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(40)));
        v.setText(data.text);
    }


    public static class LayoutId implements CommViewHolder.ValueGetter {

        @Override
        public int get() {
            return R.layout.v7;
        }
    }
}
