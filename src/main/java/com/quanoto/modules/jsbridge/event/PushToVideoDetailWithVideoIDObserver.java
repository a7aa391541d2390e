/*
 * Handles the "pushToVideoDetailWithVideoID" bridge call from a goods detail page. It records the
 * requested video id in a static field of VideoContentActivity, then opens that activity through
 * Router. The goods detail, the SKU data and the page's hashCode() are passed as intent extras.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.video.VideoContentActivity;

/**
 * 跳转至视频详情页
 **/
public class PushToVideoDetailWithVideoIDObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "pushToVideoDetailWithVideoID";
    }

    @Override
    public void onEvent(Context context,
                        int exposeId,
                        JSONObject jsonObject,
                        ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Only a live GoodsDetailActivity can act on the call; any other context ends it silently,
        // which also keeps the cast below from failing.
        if (!(context instanceof GoodsDetailActivity) || !((GoodsDetailActivity)context).isAlive()) {
            return;
        }
        GoodsDetailActivity goodsDetailActivity = (GoodsDetailActivity)context;
        String videoId = null;
        if (jsonObject.containsKey("videoId")) {
            videoId = jsonObject.getString("videoId");
        }
        // A missing or blank videoId leaves the previously stored static selection as it was
        // rather than clearing it.
        if (StringUtils.isNotBlank(videoId)) {
            VideoContentActivity.sSelectedVideoId = videoId;
        }
        // Without loaded goods detail no navigation happens, even though a non-blank video id has
        // already been stored above.
        if (goodsDetailActivity.getGoodsDetail() != null) {
            Router.with(context)
                    .target(VideoContentActivity.class)
                    .buildIntent()
                    .putExtra("intent_arg_goods_detail", goodsDetailActivity.getGoodsDetail())
                    .putExtra("intent_arg_sku_data", goodsDetailActivity.getSkuDataModel())
                    .putExtra("intent_arg_hash_code", goodsDetailActivity.hashCode())
                    .start();
        }
    }
}
