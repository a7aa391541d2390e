// Stand-in for the Triver mini-app kit's default share proxy (com.alibaba.triver.kit.api.proxy.impl),
// the one that stands until the host app gives its own: it shares nothing and answers a failure.
package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

public class DefaultShareProxyImpl implements IShareProxy {

    @Override
    public void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener) {
        if (listener != null) {
            listener.onFail("NOT_IMPLEMENTED", "IShareProxy is not implemented by the host app");
        }
    }
}
