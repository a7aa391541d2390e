package com.quanoto.modules.answer;

import android.content.Context;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.answer.answerlist.AnswerListActivity;

/** Opens the goods' question and answer list. */
public class AnswerUtil {

    /**
     * The list page takes only the goods id; fromGoodsDetail tells that the goods page opened it,
     * which the page does not read.
     */
    public static void launchAnswerPage(Context context, String goodsId, boolean fromGoodsDetail) {
        Router.with(context).toActivity(AnswerListActivity.class).putExtra("goodsId", goodsId).start();
    }
}
