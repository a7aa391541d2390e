// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DinamicXEngineRouter {

    private final DinamicXEngine engine;

    public DinamicXEngineRouter(DXEngineConfig config) {
        engine = new DinamicXEngine(config);
    }

    public static void initialize(Context context, DXGlobalInitConfig config) {
        DinamicXEngine.initialize(context, config);
    }

    /** As initialize(context, config); the app id names the host app to the engine, the stand-in keeps none. */
    public static void initialize(Context context, DXGlobalInitConfig config, String appId) {
        DinamicXEngine.initialize(context, config);
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        return engine.registerWidget(widgetId, builder);
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler handler) {
        return engine.registerEventHandler(eventId, handler);
    }

    public boolean registerDataParser(long parserId, IDXDataParser parser) {
        return engine.registerDataParser(parserId, parser);
    }

    public void onDestroy() {
        engine.onDestroy();
    }
}
