package com.quanoto.modules.goodsdetail;

import android.content.Context;

import com.quanoto.modules.track.BaseAction;

import java.util.Map;

import account.BaseView;
import router.RouteRequest;
import router.RouterInitializer;

/**
 * Opens the goods page for a goods id from the live room's goods list: the page "productPage",
 * as the built lists open it, with the caller's extras and its skip action.
 */
public interface GoodsDetailNavigator extends BaseView {

    void openGoodsDetail(Context context, String goodsId, Map<String, String> extras, BaseAction skipAction);

    /** The one the service registry hands out. */
    class Impl implements GoodsDetailNavigator {
        @Override
        public void openGoodsDetail(Context context, String goodsId, Map<String, String> extras, BaseAction skipAction) {
            RouteRequest request = RouterInitializer.createRouter(context).routeToPage("productPage");
            request.putExtra("goods_id", goodsId);
            if (extras != null) {
                for (Map.Entry<String, String> extra : extras.entrySet()) {
                    request.putExtra(extra.getKey(), extra.getValue());
                }
            }
            request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            request.start();
        }
    }
}
