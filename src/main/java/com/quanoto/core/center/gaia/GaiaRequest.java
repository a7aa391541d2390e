package com.quanoto.core.center.gaia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.log2.IntentExtras;

import app.router.RouterTrace;

import com.quanoto.annotation.model.Route;

import router.IntentUtils;

import router.RouterLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * The router request.
 */

public final class GaiaRequest {

    /**
     * Held weakly so a pending request does not keep the context alive; get() may return null once
     * it is collected.
     */
    public final WeakReference<Context> contextRef;
    public final Uri uri;
    public final int launchFlags;
    public final Intent extras;
    public final Route route;
    public final Intent intent;
    public final Class<? extends Activity> destination;
    public final boolean flagged;
    public final String[] tags;
    public final RouterTrace trace;

    /**
     * Copies references only. The extras Intent and tags array are shared, so withExtra on a
     * rebuilt builder also changes the original request's extras.
     */
    public static Builder toBuilder(GaiaRequest request) {
        Builder builder = new Builder();
        builder.contextRef = request.contextRef;
        builder.uri = request.uri;
        builder.launchFlags = request.launchFlags;
        builder.extras = request.extras;
        builder.route = request.route;
        builder.intent = request.intent;
        builder.destination = request.destination;
        builder.tags = request.tags;
        builder.trace = request.trace;
        builder.flagged = request.flagged;
        return builder;
    }

    /**
     * Always leaves trace non-null, creating a RouterTrace when the builder has none, so the url
     * can be recorded.
     */
    public GaiaRequest(Builder builder) {
        this.contextRef = builder.contextRef;
        this.uri = builder.uri;
        this.launchFlags = builder.launchFlags;
        this.extras = builder.extras;
        this.route = builder.route;
        this.intent = builder.intent;
        this.destination = builder.destination;
        this.flagged = builder.flagged;
        if (this.destination != null) {
            RouterLog.logDebug("GaiaRequest: destination -> " + this.destination.getName());
        }
        this.tags = builder.tags;
        if (builder.trace != null) {
            this.trace = builder.trace;
        } else {
            this.trace = new RouterTrace();
        }
        // url to string
        trace.putExtra("url",
                uri != null ? uri.toString() : intent != null ? intent.toString() : null);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Throws reason 2 only when withContext was never called. A collected or null context returns
     * null instead, which callers must check.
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
        return "GaiaRequest{" +
                "context=" + (contextRef != null ? contextRef.get() : null) +
                ", request=" + uri +
                ", launchFlags=" + launchFlags +
                ", extras=" + IntentExtras.describe(extras) +
                ", route=" + route +
                ", intent=" + intent +
                ", destination=" + destination +
                '}';
    }

    /**
     * Fields are public and unchecked; build() accepts any combination, including no context or no
     * uri.
     */
    public static final class Builder {

        public WeakReference<Context> contextRef;
        public Uri uri;
        public int launchFlags;
        /**
         * Starts as an empty Intent used only as an extras holder, so extras can be added without
         * a null check.
         */
        public Intent extras = new Intent();
        public Route route;
        public Intent intent;
        public Class<? extends Activity> destination;
        public boolean flagged;
        public String[] tags;
        public RouterTrace trace;

        public Builder() { }

        /**
         * Set the launch of {@link Intent#setFlags(int)}.
         *
         * @param launchFlags the launch flags
         * @return the builder for construction
         */
        public Builder withLaunchFlags(int launchFlags) {
            this.launchFlags = launchFlags;
            return this;
        }

        /**
         * Opens the page in the caller's task: clears the new-task, new-document and
         * multiple-task launch flags.
         */
        public Builder disableNewWindow() {
            this.launchFlags &= ~(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            return this;
        }

        /**
         * Set whether the router should be flagged.
         *
         * @param flagged flag the request or not
         * @return the builder for construction
         */
        public Builder withFlagged(boolean flagged) {
            this.flagged = flagged;
            return this;
        }

        /**
         * Stored in extras, so it survives rebuild and reaches the built intent.
         */
        public Builder withoutAnimation() {
            this.extras.putExtra("enter_no_anim", true);
            return this;
        }

        /**
         * Set the tag of {@link GaiaRequest}.
         *
         * @param tags the tags
         * @return the builder for construction
         */
        public Builder withTags(String... tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Set the uri by parsing the given url.
         *
         * @param url the url of uri
         * @return the builder for construction
         */
        public Builder withUrl(String url) {
            // A null url throws on trim(); the exception is only logged, and any earlier uri stays
            // in place.
            try {
                this.uri = Uri.parse(url.trim());
            } catch (Exception e) {
                RouterLog.logInfo("Not a valid url, please have a check: " + url);
            }
            return this;
        }

        /**
         * Set the uri of {@link Intent#getData()}.
         *
         * @param uri the uri
         * @return the builder for construction
         */
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Set the {@link android.os.Bundle}.
         *
         * @param bundle the extras
         * @return the builder for construction
         */
        public Builder withExtras(Bundle bundle) {
            // A null bundle is ignored; otherwise its entries are merged into the existing extras.
            if (bundle != null) {
                this.extras.putExtras(bundle);
            }
            return this;
        }

        /**
         * Set the key-value to extras.
         *
         * @param key   the key of extra
         * @param value the value of extra
         * @return the builder for construction
         */
        public Builder withExtra(String key, Serializable value) {
            this.extras.putExtra(key, IntentUtils.wrapPrimitive(value));
            return this;
        }

        /**
         * Set the route.
         *
         * @param route the route
         * @return the builder for construction
         */
        public Builder withRoute(Route route) {
            this.route = route;
            return this;
        }

        /**
         * Set the destination of {@link Intent#setClass(Context, Class)}.
         *
         * @param destination the destination of {@link Activity}
         * @return the builder for construction
         */
        public Builder withDestination(Class<? extends Activity> destination) {
            this.destination = destination;
            return this;
        }

        /**
         * Set the context.
         *
         * @param context the context
         * @return the builder for construction
         */
        public Builder withContext(Context context) {
            // A null context still gets a reference, so getContext returns null rather than
            // throwing reason 2.
            this.contextRef = new WeakReference<>(context);
            return this;
        }

        /**
         * Set the original intent.
         *
         * @param intent the built {@link android.content.Intent}
         * @return the builder for construction
         */
        public Builder withIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        /**
         * Builds the request.
         *
         * @return the gaia request
         */
        public GaiaRequest build() {
            return new GaiaRequest(this);
        }
    }
}
