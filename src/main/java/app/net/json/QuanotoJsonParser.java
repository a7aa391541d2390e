/*
 * Base parser for responses whose JSON has a numeric code. A non-negative code hands the body
 * string to the subclass's onSimpleParse; a negative code keeps msg and the body object as the
 * error extra.
 */
package app.net.json;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.net.QuanotoResponseParser;

import org.json.JSONObject;

@Deprecated
public abstract class QuanotoJsonParser<T> extends QuanotoResponseParser<T> {

    @Override
    public QuanotoResponse<T> onParse(String jsonStr) {
        QuanotoResponse<T> ret = new QuanotoResponse<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            ret.mCode = json.getInt("code");
            if (ret.mCode >= 0) {
                String body = json.optString("body");
                T result = onSimpleParse(body);
                ret.mResult = result;
            } else {
                ret.mMsg = json.optString("msg");
                JSONObject extra = json.optJSONObject("body");
                ret.mExtra = extra;
            }
        } catch (Exception e) {
            ret = buildParseExceptionResponse(ret, jsonStr, e);
        }
        return ret;
    }

    public abstract T onSimpleParse(String jsonStr) throws Exception;
}
