package com.taobao.taopai.business.util;

import android.text.TextUtils;

import com.taobao.drabelor.business.common.model.DrabelorParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The flow's extra publish information ({@link DrabelorParams#ugcExtraMap}): the ids of the stickers
 * used while recording and the urls of the stickers put on images, each a comma-separated list.
 */
public class UgcExtraUtils {

    public static final String KEY_STICKER_IDS = "sticker_ids";
    public static final String KEY_STICKER_URLS = "sticker_urls";

    /** The flow's extra value under the key, null when there is none. */
    public static String getValue(DrabelorParams params, String key) {
        return params == null || params.ugcExtraMap == null ? null : params.ugcExtraMap.get(key);
    }

    public static void addStickerId(DrabelorParams params, String id) {
        add(params, KEY_STICKER_IDS, id);
    }

    public static void clearStickerIds(DrabelorParams params) {
        if (params != null) {
            params.ugcExtraMap.remove(KEY_STICKER_IDS);
        }
    }

    public static void addStickerUrl(DrabelorParams params, String url) {
        add(params, KEY_STICKER_URLS, url);
    }

    /** Removes one occurrence of the url. */
    public static void removeStickerUrl(DrabelorParams params, String url) {
        if (params == null || TextUtils.isEmpty(url)) {
            return;
        }
        List<String> list = list(params, KEY_STICKER_URLS);
        list.remove(url);
        put(params, KEY_STICKER_URLS, list);
    }

    private static void add(DrabelorParams params, String key, String value) {
        if (params == null || TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = list(params, key);
        list.add(value);
        put(params, key, list);
    }

    private static List<String> list(DrabelorParams params, String key) {
        String value = params.ugcExtraMap.get(key);
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private static void put(DrabelorParams params, String key, List<String> list) {
        if (list.isEmpty()) {
            params.ugcExtraMap.remove(key);
        } else {
            params.ugcExtraMap.put(key, TextUtils.join(",", list));
        }
    }
}
