package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.brand.BrandListData;
import com.quanoto.spring.model.brand.BrandListItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.PreferenceUtils;

/**
 * The all-brands list of the brand pages, as the server or the saved copy gave it, and the same
 * brands in letter sections for the sectioned lists.
 */
public class BrandListCache {

    public BrandListData data;
    public List<BrandListItem> brandList;

    /**
     * One header per letter A to Z then '#', each followed by the brands whose letter indexes hold
     * that section (A is 0, '#' is 26); a brand with several indexes stands in several sections and
     * sections without brands are left out. Each row knows the position of its section's header.
     */
    public List<BrandListItem> getItems() {
        return getItems(-1);
    }

    /** The same sections, of the brands of one category only (-1: every brand). */
    public List<BrandListItem> getItems(long categoryId) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        List<BrandListItem> items = new ArrayList<>();
        if (brandList == null) {
            return items;
        }
        for (int i = 0; i < letters.length(); i++) {
            int headerPosition = items.size();
            List<BrandListItem> section = new ArrayList<>();
            for (BrandListItem brand : brandList) {
                if (categoryId != -1 && (brand.getCategoryList() == null
                        || !brand.getCategoryList().contains(categoryId))) {
                    continue;
                }
                if (brand.getCharsetList() != null && brand.getCharsetList().contains(i)) {
                    BrandListItem row = brand.clone();
                    row.setSectionFirstPosition(headerPosition);
                    row.setHeaderNum(i);
                    section.add(row);
                }
            }
            if (!section.isEmpty()) {
                items.add(new BrandListItem(true, headerPosition, letters.substring(i, i + 1)));
                items.addAll(section);
            }
        }
        return items;
    }

    /** Hands the categories of the brands held to the page (its tabs). */
    public void deliverData(ResponseCallbacks.ResultCallback callback) {
        callback.onSuccess(data.getCategoryList());
    }

    /**
     * The all-brands answer: held, stamped with the time it came (the page reuses it for an hour),
     * and its categories handed on; a failure goes to the page as it came.
     */
    public HttpRequests.ErrorCallback brandListCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ErrorCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                BrandListData answer;
                try {
                    answer = JSON.parseObject(String.valueOf(body), BrandListData.class);
                } catch (RuntimeException e) {
                    callback.onFailure(-90002, e.getMessage());
                    return;
                }
                if (answer == null) {
                    callback.onFailure(-90002, null);
                    return;
                }
                data = answer;
                brandList = answer.getBrandList();
                PreferenceUtils.saveLong("timestamp", System.currentTimeMillis());
                deliverData(callback);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }
}
