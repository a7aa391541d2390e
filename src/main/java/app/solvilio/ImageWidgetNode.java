/*
 * Image node that sizes itself from an aspect ratio read from the image URL and loads the image
 * through PelritoImageLoader. When the URL yields a usable ratio, onMeasure derives the free
 * dimension from the exact one; otherwise it defers to the superclass. onRenderView repeats that
 * derivation on the view's layout params. When the URL is blank, it falls back to a local drawable
 * or resource name. It also applies an optional colour mask and passes corners, scale type, size,
 * placeholder and tag to the loader.
 */
package app.solvilio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.garrarex.PelritoImageLoader;
import app.util.ColorDrawables;
import app.util.StringHelper;

/**
 * 图片节点，按图片宽高比自适应尺寸
 */
public class ImageWidgetNode extends DXImageWidgetNode {

    /**
     * Optional colour string that tints the image through a colour filter, with Color.RED given as
     * the default.
     */
    public String maskColor;
    /**
     * Passed unchanged to the image loader.
     */
    public String tag;

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new ImageWidgetNode();
        }
    }

    /**
     * Width-to-height ratio of the size that StringHelper reads from the URL, with -1 meaning
     * unknown. Example: 750 by 1000 gives 0.75. A zero dimension or a ratio of 2160 or more also
     * yields -1.
     */
    public static float parseRatio(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return -1;
        }
        float[] imgSize = StringHelper.parseImageSize(imgUrl);
        if (Float.compare(0f, imgSize[0]) == 0 || Float.compare(0f, imgSize[1]) == 0) {
            return -1;
        }
        float ratio = imgSize[0] / imgSize[1];
        return ratio < 2160 ? ratio : -1;
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean none) {
        // A null source fails the instanceof test too, so no separate null check is needed.
        if (!(oldWidgetNode instanceof ImageWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, none);
        this.maskColor = ((ImageWidgetNode) oldWidgetNode).maskColor;
        this.tag = ((ImageWidgetNode) oldWidgetNode).tag;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = DXWidgetNode.DXMeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = DXWidgetNode.DXMeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = DXWidgetNode.DXMeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = DXWidgetNode.DXMeasureSpec.getSize(heightMeasureSpec);

        String imgUrl = getImageUrl();
        if (StringHelper.isNotEmpty(imgUrl)) {
            float ratio = parseRatio(imgUrl);
            if (Float.compare(-1f, ratio) != 0) {
                // Only one side needs to be exact. With width 300 exact and ratio 0.75, the height
                // becomes (int)(300 / 0.75) = 400.
                if (heightSpecMode != View.MeasureSpec.EXACTLY && widthSpecMode == View.MeasureSpec.EXACTLY) {
                    int height = (int) (widthSpecSize / ratio);
                    try {
                        setMeasuredDimension(widthSpecSize, height);
                        return;
                    } catch (Throwable throwable) {
                        // If setting the dimension throws, the error is printed and measuring
                        // falls through to the superclass.
                        throwable.printStackTrace();
                    }
                } else if (widthSpecMode != View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    int width = (int) (heightSpecSize * ratio);
                    try {
                        setMeasuredDimension(width, heightSpecSize);
                        return;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        // Reached with no URL, no usable ratio, both sides exact, or neither side exact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Views other than ImageView are left untouched, and the superclass render is not called.
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        ImageView.ScaleType scaleT = getScaleType();
        setImageScaleType(imageView, scaleT);
        int currentWidth = 0, currentHeight = 0;
        String url = getImageUrl();
        // With a blank URL, a local drawable wins, then a named resource; otherwise the image is
        // cleared. No sizing or loading follows.
        if (StringHelper.isBlank(url)) {
            Drawable localDrawable = getLocalImageDrawable();
            if (localDrawable != null) {
                setLocalImage(imageView, localDrawable);
            } else if (!TextUtils.isEmpty(getImageName())) {
                setLocalRes(imageView, getImageName());
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }
        // 根据比例自适应
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            currentWidth = layoutParams.width;
            currentHeight = layoutParams.height;
        }
        // A positive width with a non-positive height gets its height from the ratio, and the
        // reverse case gets its width. When both or neither are positive, the params stay as they
        // are.
        if (currentHeight <= 0 && currentWidth > 0) {
            try {
                float ratioI = StringHelper.getImageRatio(url);
                currentHeight = (int) (currentWidth / ratioI);
                layoutParams.height = currentHeight;
            } catch (Throwable throwable) {
                // A failure is printed and the size is left unchanged.
                throwable.printStackTrace();
            }
        } else if (currentWidth <= 0 && currentHeight > 0) {
            try {
                float ratioI = StringHelper.getImageRatio(url);
                currentWidth = (int) (currentHeight * ratioI);
                layoutParams.width = currentWidth;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        imageView.setLayoutParams(layoutParams);

        // The placeholder resource is looked up by its name in the context.
        int placeHolder = DXImageWidgetNode.getDrawableId(context, getPlaceHolderName());

        float[] corners = null;
        float imageRadius = getCornerRadius();
        // A single radius applies to all four corners. Otherwise per-corner radii are used in the
        // order left-top, right-top, right-bottom, left-bottom, and null means no rounding.
        if (imageRadius > 0) {
            corners = new float[]{imageRadius, imageRadius, imageRadius, imageRadius};
        } else {
            float lt = getCornerRadiusLeftTop();
            float rt = getCornerRadiusRightTop();
            float lb = getCornerRadiusLeftBottom();
            float rb = getCornerRadiusRightBottom();
            if (lt > 0 || rt > 0 || lb > 0 || rb > 0) {
                corners = new float[]{lt, rt, rb, lb};
            }
        }

        // A non-empty mask colour sets a colour filter. Without one, any earlier filter is
        // cleared, since the view may be reused.
        if (!StringHelper.isEmptyChars(maskColor)) {
            int maskColor = ColorDrawables.parseColorOrDefault(this.maskColor, Color.RED);
            imageView.setColorFilter(maskColor);
        } else {
            imageView.clearColorFilter();
        }
        String tag = this.tag;
        // Width and height are the layout-param values, possibly derived above, and may be zero or
        // negative when neither was set.
        PelritoImageLoader.INSTANCE.loadImageWithScale(imageView, url, corners,
                imageView.getScaleType(), currentWidth, currentHeight, placeHolder, tag);
    }

    @Override
    public void onSetStringAttribute(long attrId, String key) {
        if (attrId == 8066154466404784583L) {
            this.maskColor = key;
        } else if (attrId == -521228700911322058L) {
            this.tag = key;
        } else {
            super.onSetStringAttribute(attrId, key);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ImageWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }
}
