/*
 * Shared registry that picks a player implementation, creates and initializes it, and records it
 * per activity. onDestroy later stops and forgets the players bound to that activity. The choice
 * depends on a remote switch and a locally stored debug flag.
 */
package com.alibaba.kl_graphics.ifish;

import android.app.Activity;

import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;
import com.alibaba.kl_graphics.ifish.video.IFPlayerAV;
import com.alibaba.kl_graphics.ifish.video.IFPlayerMP;
import com.alibaba.kl_graphics.ifish.video.PlayerCenterManager;

import app.util.PreferenceUtils;

import so.loader.VpmLibLoader;

import java.util.ArrayList;
import java.util.List;

public class IFPlayerMgr {

    public static String LOCAL_DEBUG_KEY_LIKE_PLAYER_SWITCH = "debugPanel_like_player_switch";

    /**
     * Holds each player created through createVideoWithURL until onDestroy or clearVideo removes
     * it.
     */
    List<IFPlayer> videoList = new ArrayList<>();

    private static IFPlayerMgr staticVideoMgr = new IFPlayerMgr();

    String flutterVideoClassName = "com.alibaba.kl_graphics.ifish.video.IFPlayerMP";

    public static boolean getAVPlayerSwitcher() {
        return PlayerCenterManager.getInstance().isTBPlayerOpen();
    }

    public static IFPlayerMgr shareInstance() {
        return staticVideoMgr;
    }

    public IFPlayer createVideoWithURL(IfPlayerVideoModel videoModel, Activity activity, int bizType) {
        // Only bizType 0 can yield IFPlayerAV, and only when either switch is on; its native
        // library is loaded first. Any other bizType, such as 1, always gets IFPlayerMP. Both
        // branches set activity before initWithVideoModel.
        if (bizType == 0 && (getAVPlayerSwitcher() || getLocalDebugAVPlayerSwitch())) {
            // 淘系播放器
            VpmLibLoader.ensureLoaded();
            IFPlayerAV player = new IFPlayerAV();
            player.activity = activity;
            player.initWithVideoModel(videoModel);
            videoList.add(player);
            return player;
        }

        IFPlayerMP player = new IFPlayerMP();
        player.activity = activity;
        player.initWithVideoModel(videoModel);
        videoList.add(player);
        return player;
    }

    public void onDestroy(Activity activity) {
        // Matches are gathered and removed after the loop, because removing from videoList while
        // iterating it would throw ConcurrentModificationException. Players match by reference,
        // and null entries are skipped.
        List<IFPlayer> removeList = new ArrayList<>();
        for (IFPlayer player : videoList) {
            if (player != null && player.activity == activity) {
                removeList.add(player);
                player.stop();
            }
        }
        videoList.removeAll(removeList);
    }

    /**
     * Only forgets the player; unlike onDestroy, it does not call stop().
     */
    public void clearVideo(IFPlayer video) {
        videoList.remove(video);
    }

    public boolean getLocalDebugAVPlayerSwitch() {
        return PreferenceUtils.getBoolean(LOCAL_DEBUG_KEY_LIKE_PLAYER_SWITCH, false);
    }

    public void registerFlutterVideo(String className) {
        flutterVideoClassName = className;
    }
}
