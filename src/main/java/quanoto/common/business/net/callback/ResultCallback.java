package quanoto.common.business.net.callback;

import com.quanoto.modules.net.QuanotoRequestEngine;

/**
 * A request's answer as the customer-service pages take it: the parsed result, or the failure's
 * code, message and extra data.
 */
public interface ResultCallback<T> extends QuanotoRequestEngine.NetCallback<T> {

    void onFailed(int errorCode, String message, Object extra);

    @Override
    default void onFail(int code, String message, Object extra) {
        onFailed(code, message, extra);
    }
}
