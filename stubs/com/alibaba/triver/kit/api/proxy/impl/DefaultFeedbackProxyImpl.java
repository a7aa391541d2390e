// Stand-in for the Triver mini-app kit's default feedback proxy (com.alibaba.triver.kit.api.proxy.impl),
// the one that stands until the host app gives its own: it opens no feedback page.
package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;

public class DefaultFeedbackProxyImpl implements IFeedbackProxy {

    @Override
    public void openFeedback(Context context, Page page) {
    }
}
