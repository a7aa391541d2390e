/*
 * Deprecated counterpart of the getter that writes a value into an InfoChannel. It needs the type,
 * key and value args. The channel comes first from the ChannelUserContext reference, and otherwise
 * from a MapDataChannel stored under "userContextWrapper" in "bizParams", not under "dataChannel"
 * as the getter uses. The result is always null, whether or not a write happened.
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
import dx.channel.MapDataChannel;

@Deprecated
public class DXKldpSetInfoParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length == 0) return null;
        if (AppContextHolder.isDebuggable()) {
            Log.e("DXUserContext", "DXDataParserKldp_setInfo--param:" + Arrays.toString(args));
        }

        String type = (String) args[0];
        String key = args.length > 1 ? (String) args[1] : null;
        String value = args.length > 2 ? (String) args[2] : null;
        // All three args are required; any one missing returns null before the channel is looked
        // up.
        if (value == null || key == null || !StringHelper.isNotEmpty(type)) {
            return null;
        }

        InfoChannel dataWrapper = null;
        DXUserContext userContext = dxRuntimeContext.getUserContext();
        if (userContext instanceof ChannelUserContext) {
            Reference wRef = ((ChannelUserContext) userContext).dataChannel;
            // Both the reference and its target must be non-null before the target is used.
            if (wRef != null && wRef.get() != null) {
                dataWrapper = (InfoChannel) wRef.get();
            }
        }
        if (dataWrapper == null) {
            Object dxUserContext = dxRuntimeContext.getDxUserContext();
            if (dxUserContext instanceof Map) {
                Map<String, Object> bizParams;
                if (((Map) dxUserContext).containsKey("bizParams")) {
                    Object rawBizParams = ((Map) dxUserContext).get("bizParams");
                    if (rawBizParams instanceof Map) {
                        bizParams = (Map<String, Object>) rawBizParams;
                        // Only the MapDataChannel subtype is accepted on this path; any other
                        // InfoChannel stored here is ignored.
                        if (bizParams.get("userContextWrapper") instanceof MapDataChannel) {
                            dataWrapper = (MapDataChannel) bizParams.get("userContextWrapper");
                        }
                    }
                }
            }
        }

        if (dataWrapper == null) {
            Log.e("DXUserContext", "dataWrapper is null");
            return null;
        }

        if ("page".equals(type)) {
            // setInfo takes the value before the key, the reverse of the expression's argument
            // order.
            dataWrapper.setInfo(false, value, key);
        } else if ("app".equals(type)) {
            dataWrapper.setInfo(true, value, key);
        }
        // A type other than "page" or "app" writes nothing and still returns null.
        return null;
    }
}
