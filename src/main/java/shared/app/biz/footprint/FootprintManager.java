package shared.app.biz.footprint;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.footprint.model.FootprintQueryItem;
import com.quanoto.modules.footprint.ui.calendar.model.FootExistModel;

/**
 * The footprint page's requests: a page of viewed goods before an anchor time, the days that have
 * footprints, deleting footprints. The tree gives none of their paths, so each answers onFail at
 * once.
 */
public class FootprintManager {
    public static final int CODE_NO_ENDPOINT = -1;
    public static final String MSG_NO_ENDPOINT = "加载失败，请稍后重试";

    public void loadFootprints(boolean refresh, long anchor, String apiTail, CallbackHolder.Callback2<FootprintQueryItem> callback) {
        callback.onFail(CODE_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    public void loadFootprintDates(CallbackHolder.Callback2<FootExistModel> callback) {
        callback.onFail(CODE_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    public void deleteFootprints(String ids, CallbackHolder.Callback2<String> callback) {
        callback.onFail(CODE_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }
}
