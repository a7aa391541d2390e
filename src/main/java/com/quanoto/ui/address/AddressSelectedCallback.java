/*
 * Receives the picker's choice and writes all six name and code values into the activity's
 * contact. It then fills the area field with the chosen names joined by spaces and closes the
 * picker.
 */
package com.quanoto.ui.address;

import com.quanoto.base.util.StringUtils;

class AddressSelectedCallback implements AddressPickerDialog.OnAddressSelectedListener {
    final AddressTouchListener touchListener;

    AddressSelectedCallback(AddressTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAddressSelected(String province, String provinceCode, String selectedCity, String cityCode, String district, String districtCode) {
        // Null names and codes are stored as given, replacing any earlier values.
        touchListener.activity.contact.setProvince(province);
        touchListener.activity.contact.setProvinceCode(provinceCode);
        touchListener.activity.contact.setCity(selectedCity);
        touchListener.activity.contact.setCityCode(cityCode);
        touchListener.activity.contact.setDistrict(district);
        touchListener.activity.contact.setDistrictCode(districtCode);

        // Example: province "A" with a blank city shows "A"; with city "B" and a blank district,
        // "A B"; with all three, "A B C".
        if (StringUtils.isBlank(selectedCity)) {
            touchListener.activity.areaEdit.setText(province);
        } else if (StringUtils.isBlank(district)) {
            touchListener.activity.areaEdit.setText(province + " " + selectedCity);
        } else {
            touchListener.activity.areaEdit.setText(province + " " + selectedCity + " " + district);
        }

        touchListener.activity.addressPicker.dismiss();
    }
}
