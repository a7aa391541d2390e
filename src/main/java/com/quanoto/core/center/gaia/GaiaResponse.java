/*
 * Holds the outcome of one routed request: the request itself, the built intent, the destination
 * class and a weak reference to the context. Every field is final and is copied from a mutable
 * Builder in the constructor. To change a response, callers use rebuild() or toBuilder(), which
 * copy each field into a fresh builder; they then adjust it and build a new instance. The terminal
 * interceptor creates it, and the handled flag is only ever set through the deprecated
 * withHandled().
 */
package com.quanoto.core.center.gaia;

import android.content.Context;
import android.content.Intent;

import app.log2.IntentExtras;

import java.lang.ref.WeakReference;

/**
 * The router response.
 */
public final class GaiaResponse {

    /**
     * Held weakly, so a response does not keep its context from being collected; it is null only
     * when the builder never received a context.
     */
    public final WeakReference<Context> contextRef;
    public final GaiaRequest request;
    public final Intent intent;
    public final Class<?> destination;
    public final boolean handled;

    /**
     * Copies every field by reference, so the new builder shares the same request, intent and
     * context reference as this response.
     */
    public static Builder toBuilder(GaiaResponse response) {
        Builder builder = new Builder();
        builder.contextRef = response.contextRef;
        builder.request = response.request;
        builder.intent = response.intent;
        builder.destination = response.destination;
        builder.handled = response.handled;
        return builder;
    }


    public GaiaResponse(Builder builder) {
        this.contextRef = builder.contextRef;
        this.request = builder.request;
        this.intent = builder.intent;
        this.destination = builder.destination;
        this.handled = builder.handled;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Throws reason 2 only when no reference was ever set; once the context has been collected
     * this returns null instead, so callers must still check the result.
     */
    public Context getContext() throws GaiaException {
        if (contextRef == null) {
            throw new GaiaException(2);
        }
        return contextRef.get();
    }

    public Builder rebuild() {
        return toBuilder(this);
    }

    @Override
    public String toString() {
        // The request is embedded through its own toString, and the intent's extras are described
        // with IntentExtras.describe rather than printed raw.
        return "GaiaResponse{" +
                "context=" + (contextRef != null ? contextRef.get() : null) +
                ", request=" + request +
                ", intent=" + IntentExtras.describe(intent) +
                ", destination=" + destination +
                '}';
    }

    public static final class Builder {

        public Builder() { }

        public WeakReference<Context> contextRef;
        public GaiaRequest request;
        public Intent intent;
        public Class<?> destination;
        public boolean handled;

        public Builder withContext(Context context) {
            this.contextRef = new WeakReference<>(context);
            return this;
        }

        public Builder withIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder withDestination(Class<?> destination) {
            this.destination = destination;
            return this;
        }

        public Builder withRequest(GaiaRequest request) {
            this.request = request;
            return this;
        }

        /**
         * Set whether the request is handled.
         *
         * @param handled the flag of handle
         * @return the builder for construction
         */
        @Deprecated
        public Builder withHandled(boolean handled) {
            this.handled = handled;
            return this;
        }

        public GaiaResponse build() {
            return new GaiaResponse(this);
        }
    }
}
