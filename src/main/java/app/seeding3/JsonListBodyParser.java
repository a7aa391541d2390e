/*
 * Parses a JSON envelope with code, msg and body fields into a QuanotoResponse and leaves body
 * decoding to subclasses through onSimpleParse. After either outcome the body is also passed to
 * the SeedingView text callback.
 */
package app.seeding3;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.net.QuanotoResponseParser;

import org.json.JSONObject;

import account.ServiceRegistry;
import app.seeding2.SeedingView;

public abstract class JsonListBodyParser<T> extends QuanotoResponseParser<T> {
    @Override
    public QuanotoResponse<T> onParse(String originResponse) {
        QuanotoResponse<T> response = new QuanotoResponse<>();
        try {
            JSONObject responseJson = new JSONObject(originResponse);
            int code = responseJson.getInt("code");
            response.mCode = code;
            if (code >= 0) {
                String text = responseJson.optString("body");
                // If onSimpleParse throws, the text callback below is skipped and the catch block
                // builds the exception response instead.
                response.mResult = onSimpleParse(text);
            } else {
                response.mMsg = responseJson.optString("msg");
                response.mExtra = responseJson.optString("body");
            }

            // Gets the body for error codes too, and an empty string when body is absent.
            ServiceRegistry.getService(SeedingView.class).getTextCallback().onText(responseJson.optString("body"));
        } catch (Exception e) {
            response = buildParseExceptionResponse(response, originResponse, e);
        }
        return response;
    }

    public abstract T onSimpleParse(String jsonData) throws Exception;
}
