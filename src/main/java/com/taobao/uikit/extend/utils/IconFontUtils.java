/*
 * Shares one icon-font Typeface, loaded lazily from the app's assets, among the views that use it.
 * The views are tracked weakly so the cached font is dropped once none remain, and callers pair
 * refer with unRefer for each view.
 */
package com.taobao.uikit.extend.utils;

import android.graphics.Typeface;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.WeakHashMap;

public class IconFontUtils {
    /**
     * Stays null if loading failed, and refer then returns null and retries on its next call.
     */
    private static Typeface sIconfont;
    /**
     * Used as a weak set whose values are always null, so a view that is garbage-collected drops
     * out even without unRefer.
     */
    private static WeakHashMap<View, Void> sReference = new WeakHashMap<>();

    static {
        ReportUtil.addClassCallTime(639305302);
    }

    public static Typeface refer(View referee){
        if (sIconfont == null){
            try {
                sIconfont = Typeface.createFromAsset(referee.getContext().getApplicationContext().getAssets(), "uik_iconfont.ttf");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        sReference.put(referee, null);
        return sIconfont;
    }

    public static void unRefer(View referee){
        sReference.remove(referee);
        // Removing the last tracked view clears the font, so the next refer loads it again.
        if (sReference.size() == 0){
            sIconfont = null;
        }
    }
}
