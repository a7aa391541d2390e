/*
 * Listener that receives the chosen address as one AddressProvider object.
 */
package app.address;

import de.AddressProvider;

public interface OnAddressSelectListener {
    void onAddressSelect(AddressProvider addressProvider);
}
