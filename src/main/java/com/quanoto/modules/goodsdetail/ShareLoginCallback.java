package com.quanoto.modules.goodsdetail;

import android.app.Activity;
import android.content.Intent;

import app.activity2.ActivityResultListener;

/**
 * After the login that the share icon asked for: a successful login opens the share panel of the
 * page's goods over the page's content.
 */
public class ShareLoginCallback implements ActivityResultListener {
    private final GoodsDetailActivity activity;

    public ShareLoginCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || activity.isFinishing()) {
            return;
        }
        DistrictHelper.showSharePanel(activity, activity.getGoodsDetail(), null,
                activity.findViewById(android.R.id.content), null);
    }
}
