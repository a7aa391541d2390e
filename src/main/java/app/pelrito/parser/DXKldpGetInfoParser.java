/*
 * Reads one value out of an InfoChannel for a DinamicX expression. It checks the args, then finds
 * the channel first through the reference held by a ChannelUserContext, and otherwise through a
 * "dataChannel" entry in the "bizParams" map of a map-type user context. It reads in page scope or
 * app scope by the type arg. Any missing piece yields null.
 */
package app.pelrito.parser;

import android.util.Log;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.util.AppContextHolder;
import app.util.StringHelper;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Map;

import dx.channel.ChannelUserContext;
import dx.channel.InfoChannel;

/**
 * PelriTo expression function that reads a value from an InfoChannel. The args are the type,
 * "page" or "app", and then the key.
 */
public class DXKldpGetInfoParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // An empty or absent args array returns null before any logging.
        if (args == null || args.length == 0) return null;
        if (AppContextHolder.isDebuggable()) {
            Log.e("DXUserContext", "DXDataParserKldp_getInfo--param:" + Arrays.toString(args));
        }

        // Args are cast straight to String, so a non-String argument throws ClassCastException
        // rather than returning null.
        String type = (String) args[0];
        String key = args.length > 1 ? (String) args[1] : null;
        if (key == null || !StringHelper.isNotEmpty(type)) {
            return null;
        }


        // 获取数据依据优先级，依次为：
        // 1. wrapper: 通过 DXRuntimeContext.getUserContext() 接口获取到的 dataWrapper
        // 2. bizParams：DXRuntimeContext.getDxUserContext() 中的 bizParams，从中获取到 dataWrapper
        InfoChannel dataWrapper = null;
        DXUserContext userContext = dxRuntimeContext.getUserContext();
        if (userContext instanceof ChannelUserContext) {
            // The reference can be held while its target is gone, so both the reference and its
            // target are checked.
            Reference wRef = ((ChannelUserContext) userContext).dataChannel;
            if (wRef != null && wRef.get() != null) {
                dataWrapper = (InfoChannel) wRef.get();
            }
        }
        if (dataWrapper == null) {
            // Fallback path, used only when the first lookup found nothing.
            Object dxUserContext = dxRuntimeContext.getDxUserContext();
            if (dxUserContext instanceof Map) {
                Map<String, Object> bizParams;
                if (((Map) dxUserContext).containsKey("bizParams")) {
                    Object rawBizParams = ((Map) dxUserContext).get("bizParams");
                    if (rawBizParams instanceof Map) {
                        bizParams = (Map<String, Object>) rawBizParams;
                        // instanceof also rejects a missing entry, so a null value never gets
                        // assigned.
                        if (bizParams.get("dataChannel") instanceof InfoChannel) {
                            dataWrapper = (InfoChannel) bizParams.get("dataChannel");
                        }
                    }
                }
            }
        }

        if (dataWrapper == null) {
            Log.e("DXUserContext", "dataWrapper is null");
            return null;
        }

        // "page" reads with false and "app" with true; any other type returns null even when a
        // channel was found.
        if ("page".equals(type)) {
            return dataWrapper.getInfo(false, key);
        }
        if ("app".equals(type)) {
            return dataWrapper.getInfo(true, key);
        }

        return null;
    }
}
