/*
 * Bridges the network layer to the page: the parse step fills the caller's model in place, and the
 * result is then passed on to the page's callback.
 */
package com.quanoto.modules.activity.manager;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.JsonResponseParser;

/**
 * Parses the activity page's answer into its {@link ActivityDataModel} and hands the model, or the
 * error, on to the page's callback.
 */
public class ActivityDataCallbackWrapper extends HttpRequest.ResponseHandler<ActivityDataModel> {
    /**
     * Shared with the caller, so after parsing the caller's instance already holds the title,
     * hasMore and modules.
     */
    private final ActivityDataModel model;
    private final RequestCallbacks.RequestCallback2 callback;

    public ActivityDataCallbackWrapper(ActivityDataModel model, RequestCallbacks.RequestCallback2 callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public QuanotoResponse<ActivityDataModel> onParse(String json) {
        return new JsonResponseParser<ActivityDataModel>() {
            @Override
            public ActivityDataModel onSimpleParse(String body) throws Exception {
                // Fills this model and returns the same instance rather than a new one, so
                // onSuccess receives the model the caller passed in.
                model.parseActivityDetail(body);
                return model;
            }
        }.onParse(json);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ActivityDataModel result) {
        // A null callback makes success and failure silent no-ops.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(int code, String msg, Object extra) {
        if (callback != null) {
            // Only the code and the message reach the page; the extra value is dropped.
            callback.onFail(code, msg);
        }
    }
}
