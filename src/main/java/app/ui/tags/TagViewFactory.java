/*
 * Builds small tag views in code for callers to place in their own layouts, returning a
 * `TextView`, a horizontal layout or an image view. Each method makes fresh views, and its text
 * tags share 10-dip text, about 3 dp of side padding, vertical centring and a height of 15
 * converted by `DXScreenTool.ap2px` through `AppContextHolder`'s application context rather than
 * the context argument. Composite tags add their children to a horizontal `LinearLayout` or
 * `ShapeLinearLayout` in left-to-right order. Image children load through
 * `ImageLoaderManager.displayImageSized` with resizing enabled. `createBenefitTag` and
 * `createIconPriceTag` catch every exception and return null, so their callers must handle a null
 * tag.
 */
package app.ui.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.search_extention.dx.widget.model.DxCustomizeBenefitPointInfo;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ColorDrawables;

import app.image2.ImageLoaderManager;
import app.util.AppContextHolder;

/**
 * 轻量级的标签View工厂，主要特点：
 * 1. 是标签独立一个工厂，不依赖于任何Adapter和ViewHolder
 * 2. 采用静态工厂方式生产，返回TextView、LinearLayout或KaolaImageView
 * 3. 依赖ImageLoaderManager和ColorDrawables进行图片加载和颜色设置
 */
public class TagViewFactory {

