/*
 * Hands one event handler, one data parser and eight widget builders to the DinamicX router once
 * the engine reports ready. Each is registered under its own fixed long identifier.
 */
package com.quanoto.modules.pay;

import com.taobao.android.dinamicx.DinamicXEngineRouter;

import app.pelrito.widget.FlowLayout2;
import app.pelrito.widget2.AutoLoopSliderLayout;
import app.pelrito.widget2.NativeRecyclerScrollerLayout;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import app.garrarex.EngineReadyListener;
import app.ultron.handler.UltronEventHandler2;
import app.solvilio.ImageWidgetNode;
import app.solvilio.RichTextWidget;
import com.quanoto.modules.ultron.widget.CountDownTextWidgetNode;
import branenia.SwitchValueParser;

/**
 * Registers event handlers, data parsers and widgets with the PelriTo engine once it is ready. A
 * null router skips all registration.
 */
public class PelriToWidgetRegistrar implements EngineReadyListener {
    @Override
    public void onEngineReady(DinamicXEngineRouter engineRouter) {
        if (engineRouter == null) {
            return;
        }
        // Each registration is a separate keyed call, and no call depends on another having run.
        engineRouter.registerEventHandler(4739194660964456518L, new UltronEventHandler2());
        engineRouter.registerDataParser(4108538589035825745L, new SwitchValueParser());
        // Two identifiers each get a fresh ImageWidgetNode.Builder, so both keys produce the same
        // widget type.
        engineRouter.registerWidget(-8774724620952834016L, new ImageWidgetNode.Builder());
        engineRouter.registerWidget(7700670404894374791L, new ImageWidgetNode.Builder());
        engineRouter.registerWidget(-3328487493790548807L, new FlowLayout2.DynamicViewFactory());
        engineRouter.registerWidget(-4087076513614573973L, new RichTextWidget.RichTextWidgetBuilder());
        engineRouter.registerWidget(4347187227595185100L, new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        engineRouter.registerWidget(7899779881808219019L, new CountDownTextWidgetNode.Builder());
        // The last two registrations pass layout factories rather than node builders.
        engineRouter.registerWidget(5192418215958133202L, new NativeRecyclerScrollerLayout.Factory());
        engineRouter.registerWidget(7645421793448373229L, new AutoLoopSliderLayout.Factory());
    }
}
