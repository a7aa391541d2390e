package com.quanoto.spring.common.net;

import com.android.volley.Request;
import com.android.volley.k;

/**
 * Registered once on the shared queue by the HttpRequests static block.
 */
final class RequestFinishedListener implements k.b<Object> {
    @Override
    public void a(Request<Object> request) {
        request.g();
    }
}
