/*
 * Runs the wallet settings screen. On creation it fetches the account detail, builds the password,
 * protect-phone, general-protection, fingerprint and identity rows from it, and looks up identity
 * info when the account is identified. Each row's click routes to a named controller flow. Each
 * flow's callback updates both the views and the cached AccountDetail, so later clicks read
 * current state. A local broadcast sets a flag that makes onResume fetch the detail again. A
 * failed first load and the back action each report an event to the "wallet" controller.
 */
package com.netease.epay.sdk.klvc.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountDetail;
import com.netease.epay.sdk.base.model.IdentityData;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseActivity;
import com.netease.epay.sdk.klvc.cardlist.WalletController;
import com.netease.epay.sdk.klvc.tickets.AccountDetailTicket;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.GetIdentityTk;

import org.json.JSONObject;

public class WalletSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Made visible in setupContent once the first account detail arrives.
     */
    private View contentView;
    private TextView tvSetPwd;
    private FrameLayout flModifyPhoneNo;
    private FrameLayout flGeneral;
    private FrameLayout flFingerprint;
    private TextView tvModifyPwd;
    private TextView tvForgetPwd;
    private TextView tvPhoneHint;
    private CompoundButton cbGeneral;
    private CompoundButton cbFingerprint;

    /**
     * Cached account detail, null until the first fetch succeeds; every click handler reads it,
     * which is why listeners are attached only after it is set.
     */
    private AccountDetail data;

    private TextView tvName;
    private View flIDName;
    private View vTagVerified;
    private View vTagUnVerify;

    /**
     * Masked true name from the identity lookup; empty or null means no identity info, which
     * decides both the ID-row target and whether onResume queries again.
     */
    private String name;
    private String idNum;

    /**
     * Set by the receiver, and read and cleared in onResume, so several broadcasts while the page
     * is hidden cause a single reload.
     */
    private boolean isNeedRefresh = false;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy; both calls use
     * the application context, so they reach the same LocalBroadcastManager.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isNeedRefresh = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only broadcasts with this exact action mark the page as stale.
        IntentFilter filter = new IntentFilter("com.netease.epay.sdk.add.card.suc");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * Binds the views, then starts the async account-detail load; nothing is clickable until the
     * load succeeds and setupContent runs.
     */
    @Override
    protected void onCreateSdkActivity(Bundle arg0) {
        super.onCreateSdkActivity(arg0);
        setContentView(R.layout.klpsdk_actv_settings);

        contentView = findViewById(R.id.ll_content);
        tvSetPwd = (TextView) findViewById(R.id.tvSetPwd);
        tvModifyPwd = (TextView) findViewById(R.id.tvModifyPwd);
        tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        flModifyPhoneNo = (FrameLayout) findViewById(R.id.flModifyPhoneNo);
        tvPhoneHint = (TextView) findViewById(R.id.tvPhoneHint);
        flGeneral = (FrameLayout) findViewById(R.id.flGeneral);
        cbGeneral = (CompoundButton) findViewById(R.id.cbGeneral);
        flFingerprint = (FrameLayout) findViewById(R.id.flFingerprint);
        cbFingerprint = (CompoundButton) findViewById(R.id.cbFingerprint);

        tvName = (TextView) findViewById(R.id.tv_id_name);
        vTagVerified = findViewById(R.id.tv_tag_id_verified);
        vTagUnVerify = findViewById(R.id.tv_tag_id_not_verify);
        flIDName = findViewById(R.id.fl_id_name);

        // The receiver is raw, so the response arrives as Object and is type-checked before use.
        Train.get(new AccountDetailTicket(AccountDetail.class)).of(this).exe(new IReceiver() {
            @Override
            protected void success(Object response) {
                if (response instanceof AccountDetail) {
                    data = (AccountDetail) response;
                    setupContent();

                    // Identity lookup only for identified accounts; otherwise name stays null and
                    // tapping the ID row starts the upgrade flow.
                    if (data.isIdentified) {
                        getIdentityInfo();
                    }
                } else {
                    // A response of any other type is treated as a server error and reported to
                    // the wallet controller, if one is registered.
                    WalletController form = (WalletController) ControllerRouter.getController("wallet");
                    if (form != null) {
                        form.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SERVER_ERROR));
                    }
                }
            }

            @Override
            protected boolean fall(NewBaseResponse rsp, OtherCase oc) {
                WalletController form = (WalletController) ControllerRouter.getController("wallet");
                if (form != null) {
                    form.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SERVER_ERROR));
                }
                // After notifying the controller, the default failure handling still runs.
                return super.fall(rsp, oc);
            }

        });
    }

    /**
     * The callback parameter named data shadows the field, which is why the cached detail is
     * reached through WalletSettingsActivity.this.
     */
    private void getIdentityInfo() {
        Train.get(new GetIdentityTk(IdentityData.class)).of(this).exe(new IReceiver<IdentityData>() {
            @Override
            protected void success(IdentityData data) {
                if (data != null && data.identityInfo != null) {
                    name = data.identityInfo.trueNameMask;
                    // idNum is kept even when the name turns out empty, but onIdentityInfo only
                    // uses it when a name exists.
                    idNum = data.identityInfo.identifyNo;
                    if (!TextUtils.isEmpty(name)) {
                        if (WalletSettingsActivity.this.data != null && !WalletSettingsActivity.this.data.isIdentified) {  // 查询到身份信息即视为已认证，更新认证标识。
                            WalletSettingsActivity.this.data.isIdentified = true;
                            setIdVerified(true);
                        }
                        tvName.setText(name);
                    }

                }
            }
        });
    }

    /**
     * Requires data to be non-null. The general-protection row appears only with a protect phone
     * plus either a pass-protect card or a general token; for example hasProtectPhone true,
     * hasPassProtectCard false and hasGeneralToken true shows it.
     */
    private void setupContent() {
        contentView.setVisibility(View.VISIBLE);

        flModifyPhoneNo.setVisibility(data.showProtectPhone ? View.VISIBLE : View.GONE);
        cbGeneral.setChecked(data.isFreePassProtect);
        tvPhoneHint.setText(data.maskProtectPhone);
        dealGenProtect(data.hasProtectPhone && (data.hasPassProtectCard || data.hasGeneralToken));
        dealHasShortpwd(data.hasShortPwd);
        dealFingerViews(parseFingerStatus());

        // Listeners are attached here, not in onCreateSdkActivity, so no handler can run while
        // data is still null.
        tvSetPwd.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvModifyPwd.setOnClickListener(this);
        findViewById(R.id.vFinger).setOnClickListener(this);
        findViewById(R.id.vGeneral).setOnClickListener(this);
        flModifyPhoneNo.setOnClickListener(this);
        flIDName.setOnClickListener(this);

        setIdVerified(data.isIdentified);
    }

    private void onSetorForgetPwd(View v) {

        // CoreData.biz is set before routing. An existing short password selects the forget flow
        // with type 1; no password selects the set flow with type 2.
        CoreData.biz = data.hasShortPwd ? BizType.BIZ_FORGET_PWD : BizType.BIZ_SET_PWD;
        ControllerRouter.route("resetPwd", this, ControllerJsonBuilder.getResetPwdJson(false, data.hasShortPwd ? 1 : 2), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Updating the cached flag makes the next tap on this row choose the forget flow.
                if (result.isSuccess) {
                    dealHasShortpwd(true);
                    data.hasShortPwd = true;
                }
            }
        });
    }


    /**
     * Two steps: the old password is verified first, and the setPwd flow starts only if that
     * succeeds; its result is ignored, because a password already exists either way.
     */
    private void onModifyPwd(View v) {
        CoreData.biz = BizType.BIZ_MODIFY_PWD;
        JSONObject verifyInfo = ControllerJsonBuilder.getVerifyPwdJsonQuanoto(1, false, null, null, "validate_pwd.htm");
        LogicUtil.jsonPut(verifyInfo, "pageTitle", getString(R.string.epaysdk_change_password));
        LogicUtil.jsonPut(verifyInfo, "pageTips", getString(R.string.epaysdk_input_origin_pwd_check_id));
        LogicUtil.jsonPut(verifyInfo, "needForgetPwd", false);
        ControllerRouter.route("verifyPwd", this, verifyInfo, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    ControllerRouter.route("setPwd", WalletSettingsActivity.this, ControllerJsonBuilder.getSetPwdJson(false, false), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                        }

                    });
                }
            }
        });
    }

    private void onSwitchGen(View v) {
        // Passes 1 when the box is currently checked and 2 when it is not; the box toggles only
        // after the flow reports success, so it never shows an unconfirmed state.
        ControllerRouter.route("close_risk", this, ControllerJsonBuilder.getCloseRiskJson(cbGeneral.isChecked() ? 1 : 2), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    cbGeneral.toggle();
                }
            }
        });
    }

    /**
     * Unchecked means the user wants to open fingerprint pay (type 1); checked shows a
     * confirmation dialog first and closes with type 2.
     */
    private void onSwitchFinger(View v) {
        if (!cbFingerprint.isChecked()) {
            ControllerRouter.route("finger", this, ControllerJsonBuilder.getFingerJson(1,data.fingerprintPermissionDto.isCanSetFingerprintPay,null), new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    // On success no message is shown; on failure the message is toasted unless the
                    // code is "-100", which stays silent.
                    dealCloseFingerResult(result.isSuccess, result.isSuccess ? null : ("-100".equals(result.code) ? null : result.msg));
                }
            });
        } else {
            com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public void leftClick() {
                    super.leftClick();
                    // The left button keeps fingerprint pay on, so the state is re-asserted as
                    // true with no message.
                    dealCloseFingerResult(true, null);
                }

                @Override
                public void rightClick() {
                    ControllerRouter.route("finger", WalletSettingsActivity.this, ControllerJsonBuilder.getFingerJson(2,false,null), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            // A successful close leaves the feature off; a failed close keeps it
                            // on and shows the returned message.
                            if (result.isSuccess) {
                                dealCloseFingerResult(false, null);
                            } else {
                                dealCloseFingerResult(true, result.msg);
                            }
                        }
                    });
                }

                @Override
                public String getMsg() {
                    return "确定暂停使用指纹支付";
                }

                @Override
                public String getRight() {
                    return "暂停使用";
                }
            }).show(getSupportFragmentManager(), "closeFinger_confirm");
        }

    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * Used for both opening and closing: success is the resulting on/off state, written to both
     * the cached DTO and the checkbox. An empty or null errMsg shows no toast.
     */
    public void dealCloseFingerResult(boolean success, String errMsg) {
        data.fingerprintPermissionDto.isOpenFingerprintPay = success;
        cbFingerprint.setChecked(success);
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }


    private void onModifyPhone(View v) {
        JSONObject extra = new JSONObject();
        // The current masked phone is passed to the modify flow as the number to verify.
        LogicUtil.jsonPut(extra, "verifyPhone", data.maskProtectPhone);
        ControllerRouter.route("modifyPhone", this, extra, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Only a String result replaces the hint and the cached masked phone; any other
                // result leaves both unchanged.
                if (result.isSuccess && result.obj instanceof String) {
                    tvPhoneHint.setText((String) result.obj);
                    data.maskProtectPhone = (String) result.obj;
                }
            }
        });
    }

    /**
     * With no name known, routes to the account upgrade flow with null parameters and ignores the
     * result; otherwise opens the detail page with the stored name and ID number.
     */
    private final void onIdentityInfo() {
        if (TextUtils.isEmpty(name)) {
            ControllerRouter.route("AccountUpgrade", this, null, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {

                }
            });
        } else {
            IdVerifiedPageActivity.start(this, name, idNum);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Views held in fields are matched by reference; vGeneral and vFinger are not kept in
        // fields, so they are matched by id.
        if(v == tvSetPwd || v == tvForgetPwd){
            onSetorForgetPwd(v);
        }else if(v == tvModifyPwd){
            onModifyPwd(v);
        }else if(v == flModifyPhoneNo){
            onModifyPhone(v);
        }else if(v.getId() == R.id.vGeneral){
            onSwitchGen(v);
        }else if(v.getId() == R.id.vFinger){
            onSwitchFinger(v);
        }else if(v == flIDName){
            onIdentityInfo();
        }
    }

    @Override
    public void back(View v) {
        // The toolbar back action shares the back-press handling.
        handleBackPressed();
    }

    @Override
    protected void handleBackPressed() {
        // Does not call super; the only effect here is a USER_ABORT event sent to the wallet
        // controller, if present.
        WalletController form = (WalletController) ControllerRouter.getController("wallet");
        if (form != null) {
            form.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // Cleared before the request, so a failed reload is not retried on the next resume
            // unless another broadcast arrives.
            isNeedRefresh = false;
            // This reload has no failure override, so unlike the first load it reports no server
            // error to the wallet controller.
            Train.get(new AccountDetailTicket(AccountDetail.class).loading(true)).of(this).exe(new IReceiver() {
                @Override
                protected void success(Object response) {
                    if (response instanceof AccountDetail) {
                        // Replaces the cache and reapplies only the row states; listeners from
                        // setupContent stay attached, and the identity tag is not recomputed here.
                        data = (AccountDetail) response;

                        flModifyPhoneNo.setVisibility(data.showProtectPhone ? View.VISIBLE : View.GONE);
                        tvPhoneHint.setText(data.maskProtectPhone);

                        dealHasShortpwd(data.hasShortPwd);

                        dealFingerViews(parseFingerStatus());
                        dealGenProtect(data.hasProtectPhone && (data.hasPassProtectCard || data.hasGeneralToken));
                        cbGeneral.setChecked(data.isFreePassProtect);
                    }
                }
            });

            // Queries identity again only while no name is known, so a verification made during
            // the absence shows up.
            if (TextUtils.isEmpty(name)) {
                getIdentityInfo();
            }
        }
    }

    /**
     * The row and its tip are always shown or hidden together.
     */
    private void dealGenProtect(boolean isNeedDealGen) {
        flGeneral.setVisibility(isNeedDealGen ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvGeneralTip).setVisibility(isNeedDealGen ? View.VISIBLE : View.GONE);
    }

    /**
     * Null DTO gives false; fingerprint pay already open gives true; otherwise the row shows when
     * LogicUtil.isShowOpenFinger returns zero or more.
     */
    private boolean parseFingerStatus() {
        if(data.fingerprintPermissionDto==null){
            return false;
        }else if(data.fingerprintPermissionDto.isOpenFingerprintPay){
            return true;
        }else{
            return LogicUtil.isShowOpenFinger(data.fingerprintPermissionDto.isCanSetFingerprintPay,this)>=0;
        }
    }

    private void dealHasShortpwd(boolean hasShortPwd) {
        if (!hasShortPwd) {
            tvSetPwd.setVisibility(View.VISIBLE);
            tvForgetPwd.setVisibility(View.GONE);
            tvModifyPwd.setVisibility(View.GONE);
        } else {
            tvSetPwd.setVisibility(View.GONE);
            tvForgetPwd.setVisibility(View.VISIBLE);
            tvModifyPwd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checkbox is synced only when the row is visible; parseFingerStatus returns true only for
     * a non-null DTO, so the dereference below cannot hit null when called with its result.
     */
    private void dealFingerViews(boolean isNeedDealFinger) {
        flFingerprint.setVisibility(isNeedDealFinger ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvFingerprintTip).setVisibility(isNeedDealFinger ? View.VISIBLE : View.GONE);
        if(isNeedDealFinger){
            cbFingerprint.setChecked(data.fingerprintPermissionDto.isOpenFingerprintPay);
        }
    }

    /**
     * The name appears only with the verified tag, and the unverified tag always shows the
     * opposite state.
     */
    private void setIdVerified(boolean isIdentified) {
        vTagVerified.setVisibility(isIdentified ? View.VISIBLE : View.GONE);
        tvName.setVisibility(isIdentified ? View.VISIBLE : View.GONE);
        vTagUnVerify.setVisibility(isIdentified ? View.GONE : View.VISIBLE);
    }

}
