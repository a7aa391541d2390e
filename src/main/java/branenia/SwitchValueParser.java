/*
 * Dinamic expression function that works like a switch: it compares the string form of args[0]
 * with each key and returns the paired result, falling back to args[1]. With fewer than two args
 * it returns null.
 */
package branenia;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.util.ObjectUtils;

public class SwitchValueParser extends DXAbsDinamicDataParser {
    // args: value to match, default result, then key/result pairs
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {

        if (args != null && args.length >= 2 ) {
            Object condition = args[0];
            Object defaultValue = args[1];
            if (ObjectUtils.isEmpty2(condition)) {
                return defaultValue;
            }
            // Keys and results sit in pairs from index 2, and the first match wins. An unpaired
            // trailing key is ignored. For example, ("b","x","a",1,"b",2) returns 2.
            for (int i = 2; (i + 1) < args.length; i += 2) {
                Object key = args[i];
                if (TextUtils.equals(condition.toString(), key.toString())) {
                    return args[i + 1];
                }
            }
            return defaultValue;
        }
        return null;
    }
}
