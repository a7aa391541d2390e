/*
 * Answers "getModifiedImgUrl". It takes an imageUrl plus a width and height in dp, converts them
 * to px, and returns the url with resize query parameters from ImageParamsHelper appended. When
 * the url already carries a klsize of the form WxH that is smaller than the request on either
 * side, the target is shrunk to fit inside it while keeping the requested ratio. An empty url or a
 * zero size gives an empty imageUrl, and failures reply with BridgePlugin's error payload.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.DensityUtils;
import app.util.UrlUtils;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetModifiedImgUrl implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getModifiedImgUrl";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {

        try {
            String url = params.getString("imageUrl");
            // A missing width or height becomes 0 dp before it is converted.
            int iw = DensityUtils.dpToPx(params.getInteger("width") == null ? 0 : params.getInteger("width"));
            int ih = DensityUtils.dpToPx(params.getInteger("height") == null ? 0 : params.getInteger("height"));
            // An empty url or a zero pixel size replies with {"imageUrl": ""} rather than an
            // error.
            if (TextUtils.isEmpty(url) || iw == 0 || ih == 0) {
                JSONObject object = new JSONObject();
                object.put("imageUrl", "");
                callback.onCallback(context, callbackId, object);
                return;
            }

            // Any failure while reading the existing size, such as klsize missing from the query
            // or parts that are not numbers, is swallowed, and the requested size is kept.
            try {
                // The check indexOf > 0 requires klsize to appear after the first character, so a
                // url that starts with it is skipped.
                if (url.indexOf("klsize") > 0) {
                    Uri uri = Uri.parse(url);
                    String thumb = uri.getQueryParameter("klsize");
                    int pos = thumb.indexOf("x");
                    // Without an "x" in the value, the existing size is ignored and the requested
                    // size is used as it is.
                    if (pos != -1) {
                        int w = Integer.parseInt(thumb.substring(0, pos));
                        int h = Integer.parseInt(thumb.substring(pos + 1));
                        // never request a size larger than the one already in the url, keep the requested ratio
                        if (w < iw
                                || h < ih) {
                            // Cross products compare the two ratios. For example, an existing
                            // 400x300 with a requested 600x600 gives wp = 240000 and hp = 180000.
                            // Since wp is larger, iw = 180000 / 600 = 300 and ih = 300, so the
                            // result is 300x300, which fits inside 400x300 at the requested 1:1
                            // ratio.
                            int wp = w * ih;
                            int hp = iw * h;
                            if (wp > hp) {
                                iw = hp / ih;
                                ih = h;
                            } else if (wp < hp) {
                                // This is the mirror case, where the existing width is the limit.
                                // For example, an existing 300x400 with a requested 600x600 gives
                                // wp = 180000 and ih = 180000 / 600 = 300, with iw = 300.
                                ih = wp / iw;
                                iw = w;
                            } else {
                                // When the ratios are equal, the existing size is taken directly.
                                iw = w;
                                ih = h;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // empty
            }

            // The final pixel size goes into a query built for this url, with the prefix option
            // turned off, and the query is appended to the url.
            String imageUrlStr = UrlUtils.appendQuery(url, ImageParamsHelper.createBuilderForUrl(url).setResize(iw, ih, 1).setPrefixEnabled(false).build());
            JSONObject object = new JSONObject();
            object.put("imageUrl", imageUrlStr);
            callback.onCallback(context, callbackId, object);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            callback.onCallback(context, callbackId, BridgePlugin.assembleJsCallbackException(e));
        }
    }
}
