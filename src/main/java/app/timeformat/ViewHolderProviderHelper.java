/*
 * Delegates to ViewHolderProviderFinder, so it returns null for a null engine and otherwise the
 * engine's provider manager.
 */
package app.timeformat;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;

public final class ViewHolderProviderHelper {
    public static final ViewHolderProviderManager getViewHolderProviderManager(ViewEngine viewEngine){
        return ViewHolderProviderFinder.findViewHolderProviderManager(viewEngine);
    }

}
