/*
 * Shows the about page: a version line, a row that opens an introduction page by URL, and a
 * privacy-policy row handled by AboutHelper. The intro URL comes from remote config, with a
 * built-in page as fallback. The activity stays registered on the default EventBus from onCreate
 * until onDestroy.
 */
package com.quanoto.modules.personalcenter.page.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.ServiceRegistry;

import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import about.AboutHelper;
import app.startup.AppInfo2;
import app.patch2.TinkerManager;
import app.config.ConfigService;
import router.RouterInitializer;

public class AboutQuanotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 显示版本号
     */
    private void setAppVersion() {
        TextView versionName = (TextView) findViewById(R.id.qj);
        // Substitutes the version name from TinkerManager into the format string R.string.h6.
        String version = String.format(getResources().getString(R.string.h6), TinkerManager.buildVersionName(getApplicationContext()));
        versionName.setText(version);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qi:
                ConfigService configService = ServiceRegistry.getService(ConfigService.class);
                // With a null default, a missing config key yields null, and the empty check below
                // then swaps in the built-in page.
                String url = configService.observeConfigGroup("quanotoBriefUrl", "personalcenter_setting_ns", String.class, null);
                if (TextUtils.isEmpty(url)) {
                    url = "https://weex.quanoto.com/activity/pages/qualitygoods.html";
                }
                RouterInitializer.createRouter(AboutQuanotoActivity.this)
                        .withUrl(url)
                        .start();
                break;
            case R.id.qh:
                AboutHelper.open();
                break;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "aboutQuanotoPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv);
        mTitleLayout = (TitleLayout) findViewById(R.id.qk);
        // Paired with the unregister in onDestroy, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().register(this);
        setAppVersion();
        TextView titleLayout = (TextView) findViewById(R.id.vm);
        titleLayout.setText(getString(R.string.ah8));
        findViewById(R.id.qi).setOnClickListener(this);
        View privacyPolicyLayout = findViewById(R.id.qh);
        privacyPolicyLayout.setOnClickListener(this);
        // Hides the privacy row when AppInfo2 reports the app name "18"; its click listener stays
        // set, but the row can no longer be tapped.
        if ("18".equals(AppInfo2.getAppNameFromContext())) {
            privacyPolicyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
