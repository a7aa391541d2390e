/*
 * Shows the user's phone binding in one of three phoneState values (0, 1, 2) and sends taps to the
 * login SDK's bindMobile, changeMobile or changePassword scenes. The first state comes from the
 * intent extras that launchActivity writes. onResume then reloads phone info from the server and
 * redraws through switchBoundState, and AccountEvent optTypes 6 and 3 from EventBus switch
 * straight to state 2. phoneNumber and phoneState hold the current state that updateOrChangePhone
 * reads, while mCanChangePhone is set by the confirmRebinding callback and decides whether a
 * state-2 phone may be changed. The login broadcast receiver and the EventBus registration are
 * both undone in onDestroy.
 */
package com.quanoto.modules.account.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.log2.IntentExtras;

import app.login.LoginSourceTracker;

import app.rebind.RebindRequests;

import app.account.phone.PhoneInfoRequest;

import app.status.AccountTracker;

import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.modules.account.Utils;
import com.quanoto.modules.account.alilogin.util.HavanaActionNames;
import com.quanoto.modules.account.personal.model.MyPhoneInfo;
import com.quanoto.modules.account.rebind.model.ConfirmRebindingResult;
import com.quanoto.modules.account.rebind.model.UrsChangePassWordLink;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.bradelor.title.TitleLayout;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import router.RouterInitializer;

import app.util.AppContextHolder;

import de.greenrobot.event.EventBus;

