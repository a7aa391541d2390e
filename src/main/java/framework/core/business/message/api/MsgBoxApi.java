package framework.core.business.message.api;

import android.text.TextUtils;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.qiyu.model.AppMsgBoxView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.TimedJson;

/**
 * One message box of the user, asked from the gateway's box list (the path the message centre
 * asks its boxes from); the answer is the box of the type asked for, or null when the user has none.
 */
public final class MsgBoxApi {
    public static final String PATH_MESSAGE_BOX = "/gw/appmessage/user/messageBox";

    private MsgBoxApi() {
    }

    public static void fetchMsgBox(final int boxType, QuanotoRequestEngine.ResponseCallback<AppMsgBoxView> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("boxType", String.valueOf(boxType));
        new QuanotoRequestEngine().requestApi(ApiHosts.getGatewayHost(), PATH_MESSAGE_BOX, null, params,
                PATH_MESSAGE_BOX, new JsonResponseParser<AppMsgBoxView>() {
                    @Override
                    public AppMsgBoxView onSimpleParse(String body) throws Exception {
                        if (TextUtils.isEmpty(body)) {
                            return null;
                        }
                        String boxes = new JSONObject(body).optString("messageBoxList");
                        List<AppMsgBoxView> list = TextUtils.isEmpty(boxes) ? null : TimedJson.parseList(boxes, AppMsgBoxView.class);
                        if (list != null) {
                            for (AppMsgBoxView box : list) {
                                if (box.getBoxType() == boxType) {
                                    return box;
                                }
                            }
                        }
                        return null;
                    }
                }, callback);
    }
}
