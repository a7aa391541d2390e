package com.quanoto.ui.address;

import haitao.wheel.widget.OnWheelScrollListener;
import haitao.wheel.widget.WheelView;

/**
 * A scroll start detaches the confirm listener; its end reloads districts for the current city.
 */
class CityScrollListener implements OnWheelScrollListener {
    final AddressPickerDialog dialog;

    CityScrollListener(AddressPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.selectedText.setOnClickListener(null);
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.onCityChanged(dialog.cityWheel.getCurrentItem());
    }
}
