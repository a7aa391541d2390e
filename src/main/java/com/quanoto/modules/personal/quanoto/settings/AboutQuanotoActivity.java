/*
 * Backs the about screen, which shows the app version, a link to an introduction page, a
 * new-version row with a red dot, and a hidden entry to the laboratory screen behind repeated logo
 * taps. A tap on the version row reuses the upgrade state kept in preferences when it names a
 * newer version code; otherwise checkNewVersion asks the server. A newer server result goes to
 * Upgrade.serializeData, refreshes the row and opens an upgrade dialog. Each upgrade dialog starts
 * DownloadService; the forced variant also finishes the activity. The two dialogs held in fields
 * are dismissed on back press before the activity closes.
 */
package com.quanoto.modules.personal.quanoto.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import router.RouterInitializer;
import com.quanoto.common.utils.AppInfo;
import app.patch2.TinkerManager;
import com.bradelor.title.TitleLayout;
import app.util.ToastUtils;
import app.util.DialogUtils;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.dialog.LoadingDialogs;
import dialog.BaseDialog;
import dialog.callback.OnDialogButtonPositionListener;
import dialog.callback.OnToggleChangedListener;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.laboratory.ui.QuanotoLaboratoryActivity;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.update.Upgrade;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.update.UpgradeStatistics;
import com.quanoto.spring.ui.update.DownloadService;

import java.util.HashMap;
import java.util.Map;

