package com.quanoto.modules.seeding;

import android.content.Context;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.track.BaseAction;

/**
 * Opens pages from the community screens.
 */
public final class SeedingRouter {

    private SeedingRouter() {
    }

    /**
     * Opens the goods detail page of goodsId (by its page name), with the referring page, the
     * dialog style and the skip action that the page tracks.
     */
    public static void startGoodsDetail(Context context, String goodsId, String refer, boolean showDialogStyle, BaseAction skipAction) {
        Router.with(context).page("productPage")
                .putExtra("goods_id", goodsId)
                .putExtra("refer", refer)
                .putExtra("showDialoSDtyle", showDialogStyle)
                .putExtra("com_quanoto_modules_track_skip_action", skipAction)
                .start();
    }
}
