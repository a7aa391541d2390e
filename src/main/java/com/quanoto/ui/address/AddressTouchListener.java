/*
 * Opens a new address picker on each touch-down in the area field. When a district code is stored,
 * it preselects the contact's saved codes.
 */
package com.quanoto.ui.address;

import android.view.MotionEvent;
import android.view.View;

import com.quanoto.base.util.StringUtils;

class AddressTouchListener implements View.OnTouchListener {
    final NewAddressActivity activity;

    AddressTouchListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.addressPicker = new AddressPickerDialog(activity, new AddressSelectedCallback(this));

            String districtCode = activity.contact.getDistrictCode();
            // The literal text "null" is treated the same as a missing code.
            if (StringUtils.isNotBlank(districtCode) && !districtCode.equals("null")) {
                activity.addressPicker.setSelectedAddress(activity.contact.getProvinceCode(), activity.contact.getCityCode(), activity.contact.getDistrictCode());
            }
            activity.addressPicker.show();
        }
        // Returning true consumes every touch event, so the view's own touch handling does not
        // run.
        return true;
    }
}
