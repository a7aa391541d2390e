package lib.kaola.app.net;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

/**
 * Runs the pay-code pages' gateway requests on the app's request engine. This family writes the
 * gateway path in the builder's url: it becomes the request's path, on the gateway host, as a POST.
 */
public class RequestExecutor {

    public <T> void execute(RequestBuilder<T> request) {
        request.setHost(ApiHosts.getGatewayHost()).setPath(request.url);
        new QuanotoRequestEngine().post(request);
    }

    /** The answer of one request: the parsed body, or the code and message of its failure. */
    public interface Callback<T> extends QuanotoRequestEngine.ResponseCallback<T> {

        void onFailure(int networkCode, String msg, T data);

        @Override
        void onSuccess(T result);

        @Override
        default void onError(int code, String message, Object extra) {
            onFailure(code, message, null);
        }
    }
}
