/*
 * Activity that opens the push settings screen by handing NewPushSettingFragment to the
 * single-fragment host.
 */
package com.quanoto.modules.personalcenter.page.settings;

import android.os.Bundle;

import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.component.ActivityIntents;

/**
 * description: 推送设置
 */
public class PushMsgSettingsActivityV2 extends SingleFragmentActivity {

    static {
        ReportUtil.addClassCallTime(261018694);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent is replaced before super.onCreate, which therefore receives the one built
        // here.
        this.setIntent(ActivityIntents.buildFragmentIntent(this, SingleFragmentActivity.class,
                NewPushSettingFragment.class.getName(), NewPushSettingFragment.class.getName(), null));
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getStatisticPageType() {
        // Same page type as the hosted fragment.
        return "pushMsgSettingsPage";
    }
}
