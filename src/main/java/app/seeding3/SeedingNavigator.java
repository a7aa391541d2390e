/*
 * Static routing helpers that build RouteRequest chains to open comment, product, image preview,
 * topic and discussion screens. Most routes pass a BaseAction under the track skip action key so
 * the target screen receives it. Discussion routing branches on a type code string and on
 * isFromHomePage, which checks whether the calling context is a BaseActivity that reports the
 * homePage statistic type. Many entry points are thin wrappers. The comment list methods all end
 * in openCommentDetail, and the discussion wrappers end in openDiscussionByType or
 * openDiscussionPage.
 */
package app.seeding3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.image.BannerImgPopBuilder;
import com.quanoto.modules.seeding.comment.SeedingCommentFragment;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.imagescale.ImageScaleData;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.track.BaseAction;

import router.RouteRequest;
import router.RouterInitializer;

public class SeedingNavigator {

    /**
     * Passes an empty reply id and no action, so isVideo and showKeyboard are both false by the
     * time openCommentDetail runs.
     */
    public static void openCommentList(Context context, String id, int type) {
        openCommentListWithAction(context, id, type, "", null);
    }

    /**
     * Hosts SeedingCommentFragment inside SingleFragmentActivity. The fragment reads its own
     * arguments from the bundle stored under fragment_argu, while theme, animation and limit
     * options go to the activity as separate extras.
     */
    public static void openCommentDetail(Context context, boolean isVideo, String id, String rid, int type, BaseAction action, boolean network) {
        Bundle bundle = new Bundle();
        bundle.putString("mainId", id);
        bundle.putString("commentId", rid);
        bundle.putString("type", String.valueOf(type));
        // Non-video callers send an empty from value rather than leaving the key out.
        bundle.putString("from", isVideo ? "videopage" : "");
        // The network parameter is stored as showKeyboard; the only caller shown here passes
        // false.
        bundle.putBoolean("showKeyboard", network);
        bundle.putString("statistic_page_type", "communityCommentDetailPage");

        final RouteRequest routeRequest = RouterInitializer.createRouter(context)
                .toActivity(SingleFragmentActivity.class)
                .withSerializable("fragment_name", SeedingCommentFragment.class.getName())
                .withSerializable("fragment_tag", SeedingCommentFragment.class.getName())
                .withSerializable("swipe_back_disable", Boolean.TRUE)
                .withExtra("fragment_argu", bundle)
                .withSerializable("str_statistic_type", "communityCommentDetailPage")
                .withSerializable("activity_limit", 1)
                .withSerializable("theme", R.style.seeding_navigator_style_1)
                .withSerializable("theme_soft_input_flag", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .withSerializable("com_quanoto_modules_track_skip_action", action)
                .withSerializable("theme_anim_exit", 2130772074);
        // Video callers also get the white status bar flag and a different enter animation; both
        // cases share the exit animation set above.
        if (isVideo) {
            routeRequest.withSerializable("theme_status_bar_white", Boolean.TRUE);
            routeRequest.withSerializable("theme_anim_enter", 2130772067);
        } else {
            routeRequest.withSerializable("theme_anim_enter", 2130772065);
        }
        // Unlike every other route in this class, this one uses startForResult, passing null.
        routeRequest.startForResult(null);
    }

    /**
     * The builder must be non-null: its image list, start position, long-press flag and goods id
     * are read straight into the preview route.
     */
    public static void openBigImagePreview(Context context, BannerImgPopBuilder builder) {
        RouterInitializer.createRouter(context)
                .toUrl("http://www.shop.example/preview/bigImagePreview.html")
                .withSerializable("image_url_list", builder.getImageUrlList())
                .withSerializable("position", builder.getPosition())
                .withSerializable("need_long_press", builder.isNeedLongPress())
                .withSerializable("goods_id", builder.getGoodsId())
                .start();
    }

    /**
     * showDialoSDtyle is forwarded unchanged under a key of the same name.
     */
    public static void openProductPage(Context context, String goodsId, String refer, boolean showDialoSDtyle, BaseAction action) {
        RouterInitializer.createRouter(context)
                .toPage("productPage")
                .withSerializable("goods_id", goodsId)
                .withSerializable("refer", refer)
                .withSerializable("showDialoSDtyle", showDialoSDtyle)
                .withSerializable("com_quanoto_modules_track_skip_action", action)
                .start();
    }

    /**
     * Builds the topic URL from topicId alone, and discussionId and the count travel as extras. A
     * null topicId puts the text null into the path by string concatenation.
     */
    public static void openTopicPage(Context context, String topicId, String discussionId, int discussionNum, boolean fromTab, JSONObject imageHelpDataJson, BaseAction action) {
        final String url = "https://community.shop.example/topic/" + topicId + ".html";
        RouteRequest routeRequest =  RouterInitializer.createRouter(context)
                .toUrl(url)
                .withSerializable("discussionId", discussionId)
                .withSerializable("discussionNum", discussionNum)
                .withSerializable("fromTab", fromTab)
                .withSerializable("ImageScaleData", imageHelpDataJson);
        // Attached only when non-null, so calls through openTopicPageWithData send no action
        // extra.
        if(action!=null) {
            routeRequest.withSerializable("com_quanoto_modules_track_skip_action", action);
        }
        routeRequest.start();
    }

    /**
     * Older routing path that maps each type code to its own URL built from the discussion id. A
     * type code that matches no branch opens nothing. The discussion must be non-null, since every
     * branch reads from it.
     */
    @Deprecated
    public static void openDiscussionByType(Context context, String type, ImageScaleData imageHelpData, Discussion discussion) {
        // Converts the scale data into a fastjson JSONObject before it is attached to the routes
        // below.
        final JSONObject imageHelpDataJson = (JSONObject)JSON.toJSON(imageHelpData);
        final boolean fromTab = isFromHomePage(context);
        // This branch and the one for the video URL are the only ones here that also forward the
        // discussion's source.
        if ("010102".equals(type)) {
            final String url = "https://community.shop.example/idea/" + discussion.getId() + ".html";
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .withSerializable("source", discussion.getSource())
                    .start();
        } else if("010108".equals(type)) {
            final String url = "https://community.shop.example/album/" + discussion.getId() + ".html";
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .start();
        }else if("010111".equals(type)){
            final String url = "https://community.shop.example/billboard/" + discussion.getId() + ".html";
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .start();
        }else if("010109".equals(type)){
            final String url = "https://community.shop.example/shopNewGoods/" + discussion.getId() + ".html";
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .start();
        } else if ("010103".equals(type)) {

            // From the home page this type opens the topic page with the discussion count fixed at
            // 0. From anywhere else it opens the share helper's detail URL for content type 1.
            if (fromTab) {
                openTopicPageWithData(context, discussion.getTopicId(), discussion.getId(), 0, fromTab, imageHelpDataJson);
            } else {
                final String url = SeedingShareHelper.buildDetailUrl(1, discussion.getId());
                RouterInitializer.createRouter(context)
                        .toUrl(url)
                        .withSerializable("discussionId",discussion.getId())
                        .withSerializable("topicId", discussion.getTopicId())
                        .withSerializable("fromTab", fromTab)
                        .withSerializable("ImageScaleData", imageHelpDataJson)
                        .start();
            }
        } else if("010105".equals(type)){//小说类型的跳转
            // When the discussion asks for a jump, its own jumpUrl is opened with no extras at
            // all.
            if(discussion.isNeedJump()){
                RouterInitializer.createRouter(context)
                        .toUrl(discussion.getJumpUrl())
                        .start();
            }else{
                final String url = "https://community.shop.example/novels/" + discussion.getId() + ".html";
                RouterInitializer.createRouter(context)
                        .toUrl(url)
                        .withSerializable("fromTab", fromTab)
                        .withSerializable("ImageScaleData", imageHelpDataJson)
                        .start();
            }
        } else if ("010110".equals(type)) {
            String url = "https://community.shop.example/video/" + discussion.getId() + ".html";
            // Here noTab becomes a query parameter, while openDiscussionPage sends it as a route
            // extra.
            if (discussion.isNoTab()) {
                url += "?noTab=true";
            }
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .withSerializable("source", discussion.getSource())
                    .start();
        }else if("010114".equals(type)){
            // A null or empty jumpUrl opens nothing, because TextUtils.isEmpty treats both the
            // same way.
            String url = discussion.getJumpUrl();
            if(!TextUtils.isEmpty(url)){
                RouterInitializer.createRouter(context)
                        .toUrl(url)
                        .withSerializable("fromTab", fromTab)
                        .start();
            }
        }
    }

    /**
     * A null discussion is ignored. Otherwise its id, topic id, count and noTab flag are unpacked
     * for openDiscussionPage.
     */
    public static void openDiscussionWithData(Context context, String type, Discussion discussion, ImageScaleData imageScaleData, BaseAction action) {
        if (discussion == null) {
            return;
        }
        openDiscussionPage(context, type, discussion.getId(), discussion.getTopicId(), discussion.getDiscussionNum(),
                discussion.isNoTab(), imageScaleData, action);
    }

    public static void openDiscussionWithAction(Context context, String type, Discussion discussion, BaseAction action) {
        openDiscussionWithData(context, type, discussion, null, action);
    }

    /**
     * Routes through the deprecated type-by-type method with no scale data.
     */
    public static void openDiscussion(Context context, String type, Discussion discussion) {
        openDiscussionByType(context, type, null, discussion);
    }

    /**
     * Newer routing path. Topic types go to the topic URL, code 010103 off the home page goes to
     * detail type 1, and any other code becomes a content type through
     * SeedingShareHelper.toContentType.
     */
    public static void openDiscussionPage(Context context, String type, String discussionId, String topicId,
                                          int discussionNum, boolean noTab, ImageScaleData imageScaleData, BaseAction action) {
        final JSONObject imageHelpDataJson = (JSONObject)JSON.toJSON(imageScaleData);
        final boolean fromTab = isFromHomePage(context);
        // Example: type 010103 called from the home page matches here and opens the topic page.
        // The same type called from any other screen falls through to the next branch.
        if ("010101".equals(type)
                || ("010103".equals(type) && fromTab)) {
            String url = "https://community.shop.example/topic/" + topicId + ".html";
            // This branch attaches the ImageScaleData object itself, while the other two attach
            // its JSON form.
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("discussionId", discussionId)
                    .withSerializable("discussionNum", discussionNum)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageScaleData)
                    .withSerializable("com_quanoto_modules_track_skip_action", action)
                    .start();
        } else if ("010103".equals(type)) {
            // Sends topicId but no track action and no noTab flag.
            final String url = SeedingShareHelper.buildDetailUrl(1, discussionId);
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("discussionId", discussionId)
                    .withSerializable("topicId", topicId)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .start();
        } else {
            // Of the three branches, only this one forwards noTab.
            final String url = SeedingShareHelper.buildDetailUrl(SeedingShareHelper.toContentType(type), discussionId);
            RouterInitializer.createRouter(context)
                    .toUrl(url)
                    .withSerializable("fromTab", fromTab)
                    .withSerializable("ImageScaleData", imageHelpDataJson)
                    .withSerializable("com_quanoto_modules_track_skip_action", action)
                    .withSerializable("noTab", noTab)
                    .start();
        }
    }


