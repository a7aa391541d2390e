/*
 * Keeps one lazily created DinamicX engine wrapper for the personal center, shared by every caller
 * that has no engine of its own. createEngine builds the wrapper and registers a notification
 * listener on its underlying DinamicXEngine. It also registers custom widgets and event handlers
 * there, each under a fixed long id.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import android.annotation.SuppressLint;
import android.content.Context;

import com.taobao.android.dinamicx.DinamicXEngine;

import app.garrarex.PelriToManager;
import follow.ShopFocusEventHandler;
import ralmerio.DXClickEventHandler;
import ralmerio.DXExposureEventHandler;
import ralmerio.DXRefreshEventHandler;
import ralmerio.DXTrackSkipEventHandler;
import ralmerio.SetInfoEventHandler;
import app.dalleno.KLPlayerFeedWidgetNode;
import app.solvilio.ContentTextWidgetNode;
import app.solvilio.FoldTextWidgetNode;

public class DXEngineHolder {
    /**
     * Static and volatile so that the double-checked locking in getEngine publishes a fully built
     * engine; the lint suppression covers the Context held for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    public volatile static PelriToManager engine;

    public static PelriToManager getEngine(Context context) {
        // The unlocked check keeps the common path free of locking. The second check inside the
        // lock stops two threads that both saw null from building two engines. Only the first
        // caller's context is used.
        if (engine != null) {
            return engine;
        }
        synchronized (DXEngineHolder.class) {
            if (engine != null) {
                return engine;
            }
            engine = createEngine(context);
            return engine;
        }
    }

    /**
     * Public and not cached: calling it directly returns a separate engine that getEngine never
     * hands out.
     */
    public static PelriToManager createEngine(Context context) {
        PelriToManager dx = new PelriToManager(context, "personal_center");

        // 注册dx插件
        DinamicXEngine dxEngine = dx.engine;

        // 注册DX原生通知监听
        DxNotificationListener dxNotificationListener = new DxNotificationListener();
        dxEngine.registerNotificationListener(dxNotificationListener);

        // Each registration maps one long id to one widget builder or event handler.
        dxEngine.registerWidget(-4145179511384246422L, new FoldTextWidgetNode.Builder());
        // 注册播放控件
        dxEngine.registerWidget(-7696478177053686035L,
                new KLPlayerFeedWidgetNode.Factory());

        dxEngine.registerEventHandler(33253194828L,
                new DXTrackSkipEventHandler());
        dxEngine.registerEventHandler(3736263348625087512L, new SetInfoEventHandler());
        dxEngine.registerEventHandler(3333195106215691196L, new DXExposureEventHandler());
        dxEngine.registerEventHandler(3730558037547187237L, new DXClickEventHandler());
        dxEngine.registerEventHandler(3731631484529520687L, new DXRefreshEventHandler());
        dxEngine.registerEventHandler(661359281037324156L, new ShopFocusEventHandler());
        dxEngine.registerWidget(5123329627836593064L, new ContentTextWidgetNode.Builder());
        return dx;
    }
}
