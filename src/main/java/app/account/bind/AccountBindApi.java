package app.account.bind;

import android.content.Context;

import com.quanoto.base.service.account.AccountResultListener;
import com.quanoto.modules.account.Utils;
import com.quanoto.modules.account.bind.model.PhonePreCheckResult;
import com.quanoto.modules.account.personal.model.Account;
import com.quanoto.modules.account.personal.model.AccountManageMainTitle;
import com.quanoto.modules.account.personal.model.BindUccToken;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.login.LoginSourceTracker;
import app.util.ToastUtils;

import java.util.HashMap;

/**
 * 淘宝账号关联
 */
public class AccountBindApi extends CallbackHolder {

    /**
     * 申请关联淘宝
     */
    public static void bindAccount(AccountResultListener resultListener) {
        // The source mark is set before the request. UccTokenCallback.notifyResult resets it after
        // any outcome, so it covers a single bind attempt.
        LoginSourceTracker.markUserCenterSource();
        // Cookies are synced before the token request is sent.
        Utils.syncCookiesFromUcc();
        // Chain: applyToken response, then UCC bind, then notifyResult on resultListener.
        applyUccToken(new UccTokenCallback(resultListener));
    }

    public static void applyUccToken(QuanotoRequestEngine.ResponseCallback<BindUccToken> callback) {
        // This sends an empty map as the body, whereas the config and list requests send null.
        Utils.request("/gw/app/account/bind/applyToken",
                new HashMap(), BindUccToken.class, callback);
    }

    /**
     * 获取关联配置
     */
    public static void getBindConfig(QuanotoRequestEngine.ResponseCallback<AccountManageMainTitle.AccountBindConfig> callback) {
        Utils.request("/gw/app/account/bind/config",
                null, AccountManageMainTitle.AccountBindConfig.class, callback);
    }


    /**
     * 关联账号列表
     */
    public static void getBindList(final Callback2<Account> callback) {
        // Maps onError to onFail and onSuccess2 to onSuccess. A null callback is allowed; the
        // result is then dropped.
        Utils.request("/gw/app/account/bind/list",
                null, Account.class, new QuanotoRequestEngine.ResponseCallback<Account>() {
                    @Override
                    public void onError(int code, String message, Object returnObj) {
                        if (callback!=null)callback.onFail(code, message);
                    }

                    @Override
                    public void onSuccess2(Account data) {
                        if (callback!=null)callback.onSuccess(data);
                    }
                });
    }

    /**
     * 选择主账号: the bind token of the account to join, the current URS login, and which of the two
     * becomes the main account (0 the current one, 1 the bound one); from names the page that asked.
     */
    public static void selectMainAccount(String bindToken, String loginToken, int mainAccountType, int from,
                                         final ActionCallbacks.ApiCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("bindToken", bindToken);
        body.put("loginToken", loginToken);
        body.put("mainAccountType", mainAccountType);
        body.put("from", from);
        postBind("/gw/app/account/bind/selectMainAccount", body, callback);
    }

    /**
     * Binds the connected account of bindToken to the account signed in with loginToken (the
     * email bind page: the bind token of the bound-account answer and the URS login's token).
     */
    public static void bindAccount(String bindToken, String loginToken, int accountType, int from,
                                   final RequestCallbacks.RequestCallback2<Object> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("bindToken", bindToken);
        body.put("loginToken", loginToken);
        body.put("accountType", accountType);
        body.put("from", from);
        postBind("/gw/app/account/bind/bindAccount", body, callback);
    }

    /** Answer of {@link #fetchBoundAccount}: the account bound to the current one, or null. */
    public interface AccountBindCallback {
        void onBound(BoundAccount boundAccount);
    }

