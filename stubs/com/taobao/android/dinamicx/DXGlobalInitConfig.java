// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

public class DXGlobalInitConfig {

    DXLongSparseArray<IDXBuilderWidgetNode> widgetMap;
    DXLongSparseArray<IDXEventHandler> eventHandlerMap;
    DXLongSparseArray<IDXDataParser> dataParserMap;
    IDXWebImageInterface webImage;
    Object downloader;
    Object appMonitor;
    Object umbrella;
    IDXRemoteDebugLog remoteDebugLog;
    boolean debug;

    public static class Builder {
        private final DXGlobalInitConfig config = new DXGlobalInitConfig();

        public Builder withDxWidgetMap(DXLongSparseArray<IDXBuilderWidgetNode> map) {
            config.widgetMap = map;
            return this;
        }

        public Builder withDxEventHandlerMap(DXLongSparseArray<IDXEventHandler> map) {
            config.eventHandlerMap = map;
            return this;
        }

        public Builder withDxDataParserMap(DXLongSparseArray<IDXDataParser> map) {
            config.dataParserMap = map;
            return this;
        }

        public Builder withWebImageInterface(IDXWebImageInterface webImage) {
            config.webImage = webImage;
            return this;
        }

        /** The template downloader; the stand-in engine keeps it and downloads nothing. */
        public Builder withDxDownloader(Object downloader) {
            config.downloader = downloader;
            return this;
        }

        /** The app's monitor adapter; the stand-in engine keeps it and reports nothing. */
        public Builder withAppMonitor(Object appMonitor) {
            config.appMonitor = appMonitor;
            return this;
        }

        /** The app's umbrella (link log) bridge; kept, never called by the stand-in engine. */
        public Builder withUmbrellaImpl(Object umbrella) {
            config.umbrella = umbrella;
            return this;
        }

        public Builder withRemoteDebugLog(IDXRemoteDebugLog remoteDebugLog) {
            config.remoteDebugLog = remoteDebugLog;
            return this;
        }

        public Builder withDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public DXGlobalInitConfig build() {
            return config;
        }
    }
}
