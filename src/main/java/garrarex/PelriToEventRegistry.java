/*
 * Maps DinamicX event names to DxEventHandler instances and runs them through one shared instance.
 * The constructor registers six handlers by name. dispatch looks a name up, lets the handler parse
 * the context's args, and then calls handle with both. registerDataParsers separately adds four
 * data parsers to a supplied DinamicXEngine, each under a fixed numeric key.
 */
package garrarex;

import ab.CloseHandler;
import ab.DxEventHandler;
import ab.HomeExposureHandler;
import ab.HomeTapHandler;
import ab.LoginHandler;
import ab.MergeDataHandler;
import ab.RequestHandler;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import app.ralmerio.PelriToContext;

import app.dx.parser.CouponRedpackParamsParser;
import app.dx.parser.JsonStringParser;
import app.dx.parser.RefreshParamsParser;
import app.dx.parser.TrackInfoParser;

public class PelriToEventRegistry {

    /**
     * Capacity 10 with load factor 1 holds the six built-in handlers without a resize.
     */
    public final Map<String, DxEventHandler> handlers = new HashMap<>(10, 1);

    /**
     * An empty name or a null handler is ignored. A repeated name replaces the earlier handler.
     */
    public void registerHandler(String name, DxEventHandler handler) {
        if (!TextUtils.isEmpty(name) && handler != null) { 
            DxEventHandler old = this.handlers.get(name);
            this.handlers.put(name, handler);
        } 
    }

    public void registerDataParsers(DinamicXEngine engine) {
        if (engine == null) {
            throw new InvalidParameterException("DinamicXEngine can not be null");
        } else {
            engine.registerDataParser(1011631053682885177L, new RefreshParamsParser());
            engine.registerDataParser(8651659054076939961L, new JsonStringParser());
            engine.registerDataParser(-2464736730778290812L, new TrackInfoParser());
            engine.registerDataParser(-2546981518958792524L, new CouponRedpackParamsParser());
        } 
    }

    /**
     * Empty or unknown names do nothing. A found handler needs a non-null context, since
     * context.args is read.
     */
    public void dispatch(String name, PelriToContext context) { 
        if (!TextUtils.isEmpty(name)) {
            DxEventHandler handler = this.handlers.get(name);
            if (handler == null) {
                return;
            } else {
                handler.handle(context, handler.parseArgs(context.args));
            }
        }
    }

    public PelriToEventRegistry() {
        registerHandler("klMergeData", new MergeDataHandler());
        registerHandler("klClose", new CloseHandler());
        registerHandler("klRequest", new RequestHandler());
        registerHandler("homeTap", new HomeTapHandler());
        registerHandler("homeExposure", new HomeExposureHandler());
        registerHandler("klLogin", new LoginHandler());
    }

    public static PelriToEventRegistry getInstance() {
        return PelriToRegistryHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first initialized, which getInstance
     * triggers.
     */
    public static class PelriToRegistryHolder {
        public static final PelriToEventRegistry instance = new PelriToEventRegistry();

        public static PelriToEventRegistry getInstance() {
            return instance;
        }
    }

}
