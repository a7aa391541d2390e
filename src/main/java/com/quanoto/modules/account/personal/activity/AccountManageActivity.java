/*
 * Shows the signed-in user's bound accounts in a list and lets the user bind, unbind or change
 * them. getAccountList loads the list from the server, builds rows, and then patches the
 * main-account title row with a second config request. Row clicks arrive as messages on
 * MainHandler, which routes phone rows to the login scene pages and other rows to bind or unbind.
 * Bind and unbind both first fetch a UCC token from the server, hand it to UccService, and call
 * getAccountList again on success. EventBus account events and onResume also trigger reloads.
 */
package com.quanoto.modules.account.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSON;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.modules.account.Utils;
import com.quanoto.modules.account.alilogin.util.HavanaActionNames;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.personal.holder.AccountManageContentHolder;
import com.quanoto.modules.account.personal.holder.AccountManageMainTitleHolder;
import com.quanoto.modules.account.personal.holder.AccountManageTitleHolder;
import com.quanoto.modules.account.personal.model.Account;
import com.quanoto.modules.account.personal.model.BoundAccount.AccountBean;
import com.quanoto.modules.account.personal.model.AccountManageMainTitle;
import com.quanoto.modules.account.personal.model.BindUccToken;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.title.TitleLayout;
import com.taobao.login4android.Login;

import app.account.bind.AccountBindApi;
import app.account2.AccountListBuilder;
import config.AppConfig2;
import app.dialog.DialogFactory2;
import app.handler.SafeHandler;
import app.ui.corner.ListItem;
import app.login.LoginSourceTracker;
import dialog3.DialogHelper;
import router.RouterInitializer;
import app.status.AccountTracker;
import app.util.NetworkUtils2;
import app.util.PackageChecker;
import app.util.StringHelper;
import app.util.ToastUtils;
import dialog.BaseDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.quanoto.R;

/**
 * Stays registered on EventBus from onCreate until onDestroy, so the two onEventMainThread methods
 * only receive events while the activity exists.
 */
public class AccountManageActivity extends BaseActivity {
    /**
     * Created lazily on the first successful list load and reused afterwards, so the row types are
     * registered only once.
     */
    private BrickAdapter mMultiTypeAdapter;

    /**
     * Holds the MainHandler built in initData; it is given to the adapter, so row clicks reach
     * MainHandler.onMessage.
     */
    private Handler mHandler;
    LoadingView mLoadingView;

    /**
     * The phone number seen on the first successful load; later loads compare against it to detect
     * a bind or change of phone.
     */
    private String mPhoneNum;

