package app.common.feature.personal.request;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.personalcenter.model.PersonalInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's own profile as the personal-info screens read and change it: the info centre
 * (GET "/api/user/infoCenter") and the skin type (POST "/api/user/skinType/setting" with the chosen
 * id). The tree names no endpoint for the other changes (avatar, gender, nickname, signature, the
 * collected interest info): those methods answer onFail through their callback and send nothing.
 */
public class ProfileRequest {

    /** Code and message of the changes for which the tree names no endpoint. */
    public static final int ERROR_NO_ENDPOINT = -1;
    public static final String MSG_NO_ENDPOINT = "修改失败";

    /**
     * Loads the info centre; the body parses to a {@link PersonalInfo}. The callback's flag is the
     * engine's fromCache/ability flag (the screens call it isMock).
     */
    public void fetchPersonalInfo(QuanotoRequestEngine.AbstractResponseCallback<PersonalInfo> callback) {
        RequestBuilder<PersonalInfo> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath("/api/user/infoCenter");
        builder.setParser(new JsonResponseParser<PersonalInfo>() {
            @Override
            public PersonalInfo onSimpleParse(String body) throws Exception {
                PersonalInfo info = TextUtils.isEmpty(body) ? null : JsonUtils.parseObject(body, PersonalInfo.class);
                return info != null ? info : new PersonalInfo();
            }
        });
        builder.setCallback(callback);
        new QuanotoRequestEngine().get(builder);
    }

    /** Sets the skin type; the id goes as a string under "id", as the server takes it. */
    public static void updateSkinType(int skinId, final RequestCallbacks.RequestCallback2<Void> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", String.valueOf(skinId));
        RequestBuilder<Void> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost());
        builder.setPath("/api/user/skinType/setting");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<Void>() {
            @Override
            public Void onSimpleParse(String body) throws Exception {
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Void>() {
            @Override
            public void onSuccess2(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /** The tree names no avatar-upload endpoint: answers onFail, nothing is sent. */
    public void uploadAvatar(String imagePath, RequestCallbacks.RequestCallback2<Object> callback) {
        failNoEndpoint(callback);
    }

    /** The tree names no gender-update endpoint: answers onFail, nothing is sent. */
    public void updateGender(int gender, RequestCallbacks.RequestCallback2<Object> callback) {
        failNoEndpoint(callback);
    }

    /** The tree names no nickname-update endpoint: answers onFail, nothing is sent. */
    public void updateNickname(String nickname, RequestCallbacks.RequestCallback2<Object> callback) {
        failNoEndpoint(callback);
    }

    /** The tree names no signature-update endpoint: answers onFail, nothing is sent. */
    public void updateSignature(String signature, RequestCallbacks.RequestCallback2<Object> callback) {
        failNoEndpoint(callback);
    }

    /** The tree names no profile-update endpoint: answers onFail, nothing is sent. */
    public void updateProfile(PersonalCollectedInfo info, RequestCallbacks.RequestCallback2<Object> callback) {
        failNoEndpoint(callback);
    }

    private static void failNoEndpoint(RequestCallbacks.RequestCallback2<Object> callback) {
        if (callback != null) {
            callback.onFail(ERROR_NO_ENDPOINT, MSG_NO_ENDPOINT);
        }
    }
}
