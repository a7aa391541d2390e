// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/** Opens a URL through the host app's router. */
public interface IRouterProxy extends Proxiable {
    void openURL(Context context, Page page, String url, Bundle params, Bundle meta);

    /** Opens a URL that no mini-app page asks for (a JS API of the engine). */
    default void openURL(Context context, String url, Bundle params) {
        openURL(context, null, url, params, null);
    }
}
