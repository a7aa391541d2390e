/*
 * Builds share links and share content for community posts. buildUrlByBizType turns a business
 * type code into a content type with toContentType, then into a detail page URL with
 * buildDetailUrl. shareDiscussion feeds a discussion into a share popup through an anonymous
 * provider. The provider's three callbacks fill the default data, the moments mini-program data
 * and the Qzone data, choosing titles, descriptions, links and images by business type. stripQuery
 * cleans image URLs for the moments data.
 */
package com.quanoto.modules.seeding.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.video.models.VideoCell;

import app.util.StringHelper;
import app.util.UrlUtils;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.List;

public class SeedingShareHelper {

    public interface IShareData extends Serializable {
        String getDefaultShareCoverUrl();

        String getDesc();

        String getFirstGoodsTitle();

        String getId();

        IdeaData.Operations getOperations();

        List<String> getPoints();

        int getShareStyleType();

        String getTitle();

        SeedingUserInfo getUserInfo();

        VideoCell getVideoInfo();
    }

    /**
     * Returns everything before the first '?', so "a/b.jpg?w=1" becomes "a/b.jpg"; input that
     * StringHelper treats as empty, and URLs without a query, are returned as given.
     */
    public static String stripQuery(String url) {
        if (StringHelper.isEmptyChars(url)) {
            return url;
        }
        int index = url.indexOf("?");
        if (index != -1) {
            return url.substring(0, index);
        }
        return url;
    }

    /**
     * Content types 1 and 9 both map to the discussion path, 8 and 10 use other hosts, and any
     * other value yields an empty string; id is appended as is, so buildDetailUrl(2, "42") ends in
     * /idea/42.html.
     */
    public static String buildDetailUrl(int contentType, String id) {
        String cmsH5Str = "https://community.shop.example";
        switch (contentType) {
            case 1:
            case 9:
                return cmsH5Str + "/discussion/" + id + ".html";
            case 2:
                return cmsH5Str + "/idea/" + id + ".html";
            case 3:
                return cmsH5Str + "/novels/" + id + ".html";
            case 4:
                return cmsH5Str + "/album/" + id + ".html";
            case 5:
                return cmsH5Str + "/shopNewGoods/" + id + ".html";
            case 6:
                return cmsH5Str + "/video/" + id + ".html";
            case 7:
                return cmsH5Str + "/billboard/" + id + ".html";
            case 8:
                return "https://weex.shop.example/community/pages-admire-detail/" + id + ".html";
            case 10:
                return "https://zone.shop.example/onew/" + id + ".html";
            default:
                return "";
        }
    }

    public static String buildUrlByBizType(String bizType, String id) {
        return buildDetailUrl(toContentType(bizType), id);
    }

    // Maps a business type code to the content type used by buildDetailUrl
    public static int toContentType(String bizType) {
        // Each code is compared by calling equals on the literal, so a null bizType does not
        // throw; null and every unknown code fall through to 1, the discussion page.
        if ("010103".equals(bizType)) {
            return 1;
        }
        if ("010102".equals(bizType)) {
            return 2;
        }
        if ("010110".equals(bizType)) {
            return 6;
        }
        if ("010105".equals(bizType)) {
            return 3;
        }
        if ("010108".equals(bizType)) {
            return 4;
        }
        if ("010109".equals(bizType)) {
            return 5;
        }
        if ("010111".equals(bizType)) {
            return 7;
        }
        if ("010114".equals(bizType)) {
            return 8;
        }
        if ("010123".equals(bizType)) {
            return 10;
        }
        return 1;
    }

