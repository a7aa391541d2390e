package account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.activity2.ActivityResultListener;

import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.service.account.AccountResultListener;
import com.quanoto.base.service.account.LoginStateListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Map;

/**
 * Implementations are keyed under this interface by ServiceRegistry.register because it extends
 * BaseView. Fetched through getService with nothing registered, every method returns null.
 */
public interface AccountService extends BaseView, ModeObserver {

    void init(Application app, String appKey);

    void showAuthDialog(Activity context, RequestCallback callback);

    void addLoginSuccessListener(SuccessCallback callback);

    void removeLoginSuccessListener(SuccessCallback callback);

    String getUserId();

    String encrypt(String value);

    void reportAccount(String targetId, String content, boolean isShowSecondLevel, String orderCount, boolean success, String type, int servicePassword);

    void addAccountListener(LoginStateListener listener);

    /**
     * Starts the account's phone-binding flow; the listener (may be null) hears whether it bound.
     */
    void openBindPhone(LoginStateListener listener);

    /**
     * Opens the page that binds a phone with an SMS code.
     */
    void openBindPhoneByCode(LoginStateListener listener);

    void addLogoutListener(AccountErrorListener listener);

    void removeLogoutListener(AccountErrorListener listener);

    Map<String, String> signParams(Map<String, String> params, boolean isEncodeUtf8);

    /**
     * Callback type taken by showAuthDialog; failure carries a code, a message and an untyped
     * extra.
     */
    interface RequestCallback {
        void onSuccess(Map<Object, Object> requestParams);

        void onFailure(int errorCode, String msg, Object ext);
    }

    /**
     * Shared by the login success listener methods and loginWithToken.
     */
    interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Through the registry's fallback proxy, this and the other boolean or int methods throw
     * NullPointerException, because the proxy's null cannot unbox to a primitive.
     */
    boolean isBlocked(String password);

    void setAccountTag(String password);

    void requestLogout(AccountResultListener listener);

    void startAccountAction(Context context, String parent, int requestCode, ActivityResultListener listener);

    void logout(Context context);

    void requestLogin(Activity listener, AccountResultListener callback);

    void loginWithToken(SuccessCallback callback, String refreshToken);

    void showBadge(Context context, int number);

    void showToast(Context context, String hint, int types);

    boolean isSessionValid();

    String getSessionId();

    boolean isInited();

    void openLogin(Context context);

    boolean isAuthorized(Context context, String permission);


    String getUserName();

    String getUserAvatar();

    String getNickName();

    String getAccountType();

    String getSecret();

    boolean isGuest();

    void refreshUserInfo();

    boolean isLogin();

    boolean isVip();

    void onLoginResult(boolean loginSuccess, Intent data);

    boolean isNewUser();

    void onShareResp(Activity activity, BaseResp resp);

    void saveUserInfo(String userId, String userName);

    void bindPhone(String number);

    void startVerify(Context context, ActivityResultListener listener);

    String getPhone();

    void dispatchAccountEvent(Context context, AccountEvent accountEvent);

    void onWxResp(BaseResp baseResp);

    String getAuthToken();

    String getDeviceId();

    void handleIntent(Intent data);

    // ---- Sign-in entry points under the names the screens call (the former LoginService) ----
    // Each opens the sign-in screen through startAccountAction; trigger names what asked for it,
    // requestCode and listener receive the result.

    default void login(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        startAccountAction(context, trigger, requestCode, listener);
    }

    default void login(Context context, ActivityResultListener listener) {
        login(context, null, 0, listener);
    }

    default void login(Context context, int requestCode) {
        login(context, null, requestCode, null);
    }

    default void login(Context context) {
        login(context, null, 0, null);
    }

    default void startLogin(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        login(context, trigger, requestCode, listener);
    }

    default void startLogin(Context context, ActivityResultListener listener) {
        login(context, null, 0, listener);
    }

    default void startLogin(Context context) {
        login(context, null, 0, null);
    }

    default void startLogin(Context context, int requestCode) {
        login(context, null, requestCode, null);
    }

    default void loginForResult(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        login(context, trigger, requestCode, listener);
    }

    default void loginForResult(Context context, ActivityResultListener listener) {
        login(context, null, 0, listener);
    }

    default void startLoginForResult(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        login(context, trigger, requestCode, listener);
    }

    default void loginWithTrigger(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        login(context, trigger, requestCode, listener);
    }

    default void loginWithCallback(Context context, ActivityResultListener listener) {
        login(context, null, 0, listener);
    }

    default void launchLogin(Context context) {
        openLogin(context);
    }

    default void launchLogin(Context context, int requestCode) {
        login(context, null, requestCode, null);
    }

    default void launchLogin(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        login(context, trigger, requestCode, listener);
    }

    /** Result of trustLogin: the session on success, a code and message on failure. */
    interface LoginCallback {
        void onSuccess(Map<Object, Object> result);

        void onFailure(int code, String msg, Object extra);
    }

    /** Whether url is a page that needs a trust login first; none does unless the service says so. */
    default boolean isTrustLoginUrl(String url) {
        return false;
    }

    /** Trust login on the given activity; a service without it fails at once. */
    default void trustLogin(Activity activity, LoginCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "trust login is not available", null);
        }
    }

    /** The app's style for the customer-service row: 1 green, anything else red; the tree never sets one. */
    default int getStyleType() {
        return 0;
    }

    /** 1 for a member, 0 otherwise. */
    default int getVipType() {
        return isVip() ? 1 : 0;
    }

    default String getUid() {
        return getUserId();
    }

    default String getAccountId() {
        return getUserId();
    }

    default String getUrsId() {
        return getUserId();
    }

    /** The account e-mail of the old URS login; the nick name stands in its place now. */
    default String getUserEmail() {
        return getNickName();
    }

    /** Token of the old URS login: the auth token. */
    default String getUrsToken() {
        return getAuthToken();
    }

    default boolean isUrsInfoNotEmpty() {
        return !android.text.TextUtils.isEmpty(getUrsId()) && !android.text.TextUtils.isEmpty(getUrsToken());
    }

    /** Session id of the current (havana) login. */
    default String getHavanaSid() {
        return com.quanoto.modules.account.login.LoginSession.getSid();
    }

    /** Key of the old URS login: the account secret. */
    default String getUrsKey() {
        return getSecret();
    }

    /** Token of the current login: its session id. */
    default String getLoginToken() {
        return getSessionId();
    }

    /** The user changed the nickname: the stored user info takes it (an empty name is ignored). */
    /** Listener of the change-phone flow; the flow only clears it (null) when it ends. */
    interface Listener {
    }

    default void setListener(Listener listener) {
    }

    /** Answer of the account service to a page that waits on it before it closes. */
    interface Callback {
        void onSuccess();

        void onFail();
    }

    /**
     * A page that may not be left before its phone is bound (BindPhoneActivity with back held,
     * VerifyNewLoginPhoneActivity) gives up the sign-in that asked for the phone: the account is
     * signed out on this device, then the callback is answered (at once when nobody is signed in).
     */
    default void register(Callback callback) {
        com.quanoto.modules.account.login.LoginUtils.logout2(app.util.AppContextHolder.appContext, true, callback::onSuccess);
    }

    /** The page that waited is closing: the service keeps nothing for it. */
    default void unregister(Object page) {
    }

    default void setNickName(String nickName) {
        com.quanoto.modules.account.login.UserInfoStore.updateNickname(nickName);
    }
}
