// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf;

import android.content.Context;

import com.taobao.phenix.loader.LocalSchemeHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    private volatile Context applicationContext;
    private final List<LocalSchemeHandler> localSchemeHandlers = new CopyOnWriteArrayList<>();

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public Context applicationContext() {
        return applicationContext;
    }

    public void build() {
    }

    /** The handler answers the urls it supports with their encoded image bytes. */
    public void registerLocalSchemeHandler(LocalSchemeHandler handler) {
        localSchemeHandlers.add(handler);
    }

    LocalSchemeHandler findLocalSchemeHandler(String url) {
        for (LocalSchemeHandler handler : localSchemeHandlers) {
            if (handler.isSupported(url)) {
                return handler;
            }
        }
        return null;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    public PhenixCreator load(String module, String url) {
        return new PhenixCreator(this, url);
    }
}
