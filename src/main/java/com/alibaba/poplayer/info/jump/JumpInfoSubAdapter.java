/*
 * Stands in for JumpInfoManager outside the main process, forwarding every call unchanged to
 * PopAidlInfoManager so that jump tracking lives in one place.
 */
package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

/**
 * to use aidl replace JumpInfoManager if in subprocess
 */
public class JumpInfoSubAdapter implements IJumpInfo {

    /**
     * A lazily created singleton through holder class initialization.
     */
    public static class SingletonHolder {
        private static JumpInfoSubAdapter instance = new JumpInfoSubAdapter();

        private SingletonHolder() {}
    }

    public static JumpInfoSubAdapter instance() {
        return SingletonHolder.instance;
    }

    @Override
    public void onJumpPagePause(String pageKey) {
        PopAidlInfoManager.instance().onJumpPagePause(pageKey);
    }

    @Override
    public void onJumpPageResume(String pageKey) {
        PopAidlInfoManager.instance().onJumpPageResume(pageKey);
    }

    @Override
    public void startJump(BaseConfigItem baseConfigItem, Event event, String jumpModuleUrl, int interruptType) {
        PopAidlInfoManager.instance().startJump(baseConfigItem, event, jumpModuleUrl, interruptType);
    }

    @Override
    public void updateJumpInfo(String applicationName, String pageName, String pageUrl) {
        // The third argument is forwarded as is; JumpInfoManager stores it as the first page's key
        // code, which pause and resume compare against.
        PopAidlInfoManager.instance().updateJumpInfo(applicationName, pageName, pageUrl);
    }
}
