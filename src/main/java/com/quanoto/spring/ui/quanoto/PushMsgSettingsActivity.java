/*
 * Shows two push settings: a main message-push switch and a music-push switch that depends on it.
 * Both are read from preferences on start and written back right away on each toggle. Turning
 * message push off also unchecks, disables and stores off for music push. The header's left area
 * closes the screen.
 */
package com.quanoto.spring.ui.quanoto;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.widgets.SwitchView;
import app.util.PreferenceUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.ui.BaseActivity;

public class PushMsgSettingsActivity extends BaseActivity implements View.OnClickListener {
    private SwitchView msgSwitch;
    SwitchView musicSwitch;
    private int msgPushState;
    private int musicPushState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_msg_settings);

        // Message state uses 1 for on and 2 for off; music uses 3 and 4. When message push is off,
        // music is shown as off whatever is stored, and nothing is written back here.
        msgPushState = PreferenceUtils.isMsgPushEnabled() ? 1 : 2;
        musicPushState = PreferenceUtils.isMusicPushEnabled() ? 3 : 4;
        if (msgPushState == 2) {
            musicPushState = 4;
        }

        // setup header
        FrameLayout leftLayout = (FrameLayout) findViewById(R.id.left_layout);
        leftLayout.setOnClickListener(this);
        FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.GONE);
        TextView headerTitleText = (TextView) findViewById(R.id.middle_title);
        headerTitleText.setText(R.string.push_msg_settings_title);

        msgSwitch = (SwitchView) findViewById(R.id.msg_switch);
        musicSwitch = (SwitchView) findViewById(R.id.music_switch);

        msgSwitch.setChecked(msgPushState == 1);
        musicSwitch.setChecked(musicPushState == 3);
        // Music push can be changed only while message push is on.
        musicSwitch.setEnabled(msgPushState == 1);

        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The message setting is written under the "receiver_push_message" key.
                PreferenceUtils.putBoolean("receiver_push_message", isChecked);
                if (isChecked) {
                    musicSwitch.setEnabled(true);
                } else {
                    // Music push is stored as off directly here, so it ends up off when message
                    // push is turned off.
                    musicSwitch.setChecked(false);
                    musicSwitch.setEnabled(false);
                    PreferenceUtils.setMusicPushEnabled(false);
                }
                // Records the new message-push state as "1" or "0".
                TrackUtils.trackEvent("我的商城", "消息推送设置", isChecked ? "1" : "0");
            }
        });
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.setMusicPushEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            default:
                break;
        }
    }

}
