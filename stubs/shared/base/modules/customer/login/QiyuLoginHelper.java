// Stand-in for the app's sign-in to the customer-service chat SDK (a sign-in service): no account
// server is reached, so no chat account is ever signed in; the callback hears the failure.
package shared.base.modules.customer.login;

import com.qiyukf.unicorn.api.ILoginCallBack;

public class QiyuLoginHelper {
    /** The event a callback hears when the sign-in did not happen. */
    public static final int EVENT_LOGIN_FAILED = -1;

    /** Signs the user in to the chat SDK with the app's token: here never (no sign-in server). */
    public static void login(boolean force, String token, boolean silent, ILoginCallBack callBack) {
        if (callBack != null) {
            callBack.onEvent(EVENT_LOGIN_FAILED);
        }
    }
}
