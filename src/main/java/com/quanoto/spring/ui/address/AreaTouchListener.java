/*
 * Opens a new region picker dialog on each touch-down in the area field. When the contact already
 * has a usable district code, the picker is preset to the stored province, city and district
 * codes.
 */
package com.quanoto.spring.ui.address;

import android.view.MotionEvent;
import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.ui.address.AddressPickerDialog;

class AreaTouchListener implements View.OnTouchListener {
    final AddressEditView owner;

    AreaTouchListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.areaDialog = new AddressPickerDialog(owner.context, new AreaSelectCallback(this));
            String code = owner.contact.getDistrictCode();
            // A blank code or the literal text "null" leaves the picker at its default selection.
            if (StringUtils.isNotBlank(code) && !code.equals("null")) {
                owner.areaDialog.setSelectedAddress(owner.contact.getProvinceCode(), owner.contact.getCityCode(), owner.contact.getDistrictCode());
            }
            owner.areaDialog.show();
        }
        // Returning true for every event stops the field's own touch handling, such as focus and
        // cursor placement, from running.
        return true;
    }
}
