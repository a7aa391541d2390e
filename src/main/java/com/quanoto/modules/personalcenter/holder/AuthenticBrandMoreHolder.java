/*
 * Binds the "more" entry of the brand area. On each bind the whole row becomes clickable. A click
 * opens the model's URL through the Router, and does nothing when that URL is empty. The nested
 * LayoutID supplies the layout this holder uses.
 */
package com.quanoto.modules.personalcenter.holder;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.AuthenticBrandMoreModel;

@ItemBinding(model = AuthenticBrandMoreModel.class)
public class AuthenticBrandMoreHolder extends BaseViewHolder<AuthenticBrandMoreModel> {

    public AuthenticBrandMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final AuthenticBrandMoreModel authenticBrandMoreModel, final int position, final AdapterContext adapterContext) {
        this.itemView.setOnClickListener(view -> {
            // The URL is read when the click happens, not when the row is bound.
            if (!TextUtils.isEmpty(authenticBrandMoreModel.getUrl())) {
                Router.with(itemView.getContext()).url(authenticBrandMoreModel.getUrl()).start();
            }
        });
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.item_authentic_brand_more;
        }
    }
}
