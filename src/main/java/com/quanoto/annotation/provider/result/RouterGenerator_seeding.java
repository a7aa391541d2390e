/*
 * Registers the community content, media capture and editing screens. Most pages get a URL-keyed
 * Route in urlRouteMap and a Route built with "useless" as its URL under a page name in
 * nameRouteMap. Detail pages use a regular-expression key whose web path ends in a numeric id;
 * editing and media pages use the bare native URL. The comment page gets only the URL entry, and
 * the camera page only a name entry. regRouteMap and introduceRoutes are not written.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.flutteruse.SingleFragmentFlutterUseActivity;
import com.quanoto.modules.seeding.FullScreenVideoActivity;
import com.quanoto.modules.seeding.comment.ClimbTreeCommentActivity;
import com.quanoto.modules.seeding.idea.AlbumDetailActivity;
import com.quanoto.modules.seeding.idea.IdeaDetailActivity;
import com.quanoto.modules.seeding.idea.NovelDetailActivity;
import com.quanoto.modules.seeding.idea.ShopDetailActivity;
import com.quanoto.modules.seeding.idea.discussion.RecommendDiscussionActivity;
import com.quanoto.modules.seeding.like.media.KLClipLocalVideoActivity;
import com.quanoto.modules.seeding.like.media.LikeMediaActivity;
import com.quanoto.modules.seeding.like.media.image.LikeImageEditActivity;
import com.quanoto.modules.seeding.ranking.BillBoardDetailActivity;
import com.quanoto.modules.seeding.sticker.PictureStickerActivity;
import com.quanoto.modules.seeding.videopreview.LikeVideoPreviewActivity;
import com.quanoto.modules.seeding.videoedit.takeimage.TakeImageActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_seeding implements RouterProvider {

    @Override
    public void loadRouter(Map<String, Route> urlRouteMap, Map<String, Route> nameRouteMap, Map<String, Route> regRouteMap, List<Route> introduceRoutes) {
        String discussionUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/discussion/\\d+\\.html)|("+RouteBuilder.toNativeUrl(RecommendDiscussionActivity.class)+")";
        Route discussionUrlRoute = RouteBuilder.createRouteWithoutExtras(discussionUrl, 0, false, null, RecommendDiscussionActivity.class, "","");
        urlRouteMap.put(discussionUrl, discussionUrlRoute);
        Route discussionNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, RecommendDiscussionActivity.class, "","");
        nameRouteMap.put("communityRecDetailPage", discussionNameRoute);
        // Same numeric-id rule with the /idea/ prefix. The discussion, idea, shop, novel, album
        // and billboard paths each use a distinct literal prefix, so no web path matches two of
        // these patterns.
        String ideaDetailUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/idea/\\d+\\.html)|("+RouteBuilder.toNativeUrl(IdeaDetailActivity.class)+")";
        Route ideaDetailUrlRoute = RouteBuilder.createRouteWithoutExtras(ideaDetailUrl, 0, false, null, IdeaDetailActivity.class, "","");
        urlRouteMap.put(ideaDetailUrl, ideaDetailUrlRoute);
        Route ideaDetailNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, IdeaDetailActivity.class, "","");
        nameRouteMap.put("communityExperienceDetailPage", ideaDetailNameRoute);
        // Path /shopNewGoods/<digits>.html, registered under the name communityShopNewPage.
        String shopDetailUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/shopNewGoods/\\d+\\.html)|("+RouteBuilder.toNativeUrl(ShopDetailActivity.class)+")";
        Route shopDetailUrlRoute = RouteBuilder.createRouteWithoutExtras(shopDetailUrl, 0, false, null, ShopDetailActivity.class, "","");
        urlRouteMap.put(shopDetailUrl, shopDetailUrlRoute);
        Route shopDetailNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, ShopDetailActivity.class, "","");
        nameRouteMap.put("communityShopNewPage", shopDetailNameRoute);
        // Path /novels/<digits>.html; the plural "novels" must appear exactly as written.
        String novelDetailUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/novels/\\d+\\.html)|("+RouteBuilder.toNativeUrl(NovelDetailActivity.class)+")";
        Route novelDetailUrlRoute = RouteBuilder.createRouteWithoutExtras(novelDetailUrl, 0, false, null, NovelDetailActivity.class, "","");
        urlRouteMap.put(novelDetailUrl, novelDetailUrlRoute);
        Route novelDetailNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, NovelDetailActivity.class, "","");
        nameRouteMap.put("communityLongTextPage", novelDetailNameRoute);
        // Path /album/<digits>.html, registered under the name communityAlbumPage.
        String albumDetailUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/album/\\d+\\.html)|("+RouteBuilder.toNativeUrl(AlbumDetailActivity.class)+")";
        Route albumDetailUrlRoute = RouteBuilder.createRouteWithoutExtras(albumDetailUrl, 0, false, null, AlbumDetailActivity.class, "","");
        urlRouteMap.put(albumDetailUrl, albumDetailUrlRoute);
        Route albumDetailNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AlbumDetailActivity.class, "","");
        nameRouteMap.put("communityAlbumPage", albumDetailNameRoute);
        // The full-screen video and clip pages that follow have no web pattern; they are keyed by
        // native URL only.
        String fullScreenVideoUrl = RouteBuilder.toNativeUrl(FullScreenVideoActivity.class);
        Route fullScreenVideoUrlRoute = RouteBuilder.createRouteWithoutExtras(fullScreenVideoUrl, 0, false, null, FullScreenVideoActivity.class, "","");
        urlRouteMap.put(fullScreenVideoUrl, fullScreenVideoUrlRoute);
        Route fullScreenVideoNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, FullScreenVideoActivity.class, "","");
        nameRouteMap.put("fullScreenVideoPage", fullScreenVideoNameRoute);
        // Registered under the name likeClipVideoPage, which does not follow from the activity
        // name.
        String clipLocalVideoUrl = RouteBuilder.toNativeUrl(KLClipLocalVideoActivity.class);
        Route clipLocalVideoUrlRoute = RouteBuilder.createRouteWithoutExtras(clipLocalVideoUrl, 0, false, null, KLClipLocalVideoActivity.class, "","");
        urlRouteMap.put(clipLocalVideoUrl, clipLocalVideoUrlRoute);
        Route clipLocalVideoNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, KLClipLocalVideoActivity.class, "","");
        nameRouteMap.put("likeClipVideoPage", clipLocalVideoNameRoute);
        // Path /onewcomment/<digits>.html. No name route is created for this page, so it appears
        // only in urlRouteMap.
        String commentUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/onewcomment/\\d+\\.html)|("+RouteBuilder.toNativeUrl(ClimbTreeCommentActivity.class)+")";
        Route commentUrlRoute = RouteBuilder.createRouteWithoutExtras(commentUrl, 0, false, null, ClimbTreeCommentActivity.class, "","");
        urlRouteMap.put(commentUrl, commentUrlRoute);
        // Path /billboard/<digits>.html, named communityRankDetailPage.
        String billBoardUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/billboard/\\d+\\.html)|("+RouteBuilder.toNativeUrl(BillBoardDetailActivity.class)+")";
        Route billBoardUrlRoute = RouteBuilder.createRouteWithoutExtras(billBoardUrl, 0, false, null, BillBoardDetailActivity.class, "","");
        urlRouteMap.put(billBoardUrl, billBoardUrlRoute);
        Route billBoardNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, BillBoardDetailActivity.class, "","");
        nameRouteMap.put("communityRankDetailPage", billBoardNameRoute);
        // Native URL only, named singleFragmentPage.
        String singleFragmentUrl = RouteBuilder.toNativeUrl(SingleFragmentFlutterUseActivity.class);
        Route singleFragmentUrlRoute = RouteBuilder.createRouteWithoutExtras(singleFragmentUrl, 0, false, null, SingleFragmentFlutterUseActivity.class, "","");
        urlRouteMap.put(singleFragmentUrl, singleFragmentUrlRoute);
        Route singleFragmentNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, SingleFragmentFlutterUseActivity.class, "","");
        nameRouteMap.put("singleFragmentPage", singleFragmentNameRoute);
        // No id is allowed in this path: /likevideopreview.html must match literally.
        String videoPreviewUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/likevideopreview\\.html)|("+RouteBuilder.toNativeUrl(LikeVideoPreviewActivity.class)+")";
        Route videoPreviewUrlRoute = RouteBuilder.createRouteWithoutExtras(videoPreviewUrl, 0, false, null, LikeVideoPreviewActivity.class, "","");
        urlRouteMap.put(videoPreviewUrl, videoPreviewUrlRoute);
        Route videoPreviewNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, LikeVideoPreviewActivity.class, "","");
        nameRouteMap.put("likeVideoPreview", videoPreviewNameRoute);
        String likeMediaUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/likemediapage\\.html)|("+RouteBuilder.toNativeUrl(LikeMediaActivity.class)+")";
        // This page's two Routes are the only ones in this file built with a permission array,
        // holding the external-storage read permission name. The name key below is all lower case
        // and matches the path's spelling.
        Route likeMediaUrlRoute = RouteBuilder.createRouteWithoutExtras(likeMediaUrl, 0, false, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, LikeMediaActivity.class, "","");
        urlRouteMap.put(likeMediaUrl, likeMediaUrlRoute);
        Route likeMediaNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, LikeMediaActivity.class, "","");
        nameRouteMap.put("likemediapage", likeMediaNameRoute);
        String imageEditUrl = RouteBuilder.toNativeUrl(LikeImageEditActivity.class);
        Route imageEditUrlRoute = RouteBuilder.createRouteWithoutExtras(imageEditUrl, 0, false, null, LikeImageEditActivity.class, "","");
        urlRouteMap.put(imageEditUrl, imageEditUrlRoute);
        Route imageEditNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, LikeImageEditActivity.class, "","");
        nameRouteMap.put("likeImageEdit", imageEditNameRoute);
        // The Route is built inline in the put call; the map still receives the same URL string as
        // both key and route URL.
        String pictureStickerUrl = RouteBuilder.toNativeUrl(PictureStickerActivity.class);
        urlRouteMap.put(pictureStickerUrl, RouteBuilder.createRouteWithoutExtras(pictureStickerUrl, 0, false, null, PictureStickerActivity.class, "",""));
        // The name route is also built inline, with the same arguments as the URL route except its
        // "useless" URL.
        nameRouteMap.put("pictureSticker", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, PictureStickerActivity.class, "",""));
        // The comment pages' camera (TakeImageActivity's @PageStatistic page) opens by this name.
        nameRouteMap.put("communityTakePicturePage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, TakeImageActivity.class, "",""));
    }
}
