/*
 * Turns template expression arguments into a JSON string holding data, key and nodeId, plus
 * notifyProxyView when a fourth argument exists.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.log.KLog;

public class CouponRedpackParamsParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // A null array or fewer than three arguments yields an empty string rather than null, and
        // arguments past the fourth are ignored.
        if(args != null && args.length >= 3){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data", args[0]);
                jsonObject.put("key", args[1]);
                jsonObject.put("nodeId", args[2]);
                if(args.length > 3) {
                    jsonObject.put("notifyProxyView", args[3]);
                }
            } catch (Exception e) {
                // A failure is logged and the partly filled object is still serialized.
                KLog.errorWithThrowable("Dx-extension","DXDataParserKlCreateExtensionCouponAndRedpackParams", e.getMessage(), e);
            }
            return jsonObject.toJSONString();
        }
        return "";
    }
}
