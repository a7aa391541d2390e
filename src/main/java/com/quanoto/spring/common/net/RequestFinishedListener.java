/*
 * Calls cancel() on each request the shared queue reports as finished; HttpRequests registers it
 * in its static block.
 */
package com.quanoto.spring.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

final class RequestFinishedListener implements RequestQueue.RequestFinishedListener<Object> {
    @Override
    public void onRequestFinished(Request<Object> request) {
        request.cancel();
    }
}
