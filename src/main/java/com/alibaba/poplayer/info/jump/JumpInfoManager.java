/*
 * Follows what the user does after a pop-up triggers a jump, keyed by the config's indexID.
 * startJump creates a JumpModule. The next updateJumpInfo call records the first page reached and
 * starts a timer. Pause and resume for that page's key code stop and restart the timer. The
 * following updateJumpInfo call records the second page, adds any time still running, reports the
 * module through MonitorTrackCommon.trackJumpLose and removes it from the map. Times come from
 * SystemClock.elapsedRealtime in milliseconds. instance() returns this class only in the main
 * process; other processes get JumpInfoSubAdapter.
 */
package com.alibaba.poplayer.info.jump;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.track.MonitorTrackCommon;
import com.alibaba.poplayer.track.module.JumpModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class JumpInfoManager implements IJumpInfo{

    /**
     * Holds one module per indexID, and a second startJump for the same id replaces the first.
     * ConcurrentHashMap lets loops run while entries are added or removed, without throwing
     * ConcurrentModificationException.
     */
    private ConcurrentMap<String, JumpModule> jumpModuleMap = new ConcurrentHashMap<String, JumpModule>();

    public static class SingletonHolder {
        private static JumpInfoManager instance = new JumpInfoManager();

        private SingletonHolder() {}
    }

    public static IJumpInfo instance() {
        if (PopLayer.getReference().isMainProcess()) {
            return SingletonHolder.instance;
        } else {
            return JumpInfoSubAdapter.instance();
        }
    }

    @Override
    public void onJumpPagePause(String url) {
        try {
            for (String key : jumpModuleMap.keySet()) {
                JumpModule jumpModule = jumpModuleMap.get(key);
                if (jumpModule == null) {
                    continue;
                }
                // Time is added only while the timer is running. For example, a start at 10000 ms
                // and a pause at 13500 ms add 3500 ms. The flag then turns false, so a repeated
                // pause adds nothing.
                if (!TextUtils.isEmpty(jumpModule.firstJumpPageKeyCode) && jumpModule.firstJumpPageKeyCode.equals(url) && jumpModule.isFirstJumpNeedAddTime) {
                    jumpModule.firstStayDuration += SystemClock.elapsedRealtime() - jumpModule.firstJumpStartTime;
                    jumpModule.isFirstJumpNeedAddTime = false;
                    PopLayerLog.Logi("onJumpPagePause.jumpModule=%s" , jumpModule);
                }
            }
        } catch(Throwable t) {
            PopLayerLog.dealException("JumpInfoManager.onPagePause.error.", t);
        }
    }

    @Override
    public void onJumpPageResume(String url) {
        try {
            for (String key : jumpModuleMap.keySet()) {
                JumpModule jumpModule = jumpModuleMap.get(key);
                if (jumpModule == null) {
                    continue;
                }
                // The timer restarts only if it was stopped, so a repeated resume does not reset a
                // running start time.
                if (!TextUtils.isEmpty(jumpModule.firstJumpPageKeyCode) && jumpModule.firstJumpPageKeyCode.equals(url)&& !jumpModule.isFirstJumpNeedAddTime) {
                    jumpModule.firstJumpStartTime = SystemClock.elapsedRealtime();
                    jumpModule.isFirstJumpNeedAddTime = true;
                    PopLayerLog.Logi("onJumpPageResume.jumpModule=%s" , jumpModule);
                }
            }
        } catch(Throwable t) {
            PopLayerLog.dealException("JumpInfoManager.onPageResume.error.", t);
        }
    }

    @Override
    public void startJump(BaseConfigItem baseConfigItem, Event event, String jumpModuleUrl, int interruptType) {
        try {
            // An empty indexID is rejected because it serves as the map key.
            if (baseConfigItem == null || event == null|| TextUtils.isEmpty(baseConfigItem.indexID))
                return;

            JumpModule jumpModule = new JumpModule(baseConfigItem, event, jumpModuleUrl, interruptType);
            jumpModuleMap.put(baseConfigItem.indexID, jumpModule);
        } catch(Throwable t) {
            PopLayerLog.dealException("JumpInfoManager.startJump.error.", t);
        }
    }

    @Override
    public void updateJumpInfo(String applicationName, String pageName, String pageKeyCode) {
        try {
            // An empty pageName leaves every module unchanged.
            if (TextUtils.isEmpty(pageName))
                return;
            for (Iterator<String> iterator = jumpModuleMap.keySet().iterator(); iterator.hasNext();) {
                String key = iterator.next();
                JumpModule jumpModule = jumpModuleMap.get(key);
                if (jumpModule == null) {
                    continue;
                }
                // A module with no first page yet takes this page as its first page and starts
                // timing it.
                if (TextUtils.isEmpty(jumpModule.firstJumpPageUrl)) {
                    //first page 
                    jumpModule.firstJumpPage = applicationName;
                    jumpModule.firstJumpPageUrl = pageName;
                    jumpModule.firstJumpStartTime = SystemClock.elapsedRealtime();
                    jumpModule.firstJumpPageKeyCode = pageKeyCode;
                    jumpModule.isFirstJumpNeedAddTime = true;
                    // continue stops the same call from also filling in the second page for a
                    // module that just got its first.
                    continue;
                }
                // On a later call the page becomes the second page. If the first page's timer is
                // still running, the open interval is added; for example, a start at 2000 ms and a
                // call at 5000 ms add 3000 ms.
                if (TextUtils.isEmpty(jumpModule.secondJumpPageUrl)) {
                	jumpModule.secondJumpPage = applicationName;
                	jumpModule.secondJumpPageUrl = pageName;
                	if(jumpModule.isFirstJumpNeedAddTime){
                	    jumpModule.firstStayDuration += SystemClock.elapsedRealtime() - jumpModule.firstJumpStartTime;
                	}
                    PopLayerLog.Logi("onJumpPageResume.updateSecondJumpInfo=%s" , jumpModule);
                    MonitorTrackCommon.trackJumpLose(jumpModule);
                    // The module is removed through the iterator once it has been reported, so
                    // each jump is reported at most once.
                    iterator.remove();
                    continue;
                }
            }
        }catch(Throwable t){
            PopLayerLog.dealException("JumpInfoManager.updateJumpInfo.error.", t);
        }
    }
}
