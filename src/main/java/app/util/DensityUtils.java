/*
 * Converts between dp, sp and pixels using the app context's display metrics, or a given context's
 * metrics where one is passed, and measures the screen, window and content areas. Most of the many
 * dp-to-px methods forward to dpToPx(float), which rounds half up; a few keep the raw float or
 * round differently. It also crops and saves a screenshot of an activity below the status bar, and
 * finds the largest text size that fits a TextView.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.quanoto.modules.speed.ViewWrapContext;

public class DensityUtils {
    public static int scaleIntCeil(int size) {
        // Rounds up: 10 at density 2.75 is 27.5, giving 28.
        return (int) Math.ceil(size
                * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int scaleInt(int size) {
        // Truncates: 10 at density 2.75 gives 27.
        return (int) (size * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * dp转成px
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values half up: 10dp at density 2.75 is 27.5
        // + 0.5, giving 28.
        return (int) (dp * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * dp转成px
     */
    public static int dpToPxCeil(float dp) {
        return (int) Math.ceil(dp * AppContextHolder.getAppContext().getResources()
                .getDisplayMetrics().density + 0.5);
    }


    /**
     * px转成dp
     */
    public static int pxToDp(int dp) {
        // Divides by density and rounds half up: 28px at density 2.75 is about 10.18, giving 10.
        return (int) (dp / AppContextHolder.getAppContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public static float getDensity() {
        return AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        try {
            // Reads widthPixels of the app context's metrics through the imported DisplayMetrics
            // helper; any throwable is rethrown unchanged.
            return DisplayMetrics.getwidthPixels(AppContextHolder.getAppContext().getResources().getDisplayMetrics());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int getScreenHeight() {
        try {
            return DisplayMetrics.getheightPixels(AppContextHolder.getAppContext().getResources().getDisplayMetrics());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** The shorter side of the screen, in pixels. */
    public static int getScreenMin() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getUsableHeight(Context activityContext) {
        try {
            activityContext = ViewWrapContext.getCurrentContext(activityContext);
            // Starts from the metrics height. On API 23 and above, for an activity that implements
            // ImmersiveTitleHost, it takes the larger of that height and the visible frame. With a
            // metrics height of 2200 and a frame from 80 to 2340, an immersive title gives 2340
            // and a normal title gives 2260. The result is never below the metrics height.
            int height = DisplayMetrics.getheightPixels(activityContext.getResources().getDisplayMetrics());
            if (activityContext instanceof DensityUtils.ImmersiveTitleHost && activityContext instanceof Activity) {
                if (Build.VERSION.SDK_INT >= 23) {
                    DensityUtils.ImmersiveTitleHost titleHost = (DensityUtils.ImmersiveTitleHost) activityContext;
                    Activity activity = (Activity) activityContext;
                    Rect frame = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    if (titleHost.isImmersiveTitle()) {
                        height = Math.max(frame.bottom, height);
                    } else {
                        height = Math.max(frame.bottom - frame.top, height);
                    }
                }
            }
            return height;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * sp转成px
     */
    public static int spToPx(float sp) {
        // Uses scaledDensity, which follows the user's font size setting, instead of density.
        return (int) (sp * AppContextHolder.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * px转成sp
     */
    public static int pxToSp(float sp) {
        return (int) (sp / AppContextHolder.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int scaledIntToSp(int size) {
        // Scales by density with truncation, then divides by scaledDensity, so with no font
        // scaling the result comes back close to size.
        return pxToSp(scaleInt(size));
    }

    @Deprecated
    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }

    public static void saveScreenshot(Activity activity, String originUrl) {
        try {
            View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            // Crops the decor's drawing cache below the status bar to the screen width and to the
            // usable height minus the status bar. The cache must be enabled before getDrawingCache
            // and is released after saving; any failure is printed and ignored.
            Bitmap shot = Bitmap.createBitmap(view.getDrawingCache(), 0, getStatusBarHeight(activity), getScreenWidth(), getUsableHeight(activity) - getStatusBarHeight(activity));
            BitmapUtils.saveJpegToFile(shot, StorageUtils2.getScreenshotPath(originUrl));
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Implemented by an activity so that getUsableHeight knows whether its title extends under the
     * status bar.
     */
    public interface ImmersiveTitleHost {
        boolean isImmersiveTitle();
    }

    /**
     * dp 转 px，context 为空时返回 -1
     *
     * @param dp Value to convert to px
     */
    public static float dpToPxRaw(Context context, float dp) {
        if (context == null) {
            // -1 marks a null context, so callers must check for it before using the value.
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp 转 px 取整数
     *
     * @param dp Value to convert to px
     */
    public static float dpToPxRounded(Context context, float dp) {
        // Truncates after adding 0.5 but returns a float; a null context gives -1 + 0.5, which
        // truncates to 0.
        return (int) (dpToPxRaw(context, dp) + 0.5f);
    }

    /**
     * dp转成px，用context的屏幕密度；context为空时用应用的context
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return dpToPx(dp);
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2Px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** dp to pixels with the given context's density (the logistics SDK's views pass theirs). */
    public static int dip2px(Context context, float dp) {
        // The context must not be null; its resources are read without a check.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxInt(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpIntToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2pxInt(float dp) {
        return dpToPx(dp);
    }

    public static int floatDpToPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * dp转成px，不取整
     */
    public static float dpToPxF(float dp) {
        // Not rounded: 10dp at density 2.75 gives 27.5.
        return dp * getDensity();
    }

    public static int sp(float sp) {
        return spToPx(sp);
    }

    public static int px2dp(int px) {
        return pxToDp(px);
    }

    public static float pxToDp(float px) {
        return px / getDensity();
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight();
    }

    public static int getWindowWidth(Context context) {
        // The window of an activity may be narrower than the display (multi-window).
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            // The decor width is 0 before the first layout, so the screen width is used until
            // then.
            if (decor.getWidth() > 0) {
                return decor.getWidth();
            }
        }
        return getScreenWidth();
    }

    /**
     * 屏幕高度，含状态栏与导航栏
     */
    public static int getFullScreenHeight(Context context) {
        if (context instanceof Activity) {
            android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // A non-activity context or a zero real height falls back to getScreenHeight.
            if (metrics.heightPixels > 0) {
                return metrics.heightPixels;
            }
        }
        return getScreenHeight();
    }

    public static int getDisplayHeight(Context context) {
        return getUsableHeight(context);
    }

    /**
     * 内容区高度：屏幕高度减去状态栏
     */
    public static int getContentHeight() {
        Context context = AppContextHolder.getAppContext();
        // Both values come from the app context, not from any particular activity.
        return getScreenHeight() - StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getMinHeight() {
        return getContentHeight();
    }

    public static void takeScreenshot(Activity activity, String requestId) {
        saveScreenshot(activity, requestId);
    }

    // Other names the callers use for dpToPx

    public static int dpToPxFloat(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxFloat(int dp) {
        return dpToPx((float) dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int convertDpToPx(float dp) {
        return dpToPx(dp);
    }

    public static int convertDpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpFloatToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dpFloatToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixel(int dp) {
        return dpToPx((float) dp);
    }

    public static int dipToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPixel(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPixels(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixels(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPxExact(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxExact(int dp) {
        return dpToPx((float) dp);
    }

    /** dp in pixels on the given context's display, not rounded. */
    public static float dpToPxExact(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp in pixels, rounded to the nearest pixel. */
    public static int roundDpToPx(int dp) {
        // Math.round also rounds half up for positive values, so 10 at density 2.75 gives 28 here
        // as well.
        return Math.round(dp * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPxFromFloat(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxFromFloat(int dp) {
        return dpToPx((float) dp);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * 标题栏能否延伸到状态栏下（Android 4.4起）
     */
    public static boolean isImmersiveTitle() {
        // Depends only on the API level, unlike getUsableHeight, which asks the activity through
        // ImmersiveTitleHost.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 让text在textView的宽度内放下的最大字号（px），不超过maxSize
     */
    public static float getFitTextSize(CharSequence text, TextView textView, float maxSize) {
        if (textView == null || text == null) {
            return maxSize;
        }
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            return maxSize;
        }
        // Measures with a copy so the TextView's own paint keeps its size.
        Paint paint = new Paint(textView.getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        // Steps down one pixel at a time until the text fits or the size reaches 1; null input or
        // no usable width, as before layout, returns maxSize unchanged.
        while (size > 1 && paint.measureText(text.toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        return size;
    }

    // Rethrows the throwable unchanged without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable, checked or not, propagates
        // as it is; callers write throw rethrow(t) so the compiler sees the method end there.
        throw (T) thrown;
    }
}
