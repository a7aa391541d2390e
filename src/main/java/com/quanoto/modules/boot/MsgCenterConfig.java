/*
 * Holds the remote message-center configuration and answers whether the new message center is
 * switched on. The static switchNewMsgCenter delegates to the companion. The companion fetches
 * this class's config from ConfigService and turns the nested A/B bucket into a flag.
 */
package com.quanoto.modules.boot;

import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigService;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MsgCenterConfig implements Serializable {
    public static final MsgCenterCompanion Companion;
    /**
     * May be null. isNewMsgCenterEnabled treats a null here the same as bucket 0.
     */
    private MsgCenterInnerConfig messageCenterConfig;

    public final MsgCenterInnerConfig getMessageCenterConfig() {
        return messageCenterConfig;
    }

    public final void setMessageCenterConfig(MsgCenterInnerConfig messageCenterConfig) {
        this.messageCenterConfig = messageCenterConfig;
    }

    public static final boolean switchNewMsgCenter() {
        return MsgCenterConfig.Companion.isNewMsgCenterEnabled();
    }

    public static final class MsgCenterCompanion {
        static {
            ReportUtil.addClassCallTime(-105873446);
        }

        public MsgCenterCompanion() {}

        /**
         * A missing config or a missing inner config counts as bucket 0. The result is true only
         * when the stored bucket is exactly 1, so bucket 2 gives false.
         */
        public final boolean isNewMsgCenterEnabled() {
            MsgCenterConfig data = ServiceRegistry.get(ConfigService.class)
                    .getConfig(MsgCenterConfig.class);
            int abTestBucket = 0;
            if (data != null && data.getMessageCenterConfig() != null) {
                abTestBucket = data.getMessageCenterConfig().getAbTestBucket();
            }
            return abTestBucket == 1;
        }

        public MsgCenterCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        ReportUtil.addClassCallTime(-1079786734);
        Companion = new MsgCenterCompanion((DefaultConstructorMarker) null);
    }
}
