/*
 * Parses a JSON page of feed entries into a paging context plus a list of SpringModule2 items.
 * paseResponseString reads hasMore, pageNo and isLogin, then walks the feeds array and picks a
 * private parser by each entry's cAreaContentType. Each parser reads the entry's module object.
 * The article-based parsers turn ArticleInfo records into Discussion objects through toDiscussion.
 * Entries with no matching type, or whose parser returns null, are left out, and caught exceptions
 * leave the model built so far.
 */
package com.quanoto.modules.main.model.csection.album;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import account.ServiceRegistry;
import com.quanoto.base.service.code.CodeService;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.main.model.csection.PageInfoModel;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the parsed page state in context and the ordered feed items in feeds; instances come only
 * from paseResponseString because the constructor is private.
 */
public class HomeCSectionListModelV2 implements Serializable {

    private static final long serialVersionUID = -7913383300123548634L;
    public PageInfoModel context;
    public List<SpringModule2> feeds;

    private HomeCSectionListModelV2() {
    }

    /**
     * Both fields are created before the JSON is read, so data that fails to parse still yields an
     * empty context and an empty feeds list instead of nulls.
     */
    public static HomeCSectionListModelV2 paseResponseString(String data) {
        HomeCSectionListModelV2 result = new HomeCSectionListModelV2();
        result.context = new PageInfoModel();
        result.feeds = new ArrayList();
        try {
            JSONObject object = new JSONObject(data);
            // hasMore arrives as a JSON boolean and is stored as 1 or 0. Each key is read only
            // when present and non-null, so missing keys leave the PageInfoModel defaults in
            // place.
            if (!object.isNull("hasMore")) {
                result.context.hasMore = object.optBoolean("hasMore") ? 1 : 0;
            }
            if (!object.isNull("pageNo")) {
                result.context.pageNo = object.optInt("pageNo");
            }
            if (!object.isNull("isLogin")) {
                result.context.isLogin = object.optInt("isLogin");
            }
            JSONArray array = object.optJSONArray("feeds");
            if (array != null && array.length() > 0) {
                // Each entry is dispatched on cAreaContentType 0 to 4. An entry lacking that key,
                // or holding any other value, leaves module2 null and is dropped at the check
                // below.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    SpringModule2 module2 = null;
                    if (!jsonObject.isNull("cAreaContentType")) {
                        switch (jsonObject.optInt("cAreaContentType")) {
                            case 0:
                                //单文章
                                module2 = (SpringModule2) parseArticle(jsonObject);
                                break;
                            case 1:
                                //微清单
                                module2 = parseCollect(jsonObject);
                                break;
                            case 2:
                                //单篇、多篇文章banner
                                module2 = parseArticleBanner(jsonObject);
                                break;
                            case 3:
                                //活动banner
                                module2 = parseActivityBanner(jsonObject);
                                break;
                            case 4:
                                //专题banner
                                module2 = parseTopic(jsonObject);
                                break;
                            default:
                                break;
                        }
                    }
                    if (module2 != null) {
                        result.feeds.add(module2);
                    }
                }
            }
        } catch (Exception e) {
            // An exception here stops the loop, for example when data is not a JSON object or an
            // array element is not an object; feeds already added stay in the result.
            LogUtils.logException(e);
        }
        return result;
    }

    /**
     * Builds an article item either from a feed entry wrapping a module object or from a bare
     * article object, as parseArticleBanner passes. When CodeService says the code is an article
     * code, the entity is read as ArticleInfo, converted through toDiscussion, and the id comes
     * from the article id. Otherwise id is read directly, and the discussion comes from the first
     * present key among discussion, idea, novel and entity. Returns null when module is not an
     * object or the ArticleInfo parse gives null.
     */
    private static CSectionArticleItem parseArticle(JSONObject jsonObject) {
        HomeCSectionArticle item = new HomeCSectionArticle();
        // contentType is read from the outer entry before jsonObject is swapped for its module
        // object.
        item.contentType = jsonObject.optString("contentType");
        try {
            // Without a module key the object itself is treated as the module. When module exists
            // but is not an object, optJSONObject yields null and the item is rejected just below.
            if (!jsonObject.isNull("module")) {
                jsonObject = jsonObject.optJSONObject("module");
            }
            if (jsonObject == null) {
                return null;
            }
            String bi = jsonObject.optString("mark");
            item.setBiMark(bi);
            item.code = jsonObject.optString("code");
            item.setScmInfo(jsonObject.optString("scmInfo"));
            if (ServiceRegistry.getService(CodeService.class).isArticleCode(item.code)) {
                ArticleInfo articleInfo = JsonUtils.parseObject(jsonObject.optJSONObject("entity").toString(), ArticleInfo.class);
                if (articleInfo == null) {
                    return null;
                }
                Discussion discussion = toDiscussion(articleInfo);
                item.discussion = discussion;
                item.id = discussion.getId();
            } else {
                item.id = jsonObject.optString("id");
                if (!jsonObject.isNull("discussion")) {
                    item.discussion = JsonUtils.parseObject(jsonObject.optJSONObject("discussion")
                            .toString(), Discussion.class);
                } else if (!jsonObject.isNull("idea")) {
                    item.discussion = JsonUtils.parseObject(jsonObject.optJSONObject("idea")
                            .toString(), Discussion.class);
                } else if (!jsonObject.isNull("novel")) {
                    item.discussion = JsonUtils.parseObject(jsonObject.optJSONObject("novel")
                            .toString(), Discussion.class);
                } else if (!jsonObject.isNull("entity")) {
                    item.discussion = JsonUtils.parseObject(jsonObject.optJSONObject("entity")
                            .toString(), Discussion.class);
                }
            }
        } catch (Exception e) {
            // A failure after some fields are set still returns the partly filled item rather than
            // null.
            ThrowableExtension.printStackTrace(e);
        }
        return item;
    }

    /**
     * Turns module.entity into a banner whose articles array is parsed element by element with
     * parseArticle, skipping nulls. A missing module or entity returns null.
     */
    private static SpringModule2 parseArticleBanner(JSONObject jsonObject) {
        HomeCSectionArticleBanner bannerModel = new HomeCSectionArticleBanner();
        jsonObject = jsonObject.optJSONObject("module");
        if (jsonObject == null) {
            return null;
        }
        try {
            bannerModel.setBiMark(jsonObject.optString("mark"));
            bannerModel.code = jsonObject.optString("code");
            bannerModel.setScmInfo(jsonObject.optString("scmInfo"));
            jsonObject = jsonObject.optJSONObject("entity");
            if (jsonObject == null) {
                return null;
            }
            bannerModel.backgroundImage = jsonObject.optString("backgroundImage");
            // appointBannerType falls back to 2 when the key is absent.
            bannerModel.appointBannerType = jsonObject.optInt("appointBannerType", 2);
            bannerModel.jumpUrl = jsonObject.optString("jumpUrl");
            List<CSectionArticleItem> articleItems = new ArrayList<>();
            // The list is attached before it is filled, so an exception partway through the loop
            // leaves the banner holding the articles parsed up to that point.
            bannerModel.articles = articleItems;
            JSONArray array = jsonObject.optJSONArray("articles");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    CSectionArticleItem item = parseArticle(array.optJSONObject(i));
                    if (item == null) continue;
                    articleItems.add(item);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bannerModel;
    }

    /**
     * Uses the throwing getters, so a missing module, entity, image or link stops parsing at that
     * point. The banner is then returned with only the fields set before it. scmInfo is read last,
     * so it stays unset whenever image or link is missing. This method never returns null.
     */
    private static SpringModule2 parseActivityBanner(JSONObject jsonObject) {
        HomeCSectionActivityBanner bannerModel = new HomeCSectionActivityBanner();
        try {
            JSONObject entity = jsonObject.getJSONObject("module").getJSONObject("entity");
            bannerModel.image = entity.getString("image");
            bannerModel.link = entity.getString("link");
            bannerModel.setScmInfo(jsonObject.getJSONObject("module").optString("scmInfo"));
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bannerModel;
    }

    /**
     * Builds a collection model from module.entity: label fields plus an articles array. Each
     * element is read as ArticleInfo, converted with toDiscussion, and wrapped as a
     * HomeCSectionArticle. It gets the code from getArticleCode and the element's own scmInfo.
     * Elements that parse to null are skipped, and a missing module or entity returns null.
     */
    private static SpringModule2 parseCollect(JSONObject jsonObject) {
        HomeCSectionCollect collectModel = new HomeCSectionCollect();
        jsonObject = jsonObject.optJSONObject("module");
        if (jsonObject == null) {
            return null;
        }
        try {
            collectModel.setBiMark(jsonObject.optString("mark"));
            collectModel.code = jsonObject.optString("code");
            collectModel.setScmInfo(jsonObject.optString("scmInfo"));

            jsonObject = jsonObject.optJSONObject("entity");
            if (jsonObject == null) {
                return null;
            }
            collectModel.labelId = jsonObject.optLong("labelId");
            collectModel.labelName = jsonObject.optString("labelName");
            collectModel.jumpUrl = jsonObject.optString("jumpUrl");
            collectModel.modelText = jsonObject.optString("modelText");
            List<CSectionArticleItem> articleItems = new ArrayList<>();
            collectModel.articles = articleItems;
            JSONArray array = jsonObject.optJSONArray("articles");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ArticleInfo articleInfo = JsonUtils.parseObject(array.optJSONObject(i).toString(), ArticleInfo.class);
                    if (articleInfo == null) continue;
                    Discussion discussion = toDiscussion(articleInfo);
                    HomeCSectionArticle item = new HomeCSectionArticle();
                    item.discussion = discussion;
                    item.code = ServiceRegistry.getService(CodeService.class).getArticleCode();
                    item.setScmInfo(array.optJSONObject(i).optString("scmInfo"));
                    item.id = discussion.getId();
                    articleItems.add(item);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return collectModel;
    }

    /**
     * Returns null unless module.entity is present and parses as a HomeCSectionTopic. On success,
     * code and scmInfo are copied from the module object rather than from the entity. Any
     * exception also yields null.
     */
    private static SpringModule2 parseTopic(JSONObject jsonObject) {
        HomeCSectionTopic homeCSectionTopic = null;
        try {
            if (!jsonObject.isNull("module")) {
                JSONObject moduleObject = jsonObject.optJSONObject("module");
                if (!moduleObject.isNull("entity")) {
                    JSONObject custom = jsonObject.optJSONObject("module").optJSONObject("entity");
                    if (custom != null) {
                        homeCSectionTopic = JsonUtils.parseObject(custom.toString(), HomeCSectionTopic.class);
                        if (homeCSectionTopic != null) {
                            homeCSectionTopic.code = moduleObject.optString("code");
                            homeCSectionTopic.setScmInfo(moduleObject.optString("scmInfo"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            homeCSectionTopic = null;
        }
        return homeCSectionTopic;
    }

    /**
     * Copies ArticleInfo fields into a new Discussion, with a nested SeedingUserInfo for the
     * author. The int articleId becomes the string id, so 1203 becomes "1203".
     */
    private static Discussion toDiscussion(ArticleInfo articleInfo) {
        Discussion discussion = new Discussion();
        discussion.setId(String.valueOf(articleInfo.articleId));
        discussion.setTitle(articleInfo.title);
        discussion.setDesc(articleInfo.desc);
        discussion.setGoodsNum(articleInfo.goodsNum);
        discussion.setJumpUrl(articleInfo.url);
        SeedingUserInfo userInfo = new SeedingUserInfo();
        userInfo.setProfilePhoto(articleInfo.profilePhoto);
        userInfo.setNickname(articleInfo.nickName);
        userInfo.setVerifyDesc(articleInfo.verifyDesc);
        userInfo.setJumpUrl(articleInfo.zoneUrl);
        discussion.setUserInfo(userInfo);
        // When imgList is null or empty and coverImgUrl is non-empty, the cover becomes a
        // one-element image list; no images and cover "c.jpg" give ["c.jpg"]. This writes into
        // articleInfo itself before the list is copied to the discussion.
        if (CollectionUtils.isEmpty(articleInfo.imgList)) {
            if (!TextUtils.isEmpty(articleInfo.coverImgUrl)) {
                articleInfo.imgList = new ArrayList<>();
                articleInfo.imgList.add(articleInfo.coverImgUrl);
            }
        }
        discussion.coverImgUrl = articleInfo.coverImgUrl;
        discussion.firstImg = articleInfo.firstImg;
        discussion.setImgList(articleInfo.imgList);
        discussion.setGoodsIdList(articleInfo.goodsIdList);
        return discussion;
    }

    /**
     * Flat JSON shape of one article, read by JsonUtils.parseObject in parseArticle and
     * parseCollect and consumed by toDiscussion.
     */
    static class ArticleInfo implements Serializable {
        private static final long serialVersionUID = -7519382697707295744L;
        public String coverImgUrl;
        public String firstImg;
        public int articleId;
        public String title;
        public String desc;
        public String url;
        public int goodsNum;
        public String profilePhoto;
        public String zoneUrl;
        public String nickName;
        public String verifyDesc;
        public int type;
        public List<Long> goodsIdList;
        public List<String> imgList;
    }
}
