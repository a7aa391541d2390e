/*
 * Turns a tap on the picker's selected text into a callback carrying the names and codes at each
 * wheel's current index. The callback fires only when a listener is set and a province exists.
 */
package com.quanoto.ui.address;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AddressPickerDialog dialog;

    ConfirmClickListener(AddressPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            AddressDatabase.AreaItem selectedProvince = null;
            // Each level is read only from a non-empty list, so a missing level stays null.
            if (dialog.provinces != null && dialog.provinces.size() > 0) {
                selectedProvince = dialog.provinces.get(dialog.provinceWheel.getCurrentItem());
            }
            AddressDatabase.AreaItem selectedCity = null;
            if (dialog.cities != null && dialog.cities.size() > 0) {
                selectedCity = dialog.cities.get(dialog.cityWheel.getCurrentItem());
            }
            AddressDatabase.AreaItem selectedDistrict = null;
            if (dialog.districts != null && dialog.districts.size() > 0) {
                selectedDistrict = dialog.districts.get(dialog.districtWheel.getCurrentItem());
            }
            // Reports the deepest chain of levels present. With no city, both city and district
            // are null; with a city but no district, only the district is null. Nothing is
            // reported without a province.
            if (selectedProvince != null) {
                if (selectedCity == null) {
                    dialog.listener.onAddressSelected(selectedProvince.name, selectedProvince.code, null, null, null, null);
                } else {
                    if (selectedDistrict == null) {
                        dialog.listener.onAddressSelected(selectedProvince.name, selectedProvince.code, selectedCity.name, selectedCity.code, null, null);
                    } else {
                        dialog.listener.onAddressSelected(selectedProvince.name, selectedProvince.code, selectedCity.name, selectedCity.code, selectedDistrict.name, selectedDistrict.code);
                    }
                }
            }
        }
    }
}
