/*
 * Contract for address-related card views: creating a card view, opening a card for an address and
 * title, and binding an entry with an address callback.
 */
package app.ui.card;

import android.content.Context;
import android.view.View;

import account.BaseView;

import app.address.AddressPickerCallback;
import app.address.OnAddressSelectListener;

public interface CardViewFactory extends account.BaseView {
    View createCardView(Context context, AddressPickerCallback callback);

    void openCard(Context context, String address, String title, OnAddressSelectListener select);

    void bindCard(Context context, String entry, AddressPickerCallback callback);
}
