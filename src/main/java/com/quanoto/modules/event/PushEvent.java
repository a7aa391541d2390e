/*
 * Carries one AppMessageBoxList4Push as a Serializable BaseEvent payload, stored and returned by
 * reference through its setter and getter.
 */
package com.quanoto.modules.event;

import com.quanoto.modules.push.model.AppMessageBoxList4Push;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = 8154447672256264352L;

    /**
     * Null until set; Java serialization of the event also needs this object to be serializable.
     */
    private AppMessageBoxList4Push mAppMessageBoxList4Push;

    static {
        ReportUtil.addClassCallTime(2057878964);
    }

    public AppMessageBoxList4Push getAppMessageBoxList4Push() {
        return mAppMessageBoxList4Push;
    }

    public void setAppMessageBoxList4Push(AppMessageBoxList4Push appMessageBoxList4Push) {
        this.mAppMessageBoxList4Push = appMessageBoxList4Push;
    }
}
