package com.quanoto.ui.address;

import haitao.wheel.widget.OnWheelScrollListener;
import haitao.wheel.widget.WheelView;

/**
 * A scroll start detaches the confirm listener; its end reloads cities for the current province.
 */
class ProvinceScrollListener implements OnWheelScrollListener {
    final AddressPickerDialog dialog;

    ProvinceScrollListener(AddressPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.selectedText.setOnClickListener(null);
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.onProvinceChanged(dialog.provinceWheel.getCurrentItem());
    }
}