    /**
     * Uses the same productPage route as openProductPage plus preload picture, title, price, goods
     * type and size. The preload flag is always TRUE, and no track action is attached.
     */
    public static void openProductPreload(Context context, int goodsType, String goodsId, String refer,
                                          String preloadPicUrl, String preloadTitle, String goodsPrice,
                                          int width, int height) {
        RouterInitializer.createRouter(context)
                .toPage("productPage")
                .withSerializable("goods_id", goodsId)
                .withSerializable("goods_price", goodsPrice)
                .withSerializable("goods_detail_preload_pic_url", preloadPicUrl)
                .withSerializable("goods_detail_preload_title", preloadTitle)
                .withSerializable("goods_detail_preload_goods_type", goodsType)
                .withSerializable("refer", refer)
                .withSerializable("goods_detail_preload", Boolean.TRUE)
                .withSerializable("goods_width", width)
                .withSerializable("goods_height", height)
                .start();
    }

    /**
     * Always takes the non-video path; the reply id may be empty, which is what openCommentList
     * passes.
     */
    public static void openCommentListWithAction(Context context, String id, int type, String rid, BaseAction action) {
        openCommentListFrom(context, false, id, rid, type, action);

    }

    public static void openCommentListFrom(Context context, boolean isVideo, String id, String rid, int type, BaseAction action) {
        openCommentDetail(context, isVideo, id, rid, type, action, false);
    }

    /**
     * Returns false for any context that is not a BaseActivity, such as an application context.
     */
    public static boolean isFromHomePage(Context context) {
        return (context instanceof BaseActivity) && "homePage".equals(((BaseActivity) context).getStatisticPageType());
    }

    /**
     * Supplies no track action, so openTopicPage leaves that extra out.
     */
    public static void openTopicPageWithData(Context context, String topicId, String discussionId, int discussionNum, boolean fromTab, JSONObject imageHelpDataJson) {
        openTopicPage(context, topicId, discussionId, discussionNum, fromTab, imageHelpDataJson, null);
    }
}
