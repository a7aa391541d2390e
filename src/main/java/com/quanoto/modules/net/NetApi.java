package com.quanoto.modules.net;

/**
 * Callbacks of the pages' requests: the parsed result goes to handleSuccess, a failure to
 * onFailure with its code, message and extra data.
 */
public final class NetApi {

    private NetApi() {
    }

    public interface Callback<T> extends QuanotoRequestEngine.NetCallback<T> {
        void handleSuccess(T data);

        @Override
        default void onSuccess(T data) {
            handleSuccess(data);
        }
    }
}
