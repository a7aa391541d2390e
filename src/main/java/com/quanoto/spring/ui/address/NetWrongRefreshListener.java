/*
 * Connects LoadingView's network-error refresh action to a new request for the address list
 * through the owner view.
 */
package com.quanoto.spring.ui.address;

import com.quanoto.common.widgets.LoadingView;

class NetWrongRefreshListener implements LoadingView.NetWrongRefreshListener {
    final AddressEditView owner;

    NetWrongRefreshListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.getAddressListData();
    }
}
