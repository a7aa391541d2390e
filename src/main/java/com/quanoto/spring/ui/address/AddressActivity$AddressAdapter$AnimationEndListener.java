/*
 * Finishes deleting an address row once its removal animation ends. It reports the JSON entry to
 * AddressActivity.onDeletedHandler, marks the row's ViewHolder as deleted and refreshes the list.
 * When no addresses remain, it swaps the list container for the no-address view.
 */
package com.quanoto.spring.ui.address;

import android.view.View;
import android.view.animation.Animation;

import com.quanoto.R;

import org.json.JSONException;

final class AddressActivity$AddressAdapter$AnimationEndListener implements Animation.AnimationListener {
    final AddressActivity.AddressAdapter adapter;
    final org.json.JSONObject json;
    final View view;

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            // If onDeletedHandler throws JSONException, the holder is not marked and the list is
            // not refreshed; only the stack trace is printed.
            this.adapter.activity.onDeletedHandler(this.json);
            ((AddressActivity.AddressAdapter.ViewHolder)this.view.getTag()).deleted = true;
            this.adapter.activity.addressAdapter.notifyDataSetChanged();
            // Checked after onDeletedHandler has run. An empty addressList hides the container and
            // shows the no-address view.
            if(this.adapter.activity.addressList.size() == 0) {
                this.adapter.activity.addressContainer.setVisibility(View.GONE);
                this.adapter.activity.findViewById(R.id.address_no_address).setVisibility(View.VISIBLE);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    AddressActivity$AddressAdapter$AnimationEndListener(AddressActivity.AddressAdapter adapter, org.json.JSONObject json, View view) {
        this.adapter = adapter;
        this.json = json;
        this.view = view;
    }
}
