package app.main.modules.home.manager;

import android.text.TextUtils;

import com.quanoto.base.data.DiskCache;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.model.HomeConfigModel;
import com.quanoto.modules.main.model.HomeV6ConfigModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Tangram home's pages as JSON: the server's answer read into a HomeResponseModel, and the
 * pages kept on disk (by page number) to show at start and when the network fails.
 */
public class HomeCacheLoader {

    static final String KEY = "home_dynamic_page_";

    /** The kept page, or null when none is kept or it no longer reads. */
    public static HomeResponseModel load(int pageNo) {
        String kept = DiskCache.getInstance().getString(KEY + pageNo);
        if (TextUtils.isEmpty(kept)) {
            return null;
        }
        try {
            return parse(kept);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void save(int pageNo, HomeResponseModel model) {
        if (model == null) {
            return;
        }
        try {
            DiskCache.getInstance().putString(KEY + pageNo, toJson(model).toString());
        } catch (JSONException e) {
            // a page that does not write is not kept
        }
    }

    /** A page: its cards (dynamicJsonArray), paging, quick-locate flag, version and configs. */
    public static HomeResponseModel parse(String body) throws JSONException {
        JSONObject root = new JSONObject(body);
        HomeResponseModel model = new HomeResponseModel();
        model.commonBgColor = root.isNull("commonBgColor") ? null : root.optString("commonBgColor");
        model.cData = root.optBoolean("cData");
        model.dynamicJsonArray = root.optJSONArray("dynamicJsonArray");
        model.hasMore = root.optBoolean("hasMore");
        model.quickLocate = root.optBoolean("quickLocate");
        model.pageVersion = root.isNull("pageVersion") ? null : root.optString("pageVersion");
        JSONObject config = root.optJSONObject("appHomeInitialConfig");
        if (config != null) {
            model.appHomeInitialConfig = JsonUtils.parseObject(config.toString(), HomeConfigModel.class);
        }
        JSONObject configV6 = root.optJSONObject("homeConfigV6");
        if (configV6 != null) {
            model.homeConfigV6 = JsonUtils.parseObject(configV6.toString(), HomeV6ConfigModel.class);
        }
        return model;
    }

    static JSONObject toJson(HomeResponseModel model) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("commonBgColor", model.commonBgColor);
        root.put("cData", model.cData);
        root.put("dynamicJsonArray", model.dynamicJsonArray);
        root.put("hasMore", model.hasMore);
        root.put("quickLocate", model.quickLocate);
        root.put("pageVersion", model.pageVersion);
        if (model.appHomeInitialConfig != null) {
            root.put("appHomeInitialConfig", new JSONObject(JsonUtils.toJSONString(model.appHomeInitialConfig)));
        }
        if (model.homeConfigV6 != null) {
            root.put("homeConfigV6", new JSONObject(JsonUtils.toJSONString(model.homeConfigV6)));
        }
        return root;
    }
}
