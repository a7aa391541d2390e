/*
 * Shows two switches, message receiving and sound, set from stored preferences. loadPushState must
 * run before onSelectionChanged, because the latter reads the states it sets. Receiving is coded 1
 * for on and 2 for off, and sound is coded 3 for on and 4 for off. Sound is forced off and its
 * switch disabled whenever receiving is off. Changes are handed to PushMsgSwitchListener and
 * PushMsgCheckListener.
 */
package com.quanoto.ui.quanoto;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.common.widgets.SwitchView;
import com.quanoto.spring.ui.BaseActivity;

public class PushMsgSettingsActivity extends BaseActivity implements
        View.OnClickListener{
    SwitchView musicSwitch;
    private SwitchView msgSwitch;
    private int pushState;
    private int musicState;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_settings);
        
        loadPushState();
        onSelectionChanged();
    }
    private void loadPushState() {
        pushState = SpUtils.isReceivePushMessage(this) ? 1 : 2;
        // Example: receiving stored off and sound stored on give pushState 2 and musicState 3,
        // which the check below resets to 4.
        musicState = SpUtils.isPlaySoundReceiver(this) ? 3 : 4;
        // 声音处于关闭状态,关闭声音.消息不一定不可以接收
        // 但是消息接收关闭,铃声必然关闭
        if(pushState == 2){
        	musicState = 4;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout:
            finish();
            break;
        default:
            break;
        }
    }
    
    private void onSelectionChanged() {
        FrameLayout leftLayout = (FrameLayout)findViewById(R.id.left_layout);
        leftLayout.setOnClickListener(this);
        
        FrameLayout rightLayout = (FrameLayout)findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.GONE); // 隐藏右侧侧图标
        
        TextView middleTitle = (TextView)findViewById(R.id.middle_title);
        middleTitle.setText(R.string.push_msg_settings_title);
        
        msgSwitch = (SwitchView)findViewById(R.id.msg_switch);
        musicSwitch = (SwitchView)findViewById(R.id.music_switch);

        msgSwitch.setChecked(pushState == 1);
        musicSwitch.setChecked(musicState == 3);
        // 消息接收可以,放音才可以展现
        musicSwitch.setEnabled(pushState == 1);
        msgSwitch.setOnCheckedChangeListener(new PushMsgSwitchListener(this));
        musicSwitch.setOnCheckedChangeListener(new PushMsgCheckListener(this));
    }
}
