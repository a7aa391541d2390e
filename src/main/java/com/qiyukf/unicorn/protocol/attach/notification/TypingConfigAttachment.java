/*
 * Reads a type string and a nested Config object from the config key under command id 57. getRate
 * parses the rate from text and isOpen tests the switch; both fall back to 0 or false when config
 * is null.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 用户输入状态配置消息
 */
@CmdId(57)
public class TypingConfigAttachment extends YsfAttachmentBase {

    @AttachTag("type")
    private String type;
    @AttachTag("config")
    private Config config;

    static {
        ReportUtil.addClassCallTime(-53536444);
    }

    public float getRate() {
        if (config != null) {
            try {
                // Because sendingRate is a string, a null or non-numeric value throws here. The
                // trace is printed and 0 is returned, the same result as when config is null.
                return Float.parseFloat(config.sendingRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isOpen() {
        // Any switch value above zero counts as open, and zero or a negative value counts as
        // closed.
        return config != null && config.switchs > 0;
    }

    public static class Config implements AttachObject {
        @AttachTag("switch")
        public int switchs;
        @AttachTag("sendingRate")
        public String sendingRate;

        static {
            ReportUtil.addClassCallTime(1250391746);
            ReportUtil.addClassCallTime(878786720);
        }
    }
}
