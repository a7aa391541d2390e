// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {

    void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption option);

    /** The image view the engine puts in an image widget. */
    default ImageView buildView(Context context) {
        return new ImageView(context);
    }
}
