// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/** Shares a mini-app page through the host app. */
public interface IShareProxy extends Proxiable {
    void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener);

    /** What is shared. */
    class ShareInfo {
        public String title;
        public String desc;
        public String imageUrl;
        public String url;
    }

    interface IShareListener {
        void onSuccess();

        void onFail(String errorCode, String errorMsg);
    }
}
