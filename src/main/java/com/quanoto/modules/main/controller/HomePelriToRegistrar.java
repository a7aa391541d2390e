/*
 * Adds custom widget builders and event handlers to a DinamicX engine router once the engine is
 * ready. Each one is keyed by a fixed long identifier. A null router is ignored.
 */
package com.quanoto.modules.main.controller;

import com.taobao.android.dinamicx.DinamicXEngineRouter;

import app.pelrito.widget3.NoFontPaddingTextWidgetNode;

import app.garrarex.EngineReadyListener;

import ralmerio.DXHomeExposureEventHandler;

import app.solvilio.CountDownWidgetNode;

import app.pelrito.event.HomeRefreshEventHandler;

import app.pelrito.event.HomeRightsTapEventHandler;

import app.pelrito.widget2.AutoLoopSliderLayout;

import app.pelrito.widget2.NativeRecyclerScrollerLayout;

import ralmerio.DXHomeTapEventHandler;

public class HomePelriToRegistrar implements EngineReadyListener {
    @Override
    public void onEngineReady(DinamicXEngineRouter engine) {
        // Without this check every registration call below would throw on a null router.
        if (engine == null) {
            return;
        }
        // Widget builders and event handlers use separate calls, so each key has to go to the
        // matching method.
        engine.registerWidget(-5970347840947453419L, new CountDownWidgetNode.Builder());
        engine.registerEventHandler(6175477670775015381L, new HomeRefreshEventHandler());
        engine.registerEventHandler(-8384183129502862320L, new DXHomeExposureEventHandler());
        engine.registerEventHandler(4916450262571820373L, new DXHomeTapEventHandler());
        engine.registerEventHandler(9135658491209889100L, new HomeRightsTapEventHandler());
        engine.registerWidget(-2672364288628517304L, new NoFontPaddingTextWidgetNode.NoFontPaddingTextWidgetNodeBuilder());
        engine.registerWidget(5192418215958133202L, new NativeRecyclerScrollerLayout.Factory());
        engine.registerWidget(7645421793448373229L, new AutoLoopSliderLayout.Factory());
    }
}
