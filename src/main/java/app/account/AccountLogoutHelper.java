/*
 * Exposes a logout request as an RxJava Observable of the network result for the account logout
 * gateway path; the account-event hook does nothing.
 */
package app.account;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;

import io.reactivex.Observable;

public class AccountLogoutHelper extends CallbackHolder {

    public static void onAccountEvent(Context context, AccountEvent event) {
    }

    @SuppressLint("CheckResult")
    public static Observable<NetResult<Object>> requestLogout() {
        // Passes null as the request parameters and asks for the response body as a plain Object,
        // so callers get only the NetResult wrapper's status.
        return NetRequests.observe("/gw/app/account/logout", null, Object.class);
    }
}
