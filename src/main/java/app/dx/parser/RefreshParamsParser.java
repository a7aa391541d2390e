/*
 * Packs key, value and nodeId arguments, with an optional topNodeKey, into a JSON string.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.log.KLog;

/**
 * 负责DX刷新参数的构建
 */
public class RefreshParamsParser extends DXAbsDinamicDataParser{
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // A null array or fewer than three arguments gives an empty string, and a fifth argument
        // onward is dropped.
        if(args != null && args.length >= 3){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", args[0]);
                jsonObject.put("value", args[1]);
                jsonObject.put("nodeId", args[2]);
                if(args.length > 3) {
                    jsonObject.put("topNodeKey", args[3]);
                }
            } catch (Exception e) {
                // Errors are logged and the entries already put are still returned as JSON.
                KLog.errorWithThrowable("Dx-extension","DXDataParserKlCreateExtensionRefreshParams", e.getMessage(), e);
            }
            return jsonObject.toJSONString();
        }
        return "";
    }
}
