/*
 * Shares a doll-scene screenshot. doShare saves the bitmap as a JPEG, then opens the share popup.
 * The popup's default data uses shareText as both title and description, the given url as the link
 * and the saved file as the image. shareText should be set before the popup builds its data.
 */
package com.quanoto.modules.arinsight;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import app.util.BitmapUtils;

/**
 * Shares a screenshot of the doll scene with the doll page's link, through the app's share panel.
 */
public class ArShareManager {

    public Context mContext;
    public String shareText;
    public Bitmap shareBitmap;
    public View shareView;
    public SharePopupWindow shareDialog;
    public SharePlatformOptions.ShareOptionClickListener shareListener;

    public ArShareManager(Context context) {
        mContext = context;
    }

    public void doShare(Bitmap bitmap, View root, final String url) {
        // These are stored before the null check, so they are kept even when the share stops at
        // the next line.
        shareBitmap = bitmap;
        shareView = root;
        if (mContext == null || bitmap == null || root == null) {
            return;
        }
        // The file is written on the calling thread, and its path is captured for the provider
        // below.
        final String imagePath = BitmapUtils.saveBitmapAsJpg(bitmap);
        SharePlatformOptions.SharePopupBuilder builder = new SharePlatformOptions.SharePopupBuilder()
                .prepareDetails(0, new SharePlatformOptions.ShareDataProvider() {
                    @Override
                    public BaseShareData buildDefaultData(BaseShareData data) {
                        // shareText is read when the provider runs, not when doShare was called.
                        data.title = shareText;
                        data.desc = shareText;
                        data.linkUrl = url;
                        data.imageUrl = imagePath;
                        return data;
                    }
                });
        builder.show(mContext, root);
        // The popup is read from the builder only after show.
        shareDialog = builder.popup;
    }
}
