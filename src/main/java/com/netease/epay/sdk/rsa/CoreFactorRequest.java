/*
 * Fetches the core factor from the server and stores it in CoreFactorStore before the caller sees
 * the answer. Every other outcome is passed straight on to the caller's own callback.
 */
package com.netease.epay.sdk.rsa;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.rsa.model.GetCoreFactorResp;

/**
 * Asks the server for the account's certificate core factor (get_core_factor.htm). On success the
 * factor is kept in CoreFactorStore before the caller's callback gets the answer; failures go to the
 * caller's callback as they come.
 */
public class CoreFactorRequest {

    private final FragmentActivity activity;

    public CoreFactorRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * showLoading goes to HttpClient unchanged, so the caller decides whether a loading view
     * appears.
     */
    public void request(final NetCallback<GetCoreFactorResp> callback, boolean showLoading) {
        HttpClient.startRequest("get_core_factor.htm", new JsonBuilder().build(), false, activity,
                new NetCallback<GetCoreFactorResp>() {
                    @Override
                    public void success(FragmentActivity context, GetCoreFactorResp resp) {
                        // The factor is stored before callback.success, so code run from the
                        // callback (such as a certificate check) already finds it. A null response
                        // stores null.
                        CoreFactorStore.coreFactor = resp == null ? null : resp.coreFactor;
                        callback.success(context, resp);
                    }

                    @Override
                    public boolean parseFailureBySelf(NewBaseResponse response) {
                        // The caller's answer is returned as given, so the caller decides whether
                        // it handled the failure itself.
                        return callback.parseFailureBySelf(response);
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity context, NewBaseResponse response) {
                        callback.onUnhandledFail(context, response);
                    }

                    @Override
                    public void onResponseArrived() {
                        callback.onResponseArrived();
                    }
                }, showLoading);
    }
}
