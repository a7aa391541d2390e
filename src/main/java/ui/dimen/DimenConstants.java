/*
 * Shared pixel sizes, computed once when the class loads.
 */
package ui.dimen;

import app.util.DensityUtils;

/***
 * 全局尺寸约束
 */
public class DimenConstants {
    /**
     * A width of 1080 gives 360 minus the scaled value of 20; the value is fixed at class load, so
     * later width changes do not update it.
     */
    public static final int listGap = DensityUtils.getScreenWidth() / 3 - DensityUtils.scaleInt(20 );
    public static final int cardRadius = DensityUtils.dpToPx(60.0F);
}
