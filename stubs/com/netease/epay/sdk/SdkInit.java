// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.network.IParseCallback;
import com.netease.epay.sdk.core.EpayCallBack;

import java.util.Map;

/** Sets the SDK up for one business: which it is, its callback, controllers and response parser. */
public final class SdkInit {

    private final Builder builder;

    private SdkInit(Builder builder) {
        this.builder = builder;
    }

    public void trigger() {
        CoreData.biz = builder.biz;
        CoreData.scenes = builder.scenes;
        CoreData.ctrlManifest = builder.ctrlManifest;
        CoreData.responseParser = builder.responseParser;
        CoreData.clazzSuggestion = builder.clazzSuggestion;
        ExitUtil.registerCallBack(builder.biz, builder.callBack);
    }

    public static final class Builder {
        private EpayBiz biz = EpayBiz.ORIGINAL_BIZ;
        private EpayScenes scenes;
        private EpayCallBack callBack;
        private Class<?> clazzSuggestion;
        private Map<String, String> ctrlManifest;
        private IParseCallback responseParser;

        public Builder setBiz(EpayBiz biz) {
            this.biz = biz;
            return this;
        }

        public Builder setScenes(EpayScenes scenes) {
            this.scenes = scenes;
            return this;
        }

        public Builder setCallBack(EpayCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setClazzSuggestion(Class<?> clazzSuggestion) {
            this.clazzSuggestion = clazzSuggestion;
            return this;
        }

        public Builder setCtrlManifest(Map<String, String> ctrlManifest) {
            this.ctrlManifest = ctrlManifest;
            return this;
        }

        public Builder setResponseParser(IParseCallback responseParser) {
            this.responseParser = responseParser;
            return this;
        }

        public SdkInit build() {
            return new SdkInit(this);
        }
    }
}
