/*
 * Saves the notification sound preference whenever its toggle changes, with no further checks or
 * tracking.
 */
package com.quanoto.ui.quanoto;

import android.widget.CompoundButton;

import com.quanoto.common.utils.SpUtils;

class PushMsgCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PushMsgSettingsActivity activity;

    PushMsgCheckListener(PushMsgSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtils.setPlaySoundReceiver(activity, isChecked);
    }
}
