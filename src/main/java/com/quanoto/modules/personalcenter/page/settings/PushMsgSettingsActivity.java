/*
 * A settings screen that shows and changes two stored flags: whether the app receives push
 * messages and whether they play a sound. onCreate runs initData to read the flags into mMsgStatus
 * and mMusicStatus, then initView binds the views. On Huawei devices the push switch is hidden and
 * a status text shows the system notification permission instead, refreshed in onResume. On other
 * devices the push switch writes its preference and re-initialises PushManager. On every device
 * the sound switch depends on the push flag, and the tips text opens the system notification
 * settings.
 */
package com.quanoto.modules.personalcenter.page.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.widgets.SwitchView;
import com.bradelor.title.TitleLayout;
import app.util.DeviceInfo;
import app.notify.NotificationHelper;
import app.util.PushUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.brick.component.ActivityIntents;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.personal.config.PersonalConfig;
import com.quanoto.pushservice.PushManager;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

public class PushMsgSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values held in mMsgStatus and mMusicStatus; initView checks each switch against the ON
     * value.
     */
    public static final int MSG_PUSH_ON = 1;
    public static final int MSG_PUSH_OFF = 2;
    public static final int MSG_MUSIC_ON = 3;
    public static final int MSG_MUSIC_OFF = 4;
    /**
     * Preference key for the sound flag; initData reads it with a default of true, and both switch
     * listeners write it.
     */
    public static final String PLAY_SOUND_RECEIVER_MESSAGE = "play_sound_receiver";
    private SwitchView mPushMsgSwitch;
    private SwitchView mMusicSwitch;
    private int mMsgStatus;
    private int mMusicStatus;
    private TextView mTvNotificationText;
    private TextView mTvNotificationTips;
    private TextView mTvNotificationStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_settings);
        // initData must run first, because initView sets the switch states from mMsgStatus and
        // mMusicStatus.
        initData();
        initView();
    }

    private void initView() {
        // mTitleLayout is inherited from BaseActivity and only assigned here.
        mTitleLayout = (TitleLayout) findViewById(R.id.msg_push_title);
        mPushMsgSwitch = (SwitchView) findViewById(R.id.msg_switch);
        mMusicSwitch = (SwitchView) findViewById(R.id.music_switch);
        mTvNotificationText = (TextView) findViewById(R.id.push_msg_settings_tv_notification);
        mTvNotificationTips = (TextView) findViewById(R.id.push_msg_settings_tv_notification_tips);
        mTvNotificationStatus = (TextView) findViewById(R.id.push_msg_settings_tv_status);
        // On Huawei there is no in-app push toggle; the text reports the system notification
        // state, and the tips text uses the Huawei HTML string.
        if (DeviceInfo.isHuawei()) {
            mTvNotificationText.setText(getString(R.string.push_msg_settings_content));
            mPushMsgSwitch.setVisibility(View.GONE);
            mTvNotificationStatus.setVisibility(View.VISIBLE);
            mTvNotificationStatus.setText(PushUtils.isNotificationEnabled() ? R.string.open_push_notification_hint : R.string.close_push_notification_hint);
            mTvNotificationTips.setText(Html.fromHtml(getString(R.string.push_msg_settings_notification_tips_hw)));
        } else {
            mTvNotificationText.setText(R.string.open_push_msg);
            mPushMsgSwitch.setVisibility(View.VISIBLE);
            // The check state is set before the listener is attached, so opening the screen
            // neither writes the preference nor calls PushManager.init.
            mPushMsgSwitch.setChecked(mMsgStatus == MSG_PUSH_ON);
            mPushMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Each toggle stores the choice under "receiver_push_message" and then
                    // re-initialises PushManager with the new state.
                    PreferenceUtils.putBoolean("receiver_push_message", isChecked);
                    PushManager.init(isChecked);
                    if (isChecked){
                        mMusicSwitch.setEnabled(true);
                    } else {
                        // Turning push off unchecks and disables the sound switch and stores sound
                        // as false, so sound can never stay on while push is off.
                        mMusicSwitch.setChecked(false);
                        mMusicSwitch.setEnabled(false);
                        PreferenceUtils.saveBoolean(PLAY_SOUND_RECEIVER_MESSAGE, false);
                    }
                }
            });

            mTvNotificationStatus.setVisibility(View.GONE);
            mTvNotificationTips.setText(Html.fromHtml(getString(R.string.push_msg_settings_notification)));
        }
        // The tips text is clickable in both branches; onClick routes it to the notification
        // settings.
        mTvNotificationTips.setOnClickListener(this);

        // On Huawei, mMsgStatus still comes from the stored push flag, so this enabled state
        // follows the stored app flag even though the push switch is hidden. The check state is
        // set before the listener, so nothing is saved at startup.
        mMusicSwitch.setChecked(mMusicStatus == MSG_MUSIC_ON);
        mMusicSwitch.setEnabled(mMsgStatus == MSG_PUSH_ON);
        mMusicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Every sound toggle is saved immediately under PLAY_SOUND_RECEIVER_MESSAGE.
                PreferenceUtils.saveBoolean(PLAY_SOUND_RECEIVER_MESSAGE, isChecked);
            }
        });
    }

    private void initData() {
        // Example: push disabled with a stored sound flag of true gives mMsgStatus 2, and
        // mMusicStatus 3, which is then forced to 4 below.
        mMsgStatus = PreferenceUtils.isPushEnabled() ? MSG_PUSH_ON : MSG_PUSH_OFF;
        mMusicStatus = PreferenceUtils.getBoolean(PLAY_SOUND_RECEIVER_MESSAGE, true) ? MSG_MUSIC_ON : MSG_MUSIC_OFF;
        // Sound stays off while push is off
        if (mMsgStatus == MSG_PUSH_OFF) {
            mMusicStatus = MSG_MUSIC_OFF;
        }
        // Records a page statistics property, isSystemPush, as "1" or "0" from the system
        // notification permission at creation time.
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> properties) {
                super.fillParams(properties);
                properties.put("isSystemPush", PushUtils.isNotificationEnabled() ? "1" : "0");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may change the permission in system settings opened from the tips text, so the
        // Huawei status text is re-read on every resume.
        if (DeviceInfo.isHuawei()) {
            mTvNotificationStatus.setText(PushUtils.isNotificationEnabled() ? R.string.open_push_notification_hint : R.string.close_push_notification_hint);
        }
    }

    public static void launch(Context context) {
        launch(context, false);
    }

    public static void launch(Context context, boolean forceFragmentEnable) {
        Intent intent;
        // The config flag or a caller's forceFragmentEnable switches to a SingleFragmentActivity
        // hosting NewPushSettingFragment; otherwise this activity opens.
        if (PersonalConfig.isSettingsFragmentEnabled() || forceFragmentEnable) {
            intent = ActivityIntents.buildFragmentIntent(context, SingleFragmentActivity.class, NewPushSettingFragment.class.getName(), NewPushSettingFragment.class.getName(), null);
        } else {
            intent = new Intent(context, PushMsgSettingsActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatisticPageType() {
        return "pushMsgSettingsPage";
    }

    @Override
    public void onClick(View v) {
        // Only the tips text is handled; other ids fall through to default.
        switch (v.getId()) {
            case R.id.push_msg_settings_tv_notification_tips:
                NotificationHelper.openNotificationSettings(this);
                break;
            default:
                break;
        }
    }
}
