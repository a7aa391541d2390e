/*
 * An empty marker event: posting it on the EventBus makes each attached PushDXContainerView render
 * again from its current model.
 */
package com.quanoto.modules.push.dx;

import android.support.annotation.Keep;
import android.support.annotation.RestrictTo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Notification 有变更的通知事件
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PushDXNotificationEvent implements Serializable {
    static {
        ReportUtil.addClassCallTime(1541414340);
    }
}
