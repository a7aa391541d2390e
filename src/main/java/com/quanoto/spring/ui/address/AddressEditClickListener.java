/*
 * Click handler for an address row's edit button. It hands that row's Contact to the adapter
 * listener's onAddressChosen, then sets Counters.pageCount to 2 and updates the SessionState token
 * and referer.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.config.Counters;

class AddressEditClickListener implements View.OnClickListener {
    final AddressSelectAdapter adapter;
    final int position;

    AddressEditClickListener(AddressSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both the listener and the contacts list are read at click time, so setListener must
        // already have been called and the position must still be in range.
        adapter.listener.onAddressChosen(adapter.contacts.get(position));
        Counters.pageCount = 2;
        SessionState.setToken("地址浮层");
        SessionState.restoreReferer("http://www.quanoto.com/personal/my_address.html地址浮层");
    }
}
