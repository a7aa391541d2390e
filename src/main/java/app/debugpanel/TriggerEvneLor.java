package app.debugpanel;

import android.content.Context;

import app.util.ToastUtils;

import com.quanoto.modules.debugpanel.DebugItemAdapter;

import app.util.AppContextHolder;

import router.RouterInitializer;

public class TriggerEvneLor extends DebugItem {

    public TriggerEvneLor() {
        title = "poplayer调起";
        kind = 2;
    }

    @Override
    public void show2(Context ctx, DebugItemAdapter.AdapterUpdateListener updateListener) {
        // Opens the newUserGift evnelor with the application context; the params value is
        // percent-encoded and must stay so inside this query string.
        RouterInitializer.createRouter(AppContextHolder.appContext)
                .withUrl("evnelor://newUserGift?enableHardwareAcceleration=true&openType=directly&type=webview&priority=50&enableFullScreenInImmersive=true&uuid=newUserGift&popupType=newUserGift&enqueue=true&fatigue=1&embed=true&indexID=newUserGift&params=%7B%22url%22%3A%22https%3A%2F%2Fpromo.shop.example%2Fpages%2Fnew-user-benefit%2Findex.html%3Futdid%3DUTDID_PLACEHOLDER%22%7D&forceUpdateUT=false")
                .start();
        // The toast only confirms the tap, not that the layer appeared.
        ToastUtils.showTextToast("click");
    }
}
