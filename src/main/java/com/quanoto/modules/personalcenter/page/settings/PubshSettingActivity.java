/*
 * Manages the in-app push switch and shows whether system notifications are enabled. onCreate
 * starts with the switch off, and fetchPushToggle loads the server state into switchModel. Each
 * later toggle reads switchModel to choose the open or close API and writes the confirmed status
 * back, so switchModel is the only record of the server's state. A failed load or a failed toggle
 * puts the switch back to the last known state. The notification label is refreshed in onResume,
 * so it reflects changes made in the system settings page opened by the label or its arrow.
 */
package com.quanoto.modules.personalcenter.page.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.personalcenter.model.pushsetting.ChangeSwitchRequest;
import com.quanoto.modules.personalcenter.model.pushsetting.FetchPushSwitchRequest;
import com.quanoto.modules.personalcenter.model.pushsetting.FetchPushSwitchResponse;
import com.bradelor.title.TitleLayout;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notify.NotificationHelper;

public class PubshSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvPermissionTitle;
    private TextView tvPermissionStatus;
    private ImageView ivPermissionArrow;

    private TextView tvPushSubTitle;
    private TextView tvPushTitle;
    private SwitchButton pushSwitchButton;

    /**
     * Null until the fetch succeeds. switchId and status hold -1 when the server left them out;
     * status 1 means on, and a successful close here sets it to 2.
     */
    private FetchPushSwitchResponse switchModel;

    private void fetchPushToggle() {
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.fc.touch.userSwitchRelation.getOnlineUserSwitchRelation");
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(JSON.toJSONString(new FetchPushSwitchRequest()));
        showLoadingTranslate();

        final MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.getInstance("INNER"), mtopRequest).reqMethod(MethodEnum.POST);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int mtopResultCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // When the response or its body is null, the load is treated as failed.
                if (mtopResponse == null || mtopResponse.getDataJsonObject() == null) {
                    fetchToggleFail();
                    return;
                }
                try {
                    // Reads only the first element of the result array; a missing or empty array
                    // counts as a failed load.
                    JSONArray result = mtopResponse.getDataJsonObject().optJSONArray("result");
                    if (result == null || result.length() == 0) {
                        fetchToggleFail();
                        return;
                    }
                    JSONObject data = result.getJSONObject(0);
                    if (data != null) {
                        switchModel = new FetchPushSwitchResponse();
                        // The -1 defaults mark fields the server left out, and isFetchFail treats
                        // them as not loaded.
                        switchModel.switchId = data.optLong("switchId", -1);
                        switchModel.status = data.optInt("status", -1);
                        updatePushStatus(switchModel.status == 1);
                        endLoading();
                    } else {
                        fetchToggleFail();
                    }
                } catch (Exception e) {
                    // Also catches the JSONException from getJSONObject when the first element is
                    // not an object.
                    fetchToggleFail();
                }
            }

            @Override
            public void onError(int mtopResultCode, MtopResponse mtopResponse, Object o) {
                fetchToggleFail();
            }

            @Override
            public void onSystemError(int mtopResultCode, MtopResponse mtopResponse, Object o) {
                fetchToggleFail();
            }
        });
        mtopBusiness.startRequest();
    }

    /**
     * Ends loading and tells the user to re-enter the page, because nothing here retries the
     * fetch.
     */
    private void fetchToggleFail() {
        endLoading();
        Toast.makeText(this, "网络请求失败，请重新进入页面", Toast.LENGTH_SHORT).show();
    }

    private void switchPushToggle() {
        // Without a loaded model there is no switchId to send, so the toggle is undone: the switch
        // falls back to switchModel's status, or to off when there is no model.
        if (isFetchFail()) {
            fetchToggleFail();
            updatePushStatus(switchModel != null && switchModel.status == 1);
            return;
        }
        final boolean toOpen;
        String apiName;
        // Worked case: status 1 selects closeUserSwitch with toOpen false, and any other loaded
        // status, such as 2, selects openUserSwitch with toOpen true.
        if (switchModel.status == 1) {
            apiName = "mtop.fc.touch.userSwitchRelation.closeUserSwitch";
            toOpen = false;
        } else {
            apiName = "mtop.fc.touch.userSwitchRelation.openUserSwitch";
            toOpen = true;
        }
        final MtopRequest mtopRequest = new MtopRequest();
        final ChangeSwitchRequest requestBody = new ChangeSwitchRequest();
        requestBody.switchId = this.switchModel.switchId;
        // The body carries the status held before this toggle; only the chosen API name differs
        // between opening and closing.
        requestBody.status = this.switchModel.status;

        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(JSON.toJSONString(requestBody));
        final MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.getInstance("INNER"), mtopRequest).reqMethod(MethodEnum.POST);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int mtopResultCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // switchModel is updated only on API success, to 1 after opening or 2 after
                // closing, and then the switch and subtitle are set to match.
                if (mtopResponse.isApiSuccess()) {
                    if (toOpen) {
                        switchModel.status = 1;
                    } else {
                        switchModel.status = 2;
                    }
                    updatePushStatus(toOpen);
                } else {
                    switchToggleFail();
                }
            }

            @Override
            public void onError(int mtopResultCode, MtopResponse mtopResponse, Object o) {
                switchToggleFail();
            }

            @Override
            public void onSystemError(int mtopResultCode, MtopResponse mtopResponse, Object o) {
                switchToggleFail();
            }
        });
        mtopBusiness.startRequest();
    }

    /**
     * Restores the switch and subtitle from switchModel, which still holds the status from before
     * the toggle, so a failed call undoes the user's tap on screen.
     */
    private void switchToggleFail() {
        endLoading();
        Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
        updatePushStatus(switchModel.status == 1);
    }

    private void updateNotificationStatus() {
        if (NotificationHelper.INSTANCE.isNotificationEnabled(this)) {
            tvPermissionStatus.setText("已开启");
        } else {
            tvPermissionStatus.setText("去开启");
        }
    }

    /**
     * Sets the subtitle text and the switch together, so the two always agree.
     */
    private void updatePushStatus(boolean value) {
        if (value) {
            tvPushSubTitle.setText("App在线时将接收到应用内新消息提醒");
        } else {
            tvPushSubTitle.setText("App在线时不接收应用内新消息提醒");
        }
        pushSwitchButton.setCheckedNoEvent(value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The status text and the arrow both open the system notification settings.
        if (id == R.id.ad7 || id == R.id.ae_) {
            JumpToSettingPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ew);
        this.mTitleLayout = (TitleLayout) findViewById(R.id.qk);

        tvPermissionTitle = (TextView) findViewById(R.id.ad8);
        tvPermissionStatus = (TextView) findViewById(R.id.ad7);
        ivPermissionArrow = (ImageView) findViewById(R.id.ae_);
        tvPermissionStatus.setOnClickListener(this);
        ivPermissionArrow.setOnClickListener(this);

        tvPushSubTitle = (TextView) findViewById(R.id.ad9);
        tvPushTitle = (TextView) findViewById(R.id.ada);
        pushSwitchButton = (SwitchButton) findViewById(R.id.a2i);
        // Stays off until fetchPushToggle reports the real status.
        pushSwitchButton.setCheckedNoEvent(false);

        tvPermissionTitle.getPaint().setFakeBoldText(true);
        tvPushTitle.getPaint().setFakeBoldText(true);

        pushSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The subtitle follows the tap at once, and switchPushToggle then either confirms
                // it or rolls it back.
                updatePushStatus(isChecked);
                switchPushToggle();
            }
        });
        fetchPushToggle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the label updates after the user returns from the system
        // settings page.
        updateNotificationStatus();
    }

    /**
     * 跳转到系统页面
     */
    private void JumpToSettingPage() {
        NotificationHelper.INSTANCE.openNotificationSettings(this);
    }

    private boolean isFetchFail() {
        // A -1 in either field is the value set when the fetch response lacked that field.
        if (switchModel == null || switchModel.switchId == -1 || switchModel.status == -1) {
            return true;
        }
        return false;
    }

    @Override
    public String getStatisticPageType() {
        return "PushSettingPage";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
