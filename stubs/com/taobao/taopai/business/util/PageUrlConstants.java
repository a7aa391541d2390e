// Stand-in for the page addresses of Taobao's Taopai video SDK (com.taobao.taopai.business.util):
// the SDK's screens are opened through its navigation adapter by these urls. The tree names two of
// them (tprecord.html, tpdefault.html under http://h5.m.shop.example/drabelor/); the others follow
// the same pattern, one page per constant.
package com.taobao.taopai.business.util;

import android.content.Context;

public final class PageUrlConstants {

    private static final String BASE = "http://h5.m.shop.example/drabelor/";
    public static final String CROP_PAGE_URL = BASE + "tpcrop.html";
    public static final String DEGRADE_IMAGE_EDIT_URL = BASE + "tpdegradeimageedit.html";
    public static final String DEGRADE_RECORD_VIDEO_URL = BASE + "tpdegraderecordvideo.html";
    public static final String DEGRADE_VIDEO_EDIT_URL = BASE + "tpdegradevideoedit.html";
    public static final String EDIT_PAGE_URL = BASE + "tpedit.html";
    public static final String IMAGE_CLIP_PAGE_URL = BASE + "tpimageclip.html";
    public static final String IMAGE_EDIT_NEW_PAGE_URL = BASE + "tpimageeditnew.html";
    public static final String IMAGE_EDIT_OLD_PAGE_URL = BASE + "tpimageeditold.html";
    public static final String IMAGE_EDIT_PAGE_URL = BASE + "tpimageedit.html";
    public static final String IMAGE_GALLERY_PAGE_URL = BASE + "tpimagegallery.html";
    public static final String IMAGE_PREVIEW_PAGE_URL = BASE + "tpimagepreview.html";
    public static final String IMAGE_SELECT_PAGE_URL = BASE + "tpimageselect.html";
    public static final String LIVE_PREVIEW_PAGE_URL = BASE + "tplivepreview.html";
    public static final String MERGE_VIDEO_PAGE_URL = BASE + "tpmergevideo.html";
    public static final String PICK_VIDEO_PAGE_URL = BASE + "tppickvideo.html";
    public static final String POST_PHOTO_PAGE_URL = BASE + "tppostphoto.html";
    public static final String PUBLISH_PAGE_URL = BASE + "tppublish.html";
    public static final String QNA_PAGE_URL = BASE + "tpqna.html";
    public static final String SELECT_MUSIC_PAGE_URL = BASE + "tpselectmusic.html";
    public static final String SHARE_VIDEO_COVER_PAGE_URL = BASE + "tpsharevideocover.html";
    public static final String SHARE_VIDEO_TAG_PAGE_URL = BASE + "tpsharevideotag.html";
    public static final String SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL = BASE + "tpsocialvideolivepreview.html";
    public static final String SOCIAL_VIDEO_PREVIEW_PAGE_URL = BASE + "tpsocialvideopreview.html";
    public static final String SUB_MUSIC_PAGE_URL = BASE + "tpsubmusic.html";
    public static final String UNIPUBLISH_PUZZLE = BASE + "tpunipublishpuzzle.html";
    public static final String UNIPUBLISH_WEEX_GOODS = BASE + "tpunipublishweexgoods.html";
    public static final String VIDEO_CLIP_PAGE_URL = BASE + "tpvideoclip.html";
    public static final String VIDEO_RECORD_PAGE_URL = BASE + "tpvideorecord.html";
    public static final String VIDEO_TP_RECORD_PAGE_URL = BASE + "tprecord.html";

    private PageUrlConstants() {
    }

    /** The image edit page for a business scene. */
    public static String getImageEditPage(String bizScene, Context context) {
        // This stub ignores both arguments, so every business scene gets the new image edit page.
        return IMAGE_EDIT_NEW_PAGE_URL;
    }
}
