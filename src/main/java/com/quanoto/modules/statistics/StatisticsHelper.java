package com.quanoto.modules.statistics;

import android.content.Context;

import com.quanoto.modules.brick.component.BaseActivity;

/**
 * Finds the dot builder of the page that a view's context belongs to.
 */
public class StatisticsHelper {

    /**
     * The page's dot builder when the context is a page whose builder is of the given type; else null.
     */
    public static <T extends BaseDotBuilder> T obtain(Context context, Class<T> type) {
        if (context instanceof BaseActivity) {
            BaseDotBuilder builder = ((BaseActivity) context).baseDotBuilder;
            if (type.isInstance(builder)) {
                return type.cast(builder);
            }
        }
        return null;
    }
}
