/*
 * Registers custom widget nodes, event handlers, a notification listener and data parsers on a
 * DinamicX engine once its router reports the engine ready. Each widget builder and handler is
 * bound to its own fixed numeric id, which templates on that engine use to resolve them. Nothing
 * is registered when either the router or its engine is missing.
 */
package com.quanoto.modules.main.manager;

import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import app.pelrito.event.ExposureEventHandler;
import app.pelrito.event.HomeRefreshEventHandler;
import app.pelrito.event.HomeTapEventHandler;

import app.pelrito.widget3.ImageRichTextWidgetNode;
import app.pelrito.widget3.NoFontPaddingTextWidgetNode;

import app.garrarex.EngineReadyListener;

import pelrito.events.LongClickEventHandler;
import pelrito.events.TrackSkipEventHandler;

import pelrito.PelriToNotificationListener;

import dx.track.BizEventHandler;
import dx.track.ClickEventHandler;
import dx.track.EngineEventHandler;

import app.search.dx4.BenefitLabelWidgetNode;
import app.search.dx4.CouponRedPackWidgetNode;
import app.search.dx4.TextUnitWidgetNode;
import app.search.dx4.TitleWidgetNode;

import app.dalleno.KLPlayerFeedWidgetNode;

import garrarex.PelriToEventRegistry;

/**
 * Serves as the ready callback that a feed manager can look up by template uid and call with the
 * router it just created.
 */
public class HomePelriToRegistrar implements EngineReadyListener {
    @Override
    public void onEngineReady(DinamicXEngineRouter router){
        // Returning early means the engine keeps whatever it had, so templates that use these ids
        // will find no widget or handler.
        if(router == null|| router.getEngine() == null){
            return;
        }
        DinamicXEngine engine = router.getEngine();
        engine.registerWidget(4347187227595185100L,new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        engine.registerEventHandler(6175477670775015381L,new HomeRefreshEventHandler());
        engine.registerEventHandler(-7628109391399997604L,new ExposureEventHandler());
        engine.registerEventHandler(33253194828L,new HomeTapEventHandler());
        engine.registerEventHandler(6725249037533136217L,new TrackSkipEventHandler());
        engine.registerEventHandler(-7243135267429335322L,new LongClickEventHandler());
        engine.registerWidget(-2672364288628517304L,new NoFontPaddingTextWidgetNode.NoFontPaddingTextWidgetNodeBuilder());
        engine.registerNotificationListener(new PelriToNotificationListener());
        // Fully qualified because a different ExposureEventHandler, from app.pelrito.event, is
        // imported and registered under another id.
        engine.registerEventHandler(-8194721047710703197L,new dx.track.ExposureEventHandler());
        engine.registerEventHandler(7573459838896398152L,new BizEventHandler());
        engine.registerEventHandler(-3171383821489001565L,new ClickEventHandler());
        engine.registerEventHandler(3438142770385252151L,new EngineEventHandler());
        engine.registerWidget(2801585568481426466L,new BenefitLabelWidgetNode());
        engine.registerWidget(8787241573722771160L,new CouponRedPackWidgetNode());
        engine.registerWidget(-1822902263882243386L,new TitleWidgetNode());
        engine.registerWidget(-4184676910658298623L,new TextUnitWidgetNode());
        engine.registerWidget(-7696478177053686035L,new KLPlayerFeedWidgetNode());

        // Runs after all widgets and handlers are registered, so the registry's data parsers are
        // added to an engine that already holds them.
        PelriToEventRegistry.getInstance().registerDataParsers(engine);
    }
}