    /**
     * 普通标签
     */
    public static TextView createPlainTag(Context context, String text) {
        // Colour nf on drawable img_5. It differs from the light tag only in that background.
        TextView tv = new TextView(context);
        tv.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setBackgroundResource(R.drawable.tag_view_factory_img_5);
        tv.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        tv.setText(text);
        tv.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**
     * 标签边框
     */
    public static TextView createBorderedTag(Context context, String text, String textColor, String bdcolor){
        TextView textView = new TextView(context);
        GradientDrawable drawable = null;
        // The border drawable is built only for a non-empty `bdcolor`; otherwise null is passed to
        // `setBackground`, leaving the tag with no background. `Color.parseColor` throws
        // `IllegalArgumentException` on a malformed string, and nothing here catches it.
        if (!TextUtils.isEmpty(bdcolor)){
            drawable = new GradientDrawable();
            // The stroke width 2 is in raw pixels, while the corner radius goes through a dp
            // conversion. The fill is always white.
            drawable.setStroke(2, Color.parseColor(bdcolor));
            drawable.setCornerRadius(DensityUtils.dpToPxRaw(context, 1.5f));
            drawable.setColor(Color.parseColor("#FFFFFF"));
        }
        // An empty `textColor` leaves the `TextView`'s default text colour.
        if (!TextUtils.isEmpty(textColor)){
            textView.setTextColor(Color.parseColor(textColor));
        }
        textView.setBackground(drawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        textView.setText(text);
        textView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }



    /**
     * 浅色标签
     */
    public static TextView createLightTag(Context context, String text) {
        // Same setup as the plain tag but on drawable img_6, which `createIconTextTag` also uses
        // as its container background.
        TextView outsideTag = new TextView(context);
        outsideTag.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        outsideTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        outsideTag.setBackgroundResource(R.drawable.tag_view_factory_img_6);
        outsideTag.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        outsideTag.setText(text);
        outsideTag.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        outsideTag.setGravity(Gravity.CENTER_VERTICAL);
        return outsideTag;
    }

    /**
     * 创建青色的标签
     *
     * @param context 上下文
     * @param text    标签文字
     * @return 青色的标签
     */
    public static TextView createBlueTag(Context context, String text) {
        TextView tagView = new TextView(context);
        tagView.setBackgroundResource(R.drawable.tag_view_factory_img_1);
        // The colour string is parsed on every call. Its fixed form cannot fail, so no catch is
        // needed.
        tagView.setTextColor(Color.parseColor("#FF7292C6"));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        tagView.setText(text);
        tagView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        return tagView;
    }

    /**
     * 左右分开的tag
     */
    public static LinearLayout createSplitTag(Context context, String topTagRight, String topTagLeft) {
        // The second argument fills the left half and the first argument the right half. The left
        // half also gets 4 dp of left padding against 3 dp on the right.
        TextView leftTagView = new TextView(context);
        leftTagView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        leftTagView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        leftTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        leftTagView.setBackgroundResource(R.drawable.tag_view_factory_img_3);
        leftTagView.setPadding(DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(3), 0);
        leftTagView.setText(topTagLeft);
        leftTagView.setGravity(Gravity.CENTER_VERTICAL);

        TextView rightTagView = new TextView(context);
        rightTagView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        rightTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        rightTagView.setBackgroundResource(R.drawable.tag_view_factory_img_4);
        rightTagView.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        rightTagView.setText(topTagRight);
        rightTagView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        rightTagView.setGravity(Gravity.CENTER_VERTICAL);

        // The container uses the same converted height of 15 as its children and wraps its width,
        // so its size is the two halves side by side.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(leftTagView);
        linearLayout.addView(rightTagView);
        return linearLayout;
    }

    /**
     * 优惠标签
     */
    public static LinearLayout createBenefitTag(Context context, DxCustomizeBenefitPointInfo data) {
        // Any failure below, such as null `data`, a background colour array with fewer than two
        // entries or an unparsable colour, makes the method return null rather than a half-built
        // tag.
        try{
            ShapeLinearLayout shapeLinearLayout = new ShapeLinearLayout(context);
            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DXScreenTool.ap2px(AppContextHolder.appContext, 15));
            shapeLinearLayout.setLayoutParams(mainLayoutParams);

            QuanotoImageView quanotoImageView = new QuanotoImageView(context);
            quanotoImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The image width takes `getFrontImgWith()` in the same ap units as the height, so the
            // image's aspect comes from the data rather than from the picture.
            int benefitImgWidth = DXScreenTool.ap2px(AppContextHolder.appContext, data.getFrontImgWith());
            FlowLayout.LayoutParams imageLayoutParams = new FlowLayout.LayoutParams(
                    benefitImgWidth, DXScreenTool.ap2px(AppContextHolder.appContext, 15));
            quanotoImageView.setLayoutParams(imageLayoutParams);
            ImageOptions2 benefitImgOption = new ImageOptions2(quanotoImageView, data.getFrontImg());
            benefitImgOption.setResizeEnabled(true);
            // Only the first and last of the four radii are 1.5 dp, and the middle two are square.
            benefitImgOption.setCornersRadii(new float[]{DensityUtils.dpToPxRaw(context, 1.5f),
                    0f, 0f, DensityUtils.dpToPxRaw(context, 1.5f)});
            ImageLoaderManager.displayImageSized(benefitImgOption, benefitImgWidth,
                    DXScreenTool.ap2px(AppContextHolder.appContext, 15));

            TextView priceView = new TextView(context);
            // `R.color.cf` is passed as the fallback for the price colour string.
            priceView.setTextColor(ColorDrawables.parseColorResOrDefault(data.getPriceColor(), R.color.cf));
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            priceView.setPadding(DensityUtils.dpToPx(1.5f), 0, DensityUtils.dpToPx(2f), 0);
            priceView.setText(data.getPrice());
            priceView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
            priceView.setGravity(Gravity.CENTER_VERTICAL);
            // Only exactly 1 makes the price bold; any other value, 2 for example, gives normal
            // weight.
            if (data.getIsBold() == 1){
                priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // The left-to-right gradient runs from entry 0 to entry 1 of the background colours. A
            // missing entry throws, and the catch below then turns it into null.
            int[] prices = new int[]{Color.parseColor(data.getPriceBackgroundColor()[0]),
                    Color.parseColor(data.getPriceBackgroundColor()[1])};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, prices);
            // `GradientDrawable` takes eight values as x/y pairs for top-left, top-right,
            // bottom-right and bottom-left. So the price background rounds only its right corners,
            // and its left edge is square where it meets the image.
            gradientDrawable.setCornerRadii(new float[]{0f, 0f,
                    DensityUtils.dpToPxRaw(context, 1.5f), DensityUtils.dpToPxRaw(context, 1.5f),
                    DensityUtils.dpToPxRaw(context, 1.5f), DensityUtils.dpToPxRaw(context, 1.5f),
                    0f, 0f});
            priceView.setBackground(gradientDrawable);

            // The image is added before the price, so it sits on the left.
            shapeLinearLayout.addView(quanotoImageView);
            shapeLinearLayout.addView(priceView);
            return shapeLinearLayout;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * 创建黄色类型的标签
     *
     * @param context     上下文
     * @param introdution 文字描述
     * @return 黄色的标签
     */
    public static TextView createYellowTag(Context context, String introdution) {
        TextView tagView = new TextView(context);
        tagView.setBackgroundResource(R.drawable.tag_view_factory_img_2);
        // Fixed colour parsed each call, on drawable img_2, with the same size and padding as the
        // other text tags.
        tagView.setTextColor(Color.parseColor("#FFCC9331"));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        tagView.setText(introdution);
        tagView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        return tagView;
    }

    /**
     * 左边是icon，右边是text
     *
     * @param label   右侧的文字
     * @param icon    左侧的icon
     * @return LinearLayout
     */
    public static LinearLayout createIconTextTag(Context context, String label, String icon) {
        // The icon is a 10 dp square with `FIT_CENTER`, a 2 dp left margin and vertical centring,
        // and it is decoded at the same 10 dp size it is shown at.
        QuanotoImageView iconImageView = new QuanotoImageView(context);
        iconImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = DensityUtils.dpToPx(2);
        iconImageView.setLayoutParams(layoutParams1);
        ImageOptions2 imageOptions2 = new ImageOptions2(iconImageView, icon);
        imageOptions2.setResizeEnabled(true);
        ImageLoaderManager.displayImageSized(imageOptions2, DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));

        TextView textView = new TextView(context);
        textView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setPadding(DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3), 0);
        textView.setText(label);
        textView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // The container reuses drawable img_6 and holds the icon first, then the label.
        LinearLayout outsideLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        outsideLayout.setLayoutParams(layoutParams);
        outsideLayout.setOrientation(LinearLayout.HORIZONTAL);
        outsideLayout.setBackgroundResource(R.drawable.tag_view_factory_img_6);

        outsideLayout.addView(iconImageView);
        outsideLayout.addView(textView);
        return outsideLayout;
    }

    /**
     * 图片替代tag
     */
    public static QuanotoImageView createImageTag(Context context, String imageUrl){
        QuanotoImageView quanotoImageView = new QuanotoImageView(context);
        quanotoImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The width is the ratio `StringHelper` gives for the URL times the converted height,
        // truncated by the int cast. A ratio of 2 with a height of 45 px gives 90 px, and a ratio
        // of 0 gives a zero-width view.
        int width = (int)(StringHelper.getImageRatio(imageUrl)*(DXScreenTool.ap2px(AppContextHolder.appContext, 15)));
        FlowLayout.LayoutParams imageLayoutParams = new FlowLayout.LayoutParams(
                width, DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        quanotoImageView.setLayoutParams(imageLayoutParams);
        ImageOptions2 benefitImgOption = new ImageOptions2(quanotoImageView, imageUrl);
        benefitImgOption.setResizeEnabled(true);
        ImageLoaderManager.displayImageSized(benefitImgOption, width,
                DXScreenTool.ap2px(AppContextHolder.appContext, 15));
        return quanotoImageView;
    }

    /**
     * 1. 价格可以支持带插入图片icon + text的形式
     * 2. 支持设置字体色值
     * 3. 一切圆角边框的设置
     */
    public static LinearLayout createIconPriceTag(Context context, String text, String color, String bgColor, String imageUrl){
        // Any exception, for example a malformed `bgColor` or `imageUrl` handling that throws,
        // yields null.
        try{
            ShapeLinearLayout shapeLinearLayout = new ShapeLinearLayout(context);
            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DXScreenTool.ap2px(AppContextHolder.appContext, 15));
            shapeLinearLayout.setLayoutParams(mainLayoutParams);

            // Without an `imageUrl` the tag holds only the price text.
            if (!TextUtils.isEmpty(imageUrl)){
                QuanotoImageView quanotoImageView = new QuanotoImageView(context);
                quanotoImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                // The image is 2 px shorter than the row and has a 1 px left margin, which keeps
                // it inside the 1-pixel stroke drawn when `bgColor` is given. For a 45 px row the
                // image is 43 px tall and 43 times the ratio wide.
                int priceImgWidth = (int)(StringHelper.getImageRatio(imageUrl)*(DXScreenTool.ap2px(AppContextHolder.appContext, 15)-2));
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(priceImgWidth,
                        DXScreenTool.ap2px(AppContextHolder.appContext, 15)-2);
                imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageLayoutParams.leftMargin = 1;
                quanotoImageView.setLayoutParams(imageLayoutParams);
                ImageOptions2 priceImgOption = new ImageOptions2(quanotoImageView, imageUrl);
                priceImgOption.setResizeEnabled(true);
                // The decode request uses the full row height, not the 2 px smaller view height,
                // so the image is scaled down slightly on display.
                ImageLoaderManager.displayImageSized(priceImgOption, priceImgWidth,
                        DXScreenTool.ap2px(AppContextHolder.appContext, 15));
                shapeLinearLayout.addView(quanotoImageView);
            }

            TextView priceView = new TextView(context);
            priceView.setTextColor(ColorDrawables.parseColorResOrDefault(color, R.color.cf));
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            priceView.setPadding(DensityUtils.dpToPx(1.5f), 0, DensityUtils.dpToPx(2f), 0);
            priceView.setText(text);
            priceView.setHeight(DXScreenTool.ap2px(AppContextHolder.appContext, 15));
            priceView.setGravity(Gravity.CENTER_VERTICAL);

            shapeLinearLayout.addView(priceView);
            // A border is drawn only for a non-empty `bgColor`: a 1-pixel stroke in that colour, a
            // white fill and a 1.5 dp radius. Otherwise the layout keeps no background.
            if (!TextUtils.isEmpty(bgColor)){
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(1, Color.parseColor(bgColor));
                drawable.setCornerRadius(DensityUtils.dpToPxRaw(context, 1.5f));
                drawable.setColor(Color.parseColor("#FFFFFF"));
                shapeLinearLayout.setBackground(drawable);
            }
            return shapeLinearLayout;
        } catch (Exception e){
            return null;
        }
    }
}
