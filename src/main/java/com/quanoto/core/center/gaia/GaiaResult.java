/*
 * Carries the outcome of a routing run: the response, a success flag, a request code and an
 * activity result listener. Values are gathered on the mutable GaiaResultBuilder and copied once
 * into final fields by the constructor. Fields never set keep Java defaults: null response and
 * listener, false success and request code 0.
 */
package com.quanoto.core.center.gaia;

import app.activity2.ActivityResultListener;

/**
 * The result of router processing.
 */
public final class GaiaResult {

    public final GaiaResponse response;
    public final boolean success;
    public final int requestCode;
    public final ActivityResultListener resultListener;

    /**
     * Later changes to the builder do not reach this result, although the response and listener
     * objects themselves are shared, not copied.
     */
    public GaiaResult(GaiaResultBuilder builder) {
        this.response = builder.response;
        this.success = builder.success;
        this.requestCode = builder.requestCode;
        this.resultListener = builder.resultListener;
    }

    public static GaiaResultBuilder builder() {
        return new GaiaResultBuilder();
    }

    @Override
    public String toString() {
        return "GaiaResult{" +
                "response=" + response +
                ", success=" + success +
                ", requestCode=" + requestCode +
                ", onActivityResultListener=" + resultListener +
                '}';
    }

    public static final class GaiaResultBuilder {

        public GaiaResultBuilder() { }

        public GaiaResponse response;
        public boolean success;
        public int requestCode;
        public ActivityResultListener resultListener;

        public GaiaResultBuilder withResponse(GaiaResponse response) {
            this.response = response;
            return this;
        }

        public GaiaResultBuilder withSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public GaiaResultBuilder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public GaiaResultBuilder withResultListener(ActivityResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public GaiaResult build() {
            return new GaiaResult(this);
        }
    }
}
