/*
 * Tells a page the title-bar promotion style for one of its page types. A numeric type picks the
 * page type key, and the promotion manager's config for it supplies a cached image path, a color
 * and a reverse-white flag; a missing config is answered with null.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverPromotionAtmosphere implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // getInteger is unboxed to int, so an absent type throws. The mapping is 0 search, 1
        // category, 2 cart, 3 userCenter, and any other value otherPage; for example type 2 reads
        // the "cart" config.
        int type = params.getInteger("type");
        String pageType = "otherPage";
        switch (type) {
            case 0:
                pageType = "search";
                break;
            case 1:
                pageType = "category";
                break;
            case 2:
                pageType = "cart";
                break;
            case 3:
                pageType = "userCenter";
                break;
        }
        TitleBarPromotionManager manager = TitleBarPromotionManager.getInstance();
        TitleBarPromotionConfig config = manager.getConfig(pageType);
        if (config == null) {
            callback.onCallback(context,messageId,null);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imageCachePath",config.getLocalPath());
        jsonObject.put("color",config.getColor());
        // A null element color counts as 1; only 2 sets reverseWhite to true, so 1, null or any
        // other value gives false.
        Integer elementColor = config.getElementColor();
        if (elementColor == null) {
            elementColor = 1;
        }
        jsonObject.put("reverseWhite",elementColor == 2 ? true : false);
        callback.onCallback(context,messageId,jsonObject);
    }

    @Override
    public String getJsMethod() {
        return "promotionAtmosphere";
    }
}
