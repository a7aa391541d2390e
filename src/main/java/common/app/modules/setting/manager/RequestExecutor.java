package common.app.modules.setting.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.setting.model.PushContentModel;

import java.util.List;

/**
 * The push settings page's requests: the list of push categories with their switches, and saving
 * them. The tree gives no path for either, so each answers onFail at once.
 */
public class RequestExecutor {
    public static final int CODE_NO_ENDPOINT = -1;
    public static final String MSG_NO_ENDPOINT = "加载失败，请稍后重试";

    public static void fetchPushSettings(RequestCallbacks.LifefulRequestCallback1<List<PushContentModel>> callback) {
        callback.onFail(CODE_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    public static void updatePushSettings(List<PushContentModel> models, RequestCallbacks.LifefulRequestCallback1<Boolean> callback) {
        callback.onFail(CODE_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }
}
