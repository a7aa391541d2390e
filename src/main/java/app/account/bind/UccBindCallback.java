/*
 * Passes the UCC bind outcome back to the UccTokenCallback that started it, so its listener gets
 * the result.
 */
package app.account.bind;

import com.quanoto.modules.account.personal.activity.MainThreadUccCallback;

import java.util.Map;

public class UccBindCallback extends MainThreadUccCallback {

    private final UccTokenCallback outer;

    public UccBindCallback(UccTokenCallback outer) {
        this.outer = outer;
    }

    @Override
    public void notifyFail(String site, int errorType, String msg) {
        // The SDK's error type becomes the result code. No info map is sent on failure.
        outer.notifyResult(errorType, msg, false, null, outer.listener);
    }

    @Override
    public void notifySuccess(String userId, Map infoMap) {
        // Success always reports code 0 with the SDK's info map.
        outer.notifyResult(0, "成功", true, infoMap, outer.listener);
    }
}
