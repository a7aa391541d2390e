/*
 * Shows a loaded thumbnail in its ImageView and then calls onSuccess with null, since there is no
 * JSON body. The view is set even when no callback was given.
 */
package com.quanoto.common.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

class ImageResponseListener implements Response.Listener<Bitmap> {

    final ApiClient client;
    final ImageView imageView;
    final ApiClient.ApiCallback callback;

    ImageResponseListener(ApiClient client, ImageView imageView, ApiClient.ApiCallback callback) {
        this.client = client;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
