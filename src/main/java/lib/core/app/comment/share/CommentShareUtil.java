package lib.core.app.comment.share;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the goods' comment and experience blocks.
 */
public class CommentShareUtil {

    /** The experience block of one goods (the tree gives no path for it: chosen here). */
    static final String EXPERIENCE_PATH = "/api/goods/experience";

    private CommentShareUtil() {
    }

    /**
     * Loads the experience block of the goods (and sku, when given); the answer's body is the
     * GoodsDetailExperience, a failure goes to the callback's onFail.
     */
    public static void loadExperience(String goodsId, String skuId,
                                      final RequestCallbacks.RequestCallback2<GoodsDetailExperience> callback) {
        RequestBuilder<GoodsDetailExperience> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getSpHost());
        request.setPath(EXPERIENCE_PATH);
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        if (skuId != null) {
            params.put("skuId", skuId);
        }
        request.setParams(params);
        request.setParser(new JsonResponseParser<GoodsDetailExperience>() {
            @Override
            public GoodsDetailExperience onSimpleParse(String body) throws Exception {
                return JsonUtils.parseObject(body, GoodsDetailExperience.class);
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<GoodsDetailExperience>() {
            @Override
            public void onSuccess(GoodsDetailExperience data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, Object extra) {
                callback.onFail(code, msg);
            }
        });
        new QuanotoRequestEngine().get(request);
    }
}
