/*
 * Each public method puts its arguments into a string map and hands it to post with its path and a
 * response parser. post sends it to ApiHosts.getSpHost() and passes the outcome on to the
 * DataCallback. The callback may be null, and then the result is dropped. Numbers go out as
 * decimal text, so a staffId of 42 is sent as "42".
 */
package shared.base.modules.customer.api;

import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.modules.customer.model.UserChangeCsCalculateCsResponse;
import com.quanoto.modules.customer.model.UserInteraction;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the chat's "reward the staff" interaction and of a change of staff. The tree names
 * no paths: they sit beside the help pages' "/api/custserv/" requests on the sp host.
 */
public class InteractionApi {
    /**
     * These paths are relative to the sp host. post passes the same path in both of its path
     * positions of requestApi.
     */
    public static final String PATH_QUERY = "/api/custserv/interaction/query";
    public static final String PATH_SUBMIT = "/api/custserv/interaction/submit";
    public static final String PATH_CHANGE_STAFF = "/api/custserv/interaction/changeStaff";
    public static final String PATH_TRANSFER_RESULT = "/api/custserv/interaction/transferResult";

    /** Whether the user is offered the interaction (and whether this is the first visit). */
    public static void requestInteraction(String userId, DataCallback<UserInteraction> callback) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a null userId sends the text "null" and does not leave the key out.
        params.put("userId", String.valueOf(userId));
        post(PATH_QUERY, params, ResponseParsers.objectParser(UserInteraction.class), callback);
    }

    /** Sends a flower (type 0) or a stone (type 1) to the staff member of the session. */
    public static void submitInteraction(String userId, long staffId, long groupId, long sessionId, int type,
                                         DataCallback<UserInteraction> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("staffId", String.valueOf(staffId));
        params.put("groupId", String.valueOf(groupId));
        params.put("sessionId", String.valueOf(sessionId));
        // The type is sent unchecked, so the caller must keep it to 0 or 1.
        params.put("type", String.valueOf(type));
        post(PATH_SUBMIT, params, ResponseParsers.objectParser(UserInteraction.class), callback);
    }

    /** Asks which staff member the user may change to. */
    public static void calculateChangeStaff(String userId, long staffId, long groupId, long sessionId,
                                            String vipStaffId, long interactionId,
                                            DataCallback<UserChangeCsCalculateCsResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("staffId", String.valueOf(staffId));
        params.put("groupId", String.valueOf(groupId));
        params.put("sessionId", String.valueOf(sessionId));
        // vipStaffId is a String here, so a null value goes out as "null". reportTransferResult
        // takes the same name as an int.
        params.put("vipStaffId", String.valueOf(vipStaffId));
        params.put("interactionId", String.valueOf(interactionId));
        post(PATH_CHANGE_STAFF, params, ResponseParsers.objectParser(UserChangeCsCalculateCsResponse.class), callback);
    }

    /** Tells the server how the chat SDK's transfer to the new staff member ended (its code). */
    public static void reportTransferResult(String userId, long changeCsId, long refreshCsId, long groupId,
                                            int vipStaffId, int code, DataCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("changeCsId", String.valueOf(changeCsId));
        params.put("refreshCsId", String.valueOf(refreshCsId));
        params.put("groupId", String.valueOf(groupId));
        params.put("vipStaffId", String.valueOf(vipStaffId));
        params.put("code", String.valueOf(code));
        // No result type is wanted, so the callback is typed Object and receives whatever
        // nullParser yields.
        post(PATH_TRANSFER_RESULT, params, ResponseParsers.nullParser(), callback);
    }

    private static <T> void post(String path, Map<String, String> params, QuanotoResponseParser<T> parser,
                                 final DataCallback<T> callback) {
        // Each request builds its own engine instance. The path is passed twice and the third
        // argument is null, as requestApi takes them.
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, null, params, path, parser,
                new QuanotoRequestEngine.NetCallback<T>() {
                    @Override
                    public void onSuccess(T data) {
                        // On success the parsed data is handed on unchanged.
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, Object extra) {
                        // On failure only the code and message are passed on; the extra object is
                        // dropped.
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }
                });
    }
}
