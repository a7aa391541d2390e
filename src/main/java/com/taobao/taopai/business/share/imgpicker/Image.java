/*
 * Holds one picked image's file path, name, time and media-store id, and treats two images as
 * equal when their paths match ignoring case.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.taopai.utils.NormalUtil;

public class Image {
    public String name;
    public long time;
    public String id;
    public String path;

    public Image(String path, String name, long time, String id) {
        this.name = name;
        this.time = time;
        this.id = id;
        this.path = path;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // An argument that is not an Image throws ClassCastException, which is logged before
            // falling back to identity comparison.
            Image other = (Image) obj;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    public String getRegularPath() {
        // On Android Q the id is appended to the external images content URI, so id "42" gives
        // ".../images/media/42"; otherwise the stored file path is returned.
        if (NormalUtil.isAndroidQ()) {
            //builds a URI representing the image file
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id)).build();
            return uri.toString();
        }
        return path;
    }

}
