/*
 * Takes the region chosen in the picker dialog, stores all six names and codes on the view's
 * contact, and writes the area text. It then dismisses the dialog that AreaTouchListener stored in
 * areaDialog.
 */
package com.quanoto.spring.ui.address;

import com.quanoto.base.util.StringUtils;
import com.quanoto.ui.address.AddressPickerDialog;

class AreaSelectCallback implements AddressPickerDialog.OnAddressSelectedListener {
    final AreaTouchListener owner;

    AreaSelectCallback(AreaTouchListener outer) {
        owner = outer;
    }

    public void onAddressSelected(String province, String provinceCode,
                                  String city, String cityCode, String distrct,
                                  String distrctCode) {
        owner.owner.contact.setProvince(province);
        owner.owner.contact.setProvinceCode(provinceCode);
        owner.owner.contact.setCity(city);
        owner.owner.contact.setCityCode(cityCode);
        owner.owner.contact.setDistrict(distrct);
        owner.owner.contact.setDistrictCode(distrctCode);

        // Same joining as fillFormData, but only blanks count as missing here. Example: "A", "B",
        // blank district gives "A B".
        if (StringUtils.isBlank(city)) {
            owner.owner.areaEdit.setText(province);
        } else {
            if (StringUtils.isBlank(distrct)) {
                owner.owner.areaEdit.setText(province + " " + city);
            } else {
                owner.owner.areaEdit.setText(province + " " + city + " " + distrct);
            }
        }

        owner.owner.areaDialog.dismiss();
    }
}