    /**
     * A null discussion does nothing; otherwise the provider callbacks capture discussion and
     * bizType and read them when the popup asks for data.
     */
    public static void shareDiscussion(final Context context, final Discussion discussion, final String bizType) {
        if (discussion != null) {
            SharePlatformOptions.SharePopupBuilder sharePopupBuilder = new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {
                @Override
                public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData defaultData) {
                    defaultData.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
                    // Topic shares take the title, the link and an answer-count description from
                    // the TopicDisplay; if it is null, only the default image and the style are
                    // set.
                    if ("010101".equals(bizType)) {
                        TopicDisplay topicDisplay = discussion.getTopicDisplay();
                        if (topicDisplay != null) {
                            defaultData.title = discussion.getTopicDisplay().getTitle();
                            String friendDesc = buildTopicShareDetailsDesc(topicDisplay);
                            defaultData.friendDesc = friendDesc;
                            defaultData.circleDesc = discussion.getTopicDisplay().getTitle();
                            defaultData.linkUrl = buildTopicShareUrl(topicDisplay.getId());
                        }
                    } else {
                        String desc2 = StringHelper.objectToString(discussion.getDesc());
                        // desc2 is capped at 100 characters for the generic branch; the answer
                        // branch below replaces it with fixed text and puts the full description
                        // in desc.
                        if (desc2.length() > 100) {
                            desc2 = desc2.substring(0, 100);
                        }
                        if ("010103".equals(bizType)) {
                            defaultData.desc = discussion.getDesc();
                            if (discussion.getUserInfo() != null) {
                                defaultData.title = discussion.getTitle() + "   -" + discussion.getUserInfo().getNickName() + "的回答";
                            } else {
                                defaultData.title = discussion.getTitle();
                            }
                            desc2 = "我发现了一个优质回答，快来点个赞吧";
                            defaultData.friendDesc = desc2;
                            defaultData.circleDesc = defaultData.title;
                        } else {
                            defaultData.desc = desc2;
                            defaultData.title = discussion.getTitle();
                            defaultData.friendDesc = desc2;
                            defaultData.circleDesc = defaultData.title;
                        }
                        // Link precedence: nowShareUrl, then shareH5Url, then a URL built from
                        // bizType and the discussion id.
                        if (!TextUtils.isEmpty(discussion.getNowShareUrl())) {
                            defaultData.linkUrl = discussion.getNowShareUrl();
                        } else if (!TextUtils.isEmpty(discussion.getShareH5Url())) {
                            defaultData.linkUrl = discussion.getShareH5Url();
                        } else {
                            defaultData.linkUrl = SeedingShareHelper.buildUrlByBizType(bizType, discussion.getId());
                        }
                        // Goods images are used only for code 010109, and only when the ordinary
                        // image list is also non-empty; with no ordinary images, imageUrl keeps
                        // whatever the default data held.
                        if (!ListUtils.isEmptyCollection(discussion.getImgList())) {
                            if ("010109".equals(bizType) && ListUtils.isNotEmpty(discussion.getGoodsImgList())) {
                                defaultData.imageUrl = discussion.getGoodsImgList().get(0);
                            } else {
                                defaultData.imageUrl = discussion.getImgList().get(0);
                            }
                        }
                    }
                    defaultData.style = 0;
                    return defaultData;
                }

                private String buildTopicShareDetailsDesc(TopicDisplay display) {
                    String desc = "";
                    if (display.getDiscussionNum() == 0) {
                        desc = "等你来回答！";
                    } else {
                        desc = "共有" + display.getDiscussionNum() + "个回答。";
                    }
                    return desc;
                }

                private String buildTopicShareUrl(String topicId) {
                    return "http://community.shop.example/topic/" + topicId + ".html";
                }

                @Override
                public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData weixinData) {
                    String logoWithQuery;
                    int filterStyle = 1;
                    // With no ordinary images the logo is null, and the discussion's default cover
                    // is used below.
                    if (ListUtils.isEmptyCollection(discussion.getImgList())) {
                        logoWithQuery = null;
                    } else {
                        String weiXinShareLogoImageUrl;
                        String imageUrl;
                        if ("010109".equals(bizType) && ListUtils.isNotEmpty(discussion.getGoodsImgList())) {
                            imageUrl = SeedingShareHelper.stripQuery(discussion.getGoodsImgList().get(0));
                        } else {
                            imageUrl = SeedingShareHelper.stripQuery(discussion.getImgList().get(0));
                        }
                        // Images that isNetease accepts get a fixed 420x336 jpg query appended;
                        // other images get the equivalent query from the params builder. The old
                        // query is stripped first so that two sets of parameters are not stacked.
                        if (ImageParamsHelper.isNetease(imageUrl).booleanValue()) {
                            weiXinShareLogoImageUrl = "imageView&type=jpg&thumbnail=420y336&quality=95";
                        } else {
                            weiXinShareLogoImageUrl = ImageParamsHelper.createBuilderForUrl(imageUrl).setResize(420, 336, 1).setQuality(95).setType("jpg").build();
                        }
                        logoWithQuery = UrlUtils.appendQuery(imageUrl, weiXinShareLogoImageUrl);
                    }
                    weixinData.shareLogoWXMiniProgram = StringHelper.isBlank(logoWithQuery) ? discussion.getDefaultShareCoverUrl() : logoWithQuery;
                    // The mini-program flag is 1 only for share style type 2, and 0 for every
                    // other style.
                    if (discussion.getShareStyleType() != 2) {
                        filterStyle = 0;
                    }
                    weixinData.shareWXMiniProgram = filterStyle;
                    return weixinData;
                }

                @Override
                public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData data) {
                    String title;
                    String suffix = "";
                    // For topics the description is the title, an answer-count suffix only when
                    // the count is non-zero, and the topic URL; a null TopicDisplay leaves
                    // data.desc unchanged.
                    if ("010101".equals(bizType)) {
                        TopicDisplay topicDisplay = discussion.getTopicDisplay();
                        if (topicDisplay != null) {
                            if (topicDisplay.getDiscussionNum() != 0) {
                                suffix = "-已有" + topicDisplay.getDiscussionNum() + "个回答。";
                            }
                            String url = buildTopicShareUrl(topicDisplay.getId());
                            data.desc = topicDisplay.getTitle() + suffix + url;
                        }
                    } else if ("010103".equals(bizType)) {
                        if (discussion.getUserInfo() != null) {
                            title = discussion.getTitle() + "   -" + discussion.getUserInfo().getNickName() + "的回答";
                        } else {
                            title = discussion.getTitle();
                        }
                        data.desc = title + "   " + data.linkUrl;
                    } else {
                        // Title "Hello" and desc "World wide" give "Hello  World wide", 17
                        // characters; it is cut to 10, "Hello  Wor", trimmed, and given an
                        // ellipsis before the link is appended in braces.
                        suffix = discussion.getTitle() + "  " + data.desc;
                        if (suffix.length() > 10) {
                            suffix = suffix.substring(0, Math.min(10, suffix.length())).trim() + "…";
                        }
                        data.desc = suffix + "{" + data.linkUrl + "}";
                    }
                    return data;
                }
            });
            // The popup is shown only from a BaseActivity, anchored to its decor view; with any
            // other context nothing is shown.
            if (context instanceof BaseActivity) {
                sharePopupBuilder.show(context, ((BaseActivity) context).getWindow().getDecorView());
            }
        }
    }

    /**
     * Fixed cover image; buildDefaultData always sets it as defaultImageUrl.
     */
    public static String getDefaultCoverUrl() {
        return "https://cdn.shop.example/6784d168-d22b-44f2-bc7f-241da85d3cea_400_400.png";
    }
}
