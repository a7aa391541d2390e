// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class DXImageWidgetNode extends DXWidgetNode {

    public static class ImageOption {
        public int[] cornerRadii;
        public int placeHolderResId;
    }

    private String imageUrl;
    private String imageName;
    private String placeHolderName;
    private Drawable localImageDrawable;
    private int localRes;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXImageWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new ImageView(context);
    }

    /** The drawable resource id with the given name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getPlaceHolderName() {
        return placeHolderName;
    }

    public Drawable getLocalImageDrawable() {
        return localImageDrawable;
    }

    /** Shows a local drawable in the image view. */
    public void setLocalImage(ImageView imageView, Drawable drawable) {
        this.localImageDrawable = drawable;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /** Shows the drawable resource with the given name in the image view. */
    public void setLocalRes(ImageView imageView, String name) {
        if (imageView == null) {
            return;
        }
        int id = getDrawableId(imageView.getContext(), name);
        this.localRes = id;
        if (id != 0) {
            imageView.setImageResource(id);
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setImageScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
        if (imageView != null) {
            imageView.setScaleType(this.scaleType);
        }
    }
}
