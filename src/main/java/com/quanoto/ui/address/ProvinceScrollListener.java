package com.quanoto.ui.address;

import haitao.wheel.widget.WheelView;

/**
 * a() detaches the confirm listener; b() reloads cities for the current province.
 */
class ProvinceScrollListener implements haitao.wheel.widget.d {
    final AddressPickerDialog dialog;

    ProvinceScrollListener(AddressPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(WheelView wheel) {
        dialog.selectedText.setOnClickListener(null);
    }

    @Override
    public void b(WheelView wheel) {
        dialog.onProvinceChanged(dialog.provinceWheel.getCurrentItem());
    }
}
