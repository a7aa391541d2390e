/*
 * Hosts the add-card and card-pay flow. The launch key ("pay" or "card") picks the controller that
 * receives exit events. onCreateSdkActivity then chooses the first screen: the AddCard1Fragment
 * form directly, the set-password flow, or an account info request that picks one of those two.
 * The activity also uploads device risk info, sends certain return codes back to AddCard1Fragment,
 * and keeps the password from the set-password flow in a static field that is cleared when any
 * instance is destroyed. The config is built lazily and changes how the back key behaves.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.risk_info.RiskInfo;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.RedirectHandler;
import com.netease.epay.sdk.base.util.RedirectHandlerImpl;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.xcard.AddCardController;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.tconfig.AddCardConfig;
import com.netease.epay.sdk.tconfig.ICardConfigMade;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.GetAccountInfoTk;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayActivity extends FragmentLayoutActivity implements RedirectHandler, ICardConfigMade {
    public static final String KEY_FLAG_ONLY_CLOSE_THIS_PAGE = "flag_only_close_this_page";
    public static final String KEY_CTRL_KEY = "ctrl_key_name";
    /**
     * Static, so every instance shares it. goSetPwd sets it, getPassword reads it and onDestroy
     * clears it.
     */
    private static String password;
    /**
     * Filled by getConfig only when the controller is an AddCardController; otherwise it stays
     * null.
     */
    AddCardConfig config;
    /**
     * When true, exit just finishes this activity and exitNotify reports nothing to the
     * controller.
     */
    private boolean onlyCloseThisPage;
    BaseController controller;

    /**
     * The four listed return codes redirect to AddCard1Fragment; any other code maps to null.
     */
    private RedirectHandler redirectHandler = new RedirectHandlerImpl(this) {
        @Override
        protected Class getRedirectPageByCode(String retcode) {
            switch (retcode) {
                case "016003":
                case "016072":
                case "017004":
                case "017038":
                    return AddCard1Fragment.class;
                default:
                    return null;
            }
        }
    };

    /**
     * No "type" extra is set here, so onCreateSdkActivity reads type 0.
     */
    public static void launchForPay(Context context, boolean onlyCloseThisPage) {
        Intent intent = new Intent(context, CardPayActivity.class);
        intent.putExtra(KEY_CTRL_KEY, "pay");
        intent.putExtra(KEY_FLAG_ONLY_CLOSE_THIS_PAGE, onlyCloseThisPage);
        context.startActivity(intent);
    }

    /**
     * The type reaches both the 6/7 password bypass in onCreateSdkActivity and getConfig.
     */
    public static void launchFromAddCard(Context context, int type) {
        Intent intent = new Intent(context, CardPayActivity.class);
        intent.putExtra(KEY_CTRL_KEY, "card");
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public boolean isRedirectOccur(String retcode) {
        return redirectHandler.isRedirectOccur(retcode);
    }

    @Override
    public void handleRedirect(String retcode, String retdesc) {
        //触发跳转行为时，进行数据收集
        DATrackUtil.trackSuggestActionOccur("triggerSuggestAction", retcode, retdesc);
        // The event is tracked before the redirect is handled.
        redirectHandler.handleRedirect(retcode, retdesc);
    }

    @Override
    public Fragment getFirstFragment() {
        return new AddCard1Fragment();
    }

    @Override
    protected void onCreateSdkActivity(Bundle saveStateInstance) {
        setContentView(R.layout.epaysdk_actv_full_fragment);
        String fromTag = null;
        int setType = 0;
        // With no intent, type stays 0 and the controller key stays null.
        if (getIntent() != null) {
            setType = getIntent().getIntExtra("type", 0);
            fromTag = getIntent().getStringExtra(KEY_CTRL_KEY);
            onlyCloseThisPage = getIntent().getBooleanExtra(KEY_FLAG_ONLY_CLOSE_THIS_PAGE, false);
        }
        // An empty key falls back to ControllerRouter.getTopCtrl.
        if (TextUtils.isEmpty(fromTag)) {
            controller = ControllerRouter.getTopCtrl();
        } else {
            controller = ControllerRouter.getController(fromTag);
        }
        boolean needSetPwd = false;
        // Types 7 and 6 skip the password checks; for example launchFromAddCard(ctx, 6) opens the
        // form directly.
        if (setType == 7 || setType == 6) {
            needSetPwd = true;
        }
        // Checked in order: BaseData.hasShortPwd or the type bypass shows the form. Otherwise
        // KLPayData.initBaseDataHasShortPwd goes straight to goSetPwd(true) without a request.
        // Failing both, the server is asked for the account info.
        if (BaseData.hasShortPwd || needSetPwd) {
            setContentFragment(getFirstFragment());
        } else {
            if (KLPayData.initBaseDataHasShortPwd) {
                goSetPwd(true);
            } else {
                GetAccountInfoTk getAccountInfoTk = new GetAccountInfoTk();
                getAccountInfoTk.addBizType(false);
                Train.get(getAccountInfoTk).of(this)
                        .exe(new IReceiver<AccountInfoDto>() {
                            @Override
                            protected void success(AccountInfoDto accountInfoDto) {
                                // A response without accountInfo ends the flow with code "-103".
                                if (accountInfoDto.accountInfo != null) {
                                    if (accountInfoDto.accountInfo.hasShortPwd) {
                                        setContentFragment(new AddCard1Fragment());
                                    } else {
                                        //未设置，跳转设置、重设支付密码页面
                                        goSetPwd(false);
                                    }
                                } else {
                                    CardPayActivity.this.exit("-103", "服务器返回数据有误");
                                }
                            }

                            @Override
                            protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                                // A failed request exits with the server's retcode and retdesc,
                                // then the default failure handling runs.
                                exit(response.retcode, response.retdesc);
                                return super.fall(response, otherCase);
                            }
                        });
            }
        }
        // Runs on every creation whichever branch was taken, even while the account info request
        // is still pending.
        uploadRiskInfo();
    }

    /**
     * The upload is skipped only when the switch is exactly "OFF"; any other value, null included,
     * uploads. The body is built inside getJsonObject. If toJson returns null, the riskInfo key is
     * left out; a JSONException is logged and the base JSON is sent as is. The empty callback
     * ignores the result.
     */
    private void uploadRiskInfo() {
        ConfigQuery q = ConfigQuery.getInstance();
        //查询风控信息开关
        if (!"OFF".equals(q.query("epaysdk_aos_risk_info_switch"))) {
            HttpClient.startRequest("upload_risk_info.htm", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    RiskInfo riskInfo = RiskInfo.createRiskInfo(CardPayActivity.this);
                    JSONObject json = new JsonBuilder().build();
                    try {
                        JSONObject riskObj = riskInfo.toJson();
                        if (riskObj != null) {
                            riskObj.put("type", "DeviceExtraInfo");
                            json.put("riskInfo", riskObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return json;
                }
            }, false, null, new NetCallback<Object>() {
                @Override
                public void success(FragmentActivity activity, Object result) {

                }
            });
        }
    }

    //进入SetPwd部分
    private void goSetPwd(boolean initFromBaseData) {
        JSONObject setPwdJson = ControllerJsonBuilder.getSetPwdJson(true, false);
        // needWindowAnimation is true only on the path that skipped the account info request.
        LogicUtil.jsonPut(setPwdJson, "needWindowAnimation", initFromBaseData);
        ControllerRouter.route("setPwd", this, setPwdJson, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult r) {
                if (r.isSuccess) {
                    try {
                        // A missing "psw" key throws JSONException, which exits with "-101"
                        // instead of showing the form.
                        password = r.otherParams.getString("psw");
                        setContentFragment(new AddCard1Fragment());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exit("-101", "SDK内部出现错误退出");
                    }
                } else {
                    // A failed set-password result passes the controller's own code and message
                    // on.
                    exit(r.code, r.msg);
                }
            }
        });
    }

    @Override
    public void exitNotify(ErrorCode.CUSTOM_CODE code) {
        if (controller != null && !onlyCloseThisPage) {
            controller.deal(new BaseEvent(code, this));
        }
    }

    /**
     * Reports to the controller when there is one and onlyCloseThisPage is false; it finishes the
     * activity directly only in the other case.
     */
    public void exit(String retcode, String retDesc) {
        if (controller != null && !onlyCloseThisPage) {
            controller.deal(new BaseEvent(retcode, retDesc, this));
        } else {
            finish();
        }
    }

    @Override
    public void interceptExit() {
        //点back键弹出拦截提醒，如果在忘记或者设置密码流程，直接退出
        if (config != null && config.isForgetPwdOrSetPwd()) {
            finish();
            exitNotify(ErrorCode.CUSTOM_CODE.USER_ABORT);
        } else {
            super.interceptExit();
        }
    }

    @Override
    protected String interceptExitDialogRight() {
        return getString(R.string.epaysdk_go_ahead_bind_card);
    }

    @Override
    protected String interceptExitDialogLeft() {
        return getString(R.string.epaysdk_exit);
    }

    @Override
    protected String getExitDialogMsg() {
        return getString(R.string.epaysdk_quit_addcard_warming);
    }

    /**
     * The right button only records tracking; it does not exit.
     */
    @Override
    protected void exitDialogRightClick() {
        //增加取消按钮点击打点
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Tracking fires only while AddCard1Fragment is the current content fragment.
        if (fragment != null && fragment instanceof AddCard1Fragment) {
            ((AddCard1Fragment) fragment).trackData("cancelGoBack");
        }
    }

    @Override
    protected void exitDialogLeftClick() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null && fragment instanceof AddCard1Fragment) {
            ((AddCard1Fragment) fragment).trackData("confirmGoBack");
        }
        // The left button tracks first and then leaves through realExit.
        realExit();
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared password when any instance is destroyed.
        password = null;
    }

    @Override
    public AddCardConfig getConfig() {
        // Built once per activity. When the controller is not an AddCardController nothing is
        // cached, so it returns null and is checked again on the next call. With no intent or
        // "type" extra, type 3 is used; launchFromAddCard(ctx, 7) builds the config for type 7.
        if (config == null) {
            if (controller instanceof AddCardController) {
                Intent intent = getIntent();
                int setType = intent != null ? intent.getIntExtra("type", 3) : 3;
                config = AddCardConfig.getAddCardConfigByTypeForQuanoTo(setType);
            }
        }
        return config;
    }
}
