/*
 * Dialog button that opens GoodsDetailActivity for the goods in params, finishes the pay activity
 * and dismisses the dialog.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.Map;

final class GoodsDetailJumpListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;
    final Map params;

    GoodsDetailJumpListener(PayPopWindowActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        // params must hold a goodsId entry, and its toString() becomes the goods_id extra.
        intent.putExtra("goods_id", params.get("goodsId").toString());
        activity.startActivity(intent);
        // The pay activity finishes right after starting the detail screen, so back from detail
        // does not return to it.
        activity.finish();
        dialog.dismiss();
    }
}
