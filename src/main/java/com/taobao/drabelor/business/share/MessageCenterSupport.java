/*
 * Reads the goods cards that the message center hands back: getShareGoodsList takes a JSON string
 * extra from the result Intent and parses it into a list of GoodCard objects.
 */
package com.taobao.drabelor.business.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.msgcenter.GoodCard;

import java.util.List;

public class MessageCenterSupport {
    public static void startActivity(Activity activity, int reqCode, int flags, String orangeConfig) {
    }

    /**
     * Returns null, never an empty list, when the Intent is null, the extra is missing or empty,
     * or parsing throws, so callers must check for null.
     */
    public static List<GoodCard> getShareGoodsList(Intent data) {
        if (data == null) {
            return null;
        }

        String itemsJson = data.getStringExtra("msg_return_share_good_card");
        if (TextUtils.isEmpty(itemsJson)) {
            return null;
        }

        try {
            return JSON.parseArray(itemsJson, GoodCard.class);
        } catch (Exception e) {
            return null;
        }
    }
}