    /**
     * Asks which account the phone or mail just verified on a bind page (context) belongs to, and
     * whether one of the two must be chosen as the main account; from names the page. The binding
     * itself is done when this is asked, so a failed query is answered with null (nothing to
     * choose).
     */
    public static void fetchBoundAccount(Context context, int from, final AccountBindCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("from", from);
        Utils.request("/gw/app/account/bind/boundAccount", body, BoundAccount.class,
                new QuanotoRequestEngine.ResponseCallback<BoundAccount>() {
                    @Override
                    public void onError(int code, String message, Object returnObj) {
                        callback.onBound(null);
                    }

                    @Override
                    public void onSuccess2(BoundAccount data) {
                        callback.onBound(data);
                    }
                });
    }

    /**
     * Checks, before its SMS code is asked for, that the phone may be bound to the current account
     * (from names the page); a phone that has an account of its own fails with its message.
     */
    public static void preBind(String phone, int from, QuanotoRequestEngine.ResponseCallback<Object> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("from", from);
        Utils.request("/gw/app/account/bind/preBind", body, Object.class, callback);
    }

    /**
     * Checks, before its SMS code is sent, that the phone may be bound to the Taobao account of the
     * running sign-in (its UCC user id); an error answer carries the check result as its extra.
     */
    public static void preCheckPhone(String uccUserId, String phone, QuanotoRequestEngine.ResponseCallback<PhonePreCheckResult> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("uccUserId", uccUserId);
        body.put("phone", phone);
        Utils.request("/gw/app/account/bind/preCheckPhone", body, PhonePreCheckResult.class, callback);
    }

    /**
     * Binds the signed-in account (loginAccount) to the account that the Taobao sign-in recommends
     * (its ydSsn), for the running Taobao sign-in (its UCC user id); answers the bound account.
     */
    public static void bindAccount(String loginAccount, String ydSsn, Integer bindType, String uccUserId,
                                   QuanotoRequestEngine.ResponseCallback<BoundAccount> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("loginAccount", loginAccount);
        body.put("ydSsn", ydSsn);
        body.put("bindType", bindType);
        body.put("uccUserId", uccUserId);
        Utils.request("/gw/app/account/bind/uccBindAccount", body, BoundAccount.class, callback);
    }

    /**
     * Binds the phone just signed in with to the running Taobao sign-in (its UCC user id) when no
     * pre-check result names the phone; answers the bound account. A failure shows the server's
     * message on the page (context) and is not answered.
     */
    public static void bindAccount(final Context context, String uccUserId, String phone, final AccountBindCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("uccUserId", uccUserId);
        body.put("phone", phone);
        Utils.request("/gw/app/account/bind/uccBindPhone", body, BoundAccount.class,
                new QuanotoRequestEngine.ResponseCallback<BoundAccount>() {
                    @Override
                    public void onError(int code, String message, Object returnObj) {
                        ToastUtils.show(context, message);
                    }

                    @Override
                    public void onSuccess2(BoundAccount data) {
                        callback.onBound(data);
                    }
                });
    }

    /**
     * Binds the phone that the pre-check named (its encrypted number) to the Taobao account
     * (uccUserId) of that pre-check; answers the bound account.
     */
    public static void bindPhone(String phoneNumAesEnc, String uccUserId, QuanotoRequestEngine.ResponseCallback<BoundAccount> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("phoneNumAesEnc", phoneNumAesEnc);
        body.put("uccUserId", uccUserId);
        Utils.request("/gw/app/account/bind/bindPhone", body, BoundAccount.class, callback);
    }

    /** Posts a bind request; its answer goes to the callback's onSuccess / onFail. */
    @SuppressWarnings("unchecked")
    private static void postBind(String path, HashMap<String, Object> body, final RequestCallbacks.RequestCallback2 callback) {
        Utils.request(path, body, Object.class,
                new QuanotoRequestEngine.ResponseCallback<Object>() {
                    @Override
                    public void onError(int code, String message, Object returnObj) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onSuccess2(Object data) {
                        callback.onSuccess(data);
                    }
                });
    }
}
