// Stand-in for the PopLayer SDK's after-pop jump tracker interface (com.alibaba.poplayer.info.jump.IJumpInfo).
package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

public interface IJumpInfo {
    void onJumpPagePause(String pageKey);

    void onJumpPageResume(String pageKey);

    void startJump(BaseConfigItem baseConfigItem, Event event, String jumpModuleUrl, int interruptType);

    void updateJumpInfo(String applicationName, String pageName, String pageKeyCode);
}
