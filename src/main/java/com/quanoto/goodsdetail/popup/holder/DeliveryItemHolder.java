/*
 * List row that shows one contact's full address and marks it as chosen with a check icon. The
 * constructor finds the views and installs a click listener that forwards the row position to the
 * adapter saved by bindVM through sendAction with action 0. Clicks are ignored while the row has
 * no adapter position or before a bind has stored an adapter. The row layout delivery_item_holder
 * is supplied through _InnerType.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.ContactInfo;

import com.quanoto.R;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.StringHelper;

@ItemBinding(model = ContactInfo.class)
public class DeliveryItemHolder extends CommViewHolder<ContactInfo> {
    private TextView mAddressTv;
    private ImageView mChooseIv;
    private CommAdapterHost mAdapter;

    public DeliveryItemHolder(View itemView) {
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
    public void bindVM(ContactInfo contactInfo, int position, CommAdapterHost adapter) {
        // Returns before the adapter is stored, so a row whose only binds had null data ignores
        // clicks.
        if (contactInfo == null || contactInfo.contact == null) {
            return;
        }
        this.mAdapter = adapter;
        Contact bean = contactInfo.contact;

        String wholeAddress = bean.getWholeAddress();
        // Default flag 1 prefixes the address, e.g. "A Street" becomes "[默认]A Street".
        if (bean.getDefaultFlag() == 1) {
            wholeAddress = "[默认]" + wholeAddress;
        }
        mAddressTv.setText(wholeAddress);
        // The check icon shows when displayName is a valid string equal to the contact id, or else
        // when detail equals it; e.g. id 42 with displayName "42" shows it. INVISIBLE instead of
        // GONE keeps the icon's space, so the row layout does not shift.
        if (StringHelper.isValidString(contactInfo.displayName) && TextUtils.equals(contactInfo.displayName, String.valueOf(contactInfo.contact.getId()))) {
            mChooseIv.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(contactInfo.detail, String.valueOf(contactInfo.contact.getId()))) {
            mChooseIv.setVisibility(View.VISIBLE);
        } else {
            mChooseIv.setVisibility(View.INVISIBLE);
        }
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.delivery_item_holder;
        }
    }
}
