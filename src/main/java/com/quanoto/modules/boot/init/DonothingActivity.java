/*
 * Finishes itself as soon as it is created, so opening it shows nothing visible and only runs the
 * base activity's onCreate.
 */
package com.quanoto.modules.boot.init;

import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.annotation.page.PageName;

@PageName(pageName = "donothingPage")
public class DonothingActivity extends BaseActivity {
    static {
        ReportUtil.addClassCallTime(-1422581672);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
