/*
 * Binds the inherited address window to the postage row of the goods page. The constructor starts
 * the window's address flow at once for the goods' current delivery contact. Each callback of that
 * flow is forwarded to a PostageActionListener, which shows or hides loading, takes the chosen
 * address, or opens an address dialog or window.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.widget.PopupWindow;

import com.quanoto.goodsdetail.model.GoodsDetail;

import app.popup2.AddressPopup;

/**
 * The goods page's window of the user's addresses (the built address window): it starts loading
 * them at once and reports to the postage row through PostageActionListener.
 */
public class PostagePopWindow extends AddressPopup {

    public PostagePopWindow(Context context, GoodsDetail goodsDetail, final PostageActionListener listener) {
        super(context);
        // With no goods or no delivery info, the flow starts with a null contact id.
        String contactId = goodsDetail != null && goodsDetail.getDelivery() != null
                ? goodsDetail.getDelivery().getContactId() : null;
        show(contactId, new AddressCallback() {
            @Override
            public void onHideLoading() {
                // listener must not be null: each forwarded callback calls it without a check.
                listener.loading(false);
            }

            @Override
            public void onShowAddressDialog(PopupWindow p) {
                listener.showAddressDialog();
            }

            @Override
            public void onSendAddress(String districtCode, String streetCode, String contactId, String address) {
                // Passes the district code as the warehouse and the address text as the contact
                // name. The street code is not passed on.
                listener.sendAddress(districtCode, contactId, address);
            }

            @Override
            public void onShowAddressPopWindow(PopupWindow p) {
                listener.showAddressPopWindow();
            }

            @Override
            public void onShowLoading() {
                listener.loading(true);
            }
        });
    }

    /**
     * What the postage row does for the address window. loading(true) and loading(false) follow
     * the window's own show and hide of loading.
     */
    public interface PostageActionListener {

        void loading(boolean showLoading);

        void sendAddress(String warehouse, String contactId, String contactName);

        void showAddressDialog();

        void showAddressPopWindow();
    }
}
