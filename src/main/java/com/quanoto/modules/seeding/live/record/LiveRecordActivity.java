package com.quanoto.modules.seeding.live.record;

import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LiveRecordActivity extends BaseActivity {
    static {
        // Runs once when the class is loaded, before any instance is created.
        ReportUtil.addClassCallTime(-1610351044);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
