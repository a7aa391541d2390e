/*
 * Shows and edits the push-message and notification-sound settings. onCreate inflates the layout,
 * then initData reads the stored push and sound preferences into the two status fields, and
 * initView uses those fields to set up the switches, so initData must run first. On Huawei devices
 * the push switch is hidden and a text line shows whether system notifications are on; onResume
 * refreshes that line. On other devices the push switch writes the preference and re-initialises
 * the push service. In both cases the tips text opens the system notification settings.
 */
package com.quanoto.modules.personal.quanoto.settings;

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
import app.util.PushUtils;
import app.util.DeviceInfo;
import app.notify.NotificationHelper;
import app.util.PreferenceUtils;
import com.quanoto.modules.brick.component.ActivityIntents;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.personal.config.PersonalConfig;
import com.quanoto.modules.personalcenter.page.settings.NewPushSettingFragment;
import com.quanoto.pushservice.PushManager;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

public class PushMsgSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 未开启消息推送
     */
    public static final int MSG_PUSH_OFF = 2;

    /**
     * 开启了消息推送
     */
    public static final int MSG_PUSH_ON = 1;

    /**
     * 消息关闭提示音
     */
    public static final int MSG_MUSIC_OFF = 4;

    /**
     * 消息开启提示音
     */
    public static final int MSG_MUSIC_ON = 3;
    /**
     * Preference key for the notification sound. It is read with a default of true, so sound
     * counts as on until a false value has been saved.
     */
    public static final String PLAY_SOUND_RECEIVER_MESSAGE = "play_sound_receiver";

    /**
     * Holds MSG_PUSH_ON or MSG_PUSH_OFF. It is set once in initData and read only while initView
     * builds the switches.
     */
    private int mMsgStatus;
    /**
     * Holds MSG_MUSIC_ON or MSG_MUSIC_OFF, and is never ON while mMsgStatus is OFF.
     */
    private int mMusicStatus;

    private SwitchView mPushMsgSwitch;
    private SwitchView mMusicSwitch;

    private TextView mTvNotificationStatus;
    private TextView mTvNotificationText;
    private TextView mTvNotificationTips;

    private void initData() {
        if (PreferenceUtils.isPushEnabled()) {
            mMsgStatus = MSG_PUSH_ON;
        } else {
            mMsgStatus = MSG_PUSH_OFF;
        }

        if (PreferenceUtils.getBoolean(PLAY_SOUND_RECEIVER_MESSAGE, true)) {
            mMusicStatus = MSG_MUSIC_ON;
        } else {
            mMusicStatus = MSG_MUSIC_OFF;
        }

        // Sound depends on push. If push is disabled and the sound preference is still true,
        // mMusicStatus ends as MSG_MUSIC_OFF and the sound switch starts unchecked. The stored
        // sound preference itself is not changed here.
        if (mMsgStatus == MSG_PUSH_OFF) {
            mMusicStatus = MSG_MUSIC_OFF;
        }

        // 设置埋点上报添加参数
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> attributeMap) {
                super.fillParams(attributeMap);
                // Reports the system-level notification permission as "1" or "0". This can differ
                // from the app's own push preference read above.
                attributeMap.put("isSystemPush", PushUtils.isNotificationEnabled() ? "1" : "0");
            }
        });
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.msg_push_title);
        mPushMsgSwitch = (SwitchView) findViewById(R.id.msg_switch);
        mMusicSwitch = (SwitchView) findViewById(R.id.music_switch);

        mTvNotificationText = (TextView) findViewById(R.id.push_msg_settings_tv_notification);
        mTvNotificationTips = (TextView) findViewById(R.id.push_msg_settings_tv_notification_tips);
        mTvNotificationStatus = (TextView) findViewById(R.id.push_msg_settings_tv_status);

        // On Huawei the app-level switch is replaced by a status line. That line reflects only the
        // system notification setting, and the tips text points the user there.
        if (DeviceInfo.isHuawei()) {
            mTvNotificationText.setText(getString(R.string.push_msg_settings_content));
            mPushMsgSwitch.setVisibility(View.GONE);
            mTvNotificationStatus.setVisibility(View.VISIBLE);
            mTvNotificationStatus.setText(PushUtils.isNotificationEnabled() ? R.string.open_push_notification_hint : R.string.close_push_notification_hint);
            mTvNotificationTips.setText(Html.fromHtml(getString(R.string.push_msg_settings_notification_tips_hw)));
        } else {
            mTvNotificationText.setText(R.string.open_push_msg);
            mPushMsgSwitch.setVisibility(View.VISIBLE);
            mPushMsgSwitch.setChecked(mMsgStatus == MSG_PUSH_ON);
            mPushMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Persists the choice and then hands it to PushManager.init, so the push
                    // service follows the switch at once.
                    PreferenceUtils.putBoolean("receiver_push_message", isChecked);
                    PushManager.init(isChecked);
                    if (isChecked) {
                        mMusicSwitch.setEnabled(true);
                    } else {
                        // Turning push off also unchecks and disables the sound switch and stores
                        // sound as off, so the next initData sees both off. Turning push back on
                        // only re-enables the sound switch; sound stays off until the user turns
                        // it on.
                        mMusicSwitch.setChecked(false);
                        mMusicSwitch.setEnabled(false);
                        PreferenceUtils.saveBoolean(PLAY_SOUND_RECEIVER_MESSAGE, false);
                    }
                }
            });
            mTvNotificationStatus.setVisibility(View.GONE);
            mTvNotificationTips.setText(Html.fromHtml(getString(R.string.push_msg_settings_notification)));
        }
        mTvNotificationTips.setOnClickListener(this);

        // Runs for both branches. On Huawei, mMsgStatus still comes from the stored push
        // preference, so the sound switch can be disabled there even though no push switch is
        // shown.
        mMusicSwitch.setChecked(mMusicStatus == MSG_MUSIC_ON);
        mMusicSwitch.setEnabled(mMsgStatus == MSG_PUSH_ON);
        mMusicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.saveBoolean(PLAY_SOUND_RECEIVER_MESSAGE, isChecked);
            }
        });
    }

    public static void launch(Context context) {
        launch(context, false);
    }

    /**
     * Opens NewPushSettingFragment inside SingleFragmentActivity when PersonalConfig enables the
     * settings fragment or when inSplitWindow is true. Otherwise it starts this activity. The
     * one-argument launch passes false, so only the config decides.
     */
    public static void launch(Context context, boolean inSplitWindow) {
        if (PersonalConfig.isSettingsFragmentEnabled() || inSplitWindow) {
            Intent intent = ActivityIntents.buildFragmentIntent(context, SingleFragmentActivity.class, NewPushSettingFragment.class.getName(), NewPushSettingFragment.class.getName(), null);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PushMsgSettingsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "pushMsgSettingsPage";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_msg_settings_tv_notification_tips:
                NotificationHelper.openNotificationSettings(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_settings);
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user can change system notifications through the tips link and come back, so the
        // Huawei status text is recomputed on each resume. The non-Huawei switches are not
        // refreshed here.
        if (DeviceInfo.isHuawei()) {
            mTvNotificationStatus.setText(PushUtils.isNotificationEnabled() ? R.string.open_push_notification_hint : R.string.close_push_notification_hint);
        }
    }

}
