/*
 * Process-wide singleton that routes image requests to handlers registered under a type string,
 * and holds the application Context and the rendering Config shared across the plugin. A handler
 * must be registered under a request's type before load is called with that request. The plugin
 * sets the Context during setup, and ImageRequest.create reads it for dp conversion. If no Config
 * was set, the first getConfig call builds one with every flag false.
 */
package com.taobao.ifimage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IFImageLoader {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile IFImageLoader instance;
    private Context context;
    private Config config;

    /**
     * Keyed by the request type string; registering the same key again replaces the earlier
     * handler.
     */
    private Map<String, ImageRequestHandler> handlers = new HashMap<>();

    public static IFImageLoader getInstance() {
        if (instance == null) {
            synchronized (IFImageLoader.class) {
                if (instance == null) {
                    instance = new IFImageLoader();
                }
            }
        }
        return instance;
    }

    public Config getConfig() {
        if (config == null) {
            config = new ConfigBuilder().setSingleBufferMode(false)
                    .setOnlyRenderingOnce(false)
                    .setReleaseSurfaceImmediately(false)
                    .build();
        }

        return config;
    }

    public void load(ImageRequest request, ImageResult result) {
        // The lookup uses request.getType(); if no handler is registered for that type, get
        // returns null and this call throws NullPointerException.
        handlers.get(request.getType()).handleRequest(request, result);
    }

    public Context getContext() {
        return context;
    }

    public void registerHandler(String className, ImageRequestHandler handler) {
        handlers.put(className, handler);
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static class Config {
        private boolean singleBufferMode;
        private boolean onlyRenderingOnce;
        private boolean releaseSurfaceImmediately;

        public boolean isOnlyRenderingOnce() {
            return onlyRenderingOnce;
        }

        public boolean isReleaseSurfaceImmediately() {
            return releaseSurfaceImmediately;
        }

        public boolean isSingleBufferMode() {
            return singleBufferMode;
        }
    }

    public static class ConfigBuilder {
        private boolean singleBufferMode;
        private boolean reuseSurfaceTextureEntry;
        private boolean onlyRenderingOnce;
        private boolean releaseSurfaceImmediately;

        /**
         * Copies the three flags into a new Config, so later setter calls on the builder do not
         * change a built Config.
         */
        public Config build() {
            Config config = new Config();
            config.singleBufferMode = this.singleBufferMode;
            config.onlyRenderingOnce = this.onlyRenderingOnce;
            config.releaseSurfaceImmediately = this.releaseSurfaceImmediately;
            return config;
        }

        public ConfigBuilder setOnlyRenderingOnce(boolean onlyRenderingOnce) {
            this.onlyRenderingOnce = onlyRenderingOnce;
            return this;
        }

        public ConfigBuilder setReleaseSurfaceImmediately(boolean releaseSurfaceImmediately) {
            this.releaseSurfaceImmediately = releaseSurfaceImmediately;
            return this;
        }

        public ConfigBuilder setSingleBufferMode(boolean singleBufferMode) {
            this.singleBufferMode = singleBufferMode;
            return this;
        }
    }
}
