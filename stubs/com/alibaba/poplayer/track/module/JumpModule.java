// Stand-in for the PopLayer SDK's after-pop jump record (com.alibaba.poplayer.track.module.JumpModule).
package com.alibaba.poplayer.track.module;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

public class JumpModule {
    public final String uuid;
    public final String indexID;
    public final String triggerUri;
    public final String jumpUrl;
    public final int interruptType;

    public String firstJumpPage;
    public String firstJumpPageUrl;
    public String firstJumpPageKeyCode;
    public long firstJumpStartTime;
    public long firstStayDuration;
    public boolean isFirstJumpNeedAddTime;
    public String secondJumpPage;
    public String secondJumpPageUrl;

    public JumpModule(BaseConfigItem item, Event event, String jumpUrl, int interruptType) {
        this.uuid = item == null ? null : item.uuid;
        this.indexID = item == null ? null : item.indexID;
        this.triggerUri = event == null ? null : event.uri;
        this.jumpUrl = jumpUrl;
        this.interruptType = interruptType;
    }

    @Override
    public String toString() {
        return "JumpModule{uuid=" + uuid + ", jumpUrl=" + jumpUrl + ", firstJumpPageUrl=" + firstJumpPageUrl
                + ", firstStayDuration=" + firstStayDuration + ", secondJumpPageUrl=" + secondJumpPageUrl + "}";
    }
}
