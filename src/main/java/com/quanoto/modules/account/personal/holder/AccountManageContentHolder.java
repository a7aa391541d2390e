/*
 * Binds one AccountBean row in the account list. It loads the type icon at the avatar view's
 * layout size and shows the title, then picks the status text, colour, trailing arrow and click
 * handling from the bean's type and bound flags. A click is forwarded to the adapter host as a
 * Message whose what is the clicked view's id and whose obj is the bean bound last. The views are
 * looked up again on every bind.
 */
package com.quanoto.modules.account.personal.holder;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.personal.model.BoundAccount.AccountBean;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.StringHelper;

import app.image2.ImageLoaderManager;

import res.ResourceUtils;

@ItemBinding(model = AccountBean.class)
public class AccountManageContentHolder extends CommViewHolder<AccountBean> implements View.OnClickListener {
    private QuanotoImageView ivAvatar;
    private TextView tvAccount;
    private TextView tvName;
    private TextView tvBind;
    private AccountBean mAccountBean;
    private CommAdapterHost mAdapter;


    @Override
    public void bindVM(AccountBean data, int position, CommAdapterHost host) {
        // These two fields are kept only for onClick, and a recycled holder replaces them on each
        // bind.
        mAdapter = host;
        mAccountBean = data;
        ivAvatar = (QuanotoImageView)itemView.findViewById(R.id.a5j);
        tvAccount = (TextView)itemView.findViewById(R.id.a5i);
        tvName = (TextView)itemView.findViewById(R.id.a5m);
        tvBind = (TextView)itemView.findViewById(R.id.a5l);
        ImageOptions2 opt = new ImageOptions2(ivAvatar, data.typeIcon);
        ImageLoaderManager.displayImageSized(opt, ivAvatar.getLayoutParams().width, ivAvatar.getLayoutParams().height);
        tvAccount.setText(data.getAccountTitle());

        // Rows that are not the normal type show fixed text with no arrow and no name. A null
        // listener also clears any listener left over from an earlier binding of this recycled
        // holder.
        if (data.isNormalType()) {
            if (data.isAccountBound()) {
                tvName.setText(data.getAccountName());
                tvName.setVisibility(View.VISIBLE);
                if (data.isPhoneType()) {
                    tvBind.setText(StringHelper.getStringRes(R.string.d66));
                    tvBind.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.rb));
                    tvBind.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b1d, 0);
                    itemView.setOnClickListener(this);
                } else {
                    tvBind.setText(StringHelper.getStringRes(R.string.ek));
                    tvBind.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.rb));
                    // The arrow appears only when the account can be unbound, yet the row stays
                    // clickable either way.
                    if (mAccountBean.canUnBind()) {
                        tvBind.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b1d, 0);
                    } else {
                        tvBind.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    itemView.setOnClickListener(this);
                }
                ivAvatar.setEnabled(true);
            } else {
                tvName.setVisibility(View.GONE);
                tvBind.setText("未绑定");
                ivAvatar.setEnabled(false);
                // An unbound row gets the rc colour and the arrow when it is the phone row itself,
                // or when the bean has a phone type and the phone is bound. Every unbound row is
                // clickable.
                if ((data.hasPhoneType() && data.isPhoneBound()) || data.isPhoneType()) {
                    tvBind.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.rc));
                    tvBind.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b1d, 0);
                } else {
                    tvBind.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.rb));
                    tvBind.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                itemView.setOnClickListener(this);
            }
        } else {
            tvBind.setText(StringHelper.getStringRes(R.string.ek));
            tvBind.setTextColor(ResourceUtils.getColor(itemView.getContext(), R.color.rb));
            tvBind.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvName.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }

    }

    public AccountManageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View view) {
        // The listener is only ever set on itemView, so what carries itemView's id.
        Message msg = Message.obtain();
        msg.what = view.getId();
        msg.obj = mAccountBean;
        sendMessage(mAdapter, msg);
    }

    /**
     * Gives the adapter the layout resource to inflate for this holder.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {

        @Override
        public int get() {
            return R.layout.v6;
        }
    }
}
