/*
 * Binds a section title row in the brand feed: bindVM copies the model's title into the single
 * text view and leaves it unchanged when the model is null.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.feeds.model.BrandStreetTitleModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.R;

@ItemBinding(model = BrandStreetTitleModel.class)
public class BrandStreetTitleHolder extends CommViewHolder<BrandStreetTitleModel> {
    private TextView mTitleTv;

    public BrandStreetTitleHolder(View itemView) {
        super(itemView);
        mTitleTv = itemView.findViewById(R.id.title_tv_5);
    }

    @Override
    public void bindVM(BrandStreetTitleModel data, int pos, CommAdapterHost host) {
        if (data == null) {
            return;
        }
        mTitleTv.setText(data.title);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_street_title_holder;
        }
    }
}
