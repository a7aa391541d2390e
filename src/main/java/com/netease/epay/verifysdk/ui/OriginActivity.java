/*
 * Entry activity of the verification flow. onCreate first fills GlobalParams with security, device
 * and tracking data, then reads the launch bundle and builds a VerifyFlow whose callbacks report
 * through VerifyResultEvent and finish this activity. With a flow it starts it and shows either a
 * loading layout or an empty view; without an intent no flow exists, so it finishes at once with
 * code -101.
 */
package com.netease.epay.verifysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.netease.epay.brick.stface.util.SpUtil;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.DataCollectInit;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.config.GlobalParams;
import com.netease.epay.verifysdk.core.SessionManager;
import com.netease.epay.verifysdk.core.event.EventCenter;
import com.netease.epay.verifysdk.flow.VerifyFlow;
import com.netease.epay.verifysdk.flow.VerifyResultEvent;
import com.netease.epay.verifysdk.datacollect.DataCollectConfig;
import com.netease.epay.verifysdk.util.DeviceInfoUtil;
import com.netease.mobsecurity.interfacejni.SecruityInfo;

import java.util.UUID;

import org.json.JSONObject;

public class OriginActivity extends BaseActivity {

    /**
     * Stays false when no bundle is given, but defaults to true when a bundle lacks the
     * needLoading key; e.g. no bundle gives an empty View, an empty bundle the loading layout.
     */
    private boolean needLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before parsing so GlobalParams and tracking are set up before the flow is created
        // and started.
        initSecurityAndTracking();
        parseVerifyBundle();

        // verifyFlow is null only when getIntent() returned null.
        if (verifyFlow != null) {
            verifyFlow.start();

            if (needLoading) {
                setContentView(R.layout.epayverify_actv_origin);
            } else {
                setContentView(new View(this));
            }
        } else {
            finish();
            // 必须有对应的verifyFlow 才可进行正常sdk流程，否则直接返回
            EventCenter.get(VerifyResultEvent.class).onResult("-101", "SDK内部出现错误退出");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void parseVerifyBundle() {
        if (getIntent() != null) {
            // A missing bundle leaves platformId and verifyToken unchanged, yet a VerifyFlow is
            // still built with a null bundle.
            Bundle bundle = getIntent().getBundleExtra("SDK_ACTIVITY_BUNDLE");
            if (bundle != null) {
                GlobalParams.platformId = bundle.getString("platformId");
                GlobalParams.verifyToken = bundle.getString("verifyToken");
                needLoading = bundle.getBoolean("needLoading", true);
            }
            verifyFlow = new VerifyFlow(this, bundle) {
                @Override
                public void onResult(String code, String msg) {
                    //返回结果
                    EventCenter.get(VerifyResultEvent.class).onResult(code, msg);

                    finish();
                }

                @Override
                public void onSuccess() {
                    EventCenter.get(VerifyResultEvent.class).onResult("000000", null);

                    // Only the success path clears the session; onResult finishes without clearing
                    // it.
                    SessionManager.clear();
                    finish();
                }
            };
        }
    }

    private void initSecurityAndTracking() {
        // Security data is fetched only while one of the two values is null; each read has its own
        // try so one failure does not block the other, and a failed value stays null and is
        // retried on the next creation.
        if (GlobalParams.secInfo == null || GlobalParams.securityUuid == null) {
            SecruityInfo secruityInfo = new SecruityInfo(getApplicationContext());
            try {
                GlobalParams.secInfo = new JSONObject(secruityInfo.getSecInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                GlobalParams.securityUuid = secruityInfo.getUUID(101);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unlike the device fields, the package name is overwritten on every creation.
        GlobalParams.packageName = getPackageName();

        if (GlobalParams.deviceModel == null) {
            GlobalParams.deviceModel = DeviceInfoUtil.getDeviceModel(this);
        }
        if (GlobalParams.osVersion == null) {
            GlobalParams.osVersion = DeviceInfoUtil.getOsVersion(this);
        }

        initDeviceUuid(this);

        // Runs last, after every GlobalParams value above is filled.
        DATrackUtil.init(this, buildDataCollectInit());
    }

    private DataCollectInit buildDataCollectInit() {
        return new DataCollectInit("YOUR_DATA_COLLECT_APP_KEY", false, 1, DataCollectConfig.class);
    }

    private void initDeviceUuid(Context context) {
        // The stored value is read once per process; the empty-string read default is treated like
        // null below. On first launch a random UUID is generated and persisted, and later launches
        // read it back and keep the same id.
        if (GlobalParams.deviceUuid == null) {
            GlobalParams.deviceUuid = SpUtil.readString(context, "epaysdk_habo_dev_uuid_val", "");
        }

        if (GlobalParams.deviceUuid == null || "".equals(GlobalParams.deviceUuid)) {
            GlobalParams.deviceUuid = UUID.randomUUID().toString();
            SpUtil.writeString(context, "epaysdk_habo_dev_uuid_val", GlobalParams.deviceUuid);
        }
    }

    /**
     * Package-private; set by parseVerifyBundle and read by onCreate.
     */
    VerifyFlow verifyFlow;
}
