/*
 * Shows a list of addresses in a RecyclerView and lets the user pick one. The listener owns the
 * selection state. Each bind asks the listener whether the position is checked, which sets the
 * text color and the icon. A row tap hands the bound address back to the listener, so the caller
 * is expected to update its state and refresh the adapter.
 */
package com.quanoto.address.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.AddressProvider;
import com.quanoto.order.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class NewAddressSelectAdapter extends RecyclerView.Adapter {

    /**
     * May be null; every row is then drawn unchecked and taps do nothing.
     */
    AddressSelectListener listener;
    private Context mContext;

    /**
     * Holds the caller's list reference, so outside changes to it show only after a notify call.
     */
    private List<AddressProvider> mData;

    static {
        ReportUtil.addClassCallTime(-1027386411);
    }

    public NewAddressSelectAdapter(Context context, List<AddressProvider> addressEntities, AddressSelectListener listenr) {
        mContext = context;
        mData = addressEntities;
        this.listener = listenr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.address_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        // Positions outside the list are skipped, leaving the recycled holder showing whatever it
        // last held.
        if (position >= 0 && position < mData.size()) {
            AddressProvider addressEntity = mData.get(position);
            viewHolder.addressText.setText(addressEntity.getShowAddress());
            // Both branches set the color and the icon, because holders are reused and would
            // otherwise keep the previous row's look; INVISIBLE keeps the icon's space so the text
            // does not shift.
            if (listener != null && listener.isChecked(position)) {
                viewHolder.addressText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.addressText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black));
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on every bind, so a tap reports the address now shown
            // rather than one from an earlier use of the holder.
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddressSelected(addressEntity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface AddressSelectListener {
        void onAddressSelected(AddressProvider addressEntity);

        boolean isChecked(int position);
    }

    final class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView addressText;
        private ImageView checkIcon;

        AddressViewHolder(View itemView) {
            super(itemView);
            addressText = (TextView) itemView.findViewById(R.id.check_text);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);
        }
    }
}
