/*
 * Binds one account-security row: a title, a value and a chevron, with the whole row routing to
 * the item's URL when clicked. The chevron is shown, and the click navigates, only when that URL
 * is non-empty, so rows without a URL act as plain text.
 */
package com.quanoto.modules.personalcenter.viewholder.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.page.account.AccountSecurityModel;

import router.RouterInitializer;

@ItemBinding(model = AccountSecurityModel.Item.class)
public class PCAccountSecurityHolder extends CommViewHolder<AccountSecurityModel.Item> {
    View container;
    TextView tvTitle;
    TextView tvContent;
    ImageView ivArray;

    public PCAccountSecurityHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
        ivArray = itemView.findViewById(R.id.iv_array);
    }

    @Override
    public void bindVM(AccountSecurityModel.Item item, int position, CommAdapterHost host) {
        // A null item leaves the row showing whatever the recycled view displayed last.
        if (item == null) {
            return;
        }

        tvTitle.setText(item.getItemName());
        tvContent.setText(item.getItemValue());
        if (TextUtils.isEmpty(item.getItemUrl())) {
            ivArray.setVisibility(View.GONE);
        } else {
            ivArray.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so it always routes with the item bound now and
        // not one from an earlier use of the recycled view.
        container.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(item.getItemUrl())) {
                RouterInitializer.createRouter(view.getContext()).url(item.getItemUrl()).start();
            }
        });
    }

    /**
     * Supplies this row's layout to the adapter framework.
     */
    public static class LayoutId implements ValueGetter {
        @LayoutRes
        @Override
        public int get() {
            return R.layout.personal_center_mine_account_security;
        }
    }
}
