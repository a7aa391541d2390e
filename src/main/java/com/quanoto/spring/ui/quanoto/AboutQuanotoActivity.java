/*
 * Shows the about page with the app version, an introduction link and a check-for-update row. A
 * new version counts as available when the stored "upgrade_new_version" code is greater than the
 * installed version code. That check sets the row's label and red dot in onCreate. It runs again
 * on each click to choose between an upgrade confirmation dialog and a "no new version" dialog.
 * Confirming starts DownloadService, while declining can close the page when a forced upgrade
 * applies. Both dialogs are kept in fields so that onBackPressed can dismiss whichever is still
 * showing.
 */
package com.quanoto.spring.ui.quanoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.AppInfo;
import app.util.PreferenceUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.update.DownloadService;

public class AboutQuanotoActivity extends BaseActivity implements View.OnClickListener {

    /** 新版本提醒弹窗. */
    private AlertDialog confirmDialog;
    /** 没有新版本提示弹窗. */
    private AlertDialog noNewVersionDialog;

  /** 新版本红点. */
  private ImageView versionRedDot;
  /**
   * Right-hand label of the update row; onCreate fills it with either the "new version exists"
   * text or the "already newest" text.
   */
  private TextView versionRightText;
  @Override
  public final String getPageName() {
    return "aboutQuanotoPage";
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_quanoto);
    final HeaderBar headerBar = (HeaderBar) findViewById(R.id.about_quanoto_hb_title);
    headerBar.setTitle(getString(R.string.about_quanoto));

    final TextView appVersion = (TextView) findViewById(R.id.about_quanoto_tv_app_version);
    appVersion.setText(String.format(getResources().getString(R.string.version_format),
        AppInfo.getVersionName()));
    final TextView versionLeftText = (TextView) findViewById(R.id.version_information_tv_left_text);
    versionLeftText.setText(getString(R.string.check_new_version));
    versionRedDot = (ImageView) findViewById(R.id.version_information_iv_red_dot);
    versionRightText = (TextView) findViewById(R.id.version_information_tv_right_text);
    // The right-hand label is drawn in gray whichever of the two texts it ends up showing.
    int gray = getResources().getColor(R.color.text_color_gray);
    versionRightText.setTextColor(gray);
    View quanotoIntroduction = findViewById(R.id.about_quanoto_rl_quanoto_introduction);
    quanotoIntroduction.setOnClickListener(this);

    View checkNewVersion = findViewById(R.id.about_quanoto_rl_check_new_version);
    checkNewVersion.setOnClickListener(this);

    // 渠道18不显示新版本检测
    if ("18".equals(AppInfo.getChannel())) {
        // Only the row is hidden; the label and red dot below are still set, so the same layout
        // state exists for every channel.
        checkNewVersion.setVisibility(View.GONE);
    }

    // Example: installed code 120 and stored new code 121 shows the new-version text and the red
    // dot; a missing preference reads as 0, so the row shows the newest-version text.
    if (isNewVersionAvailable()) {
      versionRightText.setText(R.string.exist_new_version);
      versionRedDot.setVisibility(View.VISIBLE);
    } else {
      versionRightText.setText(R.string.has_been_newest_version);
      versionRedDot.setVisibility(View.GONE);
    }
  }

    @Override
    public void onBackPressed() {
        // Open dialogs are dismissed before super so they are not left attached to a finishing
        // window.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (noNewVersionDialog != null && noNewVersionDialog.isShowing()) {
            noNewVersionDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View view) {
        final int viewId = view.getId();
        switch (viewId) {
          case R.id.about_quanoto_rl_quanoto_introduction:
            // The preference can override the introduction page address; the built-in address is
            // used only when no value is stored.
            String url = PreferenceUtils.getString("quanoto_brief_url", "http://m.store.example/quality.html");
            ActivityUtils.openWebPage(this, url, true);
            break;
          case R.id.about_quanoto_rl_check_new_version:
              // 点击事件统计
              TrackUtils.trackEvent("设置页", "新版本检测", null, null);
              // 判断是否可更新
              boolean hasNewVersion = isNewVersionAvailable();
              // Recomputed on each click rather than reused from onCreate, so a preference updated
              // while the page is open is picked up.
              if (hasNewVersion) {
                  final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                  builder.setMessage(R.string.upgrade_confirm_msg);
                  builder.setPositiveButton(R.string.yes, new android.content.DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(final DialogInterface dialog, final int which) {
                          // The download runs in a service, so it continues after the dialog
                          // closes or the page is left.
                          startService(new Intent(AboutQuanotoActivity.this, DownloadService.class));
                          dialog.dismiss();
                      }
                  });
                  builder.setNegativeButton(R.string.no, new android.content.DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(final DialogInterface dialog, final int which) {
                          dialog.dismiss();
                          // Example of the forced path: "upgrade_force" true,
                          // "upgrade_old_version" 118 and installed 118 closes the page; installed
                          // 119 keeps it open. Without the force flag, declining never closes the
                          // page.
                          boolean forceUpgrade = PreferenceUtils.getBoolean("upgrade_force");
                          final int oldVersioncode = PreferenceUtils.getInt("upgrade_old_version", 0);
                          final int currentVersioncode = AppInfo.getVersionCode(HTApplication.getInstance());
                          if (forceUpgrade && currentVersioncode <= oldVersioncode) {
                              finish();
                          }
                      }
                  });
                  // Each click builds a new dialog and overwrites this reference; onBackPressed
                  // only sees the latest one.
                  confirmDialog = builder.create();
                  confirmDialog.show();
              } else {
                  final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                  builder.setMessage(R.string.no_new_version_msg);
                  builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(final DialogInterface dialog, final int which) {
                          dialog.dismiss();
                      }
                  });
                  noNewVersionDialog = builder.create();
                  noNewVersionDialog.show();
              }

            break;
          default:
            break;
        }
    }

    /**
     * 检测是否有新版本
     * @return 是否有新版本
     */
    private boolean isNewVersionAvailable() {
      // Example: stored 0 (the default when no update info is saved) against any positive
      // installed code returns false.
      int currentVersionCode = AppInfo.getVersionCode(this);
      int newVersionCode = PreferenceUtils.getInt("upgrade_new_version", 0);
      return newVersionCode > currentVersionCode;
    }
}
