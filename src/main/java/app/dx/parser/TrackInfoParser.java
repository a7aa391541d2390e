/*
 * Fills a TrackInfo from scm, spm and log-map arguments and returns it serialized as JSON.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.util.Map;

import app.log.KLog;

public class TrackInfoParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // No arguments gives null, and each later argument may be absent, leaving that field
        // unset.
        if(args == null || args.length==0){
            return null;
        }
        TrackInfo trackInfo = new TrackInfo();
        try {
            // A non-String value makes the cast throw, which is caught below, so the remaining
            // fields stay unset.
            trackInfo.setUtScm((String) args[0]);
            if(args.length > 1){
                trackInfo.setUtSpm((String) args[1]);
            }
            if(args.length > 2){
                Object params = args[2];
                // A Map third argument is stored through its toString form, not as JSON, and other
                // types are ignored.
                if(params instanceof String){
                    trackInfo.setUtLogMap(((String)params));
                }else if(params instanceof Map){
                    trackInfo.setUtLogMap(params.toString());
                }
            }
        } catch (Exception e) {
            KLog.errorWithThrowable("Dx-extension","DXDataParserKlCreateRsTrackInfo", e.getMessage(), e);
        }
        return JSON.toJSONString(trackInfo);
    }
}
