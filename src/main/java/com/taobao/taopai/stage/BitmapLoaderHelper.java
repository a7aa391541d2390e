/*
 * Returns the Phenix bitmap loader, falling back to the default loader if getting it throws any
 * Throwable, including errors rather than exceptions.
 */
package com.taobao.taopai.stage;

import com.taobao.drabelor.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.tixel.api.media.android.BitmapLoader;

public class BitmapLoaderHelper {
    public static BitmapLoader getBitmapLoader() {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable exception) {
            return DefaultBitmapLoader.getInstance();
        }
    }

    public BitmapLoaderHelper() {}
}
