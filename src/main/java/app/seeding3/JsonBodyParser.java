/*
 * Turns a raw JSON response string into a QuanotoResponse. A non-negative code hands the body text
 * to the subclass's onSimpleParse, and a negative code keeps msg and body as error details. Every
 * response that parses also sends its body to the SeedingView text callback.
 */
package app.seeding3;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.net.QuanotoResponseParser;

import org.json.JSONObject;

import account.ServiceRegistry;
import app.seeding2.SeedingView;

public abstract class JsonBodyParser<T> extends QuanotoResponseParser<T> {
    @Override
    public QuanotoResponse<T> onParse(String originResponse) {
        QuanotoResponse<T> response = new QuanotoResponse<>();
        try {
            JSONObject responseJson = new JSONObject(originResponse);
            // getInt throws when code is missing or not numeric, so such input goes to the catch
            // block and becomes an exception response.
            int code = responseJson.getInt("code");
            response.mCode = code;
            if (code >= 0) {
                String text = responseJson.optString("body");
                response.mResult = onSimpleParse(text);
            } else {
                response.mMsg = responseJson.optString("msg");
                response.mExtra = responseJson.optString("body");
            }

            // Runs for both success and error codes; optString gives an empty string when body is
            // missing.
            ServiceRegistry.getService(SeedingView.class).getTextCallback().onText(responseJson.optString("body"));
        } catch (Exception e) {
            response = buildParseExceptionResponse(response, originResponse, e);
        }
        return response;
    }

    public abstract T onSimpleParse(String jsonData) throws Exception;
}
