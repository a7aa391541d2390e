package auth;

import com.quanoto.base.service.account.AccountResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the account authorization (the Alipay / Taobao account check the bind pages ask for).
 * Stand-in for the sign-in service: there is no account server, so every authorization ends at
 * once as cancelled, the way a user who backs out of it would: code -1, success false, and an
 * empty auth_code.
 */
public final class AuthHelper {

    public static final int CODE_CANCELLED = -1;

    private AuthHelper() {
    }

    public static void startAuth(AccountResultListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", Boolean.FALSE);
        result.put("auth_code", "");
        listener.onResult(CODE_CANCELLED, "", false, result);
    }
}
