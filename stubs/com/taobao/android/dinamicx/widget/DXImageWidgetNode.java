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
    private int scaleType;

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

    public void setLocalImage(Drawable drawable) {
        this.localImageDrawable = drawable;
    }

    public void setLocalRes(int res) {
        this.localRes = res;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setImageScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
