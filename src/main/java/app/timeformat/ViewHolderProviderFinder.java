/*
 * Looks up the ViewHolderProviderManager service of an Ultron ViewEngine, returning null without a
 * lookup when the engine is null.
 */
package app.timeformat;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;

public final class ViewHolderProviderFinder {

    public static final ViewHolderProviderManager findViewHolderProviderManager(ViewEngine viewEngine) {
        if(viewEngine == null) {
            return null;
        }
        return viewEngine.getService(ViewHolderProviderManager.class);
    }
}