public class AboutQuanotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mNewVersionDot;
    private TextView mNewVersionLabel;
    private MessageDialog mNoNewVersionDialog;
    /**
     * Counts logo taps for the lifetime of this activity instance and is never reset.
     */
    private int mQuickClickCount;
    private MessageDialog mUpgradeVersionDialog;
    /**
     * Built once when the class loads, from whatever NetConfig.getWebHost returns at that moment.
     */
    private static final String DEFAULT_BRIEF_URL = NetConfig.getWebHost() + "/quality.html";
    private static final int QUICK_CLICK_COUNT = 5;

    /**
     * Shows a progress dialog, then sends one request to /api/application. The parser turns the
     * JSON body into an Upgrade, and the engine's callbacks forward success and error to the local
     * ResultCallback, which holds all the UI handling.
     */
    private void checkNewVersion() {
        final ProgressDialog progressDialog = LoadingDialogs.createProgressDialog(this, "\u6b63\u5728\u68c0\u67e5\u65b0\u7248\u672c...");
        RequestCallbacks.ResultCallback callback = new RequestCallbacks.ResultCallback() {
            @Override
            public final void onSuccess(Object obj) {
                Upgrade upgrade2 = (Upgrade) obj;
                // The reply arrives asynchronously, so all UI work is skipped if the activity is
                // no longer alive.
                if (AboutQuanotoActivity.this.isAlive()) {
                    if (progressDialog != null) {
                        DialogUtils.dismissSafely((DialogInterface) progressDialog);
                    }
                    if (upgrade2 != null) {
                        int currentVersionCode = AppInfo.getVersionCode(AboutQuanotoActivity.this);
                        // Only a strictly greater code counts as an upgrade. For example, server
                        // 120 and installed 120 falls through to the no-new-version dialog, as
                        // does a null result.
                        if (upgrade2.getVersionCode() > currentVersionCode) {
                            // This runs before updateUpgradeView because that method reads its
                            // state only from preferences.
                            Upgrade.serializeData(upgrade2);
                            AboutQuanotoActivity.this.updateUpgradeView();
                            AboutQuanotoActivity.this.showUpgradeVersionDialog(upgrade2);
                            return;
                        }
                    }
                    AboutQuanotoActivity.this.showNoNewVersionDialog();
                }
            }

            @Override
            public final void onFailure(int i, String str) {
                if (AboutQuanotoActivity.this.isAlive()) {
                    if (progressDialog != null) {
                        DialogUtils.dismissSafely((DialogInterface) progressDialog);
                    }
                    // The progress dialog is closed either way; an empty error message produces no
                    // toast.
                    if (!TextUtils.isEmpty(str)) {
                        ToastUtils.show(str);
                    }
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // The query sends "initial" as "1" plus the installed version name.
        params.put("initial", "1");
        params.put("version", AppInfo.getVersionName());
        RequestBuilder request = new RequestBuilder<>();
        request.setPath("/api/application");
        request.setParams(params);
        request.setParser(new JsonResponseParser<Upgrade>() {
            @Override
            public Upgrade onSimpleParse(String response) throws Exception {
                return JsonUtils.parseObject(response, Upgrade.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<Upgrade>() {
            @Override
            public void onSuccess(Upgrade upgrade) {
                callback.onSuccess(upgrade);
            }

            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFailure(code, message);
            }
        });
        // A new engine instance is created for each check.
        new QuanotoRequestEngine().sendRequest(request);
    }

    // Opens the laboratory screen on every fifth tap on the logo.
    private void checkStartQuanotoLabActivity() {
        // The counter keeps growing after a launch, so taps 5, 10, 15 and so on each open the
        // screen.
        this.mQuickClickCount++;
        if (this.mQuickClickCount % QUICK_CLICK_COUNT == 0) {
            QuanotoLaboratoryActivity.launch(this);
        }
    }

    private void dismissNoNewVersionDialog() {
        // The dialog field is null until the matching show method has run once, hence the null
        // check.
        if (this.mNoNewVersionDialog != null && this.mNoNewVersionDialog.isShowing()) {
            this.mNoNewVersionDialog.dismiss();
        }
    }

    private void dismissUpgradeVersionDialog() {
        if (this.mUpgradeVersionDialog != null && this.mUpgradeVersionDialog.isShowing()) {
            this.mUpgradeVersionDialog.dismiss();
        }
    }

    private boolean existNewVersion() {
        // With nothing stored the default 0 is used, so any positive installed version code yields
        // false.
        return PreferenceUtils.getInt("upgrade_new_version", 0) > AppInfo.getVersionCode(this);
    }

    /**
     * Forcing applies only while the installed code is at or below the stored old version. With
     * the flag set and old version 118, installed 118 gives true and installed 119 gives false.
     */
    private boolean forceUpdate() {
        boolean forceFlag = PreferenceUtils.getBoolean("upgrade_force");
        int oldVersion = PreferenceUtils.getInt("upgrade_old_version", 0);
        int versionCode = AppInfo.getVersionCode();
        return forceFlag && versionCode <= oldVersion;
    }

    private void showNoNewVersionDialog() {
        // Each call replaces the field with a fresh dialog; an earlier instance is not dismissed
        // here.
        this.mNoNewVersionDialog = DialogFactory.getInstance().createMessageDialogWithButton((Context) this, (CharSequence) getString(R.string.no_new_version_msg), getString(R.string.ok), null);
        this.mNoNewVersionDialog.show();
    }

    private void showUpgradeVersionDialog() {
        // This prefers the full upgrade stored as JSON under "upgrade_serialize". An empty value,
        // or a parse failure that is only logged, falls back to the older confirm dialog.
        String string = PreferenceUtils.getString("upgrade_serialize", null);
        if (!TextUtils.isEmpty(string)) {
            try {
                showUpgradeVersionDialog(JsonUtils.parseObject(string, Upgrade.class));
                return;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        showUpgradeVersionDialogOld();
    }

    private void showUpgradeVersionDialog(final Upgrade upgrade) {
        // A null upgrade shows nothing and records no dialog-show event.
        if (upgrade != null) {
            UpgradeStatistics.trackDialogShow("关于考拉");
            // Only the value 1 marks the upgrade as forced; any other value gives the optional
            // dialog.
            boolean force = 1 == upgrade.getForceUpdate();
            OnToggleChangedListener checkedCallback = new OnToggleChangedListener() {
                @Override
                public final void onChanged(boolean checked) {
                }
            };
            String content = upgrade.getContent();
            String versionName = upgrade.getVersionName();
            String title = getResources().getString(R.string.upgrade_title, versionName);
            if (!force) {
                DialogFactory.getInstance().createSelfDefinedDialog((Context) this, Gravity.CENTER, title, content, getResources().getString(R.string.upgrade_not), getResources().getString(R.string.upgrade_yes), new OnDialogButtonPositionListener() {
                    @Override
                    public final boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition buttonPosition) {
                        // Only the right-hand button starts the download, and the activity stays
                        // open.
                        if (buttonPosition == ButtonPosition.RIGHT) {
                            AboutQuanotoActivity.this.startUpgrade(false);
                        }
                        return false;
                    }
                }, checkedCallback, true).show();
            } else {
                // The left label is empty here. Whatever button position is reported, the download
                // starts and the activity finishes.
                DialogFactory.getInstance().createSelfDefinedDialog((Context) this, Gravity.CENTER, title, content, "", getResources().getString(R.string.upgrade_yes), new OnDialogButtonPositionListener() {
                    @Override
                    public final boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition buttonPosition) {
                        AboutQuanotoActivity.this.startUpgrade(true);
                        return false;
                    }
                }, checkedCallback, true).show();
            }
        }
    }

    private void showUpgradeVersionDialogOld() {
        // In this path forcing only decides whether a negative button exists. Confirming still
        // starts the download without finishing the activity.
        boolean forceUpdate = forceUpdate();
        this.mUpgradeVersionDialog = DialogFactory.getInstance().createConfirmDialog(this, getString(R.string.upgrade_confirm_msg), "", getString(R.string.yes)).setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public final void onClick() {
                AboutQuanotoActivity.this.startUpgrade(false);
            }
        });
        if (!forceUpdate) {
            this.mUpgradeVersionDialog.setNegativeText(getString(R.string.no));
        }
        this.mUpgradeVersionDialog.show();
    }

    private void startUpgrade(boolean finishAfterStart) {
        // The download service is started before any finish, so it runs even when the activity
        // closes right after.
        startService(new Intent(this, DownloadService.class));
        if (finishAfterStart) {
            finish();
        }
    }

    private void updateUpgradeView() {
        // The label text and the dot visibility are always set together, so they cannot disagree.
        if (existNewVersion()) {
            this.mNewVersionLabel.setText(R.string.exist_new_version);
            this.mNewVersionDot.setVisibility(View.VISIBLE);
            return;
        }
        this.mNewVersionLabel.setText(R.string.has_been_newest_version);
        this.mNewVersionDot.setVisibility(View.GONE);
    }

    @Override
    public String getStatisticPageType() {
        return "aboutQuanotoPage";
    }

    @Override
    public void onBackPressed() {
        // Both dialogs are closed before the default back handling so they are not left attached
        // to a finishing activity.
        dismissUpgradeVersionDialog();
        dismissNoNewVersionDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_quanoto_rl_quanoto_introduction:
                // A URL stored under "quanoto_brief_url" overrides the default page.
                RouterInitializer.createRouter(this).withUrl(PreferenceUtils.getString("quanoto_brief_url", DEFAULT_BRIEF_URL)).start();
                return;
            case R.id.about_quanoto_rl_check_new_version:
                // The tap is tracked before branching, so both the cached and the network path
                // count.
                StatisticsTracker.trackEvent("设置页", "新版本检测", null, null);
                // A stored newer version skips the network request and shows its dialog at once.
                if (existNewVersion()) {
                    showUpgradeVersionDialog();
                    return;
                } else {
                    checkNewVersion();
                    return;
                }
            case R.id.about_quanoto_ll_logo_layout:
                checkStartQuanotoLabActivity();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_quanoto);
        this.mTitleLayout = (TitleLayout) findViewById(R.id.about_quanoto_title);
        ((TextView) findViewById(R.id.about_quanoto_tv_app_version)).setText(String.format(getResources().getString(R.string.version_format), TinkerManager.buildVersionName(getApplicationContext())));
        ((TextView) findViewById(R.id.version_information_tv_left_text)).setText(getString(R.string.check_new_version));
        this.mNewVersionDot = (ImageView) findViewById(R.id.version_information_iv_red_dot);
        this.mNewVersionLabel = (TextView) findViewById(R.id.version_information_tv_right_text);
        this.mNewVersionLabel.setTextColor(getResources().getColor(R.color.text_color_gray));
        findViewById(R.id.about_quanoto_rl_quanoto_introduction).setOnClickListener(this);
        View checkVersionView = findViewById(R.id.about_quanoto_rl_check_new_version);
        checkVersionView.setOnClickListener(this);
        // On Google Play builds the check row is hidden, but the label and dot are still filled
        // from preferences below.
        if (Upgrade.isGooglePlay()) {
            checkVersionView.setVisibility(View.GONE);
        }
        // The row's first state comes from preferences alone; no request is sent when the screen
        // opens.
        updateUpgradeView();
        findViewById(R.id.about_quanoto_ll_logo_layout).setOnClickListener(this);
    }
}
