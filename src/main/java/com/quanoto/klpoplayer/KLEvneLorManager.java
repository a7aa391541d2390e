/*
 * Relays PopLayer's four outgoing local broadcasts (view added, view removed, display, close) to
 * registered PopShowListener objects. Nothing is heard until registerReceivers runs; its
 * PopBroadcastReceiver parses each broadcast's event extra into a PopShowInfo and routes it by
 * action through the static dispatch methods to the matching notify method. The shared instance
 * comes from InstanceHolder, and listeners is the one list that adding, removing and notifying all
 * share.
 */
package com.quanoto.klpoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;

public class KLEvneLorManager {
    /**
     * Holds the receiver from the latest registerReceivers call.
     */
    public PopBroadcastReceiver receiver;
    /**
     * Duplicates are allowed: a listener added twice is called twice per event, and removeListener
     * drops only its first occurrence.
     */
    public final ArrayList<PopShowListener> listeners = new ArrayList<>();

    /**
     * Returns InstanceHolder.INSTANCE; the public constructor can still make separate managers,
     * each with its own listeners.
     */
    public static KLEvneLorManager getInstance() {
        return KLEvneLorManager.InstanceHolder.getInstance();
    }

    public KLEvneLorManager() {
    }

    public void addListener(PopShowListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(PopShowListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Registers one new receiver under four filters, one per action, and onReceive tells them
     * apart; LocalBroadcastManager delivers them on the main thread.
     */
    public void registerReceivers(Context context) {
        this.receiver = new PopBroadcastReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter("com.alibaba.poplayer.PopLayer.action.out.VIEW_ADDED"));
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter("com.alibaba.poplayer.PopLayer.action.out.VIEW_REMOVED"));
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter("com.alibaba.poplayer.PopLayer.action.out.DISPLAY"));
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter("com.alibaba.poplayer.PopLayer.action.out.CLOSE"));
    }

    /**
     * The inner receiver calls these with its outer instance; each forwards straight to the
     * matching notify method.
     */
    public static void dispatchViewAdded(KLEvneLorManager $this, PopShowInfo popShowInfo) {
        $this.notifyViewAdded(popShowInfo);
    }

    public static void dispatchViewRemoved(KLEvneLorManager $this, PopShowInfo popShowInfo) {
        $this.notifyViewRemoved(popShowInfo);
    }

    public static void dispatchDisplay(KLEvneLorManager $this, PopShowInfo popShowInfo) {
        $this.notifyDisplay(popShowInfo);
    }

    public static void dispatchClose(KLEvneLorManager $this, PopShowInfo popShowInfo) {
        $this.notifyClose(popShowInfo);
    }

    /**
     * The count is read once before the loop. An exception a listener throws is logged and the
     * loop goes on with the next listener.
     */
    public final void notifyViewAdded(PopShowInfo data) {
        int count = this.listeners.size();
        for (int i = 0; i < count; i++) {
            try {
                this.listeners.get(i).onViewAdded(data);
            } catch (Exception e) {
                PopLayerLog.Loge("notifyViewAdded listener error.");
            }
        }
    }

    /**
     * This and the next two methods repeat notifyViewAdded's loop for onViewRemoved, onDisplay and
     * onClose.
     */
    public final void notifyViewRemoved(PopShowInfo data) {
        int count = this.listeners.size();
        for (int i = 0; i < count; i++) {
            try {
                this.listeners.get(i).onViewRemoved(data);
            } catch (Exception e) {
                PopLayerLog.Loge("notifyViewRemoved listener error.");
            }
        }
    }

    public final void notifyDisplay(PopShowInfo data) {
        int count = this.listeners.size();
        for (int i = 0; i < count; i++) {
            try {
                this.listeners.get(i).onDisplay(data);
            } catch (Exception e) {
                PopLayerLog.Loge("notifyDisplay listener error.");
            }
        }
    }

    public final void notifyClose(PopShowInfo data) {
        int count = this.listeners.size();
        for (int i = 0; i < count; i++) {
            try {
                this.listeners.get(i).onClose(data);
            } catch (Exception e) {
                PopLayerLog.Loge("notifyClose listener error.");
            }
        }
    }

    /**
     * Turns PopLayer mocking on with the given data; the other arguments are fixed at true, true,
     * false, 0 and an empty string.
     */
    public static void enableMock(String data) {
        PopLayerMockManager.instance().setMock(true, data, true, false, 0, "");
    }

    /**
     * Each callback matches one broadcast action, and every listener receives the same PopShowInfo
     * object for a broadcast, so changes one listener makes are seen by the next.
     */
    public interface PopShowListener {
        void onClose(PopShowInfo popShowInfo);

        void onDisplay(PopShowInfo popShowInfo);

        void onViewAdded(PopShowInfo popShowInfo);

        void onViewRemoved(PopShowInfo popShowInfo);
    }

    public class PopBroadcastReceiver extends BroadcastReceiver {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // All three start empty, so a missing or unparsable event extra still yields a
            // PopShowInfo with "" values; a parsed object lacking a key leaves that field null.
            String uuid = "";
            String popTimes = uuid;
            String event = popTimes;
            if (intent != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(intent.getStringExtra("event"));
                    uuid = jsonObject.getString("uuid");
                    popTimes = jsonObject.getString("PopTimes");
                    event = jsonObject.getString("Event");
                } catch (Exception e) {
                    PopLayerLog.Loge("onReceive parseObject error.");
                }
                // Built and dispatched even after a parse failure.
                PopShowInfo info = new PopShowInfo();
                info.uuid = uuid;
                info.popTimes = popTimes;
                info.event = event;
                try {
                    String action = intent.getAction();
                    // Other actions are ignored, and anything thrown while dispatching is dropped.
                    if ("com.alibaba.poplayer.PopLayer.action.out.VIEW_ADDED".equals(action)) {
                        KLEvneLorManager.dispatchViewAdded(KLEvneLorManager.this, info);
                    } else if ("com.alibaba.poplayer.PopLayer.action.out.VIEW_REMOVED".equals(action)) {
                        KLEvneLorManager.dispatchViewRemoved(KLEvneLorManager.this, info);
                    } else if ("com.alibaba.poplayer.PopLayer.action.out.DISPLAY".equals(action)) {
                        KLEvneLorManager.dispatchDisplay(KLEvneLorManager.this, info);
                    } else if ("com.alibaba.poplayer.PopLayer.action.out.CLOSE".equals(action)) {
                        KLEvneLorManager.dispatchClose(KLEvneLorManager.this, info);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static class InstanceHolder {
        /**
         * Created once when InstanceHolder is first loaded; the field is public and not final, so
         * assigning it changes what getInstance returns.
         */
        public static KLEvneLorManager INSTANCE = new KLEvneLorManager();

        public static KLEvneLorManager getInstance() {
            return INSTANCE;
        }
    }
}
