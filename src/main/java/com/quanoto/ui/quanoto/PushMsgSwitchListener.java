/*
 * Saves whether push messages are received and keeps the sound toggle consistent with it. Turning
 * push off unchecks and disables the sound switch and stores sound as off. Turning it on only
 * re-enables that switch and leaves it unchecked. Each change is tracked with "1" or "0".
 */
package com.quanoto.ui.quanoto;

import android.widget.CompoundButton;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.SpUtils;

class PushMsgSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PushMsgSettingsActivity activity;

    PushMsgSwitchListener(PushMsgSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtils.setReceivePushMessage(activity, isChecked);
        if (isChecked) {
            // Re-enabling does not restore an earlier sound setting; the user has to check it
            // again.
            this.activity.musicSwitch.setEnabled(true);
        } else {
            this.activity.musicSwitch.setChecked(false);
            this.activity.musicSwitch.setEnabled(false);
            // Stores sound as off directly, so the saved state is off whether or not unchecking
            // the switch fires its own listener.
            SpUtils.setPlaySoundReceiver(activity, false);
        }
        TrackUtils.trackEvent("我的考拉", "消息推送设置", isChecked ? "1" : "0");
    }
}
