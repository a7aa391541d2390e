/*
 * Builds a one-entry JSON object string from a key and value passed as template arguments.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.log.KLog;

public class JsonStringParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Null is returned when arguments are missing, odd in count, or the first is not a String.
        if(args==null || args.length==0 || (args.length%2!=0) || !(args[0] instanceof String )){
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String key = (String) args[0];
            // Only the first pair is read: args ("id", 7, "x", 8) gives {"id":7}.
            Object value = args[1];
            jsonObject.put(key, value);
        } catch (Exception e) {
            KLog.errorWithThrowable("Dx-extension","DXDataParserKlToJsonString", e.getMessage(), e);
        }
        return jsonObject.toJSONString();
    }
}
