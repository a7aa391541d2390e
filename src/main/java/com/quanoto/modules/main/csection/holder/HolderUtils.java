/*
 * Shared layout constants and helpers for cell holders: decoding a packed int into image-loading
 * options, building such ints, finding child views by id, and setting titles and gradient
 * backgrounds. packStyle and createImageBuilder share one bit layout. The low byte is width and
 * the next byte is height, both in dp; bits 16 to 19 and 20 to 23 hold two corner radii in dp; bit
 * 31 switches from corner radii to placeholder images. All constants are computed when the class
 * loads, so AppContextHolder.application must be set before first access.
 */
package com.quanoto.modules.main.csection.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.AppContextHolder;
import app.util2.ListUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HolderUtils {

    public static final int IMAGE_WIDTH = DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 174.5f);
    public static final int INNER_PADDING_LEFT = DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 7f);
    public static final int INNER_PADDING_RIGHT = DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 7f);
    public static final int IMAGE_HEIGHT = DensityUtils.dpToPx(122f);
    /**
     * Pixel sum of the image height and the image width constant; SimilarHolder uses it as the
     * item height.
     */
    public static final int CELL_HEIGHT = IMAGE_HEIGHT + IMAGE_WIDTH;

    public static final int CELL_MARGIN_LEFT = DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 3f);

    public static final int CELL_MARGIN_RIGHT = DXScreenTool.ap2px(AppContextHolder.application.getApplicationContext(), 3f);

    public static final int CELL_MARGIN_TOP = DensityUtils.dpToPx(3f);

    public static final int CELL_MARGIN_BOTTOM = DensityUtils.dpToPx(3f);

    /**
     * These two hold dp values, converted back from the pixel sizes above.
     */
    public static final int CELL_WIDTH_PX = DensityUtils.pxToDp(IMAGE_WIDTH);
    public static final int CELL_HEIGHT_PX = DensityUtils.pxToDp(CELL_HEIGHT);

    /**
     * Integer division, so an odd difference rounds down.
     */
    public static final int TEXT_WIDTH = (CELL_WIDTH_PX - 18) / 2;

    public static final int ONE_DP = DensityUtils.dpToPx(1f);

    public static void setGradientBackground(View v, int[] colors, int radius) {
        // A null view or an empty color array leaves the background unchanged, and a non-positive
        // radius leaves the corners square.
        if (v == null) {
            return;
        }
        if (colors == null || colors.length == 0) {
            return;
        }
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        if (radius > 0) {
            d.setCornerRadius(radius);
        }
        v.setBackground(d);
    }

    public static ImageOptions2 createImageBuilder(QuanotoImageView v, String url, int flags) {
        if (v == null) {
            return null;
        }
        final ImageOptions2 builder = new ImageOptions2(v, url);

        boolean circleMask = false;
        // Zero means no packed style: the else branch sizes the image from the view's current
        // dimensions, which are 0 before layout, so no size is set in that case.
        if (flags != 0) {
            int renderFlags = flags & 0x80000000;
            // The unsigned shift turns the masked bit 31 into 1 even though the masked int is
            // negative.
            if (renderFlags >>> 31 == 1) {
                circleMask = true;
            }
            builder.setProgressiveRender(circleMask);

            // Worked example: 0x662828 gives width 40 and height 40 dp, scaled to pixels by
            // ONE_DP; a zero in either leaves the size unset.
            int width = flags & 0xff;
            int height = (flags & 0xff00) >> 8;
            if (width > 0 && height > 0) {
                builder.setSize(width * ONE_DP, height * ONE_DP);
            }

            if (circleMask) {
                builder.setPlaceholderImageResId(R.drawable.home_v5_icon_user_placeholder);
                builder.setDefaultImageRes(R.drawable.home_v5_icon_user_placeholder);
                builder.setFailureImageResId(R.drawable.home_v5_icon_user_placeholder);
            } else {
                int radius1, radius2;
                // 圆角逻辑
                radius1 = (flags & 0xf0000) >>> 16;
                radius2 = (flags & 0xf00000) >>> 20;

                // 特判：radius1 和 radius2 相同且不为 0 时，统一使用单一圆角
                if (radius1 == 0 || radius1 != radius2) {
                    builder.setCornersRadii(new float[]{
                            ONE_DP * radius1, ONE_DP * radius1,
                            ONE_DP * radius2, ONE_DP * radius2
                    });
                } else {
                    builder.setCornerRadius(radius2 * ONE_DP);
                }
            }
        } else {
            int width = v.getWidth();
            int height = v.getHeight();
            if (width > 0 && height > 0) {
                builder.setSize(width, height);
            }
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> findChildrenById(View parent, int id, int depth) {
        final List<T> result;
        // Returns null, never an empty list, when nothing matches or the arguments are invalid;
        // depth 1 checks the view and its direct children, and each extra level reaches one
        // generation deeper.
        if (parent == null || id == 0 || depth <= 0) {
            result = null;
        } else if (parent.getId() == id) {
            result = new ArrayList<>(1);
            result.add((T) parent);
        } else if (!(parent instanceof ViewGroup)) {
            result = null;
        } else {
            ViewGroup group = (ViewGroup) parent;
            List<T> temp = null;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = group.getChildAt(i);
                // A matching view is collected without searching inside it, so matches nested
                // under a match are not returned.
                if (v.getId() == id) {
                    if (temp == null) {
                        temp = new ArrayList<>();
                    }
                    temp.add((T) v);
                    continue;
                }
                List<T> r = findChildrenById(v, id, depth - 1);
                if (ListUtils.isNotEmpty(r)) {
                    if (temp == null) {
                        temp = new ArrayList<>();
                    }
                    temp.addAll(r);
                }
            }
            result = temp;
        }
        return result;
    }

    public static void setTitleText(TextView tv, CharSequence title) {
        if (tv == null) {
            return;
        }
        tv.setText(title);
        // Only GONE is undone; an INVISIBLE title stays invisible.
        if (tv.getVisibility() == View.GONE) {
            tv.setVisibility(View.VISIBLE);
        }
    }

    public static int packColor(boolean isCircle, int radiusType1, int radiusType2) {
        // The two values fill the low byte and the second byte that createImageBuilder reads as
        // width and height; anything over 0xff is clamped to 0xff.
        if (radiusType1 > 0xff) {
            radiusType1 = 0xff;
        }
        if (radiusType2 > 0xff) {
            radiusType2 = 0xff;
        }
        int icon = radiusType1 | (radiusType2 << 8);
        if (isCircle) {
            icon |= 0x80000000;
        }
        return icon;
    }

    public static int packStyle(boolean isCircle, int radiusType1, int radiusType2, int radiusDepth1, int radiusDepth2) {
        int icon = packColor(isCircle, radiusType1, radiusType2);
        // Each depth is clamped to 0..15 to fit its nibble; for example, packStyle(false, 40, 40,
        // 6, 6) returns 0x662828.
        if (radiusDepth1 < 0) {
            radiusDepth1 = 0;
        } else if (radiusDepth1 > 0xf) {
            radiusDepth1 = 0xf;
        }
        if (radiusDepth2 < 0) {
            radiusDepth2 = 0;
        } else if (radiusDepth2 > 0xf) {
            radiusDepth2 = 0xf;
        }
        icon |= ((radiusDepth1 | (radiusDepth2 << 4)) << 16);
        return icon;
    }
}
