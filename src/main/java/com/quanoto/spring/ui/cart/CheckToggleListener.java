/*
 * Flips a row's checkbox when the surrounding view is tapped. setChecked fires the checkbox's
 * change listener whenever the state changes, just as a direct tap would.
 */
package com.quanoto.spring.ui.cart;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {

    final CartAdapter.ViewHolder holder;
    final CartAdapter          adapter;

    CheckToggleListener(CartAdapter adapter, CartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
