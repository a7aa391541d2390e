/*
 * Bridges the WindVane JS API named AICamera to native listeners. register adds the plugin to
 * WVPluginManager on its first call and records each listener through a weak reference, and
 * unregister removes a listener and unregisters the plugin once none remain. execute offers each
 * action to the listeners in registration order until one reports it handled. All three methods
 * share the static list and flag under the class lock.
 */
package com.taobao.android.artry.dycontainer.base.camera;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ARCameraPluginForH5 extends WVApiPlugin {

    static {
        ReportUtil.addClassCallTime(1635380198);
    }

    private static List<WeakReference<IWVActionListener>> realPlugins = new ArrayList();

    private static boolean hasRegister = false;

    public synchronized static void register(IWVActionListener impl){
        if(!hasRegister){
            WVPluginManager.registerPlugin("AICamera", new ARCameraPluginForH5());
        }
        hasRegister = true;
        // Every call appends an entry, so registering the same listener twice needs two unregister
        // calls.
        realPlugins.add(new WeakReference<IWVActionListener>(impl));
    }

    public synchronized static void unregister(IWVActionListener impl){
        WeakReference find = null;
        for(WeakReference<IWVActionListener> wp : realPlugins){
            if(wp.get() == impl){
                find = wp;
                break;
            }
        }
        if(find!=null){
            // Only the first entry whose referent matches is removed.
            realPlugins.remove(find);
        }

        if(realPlugins.size() == 0){
            WVPluginManager.unregisterPlugin("AICamera");
            hasRegister = false;
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        synchronized (ARCameraPluginForH5.class) {
            for (WeakReference<IWVActionListener> wp : realPlugins) {
                if (wp == null) {
                    continue;
                }
                try {
                    // The first listener returning true ends the search; an exception from a
                    // listener is printed and the next one is tried.
                    if (wp.get().onAction(action, params, callbackContext)) {
                        return true;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return false;
    }



}
