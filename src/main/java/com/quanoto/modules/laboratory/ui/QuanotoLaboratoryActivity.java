/*
 * Lab settings screen with five toggles, each drawn by setSwitchStatus as state 0 or not. Three
 * integer switches live in preferences with default 4 and flip between 0 and 1; each flip is
 * pushed to NetSwitchManager for a fixed host or a host list, then drawn and saved. Two boolean
 * flags default to true, are shown as state 0, and simply invert. The screen also opens
 * NetConnectionInfoActivity, sends this process's logcat lines through TrackHelper.sendMonitor,
 * and clears preferences and cache before a delayed app restart.
 */
package com.quanoto.modules.laboratory.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.page.PageName;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ActivityUtils;
import settings.SettingsLauncher;
import app.util.StrictModeHelper;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import fileutil.FileUtils2;
import task.TaskExecutor;
import task.DelayedTask;
import task.RunnableTask;
import task.TaskRunnable;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.net.NetSwitchManager;
import com.quanoto.modules.tinker.service.RestartService;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 实验室，包括sp接口，nos接口，H5 中间地址等模块的开关
 */

@PageName(pageName = "laboratoryPage")
public class QuanotoLaboratoryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mSpQuanotoSwitch;
    private ImageView mNosSwitch;
    private ImageView mH5Switch;
    private ImageView mWeexPaySwitch;
    private ImageView mWeexPaymentSwitch;

    private ProgressDialog mProgressDialog;

    private static final long RESTART_APP_DELAYED = 2000;//重启app的延迟时间为2s

    /**
     * Starting an activity from a non-activity context needs a new-task flag, so that path goes
     * through StrictModeHelper.addNewTaskFlag first.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, QuanotoLaboratoryActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2j);
        // initView must run first because initData draws into the ImageView fields it binds.
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.cjj);
        mTitleLayout.setTitleText(getString(R.string.z6));
        mSpQuanotoSwitch = (ImageView) findViewById(R.id.cjl);
        mNosSwitch = (ImageView) findViewById(R.id.cjk);
        mH5Switch = (ImageView) findViewById(R.id.cjm);
        mWeexPaySwitch = (ImageView) findViewById(R.id.cjq);
        mWeexPaymentSwitch = (ImageView) findViewById(R.id.cjr);
        TextView netConnectionInfo = (TextView) findViewById(R.id.cjn);
        View clearAppData = findViewById(R.id.cjp);
        mSpQuanotoSwitch.setOnClickListener(this);
        mNosSwitch.setOnClickListener(this);
        mH5Switch.setOnClickListener(this);
        mWeexPaySwitch.setOnClickListener(this);
        mWeexPaymentSwitch.setOnClickListener(this);
        netConnectionInfo.setOnClickListener(this);
        clearAppData.setOnClickListener(this);
        findViewById(R.id.cjo).setOnClickListener(this);
    }

    /**
     * Integer values are drawn as stored, so a switch never toggled (4) looks the same as 1; the
     * booleans map true to 0 and false to 1 for drawing.
     */
    private void initData() {
        int spformShow = PreferenceUtils.getInt("quanoto_laboratory_sp_switch", 4);
        int nosformShow = PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4);
        int h5formShow = PreferenceUtils.getInt("quanoto_laboratory_h5_switch", 4);
        boolean isUsePayABTest = PreferenceUtils.getBoolean("IS_USE_PAY_AB_TEST", true);
        int weexPayShow = isUsePayABTest ? 0 : 1;
        boolean isUseWeexPaymentABTest = PreferenceUtils.getBoolean("is_use_weex_payment_ab_test", true);
        int weexPaymentShow = isUseWeexPaymentABTest ? 0 : 1;
        setSwitchStatus(mSpQuanotoSwitch, spformShow);
        setSwitchStatus(mNosSwitch, nosformShow);
        setSwitchStatus(mH5Switch, h5formShow);
        setSwitchStatus(mWeexPaySwitch, weexPayShow);
        setSwitchStatus(mWeexPaymentSwitch, weexPaymentShow);
    }

    /**
     * Only 0 selects bo9; 1, 4 and any other value fall through to bo8.
     */
    private void setSwitchStatus(ImageView imageView, int types) {
        switch (types) {
            case 0:
                imageView.setImageResource(R.drawable.bo9);
                break;
            case 1:
            default:
                imageView.setImageResource(R.drawable.bo8);
                break;
        }
    }

    @AutoDataInstrumented
    @Override
    public void onClick(final View v) {
        ClickTracker.trackClick(v);
        // Dispatch by view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.cjl:
                changeSpSwitchStatus();
                break;
            case R.id.cjk:
                changeNosSwitchStatus();
                break;
            case R.id.cjm:
                changeH5SwitchStatus();
                break;
            case R.id.cjn:
                NetConnectionInfoActivity.launch(this);
                break;
            case R.id.cjp:
                clearAppData();
                break;
            case R.id.cjq:
                changeWeexPaySwitchStatus();
                break;
            case R.id.cjr:
                changeWeexPaymentSwitchStatus();
                break;
            case R.id.cjo:
                uploadLogcat();
                break;
            default:
                break;
        }
    }

    /**
     * The progress dialog is built once and reused on later taps; if the activity is not alive at
     * first use it stays null and is passed to DialogUtils as null. The information dialog after
     * the task is shown right away on the calling thread, without waiting for the background
     * upload.
     */
    private void uploadLogcat() {
        if (mProgressDialog == null) {
            ProgressDialog dialog;
            if (!ActivityUtils.isActivityAlive(this)) {
                dialog = null;
            } else {
                dialog = new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(false);
                dialog.setCancelable(true);
                dialog.setMessage("请稍等...");
            }
            mProgressDialog = dialog;
        }
        DialogUtils.showDialog(mProgressDialog);
        // The background task dismisses the progress dialog before reading logcat and sends only a
        // non-empty result, so both an IOException (null) and no matching lines (empty string)
        // skip the send.
        TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
            @Override
            public final void run() {
                DialogUtils.dismissDialog(mProgressDialog);
                String logcat = getAdbLog();
                if (!TextUtils.isEmpty(logcat)) {
                    TrackHelper.sendMonitor(QuanotoLaboratoryActivity.this, "laboratory", "logcat", "", "",
                            logcat, false);
                }
            }
        }, this));
        DialogUtils.getInstance().createDialog((Context) this, getString(R.string.b4i), (CharSequence) getString(R.string.b4k),
                getString(R.string.a70), (DialogCallbacks.DialogClickListener) null).show();
    }

    /**
     * logcat -d dumps the current buffer and exits, so the read loop ends at end of stream. Each
     * line whose text contains the process id anywhere is kept and followed by '$', e.g. two kept
     * lines give "line1$line2$". The finally block closes the reader and destroys the process on
     * every path.
     */
    private String getAdbLog() {
        Process process = null;
        BufferedReader reader = null;
        try {
            // 得到当前的进程ID
            String processID = Integer.toString(android.os.Process.myPid());

            // 指令
            String[] commands = {"logcat", "-d", "-v", "threadtime"};
            process = Runtime.getRuntime().exec(commands);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String logcatData;
            while ((logcatData = reader.readLine()) != null) {
                if (logcatData.contains(processID)) {
                    sb.append(logcatData).append("$");
                }
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.printException(e);
        } finally {
            FileUtils2.closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);

    }

    /**
     * Inverts the stored flag, default true: true is drawn as state 1 and saved as false, and
     * false is drawn as state 0 and saved as true.
     */
    private void changeWeexPaySwitchStatus() {
        boolean isUsePayABTest = PreferenceUtils.getBoolean("IS_USE_PAY_AB_TEST", true);
        int weexPayStatus = isUsePayABTest ? 0 : 1;
        int localService = 1;

        if (1 == weexPayStatus) {
            localService = 0;
        }
        setSwitchStatus(mWeexPaySwitch, localService);
        PreferenceUtils.saveBoolean("IS_USE_PAY_AB_TEST", 0 == localService);
    }

    /**
     * Same inversion as changeWeexPaySwitchStatus, against its own preference key and ImageView.
     */
    private void changeWeexPaymentSwitchStatus() {
        boolean isUsPayABTest = PreferenceUtils.getBoolean("is_use_weex_payment_ab_test", true);
        int weexPaymentStatus = isUsPayABTest ? 0 : 1;
        int localService = 1;

        if (1 == weexPaymentStatus) {
            localService = 0;
        }
        setSwitchStatus(mWeexPaymentSwitch, localService);
        PreferenceUtils.saveBoolean("is_use_weex_payment_ab_test", 0 == localService);
    }

    /**
     * Stored 4 or 1 becomes 0 and any other value becomes 1, so the first tap from the default 4
     * turns the switch to 0. The new value goes to both the DNS and HTTPS switches of one fixed
     * host, then to the image and to preferences.
     */
    private void changeSpSwitchStatus() {
        int spStatus = PreferenceUtils.getInt("quanoto_laboratory_sp_switch", 4);
        int localService = 0;
        if (4 != spStatus && 1 != spStatus) {
            localService = 1;
        }
        NetSwitchManager.getInstance().updateDnsSwitch(localService, "sp.shop.example");
        NetSwitchManager.getInstance().updateHttpsSwitch(localService, "sp.shop.example");
        setSwitchStatus(mSpQuanotoSwitch, localService);
        PreferenceUtils.saveInt("quanoto_laboratory_sp_switch", localService);
    }

    private void changeNosSwitchStatus() {
        int nosStatus = PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4);
        int localService = 1;
        // Same 4-or-1-to-0 rule as the other integer switches, written the other way round.
        if (4 == nosStatus || 1 == nosStatus)
            localService = 0;
        // Applies the value to the DNS switch of every host in the string array R.array.o; HTTPS
        // is left unchanged here.
        String NetSrc[] = getResources().getStringArray(R.array.o);
        NetSwitchManager.getInstance().updateDnsSwitches(localService, NetSrc);
        setSwitchStatus(mNosSwitch, localService);
        PreferenceUtils.saveInt("quanoto_laboratory_nos_switch", localService);
    }

    /**
     * Same toggle rule, but only the HTTPS switch of one fixed host is updated.
     */
    private void changeH5SwitchStatus() {
        int h5Status = PreferenceUtils.getInt("quanoto_laboratory_h5_switch", 4);
        int localService = 0;
        if (4 != h5Status && 1 != h5Status) {
            localService = 1;
        }
        NetSwitchManager.getInstance().updateHttpsSwitch(localService, "m.shop.example");
        setSwitchStatus(mH5Switch, localService);
        PreferenceUtils.saveInt("quanoto_laboratory_h5_switch", localService);
    }

    private void clearAppData() {
        // With &&, the cache is cleared only after preferences clear successfully; if either step
        // returns false, the failure toast shows and SettingsLauncher.openAppSettings is called
        // instead of a restart.
        if (PreferenceUtils.clearAll() && com.quanoto.base.data.CacheManager.clearCache()) {
            ToastUtils.show(getString(R.string.l0));
            // RESTART_APP_DELAYED is 2000 ms, so the restart runs two seconds after this call,
            // once the success toast is already showing.
            restartApp(RESTART_APP_DELAYED);
        } else {
            ToastUtils.show(getString(R.string.kz));
            SettingsLauncher.openAppSettings(this);
        }
    }

    /**
     * The restart runs through a DelayedTask bound to this activity, after the given delay
     * in milliseconds.
     */
    private void restartApp(long delayed) {
        DelayedTask r = new DelayedTask(new Runnable() {
            public void run() {
                // Passes the application instance, not this activity, as the context given to
                // RestartService.
                RestartService.restartApp(HTApplication.getInstance());
            }
        }, QuanotoLaboratoryActivity.this);
        TaskExecutor.getInstance().executeDelayed(r, delayed);
    }

}
