/*
 * Stores and checks downloaded-filter flags in the private "tpfilter" SharedPreferences file, and
 * decides whether a downloaded filter can be used.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.tixel.api.content.StickerDocuments;

import java.io.File;

class FilterHelper {
    /**
     * True when a non-empty value is stored under the key; FilterManager passes "tp_" + tid.
     */
    public static boolean getFilterFromSp(Context context, String tid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tpfilter", Context.MODE_PRIVATE);
        String spValue = sharedPreferences.getString(tid, "");
        return !TextUtils.isEmpty(spValue);
    }


    public static boolean isFilterValid(File dir, String filterUrl) {
        boolean isValid = false;
        try {
            // A url ending in .mai counts as valid without parsing dir; otherwise parseFilter must
            // return a document, and any exception yields false.
            if ((!TextUtils.isEmpty(filterUrl) && filterUrl.endsWith(".mai")) || StickerDocuments.parseFilter(dir) != null) {
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    public static void saveFilter2Sp(Context context, String title, String filterTid) {
        // Uses the application context; apply writes asynchronously.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("tpfilter", Context.MODE_PRIVATE).edit();
        editor.putString(title, filterTid);
        editor.apply();
    }
}
