/*
 * Handles the answer to the bind token request. An error is reported at once. On success, the
 * returned UCC user token is given to the UCC service's data provider and a bind is started on the
 * current activity. UccBindCallback feeds that bind's outcome back into notifyResult, which
 * reports to the listener and clears the login-source mark.
 */
package app.account.bind;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.quanoto.base.service.account.AccountResultListener;
import com.quanoto.modules.account.personal.model.BindUccToken;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.login.LoginSourceTracker;
import app.util.ActivityStack;

import java.util.Map;

public class UccTokenCallback implements QuanotoRequestEngine.ResponseCallback<BindUccToken> {
    final AccountResultListener listener;

    public UccTokenCallback(AccountResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message, Object returnObj) {
        notifyResult(code, message, false, null, listener);
    }

    @Override
    public void onSuccess2(BindUccToken data) {
        final String uccUserToken = data.getUccUserToken();
        UccService service = AliMemberSDK.getService(UccService.class);
        // The provider answers every site with the token captured above.
        service.setUccDataProvider((site, callback) -> {
            callback.onSuccess(uccUserToken);
        });
        AliMemberSDK.getService(UccService.class).bind(ActivityStack.getCurrentActivity(), "taobao",
                new UccBindCallback(this));
    }


    /**
     * 回调最终结果
     */
    public final void notifyResult(int code, String message, boolean success, Map uccInfoMap,
                              AccountResultListener listener) {
        // With no listener the result is dropped, but the reset below still runs.
        if (listener != null) {
            listener.onResult(code, message, success, uccInfoMap);
        }

        // Runs on every result, so the mark set when binding started is cleared whether the bind
        // succeeded or not.
        LoginSourceTracker.reset();
    }
}
