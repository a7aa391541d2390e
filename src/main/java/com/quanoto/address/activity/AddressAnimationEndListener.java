/*
 * Once an animation finishes, reparses the address list from the captured JSON, marks the row's
 * holder as selected and refreshes the adapter, showing the empty-state view instead of the list
 * when no contacts remain.
 */
package com.quanoto.address.activity;

import android.view.View;
import android.view.animation.Animation;

import com.quanoto.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressAnimationEndListener implements Animation.AnimationListener {
    final AddressActivity.AddressListLoader listLoader;
    final JSONObject jsonObject;
    final View view;

    AddressAnimationEndListener(AddressActivity.AddressListLoader loader, JSONObject object, View v) {
        this.listLoader = loader;
        this.jsonObject = object;
        this.view = v;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            this.listLoader.addressActivity.parseAddressList(this.jsonObject);
            ((AddressActivity.AddressListLoader.AddressItemHolder) this.view.getTag()).selected = true;
            this.listLoader.addressActivity.mAdapter.notifyDataSetChanged();
            if (this.listLoader.addressActivity.mContactList.size() == 0) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.listLoader.addressActivity.mListView.setVisibility(8);
                this.listLoader.addressActivity.findViewById(R.id.address_no_address).setVisibility(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
