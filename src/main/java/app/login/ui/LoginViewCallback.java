/*
 * Implements the login view callback with no UI: the display, dialog, toast, error, verification
 * and registration hooks are empty, and only a successful response is acted on. onSuccess takes
 * the login data out of the RPC response and passes it, tagged with the native login type when
 * there is one, to the shared login data helper. The remaining getters return fixed values:
 * active, a page name, a login type, a site number and no activity.
 */
package app.login.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.kaola.BaseActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

import java.util.HashMap;
import java.util.Map;

public class LoginViewCallback implements BaseLoginView {

    @Override
    public void setLoginAccountInfo(String account) {

    }

    @Override
    public void onSuccess(LoginParam loginParam, RpcResponse rpcResponse) {


        // A null response ends the call and nothing is processed.
        if (rpcResponse == null) {
            return;
        }
        // The cast assumes returnValue holds login return data; a value of another type would
        // throw ClassCastException.
        LoginReturnData nativeReturnData = (LoginReturnData) rpcResponse.returnValue;
        if (null != nativeReturnData) {
            Map<String, String> properties = new HashMap<String, String>();
            // The loginType entry is added only when the parameter object exists and carries a
            // non-empty native type; otherwise an empty map is passed on.
            if (loginParam != null && !TextUtils.isEmpty(loginParam.nativeLoginType)) {
                properties.put("loginType", loginParam.nativeLoginType);
            }
            LoginDataHelper.processLoginReturnData(true, nativeReturnData, properties);
        }
    }

    @Override
    public void onError(RpcResponse rpcResponse) {

    }

    @Override
    public void onNeedVerification(String token, int retryTime) {

    }

    @Override
    public void onNeedReg(Login2RegParam loginParam) {

    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String getPageName() {
        return "loginMINI";
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void dismissAlertDialog() {

    }

    @Override
    public void alert(final String titleId, final String messageId, final String button1, final DialogInterface.OnClickListener onClickListener1, final String button2, final DialogInterface.OnClickListener onClickListener2) {

    }

    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener onClickListener, boolean isShowRecent) {

    }

    @Override
    public void toast(final String msg, int toastType) {

    }

    @Override
    public BaseActivity getBaseActivity() {
        // No activity is exposed, so callers asking for one get null.
        return null;
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.QUANOTO_ACCOUNT;
    }

    @Override
    public int getLoginSite() {
        return 39;
    }
}
