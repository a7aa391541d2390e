package com.quanoto.modules.netlive.manager;

import android.content.Context;

import com.quanoto.base.service.PlayCheckService;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.modules.dialog.DialogUtils;

import app.util.ToastUtils;

/**
 * Before a live room's video plays: without a network it does not; on Wi-Fi it does; on mobile
 * data the user is asked once (continue: it plays, and plays on mobile data from then on in this
 * run; cancel: it does not). A network change while playing (no callback) only warns on mobile
 * data until the user has agreed.
 */
public final class NetLiveVideoHelper {
    static boolean sMobileAllowed;

    private NetLiveVideoHelper() {
    }

    public static void checkNetworkAndPlay(Context context, String url, boolean networkChanged,
                                           final PlayCheckService.PlayCheckCallback callback) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("网络不给力，请检查网络设置");
            if (callback != null) {
                callback.onPlayFail();
            }
            return;
        }
        if (NetworkUtils.isWifiConnected() || sMobileAllowed) {
            if (callback != null) {
                callback.onPlayStart();
            }
            return;
        }
        if (callback == null) {
            ToastUtils.show("当前为非WiFi网络，播放将消耗流量");
            return;
        }
        DialogUtils.buildDialog(context, "", "当前为非WiFi网络，继续播放将消耗流量", "取消", "继续播放")
                .setNegativeClickListener(v -> callback.onPlayFail())
                .setConfirmClickListener(v -> {
                    sMobileAllowed = true;
                    callback.onPlayStart();
                })
                .show();
    }
}
