package com.quanoto.ui.address;

import haitao.wheel.widget.WheelView;

/**
 * a() detaches the confirm listener; b() reloads districts for the current city.
 */
class CityScrollListener implements haitao.wheel.widget.d {
    final AddressPickerDialog dialog;

    CityScrollListener(AddressPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(WheelView wheel) {
        dialog.selectedText.setOnClickListener(null);
    }

    @Override
    public void b(WheelView wheel) {
        dialog.onCityChanged(dialog.cityWheel.getCurrentItem());
    }
}