public class MyPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTip;
    private TextView tvPhoneNumber;
    private TextView tvModify;
    private TextView tvUpdate;
    private TextView tvBound;
    private View llBind;
    private TextView tvChangePassWord;

    private String phoneNumber;
    private int phoneState;

    private TextView mChangePasswordTip;
    private boolean mCanChangePhone = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : "";
            LoginAction loginAction = LoginAction.valueOf(action);
            // Only the change-password success action is handled: it shows a toast and records a
            // tracking event, and every other login action is ignored here.
            if (loginAction == LoginAction.NOTIFY_CHANGE_PASSWORD_SUCCESS) {
                ToastUtils.showTextToast("修改密码成功");
                AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("ChangePassword"), 0, true, "修改密码成功成功");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex);
        // Registering here lets onEventMainThread receive AccountEvents for the whole life of the
        // activity, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initViews must run before initData, because switchBoundState and the confirmRebinding
        // callbacks write to the views that initViews looks up.
        initViews();
        initData();
        initListener();
    }

    @Override
    public String getStatisticPageType() {
        return "myMobNoPage";
    }

    private void initData() {
        phoneNumber = getIntent().getStringExtra("phone_number");
        // A missing extra gives state 0, the layout in which the phone row is hidden.
        phoneState = IntentExtras.getIntExtra(getIntent(), "phone_state", 0);
        switchBoundState(phoneNumber, phoneState);
        // Both callbacks are empty, so the returned link is not used on this screen.
        RebindRequests.changePhoneAccountPassword(new QuanotoRequestEngine.ResponseCallback<UrsChangePassWordLink>() {
            @Override
            public void onSuccess2(UrsChangePassWordLink changePassWordLink) {

            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorTag) {

            }
        });
        Boolean b = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("rebindingPhoneSwitch", "LoginOpt", Boolean.class, null);
        // A null config value counts as true, so the rebinding check runs unless the config sets
        // it to false.
        boolean rebindingPhoneSwitch = b != null ? b : true;
        if (rebindingPhoneSwitch) {
            RebindRequests.confirmRebinding(new QuanotoRequestEngine.ResponseCallback<ConfirmRebindingResult>() {
                @Override
                public void onSuccess2(ConfirmRebindingResult b) {
                    mChangePasswordTip.setText(getResources().getString(R.string.dy, b.times));
                    // This success is the only place that enables changing a bound phone. If the
                    // switch is off or the request fails, mCanChangePhone stays false.
                    mCanChangePhone = true;
                }

                @Override
                public void onError(int errorCode, String errorMessage, Object errorTag) {
                    // The error tag may carry the same result with the remaining count. Any other
                    // tag, including null, shows a count of 0.
                    int times = errorTag instanceof ConfirmRebindingResult ? ((ConfirmRebindingResult)errorTag).times : 0;
                    mChangePasswordTip.setText(getResources().getString(R.string.dy, times));
                    ToastUtils.showTextToast(errorMessage);
                    mCanChangePhone = false;
                }
            });
        }
        // It is registered with the application context, so onDestroy must unregister it with that
        // same context.
        LoginBroadcastHelper.registerLoginReceiver(AppContextHolder.context, receiver);
    }

    private void initListener() {
        tvModify.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        tvChangePassWord.setOnClickListener(this);
    }

    private void initViews() {
        mTitleLayout = (TitleLayout)findViewById(R.id.bfu);
        tvTip = (TextView)findViewById(R.id.bft);
        tvPhoneNumber = (TextView)findViewById(R.id.bfs);
        tvModify = (TextView)findViewById(R.id.bfq);
        tvUpdate = (TextView)findViewById(R.id.bfv);
        tvBound = (TextView)findViewById(R.id.bfr);
        llBind = findViewById(R.id.bfp);
        tvChangePassWord = findViewById(R.id.agk);
        mChangePasswordTip = findViewById(R.id.a5y);
        // The tip stays hidden until switchBoundState reaches case 2.
        mChangePasswordTip.setVisibility(View.GONE);
    }

    /**
     * The extra keys must match the ones initData reads, or the screen falls back to state 0 with
     * no number.
     */
    public static void launchActivity(Context context, String phoneNumber, int phoneState) {
        RouterInitializer.createRouter(context)
                         .to(MyPhoneActivity.class)
                         .putExtra("phone_number", phoneNumber)
                         .putExtra("phone_state", phoneState)
                         .start();
    }

    /**
     * The arguments are stored in the fields so that later clicks act on the latest state. A state
     * other than 0, 1 or 2 updates the fields but leaves every view unchanged.
     */
    private void switchBoundState(String phoneNumber, int phoneState) {
        this.phoneNumber = phoneNumber;
        this.phoneState = phoneState;
        switch (phoneState) {
            case 0:
                llBind.setVisibility(View.GONE);
                tvUpdate.setText(R.string.d4j);
                tvChangePassWord.setVisibility(View.GONE);
                mChangePasswordTip.setVisibility(View.GONE);
                tvTip.setText(R.string.d4_);
                tvModify.setVisibility(View.VISIBLE);
                break;
            case 1:
                llBind.setVisibility(View.VISIBLE);
                // The number is shown masked in the middle and never in full.
                tvPhoneNumber.setText(StringHelper.maskMiddle(phoneNumber));
                tvBound.setVisibility(View.GONE);
                tvUpdate.setText(R.string.e31);
                tvChangePassWord.setVisibility(View.GONE);
                mChangePasswordTip.setVisibility(View.GONE);
                tvTip.setText(R.string.d48);
                tvModify.setVisibility(View.VISIBLE);
                break;
            case 2:
                llBind.setVisibility(View.VISIBLE);
                tvPhoneNumber.setText(StringHelper.maskMiddle(phoneNumber));
                tvBound.setVisibility(View.VISIBLE);
                tvUpdate.setText(R.string.d4k);
                tvChangePassWord.setVisibility(View.VISIBLE);
                mChangePasswordTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.fr);
                tvModify.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * States 0 and 1 both mark the user-center login source and sync cookies before opening the
     * bind scene. State 2 opens the change scene only after confirmRebinding has succeeded;
     * otherwise it shows the used-up toast.
     */
    private void updateOrChangePhone(boolean isChange) {
        switch (phoneState) {
            case 0:
            case 1:
                LoginSourceTracker.markUserCenterSource();
                Utils.syncCookiesFromUcc();
                Login.navByScene(this, "bindMobile", 39);
                break;
            case 2:
                if (!mCanChangePhone) {
                    ToastUtils.showTextToast("每月更换次数已用完");
                    return;
                }
                Login.navByScene(this, "changeMobile", 39);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in updateOrChangePhone, and which scene opens depends only on the
        // current phoneState.
        if (v.getId() == R.id.bfq) {
            updateOrChangePhone(true);
        } else if (v.getId() == R.id.bfv) {
            updateOrChangePhone(false);
        } else if (v.getId() == R.id.agk) {
            Login.navByScene(this, "changePassword", 39);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up a bind or change finished in the login SDK screens
        // once the user returns.
        new PhoneInfoRequest().loadUserPhoneInfo(new CallbackHolder.ResultListener<MyPhoneInfo>() {
            @Override
            public void onResult(MyPhoneInfo myPhoneInfo, boolean fromCache) {
                // A non-empty phoneNum wins over mobile. For example, if mobile is empty and
                // phoneNum is set, phoneNum is shown; if phoneNum is empty, mobile is used.
                String showNumber = myPhoneInfo.getMobile();
                if (!TextUtils.isEmpty(myPhoneInfo.getPhoneNum())) {
                    showNumber = myPhoneInfo.getPhoneNum();
                }
                // The old number has to be read before switchBoundState overwrites the field.
                String previousNumber = phoneNumber;
                switchBoundState(showNumber, myPhoneInfo.getPhoneBindType());
                //如果是绑定，则发送广播，否则不做任何其他操作
                if (!TextUtils.equals(showNumber, previousNumber)) {
                    // Type 3 is also one of the optTypes that onEventMainThread handles. On the
                    // first resume the comparison is against the number from the launch intent, so
                    // if the server returns that same number, nothing is posted.
                    AccountEvent.post(3, true, showNumber);
                    AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("BindPhone"), 0, true, "绑定或换绑手机成功");
                }
            }

            @Override
            public void onResultFail(int resultCode, String errorMessage, Object errorTag, boolean fromCache) {
                ToastUtils.showTextToast(errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown undoes what onCreate and initData set up: the login source mark, the broadcast
        // receiver and the EventBus registration.
        LoginSourceTracker.reset();
        LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.context, receiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this method on the main thread for each posted AccountEvent. Failed events
     * are dropped, and for both handled types the payload is cast to String and used as the bound
     * number.
     */
    public void onEventMainThread(AccountEvent accountEvent) {
        if (!accountEvent.isSuccess()) {
            return;
        }
        int optType = accountEvent.getOptType();
        String mobileNum = (String)accountEvent.getEvent();
        switch (optType) {
            case 6:
                switchBoundState(mobileNum, 2);
                // Type 6 still switches to state 2 when the number is empty, and then also shows a
                // toast.
                if (TextUtils.isEmpty(mobileNum)) {
                    ToastUtils.showTextToast(getString(R.string.a3f));
                }
                break;
            case 3:
                switchBoundState(mobileNum, 2);
                break;
            default:
                break;
        }
    }
}
