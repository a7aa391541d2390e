package com.quanoto.modules.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.core.center.router.Router;

/**
 * Opens an album by its type: type 0 is the normal album page, type 1 the rank album page, any
 * other type the album's web page. The pages read the id from the "albumId" extra.
 */
public final class AlbumNavigator {

    public static final int ALBUM_TYPE_NORMAL = 0;
    public static final int ALBUM_TYPE_RANK = 1;

    private static final String NORMAL_PAGE = "com.quanoto.modules.albums.normal.AlbumDetailActivity";
    private static final String RANK_PAGE = "com.quanoto.modules.albums.rank.AlbumRankActivity";
    private static final String WEB_PAGE = "http://m.shop.example/album/share.html?albumId=%1$s&albumType=%2$s";

    private AlbumNavigator() {
    }

    /**
     * @param extras more intent extras for the native pages, may be null
     */
    public static void navigate(Context context, String albumId, int albumType, Bundle extras) {
        if (context == null || TextUtils.isEmpty(albumId)) {
            return;
        }
        String page;
        if (albumType == ALBUM_TYPE_NORMAL) {
            page = NORMAL_PAGE;
        } else if (albumType == ALBUM_TYPE_RANK) {
            page = RANK_PAGE;
        } else {
            Router.with(context).url(String.format(WEB_PAGE, albumId, albumType)).start();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, page);
        intent.putExtra("albumId", albumId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
