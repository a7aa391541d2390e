/*
 * Backs a list of certified real-name records. setNames swaps in the list, refreshes the rows and
 * remembers the first record flagged default in defaultApi. getView fills or recycles one row per
 * record, showing the name, a masked ID-card number and an auth-level badge. It wires each row's
 * click areas to the single listener, passing a Type that says whether the tap asked for update,
 * set-default or delete. A row whose delete area was tapped is marked deleting, so that view is
 * not recycled and the next getView inflates a fresh one.
 */
package com.quanoto.spring.ui.authentication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.spring.model.certification.NameAuthApi;

import java.util.ArrayList;
import java.util.List;

public final class CertificatedNameAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    /**
     * Public and replaced wholesale by setNames; a null list is treated as empty by getCount and
     * getItem.
     */
    public List<NameAuthApi> names;

    /**
     * First record whose isDefault is true as of a setNames call; it keeps its previous value when
     * the new list has no default record.
     */
    public NameAuthApi defaultApi;

    /**
     * Single receiver for every row action; while it is null, taps do nothing, and a delete tap
     * does not even mark the row.
     */
    public OnItemActionListener listener;

    public enum Type {
        DELETE, SET_DEFAULT, UPDATE
    }

    public interface OnItemActionListener {
        /**
         * v is the view the action belongs to: the set-default area for SET_DEFAULT, the row
         * container for UPDATE, and the whole row view for DELETE.
         */
        void onItemAction(View v, NameAuthApi data, Type type);
    }

    public CertificatedNameAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        names = new ArrayList<>();
    }

    /**
     * The given list is kept by reference, not copied. The scan stops at the first default, so
     * with two default records the earlier one wins.
     */
    public void setNames(List<NameAuthApi> names) {
        this.names = names;
        notifyDataSetChanged();
        if (!CollectionUtils.isEmpty(this.names)) {
            for (NameAuthApi api : this.names) {
                if (api.isDefault()) {
                    defaultApi = api;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Zero for both a null and an empty list, so the adapter can be attached before any data
        // arrives.
        return CollectionUtils.isEmpty(names) ? 0 : names.size();
    }

    @Override
    public Object getItem(int i) {
        // Null only for an empty or null list; otherwise an index out of range goes straight to
        // List.get.
        return CollectionUtils.isEmpty(names) ? null : names.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever records are added or removed.
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled view is reused only when its holder is not flagged deleting. A row whose
        // delete area was tapped is dropped and a new one is inflated instead, so it is never
        // handed to another record.
        if (contentView == null || ((ViewHolder)contentView.getTag()).deleting) {
            // A null parent means the layout params on the row's root are not applied by the
            // inflater.
            contentView = inflater.inflate(R.layout.item_certificated_name, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) contentView.findViewById(R.id.rl_edit_name_autho);
            holder.nameView = (TextView) contentView.findViewById(R.id.tv_name);
            holder.identifyView = (TextView) contentView.findViewById(R.id.tv_id_card);
            holder.idCardImageContainer = (LinearLayout) contentView.findViewById(R.id.ll_level_auth);
            holder.radioButton = (CheckBox) contentView.findViewById(R.id.cb_default);
            holder.deleteContainer = (LinearLayout) contentView.findViewById(R.id.ll_delete);
            holder.setDefaultContainer = (LinearLayout) contentView.findViewById(R.id.ll_default);
            // The holder is stored as the tag so the reuse check above and the else branch can
            // read it back.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final View finalContentView = contentView;
        final NameAuthApi api = names.get(position);
        // For a null record the row keeps the text and listeners of the record it last showed;
        // only the delete listener below is rebound.
        if (api != null) {
            holder.deleting = false;
            holder.nameView.setText(api.getRealName());
            holder.identifyView.setText(AesCrypto.maskString(api.getIdCardNum()));
            // The badge shows only for an auth level of exactly 2, so a level of 1 or 3 hides it.
            holder.idCardImageContainer.setVisibility(api.getHasAuthLevel() == 2 ? View.VISIBLE : View.GONE);
            // The default record gets a checked, disabled box with both set-default listeners
            // cleared, so it cannot be picked again. Other records get an unchecked box, and a tap
            // on either the box or its surrounding area reports SET_DEFAULT.
            if (api.isDefault()) {
                holder.radioButton.setChecked(true);
                holder.radioButton.setEnabled(false);
                holder.radioButton.setOnClickListener(null);
                holder.setDefaultContainer.setOnClickListener(null);
            } else {
                holder.radioButton.setChecked(false);
                holder.radioButton.setEnabled(true);
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The set-default area is reported as the view even when the check box
                            // itself was tapped.
                            listener.onItemAction(holder.setDefaultContainer, api, Type.SET_DEFAULT);
                        }
                    }
                });
                holder.setDefaultContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemAction(holder.setDefaultContainer, api, Type.SET_DEFAULT);
                        }
                    }
                });
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(holder.container, api, Type.UPDATE);
                    }
                }
            });
        }

        // Bound for every row, null records included. It reads names.get(position) at tap time, so
        // it reports whatever record sits at that index when the tap happens.
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Set before calling the listener, so any getView pass the listener triggers
                    // already sees this view as deleting and inflates a replacement.
                    holder.deleting = true;
                    listener.onItemAction(finalContentView, names.get(position), Type.DELETE);
                }
            }
        });

        return contentView;
    }

    /**
     * Cached child views of one row, kept as the row's tag; deleting marks a row whose delete area
     * was tapped.
     */
    static final class ViewHolder {
        RelativeLayout container;
        TextView nameView;
        TextView identifyView;
        LinearLayout idCardImageContainer;
        CheckBox radioButton;
        LinearLayout deleteContainer;
        LinearLayout setDefaultContainer;
        boolean deleting;
    }
}
