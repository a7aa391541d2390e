// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    private volatile Context applicationContext;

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

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    public PhenixCreator load(String module, String url) {
        return new PhenixCreator(this, url);
    }
}
