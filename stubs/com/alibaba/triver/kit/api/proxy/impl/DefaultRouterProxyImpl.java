// Stand-in for the Triver mini-app kit's default router proxy (com.alibaba.triver.kit.api.proxy.impl),
// the one that stands until the host app gives its own: it opens no URL.
package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;

public class DefaultRouterProxyImpl implements IRouterProxy {

    @Override
    public void openURL(Context context, Page page, String url, Bundle params, Bundle meta) {
    }
}
