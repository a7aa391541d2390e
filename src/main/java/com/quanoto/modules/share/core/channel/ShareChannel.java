package com.quanoto.modules.share.core.channel;

import app.log2.ConfigUtil;
import app.util.AppContextHolder;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

/**
 * The share channels' one set of platform APIs, made once for the app: the Yixin API under the app id of
 * the manifest's meta-data "com.quanoto.share.yixin.id" (the id the Yixin register receiver gives).
 */
public class ShareChannel {

    public static final class Holder {
        private static volatile Holder sInstance;

        public final IYXAPI yixinApi;

        private Holder() {
            yixinApi = YXAPIFactory.createYXAPI(AppContextHolder.context,
                    ConfigUtil.getMetaData(AppContextHolder.context, "com.quanoto.share.yixin.id"));
        }

        public static Holder getInstance() {
            if (sInstance == null) {
                synchronized (Holder.class) {
                    if (sInstance == null) {
                        sInstance = new Holder();
                    }
                }
            }
            return sInstance;
        }
    }
}
