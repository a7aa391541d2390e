/*
 * Static helpers for coupon screens: a shared list of pending ids kept in step with
 * TimedTaskManager, discount text built from coloured spans, routing to the coupon goods page,
 * coupon type and tip text mapping, and an image placed before a text line. The pending-id methods
 * all act on the one static pendingIds list, so every caller shares its state. bindCouponImage
 * sizes the image first, then pads the text with spaces sized from that same width.
 */
package app.coupon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;

import app.goodsdetail.TimedTaskManager;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CouponUtils {
    /**
     * Holds each id at most once, because addPending skips ids already present.
     */
    public static ArrayList<Integer> pendingIds = new ArrayList<>();

    public static void addPending(Integer id) {
        if (!pendingIds.contains(id)) {
            pendingIds.add(id);
        }
    }

    public static void removePending(Integer id) {
        if (pendingIds.contains(id)) {
            // id is an Integer, so this calls remove(Object) and drops the value, not the element
            // at that index; the timed task with the same id is cancelled too.
            pendingIds.remove(id);
            TimedTaskManager.getInstance().removeById(id);
        }
    }

    /**
     * Cancels the timed task for every pending id, then empties the list.
     */
    public static void flushPending() {
        Iterator<Integer> it = pendingIds.iterator();
        while (it.hasNext()) {
            TimedTaskManager.getInstance().removeById(it.next());
        }
        pendingIds.clear();
    }

    /**
     * discountText must not be null, since contains is called on it directly.
     */
    public static void setDiscountText(Context context, TextView discountTextView, String discountText, int discountSize, int numColor, int floatColor, int zheColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        if (discountText.contains(".")) {
            // The prefix up to index takes numColor and the rest takes floatColor; text without a
            // dot is coloured with numColor as a whole.
            int index = discountText.indexOf(46) + 1;
            ssb.append(StringHelper.buildColoredText(context, discountText.substring(0, index), discountSize, numColor));
            ssb.append(StringHelper.buildColoredText(context, discountText.substring(index), discountSize, floatColor));
        } else {
            ssb.append(StringHelper.buildColoredText(context, discountText, discountSize, numColor));
        }
        // The suffix is added in both branches, always last and in zheColor.
        ssb.append(StringHelper.buildColoredText(context, "折", discountSize, zheColor));
        discountTextView.setText(ssb);
    }

    public static void openCouponSort(Context context, Coupon coupon) {
        // Does nothing for a null coupon or an empty couponId.
        if (coupon != null && StringHelper.isNotEmpty(coupon.couponId)) {
            CouponSortBuilder couponSortBuilder = new CouponSortBuilder();
            couponSortBuilder.setDate(coupon);
            couponSortBuilder.setSortType("couponSearchTypeList");
            Map<String, Boolean> map = new HashMap<>();
            map.put("is_top_title_show", Boolean.valueOf(true));
            map.put("is_sort_bar_show", Boolean.valueOf(true));
            map.put("is_bottom_bar_show", Boolean.valueOf(false));
            couponSortBuilder.setView(map);
            RouterInitializer.createRouter(context).to("couponGoodsPage").putExtra("sort_bulid", couponSortBuilder).putExtra("couponId", coupon.couponId).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("use_immediately").buildUTKey("isCoupon", "1").commit()).start();
        }
    }

    /**
     * Type 5 maps to 2, type 6 to 3, and any other value to 1.
     */
    public static int mapCouponType(int type) {
        if (type != 5) {
            if (type != 6) {
                return 1;
            }
            return 3;
        }
        return 2;
    }

    /**
     * 获取提示文案
     */
    public static String getTipText(Context context, boolean isNewUser, String price, String maxNum) {
        // Picks the new-user string resource or the normal one and fills in price and maxNum as
        // format arguments.
        return context.getString(isNewUser ? R.string.time_str_2 : R.string.time_str, price, maxNum);
    }

    public static void bindCouponImageWithDefaultSize(QuanotoImageView image, String imageUrl, TextView content, CharSequence contentDesc, View.OnClickListener imageListener) {
        bindCouponImage(image, imageUrl, content, contentDesc, 15, imageListener);
    }

    /**
     * With no image view, only the text is set. singleLineCount is the image height before
     * DensityUtils scaling.
     */
    public static void bindCouponImage(QuanotoImageView image, String imageUrl, TextView content, CharSequence contentDesc, int singleLineCount, View.OnClickListener imageListener) {
        float[] urlWidthHeight;
        if (image == null) {
            content.setText(contentDesc);
            return;
        }
        int width = 0;
        // The image is shown only when the url parses to exactly two numbers; otherwise it is
        // hidden but keeps its space, and width stays 0.
        if (!TextUtils.isEmpty(imageUrl) && (urlWidthHeight = StringHelper.parseImageSize(imageUrl)) != null && urlWidthHeight.length == 2) {
            int imageHeight = DensityUtils.scaleInt(singleLineCount);
            // Keeps the parsed aspect ratio: values 30 and 15 with singleLineCount 15 give
            // scaleInt(30) for the width and scaleInt(15) for the height.
            width = DensityUtils.scaleInt((int) ((urlWidthHeight[0] * ((float) singleLineCount)) / urlWidthHeight[1]));
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = width;
            params.height = imageHeight;
            image.setLayoutParams(params);
            image.setVisibility(View.VISIBLE);
            ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(imageUrl).setPlaceholderImageResId(R.drawable.coupon_utils_img_1).setRoundingColor(2131231055).setFailureImageResId(R.drawable.coupon_utils_img_1).setDraweeView(image), width, imageHeight);
            image.setOnClickListener(imageListener);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
        if (width > 0) {
            float singleWidth = StringHelper.measureTextWidth(content, " ");
            // Rounds to the nearest number of spaces that cover the image width.
            int count = (int) (width / singleWidth + 0.5f);
            if (count > 0) {
                // 用空格为文字前的图片留出位置
                StringBuilder blank = new StringBuilder();
                // The post-decrement runs the loop count + 1 times, so a count of 3 appends four
                // spaces.
                while (count-- > -1) {
                    blank.append(" ");
                }
                content.setText(blank.append(contentDesc).toString());
                return;
            }
        }
        content.setText(contentDesc);
    }
}
