/*
 * Fetches the personal profile from the gateway and parses it into PCInitializationUserInfo for a
 * Callback2. The parser hands the JSON object to parseUserInfo, which stores the
 * isThirdPartAccount flag in preferences when present and then maps the whole object. A failed
 * mapping is thrown as an exception from the parser. fetchUserProfileInfo is a plain alias of
 * fetchUserProfile.
 */
package personalcenter;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.model.PCInitializationUserInfo;

import app.json.TimedJson;
import app.util.PreferenceUtils;
import personalcenter2.PersonalCenterInfo;

import org.json.JSONObject;

public class UserProfileApi extends CallbackHolder {
    public static void fetchUserProfile(Callback2<PersonalCenterInfo> callback) {
        // No body is set; the builder gets only the path, host, parser and callback.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setDomain("/gw/app/personal/getUserProfile");
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        requestBuilder.setParser(new JsonResponseParser<PCInitializationUserInfo>() {
            @Override
            public PCInitializationUserInfo onSimpleParse(String jsonData) throws Exception {
                if (TextUtils.isEmpty(jsonData)) {
                    return null;
                }
                PCInitializationUserInfo userInfo = parseUserInfo(new JSONObject(jsonData));
                // parseUserInfo signals any failure with null, which is turned into an exception
                // here rather than returned as a null result.
                if (userInfo == null) {
                    throw new Exception("user profile could not be parsed");
                }
                return userInfo;
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<PCInitializationUserInfo>() {

            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(PCInitializationUserInfo userInfo) {
                // A null result ends silently: the callback receives neither onSuccess nor onFail.
                if (userInfo == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }


            }
        });
        new QuanotoRequestEngine().post(requestBuilder);
    }

    public static PCInitializationUserInfo parseUserInfo(JSONObject jsonResult) {
        if (jsonResult == null) {
            return null;
        }
        try {
            try {
                // The has check matters because optBoolean returns false for a missing key, so
                // without it an absent flag would overwrite a stored true.
                if (jsonResult.has("isThirdPartAccount")) {
                    boolean isThirdPartAccount = jsonResult.optBoolean("isThirdPartAccount");
                    PreferenceUtils.putBoolean("isThirdPartAccount", isThirdPartAccount);
                }
            } catch (Exception e) {
                // a failed preference write must not stop the parsing
            }
            return TimedJson.parseBean(jsonResult.toString(), PCInitializationUserInfo.class);
        } catch (Throwable e) {
            // Catching Throwable maps every parse problem, even an Error, to null.
            return null;
        }
    }

    public static void fetchUserProfileInfo(Callback2<PersonalCenterInfo> callback) {
        fetchUserProfile(callback);
    }
}
