/*
 * Turns after-sale progress links into a ReturnGoodsActivity Intent. It copies the order item id
 * and the scene, buyer, error and limit query parameters into extras.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.aftersale.activity.ReturnGoodsActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

/**
 * 申请售后
 */
class ReturnGoodsActivityParser implements RouterParser {

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().buildID(uri.toString()).
                buildZone("RouterParser").buildPosition("ReturnGoodsActivityParser").commit());
        String orderItemId = uri.getQueryParameter("orderItemId");
        Intent intent = ReturnGoodsActivity.createIntent(context, orderItemId);
        // If the accessible parameter is absent, it defaults to false.
        boolean accessible = uri.getBooleanQueryParameter("accessible", false);
        String errorCode = uri.getQueryParameter("errorCode");
        String errorMessage = uri.getQueryParameter("errorMessage");
        String topAmount = uri.getQueryParameter("topAmount");
        String topGoodsCountText = uri.getQueryParameter("topGoodsCount");
        // Stays 0 when topGoodsCount is absent, empty or not a whole number: "3" gives 3, and
        // "abc" gives 0.
        long topGoodsCount = 0;
        try {
            if (!TextUtils.isEmpty(topGoodsCountText)) {
                topGoodsCount = Long.parseLong(topGoodsCountText);
            }
        } catch (NumberFormatException ignore) {
        }
        String sceneLevel = uri.getQueryParameter("sceneLevel");
        String buyerId = uri.getQueryParameter("buyerId");
        // With both flags set, an existing ReturnGoodsActivity in the task is brought to the top
        // and the activities above it are cleared, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("accessible", accessible);
        // Absent string parameters are stored as null extras.
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMessage", errorMessage);
        intent.putExtra("topAmount", topAmount);
        intent.putExtra("topGoodsCount", topGoodsCount);
        intent.putExtra("sceneLevel", sceneLevel);
        intent.putExtra("buyerId", buyerId);
        return intent;
    }

    @Override
    public boolean accepts(Uri uri) {
        final String path = uri.getPath();
        // This is a prefix test on the path, so /afterSale/progress.html/detail also matches.
        return path.startsWith("/afterSale/progress.html");
    }
}
