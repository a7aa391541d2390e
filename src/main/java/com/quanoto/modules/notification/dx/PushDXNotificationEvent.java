/*
 * A payload-free EventBus event. Posting it makes every attached PushDXContainerView rebuild its
 * content from its current model.
 */
package com.quanoto.modules.notification.dx;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class PushDXNotificationEvent implements Serializable {
    static {
        ReportUtil.addClassCallTime(-2127941549);
    }
}