    private RecyclerView mRvAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_activity);
        EventBus.getDefault().register(this);

        // initViews must run before initData and initListener, because initListener configures
        // mLoadingView, which initViews looks up.
        initViews();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Clears the source marked by LoginSourceTracker.markUserCenterSource in initData.
        LoginSourceTracker.reset();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles results posted by other account screens; only a successful result changes anything.
     * Op types 3 and 4 just reload the list, and 6 also gives feedback. Any other type is ignored.
     */
    public void onEventMainThread(AccountEvent event ) {
        boolean isSuccess = event.isSuccess();
        int optType = event.getOptType();
        Object obj = event.getEvent();

        if (optType == 3
                || optType == 4) {
            if (isSuccess) {
                getAccountList();
            }
        } else if (optType == 6) {
            if (isSuccess) {
                // A non-empty payload is shown masked in a confirm dialog. A null or empty payload
                // falls back to a plain toast.
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    DialogHelper.showConfirmDialog(this, StringHelper.maskMiddle(obj.toString()), null);
                } else {
                    ToastUtils.showTextToast(getString(R.string.account_manage_activity_text_4));
                }
                getAccountList();
            }
        }
    }

    /**
     * Shows the loading view, fetches the bound-account data and rebuilds the rows. Callers
     * include onResume, the no-network reload, account events, and successful binds and unbinds,
     * so the method must tolerate repeated calls.
     */
    final void getAccountList(){
        mLoadingView.loadingShow();

        AccountBindApi.getBindList(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<Account>() {
            @Override
            public void onSuccess(Account account) {
                mLoadingView.setVisibility(View.GONE);
                List<ListItem> listItems = AccountListBuilder.buildAccountList(account);
                // The first success creates the adapter with the three holder types and the click
                // handler. Later successes only swap the items, keeping the same adapter attached
                // to the RecyclerView.
                if (mMultiTypeAdapter == null) {
                    ViewHolderRegistry registry = new DefaultViewHolderRegistry()
                            .register(AccountManageTitleHolder.class)
                            .register(AccountManageMainTitleHolder.class)
                            .register(AccountManageContentHolder.class);
                    mMultiTypeAdapter = new BrickAdapter(listItems, registry);
                    mMultiTypeAdapter.handler = mHandler;
                    mRvAccount.setAdapter(mMultiTypeAdapter);
                } else {
                    mMultiTypeAdapter.replaceItems(listItems);
                }

                // Issued only after the rows are shown. On success it copies the
                // switch-main-account flag and URL into every AccountManageMainTitle row and
                // refreshes the adapter. On error it does nothing, so those rows keep whatever
                // values AccountListBuilder gave them.
                AccountBindApi.getBindConfig(new QuanotoRequestEngine.ResponseCallback<AccountManageMainTitle.AccountBindConfig>() {
                    @Override
                    public void onSuccess2(AccountManageMainTitle.AccountBindConfig data) {
                        for (ListItem item : listItems) {
                            if (item instanceof AccountManageMainTitle) {
                                ((AccountManageMainTitle) item).canSwitchMainAccount = data.canSwitchMainAccount;
                                ((AccountManageMainTitle) item).switchMainAccountH5Url = data.switchMainAccountH5Url;
                            }
                        }
                        mMultiTypeAdapter.notifyDataChanged();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Object errorData) {

                    }
                });

                // Runs on every successful load, independent of the config request above.
                checkPhoneChange(account);
            }

            @Override
            public void onFail(int code, final String msg) {
                mLoadingView.setVisibility(View.GONE);
                // With a connection, the server message is toasted. Without one, the no-network
                // state is shown, and its reload listener from initListener calls getAccountList
                // again.
                if (NetworkUtils2.isConnected()) {
                    ToastUtils.showTextToast(msg);
                } else {
                    mLoadingView.noNetworkShow();
                }
            }
        },this));
    }

    @Override
    public String getStatisticPageType() {
        return "accountManagePage";
    }

    /**
     * Reloads on every resume, which also refreshes the list after returning from the phone bind
     * or change scene started in MainHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAccountList();
    }

    public void onEventMainThread(QuanotoMessage message){
        if(message == null){
            return;
        }

        // Message code 100 closes this screen only if the session is no longer logged in.
        if(message.mWhat  == 100
                && !LoginSession.isLoggedIn()){
            finish();
        }

    }

    /**
     * Receives row clicks whose msg.obj must be an AccountBean. Phone rows open the change scene
     * if already bound and the bind scene otherwise, both with request code 39. Other rows open
     * the unbind dialog if bound and unbindable, or start a bind if unbound.
     */
    public static class MainHandler extends SafeHandler<AccountManageActivity>{
        public MainHandler(AccountManageActivity target) {
            super(target);
        }

        @Override
        public void onMessage(Message msg) {
            AccountManageActivity outer = getTarget();
            if(msg.what== 2131298787){
                AccountBean bean=(AccountBean) msg.obj;
                if(bean.isPhoneType()){
                    // The loading view stays up until the onResume reload after the scene returns
                    // hides it.
                    outer.mLoadingView.loadingShow();
                    if(bean.isAccountBound()){
                        Login.navByScene(outer, "changeMobile", 39);
                    }else{
                        Login.navByScene(outer, "bindMobile", 39);
                    }
                }else{
                    if(bean.isAccountBound()){
                        if(bean.canUnBind()){
                            openUnbindDialog(outer,bean);
                        }
                    }else{
                        bind(outer, bean);
                    }
                }
            }
        }
    }

    /**
     * Maps the bean type to the platform key used by UccService and to a display label. Types
     * without a case, and case 1's key if the SDK does not support it, get no dialog from here.
     */
    private static void openUnbindDialog(final AccountManageActivity outer, final AccountBean bean) {
        switch (bean.getType()) {
            case 1:
                showUnBindDialog(outer, bean, "wangyi_mail", "邮箱");
                break;
            case 2:
                showUnBindDialog(outer, bean, "qq", "QQ");
                break;
            case 5:
                showUnBindDialog(outer, bean, "wechat", "微信");
                break;
            case 3:
                showUnBindDialog(outer, bean, "weibo", "微博");
                break;
            case 4:
                showUnBindDialog(outer, bean, "alipay", "支付宝");
                break;
            case 8:
                showUnBindDialog(outer, bean, "taobao", "淘宝");
                break;
        }
    }

    /**
     * Shows a cancelable confirm dialog built from the account label and the bound account name.
     * Confirming starts unbind and tracks a confirmUnBind click. Showing the dialog is tracked
     * separately as showUnBindDialog.
     */
    private static void showUnBindDialog(final AccountManageActivity outer, final AccountBean bean, final String type, final String account) {
        DialogFactory2.INSTANCE.createSimpleDialog(outer, "是否解除" + account + "绑定", "解绑后该账号不能使用" + account + "账号" + bean.getAccountName() + "登录", "取消", "解除绑定")
                .setConfirmAction(new BaseDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        unbind(outer, type, "解绑" + account + "成功", "解绑" + account + "失败");
                        TrackHelper.trackAction(outer, new UTClickAction().startBuild().
                                buildUTBlock("unbind")
                                .builderUTPosition("confirmUnBind")
                                .commit());
                    }
                }).setCancelableValue(true).setCancelableOutside(true).show();
        TrackHelper.trackAction(outer, new UTClickAction().startBuild().
                buildUTBlock("unbind")
                .builderUTPosition("showUnBindDialog")
                .commit());
    }

    private void initData() {
        mHandler = new MainHandler(this);
        LoginSourceTracker.markUserCenterSource();
        // Runs before initListener registers the OAuth configs, and before any bind or unbind can
        // start.
        Utils.syncCookiesFromUcc();
    }

    private void initListener() {
        mLoadingView.setOnClickListener(null);

        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getAccountList();
            }
        });

        // Registers per-platform OAuth credentials under the same keys ("alipay", "wechat", "qq",
        // "weibo") that bind and unbind pass to UccService. No config is set here for "taobao".
        AppCredential alipaySign = new AppCredential();
        alipaySign.appKey = "YOUR_ALIPAY_APP_KEY";
        alipaySign.pid = "YOUR_ALIPAY_PID";
        alipaySign.signType = "RSA";
        alipaySign.targetId = "YOUR_ALIPAY_TARGET_ID";
        OauthPlatformConfig.setOauthConfig("alipay", alipaySign);

        AppCredential wechat = new AppCredential();
        wechat.appKey = "YOUR_WECHAT_APP_ID";
        OauthPlatformConfig.setOauthConfig("wechat", wechat);

        AppCredential qq = new AppCredential();
        qq.appKey = "YOUR_QQ_APP_ID";
        OauthPlatformConfig.setOauthConfig("qq", qq);

        AppCredential weibo = new AppCredential();
        weibo.appKey = "YOUR_WEIBO_APP_KEY";
        weibo.redirectUrl = "https://api.weibo.com/oauth2/default.html";
        OauthPlatformConfig.setOauthConfig("weibo", weibo);
    }

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout_2);

        mRvAccount = (RecyclerView) findViewById(R.id.rv_account);
        mRvAccount.setLayoutManager(new LinearLayoutManager(this));

        mLoadingView = (LoadingView) findViewById(R.id.loading_view_2);
        mLoadingView.setLoadingTransLate();
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binding is refused with a toast until a phone is bound, and this check runs before any
     * loading view appears. WeChat is checked for installation only when the app config flag is
     * on, while Weibo is always checked. When the app is missing, the loading view is hidden again
     * and a toast is shown.
     */
    private static void bind(AccountManageActivity outer, AccountBean bean) {
        if (!bean.isPhoneBound()) {
            ToastUtils.showTextToast(outer.getString(R.string.account_manage_activity_text_1));
            return;
        }
        outer.showThirdPartyLoadingView(bean.getType());
        switch (bean.getType()) {
            case 5:
                if (AppConfig2.getInstance().checkWechatInstalled && !PackageChecker.isPackageInstalled(outer, "com.tencent.mm")) {
                    outer.mLoadingView.setVisibility(View.GONE);
                    ToastUtils
                            .showTextToast(outer.getString(R.string.account_manage_activity_text_3));
                } else {
                    bind(outer, "wechat", "BindWeixin", "绑定微信成功", "绑定微信失败：");
                }
                break;
            case 2:
                bind(outer, "qq", "BindQQ", "绑定QQ成功", "绑定QQ失败：");
                break;
            case 3:
                if (!PackageChecker.isPackageInstalled(outer, "com.sina.weibo")) {
                    outer.mLoadingView.setVisibility(View.GONE);
                    ToastUtils
                            .showTextToast(outer.getString(R.string.account_manage_activity_text_2));
                } else {
                    bind(outer, "weibo", "BindWeibo", "绑定微博成功", "绑定微博失败：");
                }
                break;
            case 4:
                // Alipay is the only caller that passes true, which adds "forceNative"="1" to the
                // SDK extras.
                bind(outer, "alipay", "BindAliPay", "绑定支付宝成功", "绑定支付宝失败：", true);
                break;
            case 8:
                bind(outer, "taobao", "BindTaobao", "绑定淘宝成功", "绑定淘宝失败：");
                break;
        }
    }

    private static void bind(final AccountManageActivity outer, String platform, final String actionName, final String successMessage, final String failMessage) {
        bind(outer, platform, actionName, successMessage, failMessage, false);
    }

    /**
     * Fetches a UCC user token from the server, installs a data provider that answers every SDK
     * token request with it, then asks UccService to bind the platform. Replacing the provider on
     * each call means the latest fetched token wins. Errors from the token request are toasted,
     * while SDK bind failures are only tracked with code -1.
     */
    private static void bind(final AccountManageActivity outer, String platform,
                             final String actionName, final String successMessage,
                             final String failMessage,
                             final boolean fNative) {
        AccountBindApi.applyUccToken(new QuanotoRequestEngine.ResponseCallback<BindUccToken>() {
            @Override
            public void onError(int errorCode, String errorMsg, Object errorBean) {
                outer.mLoadingView.setVisibility(View.GONE);
                ToastUtils.showTextToast(errorMsg);
            }

            @Override
            public void onSuccess2(BindUccToken data) {
                final String token = data.getUccUserToken();
                AliMemberSDK.getService(UccService.class).setUccDataProvider((s, memberCallback) -> {
                    memberCallback.onSuccess(token);
                });
                Map<String, String> extripMap = new HashMap<>();
                if (fNative) {
                    extripMap.put("forceNative", "1");
                }
                extripMap.put("sdkVersion", AppInfo.getInstance().getSdkVersion());
                AliMemberSDK.getService(UccService.class).bind(outer, platform, extripMap, new MainThreadUccCallback() {
                    @Override
                    public void notifyFail(String uccUserToken, int errorCode, String errorMessage) {
                        outer.mLoadingView.setVisibility(View.GONE);
                        AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix(actionName), -1,
                                false, failMessage + uccUserToken + " " + errorMessage);
                    }

                    @Override
                    public void notifySuccess(String uccUserToken, Map resultMap) {
                        outer.mLoadingView.setVisibility(View.GONE);
                        ToastUtils.showTextToast(outer.getString(R.string.account_manage_activity_text_4));
                        outer.getAccountList();
                        AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix(actionName), 0, true,
                                successMessage);
                        // When the SDK returns a non-empty "loginData" JSON string, it is parsed
                        // into LoginReturnData and processed, so the session can take in login
                        // data from the bind result.
                        String loginData = null;
                        if (resultMap != null) {
                            loginData = (String) resultMap.get("loginData");
                            if (!TextUtils.isEmpty(loginData)) {
                                LoginReturnData loginReturnData = JSON.parseObject(loginData,
                                        LoginReturnData.class);
                                LoginDataHelper.processLoginReturnData(true, loginReturnData, "");
                            }
                        }
                    }
                });
            }
        });
    }

    public static void launchActivity(Context context) {
        RouterInitializer.createRouter(context).target(AccountManageActivity.class).start();
    }

    /**
     * The first call only records the number. A later call with a different number (for example ""
     * becoming a new number after binding) posts a successful op-type-3 event carrying the new
     * number, tracks BindPhone, and stores the new value. This means the change is reported once
     * per distinct number. If that event reaches this activity, it triggers one more reload, whose
     * number then matches and posts nothing.
     */
    private void checkPhoneChange(Account account) {
        if (account == null) {
            return;
        }
        if (mPhoneNum == null) {
            mPhoneNum = getPhoneNumber(account);
        } else if (!TextUtils.equals(mPhoneNum, getPhoneNumber(account))) {
            AccountEvent.post(3, true,
                    getPhoneNumber(account));
            AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("BindPhone"),
                    0, true, "绑定或换绑手机成功");
            mPhoneNum = getPhoneNumber(account);
        }
    }

    /**
     * Prefers the main account's phone, then the phone account's, and returns "" when neither is
     * present or non-empty. This keeps checkPhoneChange from seeing null once it has a value.
     */
    private String getPhoneNumber(Account account) {
        if (account.getMainAccount() != null && !TextUtils
                .isEmpty(account.getMainAccount().getPhoneNumber())) {
            return account.getMainAccount().getPhoneNumber();
        } else if (account.getPhoneAccount() != null && !TextUtils
                .isEmpty(account.getPhoneAccount().getPhoneNumber())) {
            return account.getPhoneAccount().getPhoneNumber();
        }
        return "";
    }

    /**
     * Only the listed third-party types show the loading view; any other type leaves it unchanged.
     */
    private void showThirdPartyLoadingView(int type) {
        switch (type) {
            case 1:
            case 5:
            case 2:
            case 3:
            case 8:
            case 4:
                mLoadingView.loadingShow();
                break;
        }
    }

    /**
     * failMessage is accepted but not passed on. UnbindTokenCallback receives only the platform
     * and success text.
     */
    private static void unbind(final AccountManageActivity outer, String unbindType, String successMessage, String failMessage) {
        AccountBindApi.applyUccToken(new UnbindTokenCallback(outer, unbindType, successMessage));
    }
}
