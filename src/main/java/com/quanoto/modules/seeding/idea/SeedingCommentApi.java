/*
 * Wraps the comment endpoints of the community host. Each method builds a RequestBuilder with a
 * path, an optional body or headers, a JsonListBodyParser that turns the response data string into
 * a model, and usually a ResponseCallback that forwards to a CallbackHolder callback. The builder
 * is then handed to a new QuanotoRequestEngine through get or post. The write calls (publish, add,
 * reply, like, delete) post a JSONObject body, and most of them route selected error codes with a
 * JSON extra to onJsonFail. fetchCommentPage calls fetchDefaultComment on success, and the two
 * share state through PreferenceUtils keys.
 */
package com.quanoto.modules.seeding.idea;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.comment.SeedingCommentUtils;
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage;
import com.quanoto.modules.seeding.comment.model.SeedingCommentTargetEntity;
import com.quanoto.modules.seeding.comment.model.SeedingCommentUser;
import com.quanoto.modules.seeding.comment.model.SeedingDefaultBuildFloorReplyWord;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder;
import com.quanoto.modules.seeding.idea.model.FloorSwitchModel;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.idea.model.comment.Comment;
import com.quanoto.modules.seeding.idea.model.comment.CommentData;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.idea.model.comment.CommentNumItem;
import com.quanoto.modules.seeding.idea.model.comment.Replay;
import com.quanoto.modules.seeding.tab.model.header.BannerItemMVo;

import app.util.PreferenceUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.TimedJson;

import app.seeding3.JsonListBodyParser;

/**
 * @desc 笔记评论接口
 */
public class SeedingCommentApi {

    /**
     * Read once when the class is initialised, so every request here uses the host ApiHosts
     * returned at that moment. It is passed to setMethod, while each endpoint path goes to
     * setDomain.
     */
    public static final String baseUrl = ApiHosts.getCommunityHost();

    /**
     * 获取默认评论
     *
     * @return default comment
     */
    public static String fetchDefaultComment() {

        RequestBuilder<String> builder = new RequestBuilder<>();
        // No callback is attached to this GET, so the caller never learns whether it succeeded or
        // failed; the response is used only by the parser below.
        builder.setMethod(baseUrl).setDomain("/api/comment/defaultContent").setParams(null);
        builder.setParser(new JsonListBodyParser<String>() {
            @Override
            public String onSimpleParse(String data) throws Exception {
                // Expects data holding a defaultContent string that is itself JSON with a content
                // field. Each level is checked with containsKey before it is read, so a missing
                // key leaves the CurDefaultCommentKey preference unchanged.
                if (!StringHelper.isEmptyChars(data) && JSON.parseObject(data).containsKey("defaultContent")) {
                    String stringPart = JSON.parseObject(data).getString("defaultContent");
                    if (!StringHelper.isEmptyChars(stringPart) && JSON.parseObject(stringPart).containsKey("content")) {
                        String commentWord = JSON.parseObject(stringPart).getString("content");
                        PreferenceUtils.putString("CurDefaultCommentKey", commentWord);
                    }
                }
                // Always null: the parsed wording is kept only in preferences and is never handed
                // on as the request result.
                return null;
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
        // Reads the preference when the method returns, giving the value last stored under
        // CurDefaultCommentKey; if nothing was ever stored, the string resource is returned
        // instead.
        return PreferenceUtils.getString("CurDefaultCommentKey", StringHelper.getStringRes(R.string.seeding_comment_api_text_1));
    }

    /**
     * 获取默认回复词
     *
     * @param articleId 帖子ID
     */
    public static void fetchDefaultReplyWord(String articleId, final CallbackHolder.SafeCallback<SeedingDefaultBuildFloorReplyWord> callback) {
        // The article ID travels in the POST body as entityId, unlike fetchFloorSwitch and
        // fetchCommentPage, which send IDs as headers.
        JSONObject body = new JSONObject();
        body.put("entityId", articleId);

        RequestBuilder<SeedingDefaultBuildFloorReplyWord> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl).setDomain("/api/comment/defaultContentV2").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<SeedingDefaultBuildFloorReplyWord>() {
            @Override
            public SeedingDefaultBuildFloorReplyWord onSimpleParse(String data) throws Exception {
                // Returns null when data is empty, lacks defaultContent, or has an empty
                // defaultContent; otherwise the nested string is mapped directly onto
                // SeedingDefaultBuildFloorReplyWord.
                if (!StringHelper.isEmptyChars(data) && JSON.parseObject(data).containsKey("defaultContent")) {
                    String stringPart = JSON.parseObject(data).getString("defaultContent");
                    if (!StringHelper.isEmptyChars(stringPart)) {
                        return JSON.parseObject(stringPart, SeedingDefaultBuildFloorReplyWord.class);
                    }
                }
                return null;
            }
        });
        // Errors and results pass straight through to the callback, with no special routing by
        // error code, unlike the write methods below.
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingDefaultBuildFloorReplyWord>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                callback.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(SeedingDefaultBuildFloorReplyWord data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 发表评论
     *
     * @param entityId: 帖子ID
     * @param type:     发帖类型
     * @param content:  评论内容
     */
    public static void publishComment(final SeedingCommentTargetEntity target, String entityId, int type, String content,
                                      final CallbackHolder.JsonCallback<SeedingCommentContent> callback) {
        // These are the same three fields that addComment sends to the same /api/comment path; the
        // two methods differ only in the model built from the response.
        JSONObject body = new JSONObject();
        body.put("entityId", entityId);
        body.put("type", type);
        body.put("content", content);

        RequestBuilder<SeedingCommentContent> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl).setDomain("/api/comment").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<SeedingCommentContent>() {
            @Override
            public SeedingCommentContent onSimpleParse(String data) throws Exception {
                // The new comment is read from the response's comment field. applyFloorNum then
                // receives the target captured from the final parameter together with the parsed
                // comment, before the comment reaches the callback.
                String jsonPart = JSON.parseObject(data).getString("comment");
                SeedingCommentContent comment =
                        JSON.parseObject(jsonPart, SeedingCommentContent.class);
                SeedingCommentUtils.INSTANCE.applyFloorNum(target, comment);
                return comment;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingCommentContent>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // Only codes -21 and -16387 with a non-null extra that parses as a JSON object
                // reach onJsonFail; the extra is parsed twice, once for the check and once for the
                // call. Any other code, or a null extra, ends in onFail.
                if (errorCode == -21 || errorCode == -16387) {
                    if (extra != null && JSON.parseObject(extra.toString()) != null) {
                        callback.onJsonFail(errorCode, msg, JSON.parseObject(extra.toString()));
                        return;
                    }
                }
                callback.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(SeedingCommentContent data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 评论点赞
     *
     * @param entityId     帖子ID
     * @param type         发帖类型
     * @param id           目标ID
     * @param rootReplyId  根回复ID
     * @param selfLikeFlag 关于作者的点赞信息
     * @param callback     回调
     */
    public static void likeComment(String entityId, int type, String id, String rootReplyId,
                                   int selfLikeFlag, final CallbackHolder.SafeCallback<Object> callback) {
        // Every argument goes into the POST body unchanged under the names the endpoint uses: id
        // becomes targetId and rootReplyId becomes rootId.
        JSONObject body = new JSONObject();

        body.put("entityId", entityId);
        body.put("type", type);
        body.put("targetId", id);
        body.put("rootId", rootReplyId);
        body.put("selfLikeFlag", selfLikeFlag);

        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl).setDomain("/api/comment/like").setParams(null).setBody(body);
        // The raw data string is returned as the result, so callers receive the unparsed response
        // through onSuccess.
        builder.setParser(new JsonListBodyParser<Object>() {
            @Override
            public Object onSimpleParse(String data) throws Exception {
                return data;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // Unlike publish and reply, only code -21 is routed to onJsonFail here, and the
                // extra is parsed with TimedJson instead of fastjson's JSON.
                if (errorCode == -21) {
                    if (extra != null && TimedJson.parseJsonObject(extra.toString()) != null) {
                        callback.onJsonFail(errorCode, msg, TimedJson.parseJsonObject(extra.toString()));
                        return;
                    }
                }
                callback.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(Object data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 删除评论
     *
     * @param entityId: 帖子ID
     * @param type:     发帖类型
     * @param id:       删除的Content(主楼Content/楼中楼Replay)的ID
     */
    public static void deleteComment(String entityId, int type, String id, final CallbackHolder.JsonCallback<Object> callback) {
        // Per the parameter note, id may name either a top-level Content or a nested Replay; both
        // kinds go to the same /api/comment/delete path.
        JSONObject body = new JSONObject();
        body.put("entityId", entityId);
        body.put("type", type);
        body.put("id", id);

        RequestBuilder<Object> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl).setDomain("/api/comment/delete").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<Object>() {
            @Override
            public Object onSimpleParse(String data) throws Exception {
                // As in likeComment, the raw response string is passed on untouched.
                return data;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Object>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // Same routing as likeComment: code -21 with a parseable extra goes to onJsonFail,
                // and everything else goes to onFail.
                if (errorCode == -21) {
                    if (extra != null && TimedJson.parseJsonObject(extra.toString()) != null) {
                        callback.onJsonFail(errorCode, msg, TimedJson.parseJsonObject(extra.toString()));
                        return;
                    }
                }
                callback.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(Object data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 添加用户评论
     *
     * @param entityId: 帖子ID
     * @param type:     发帖类型
     * @param content:  评论内容
     */
    public static void addComment(String entityId, int type, String content, final CallbackHolder.JsonCallback<CommentItem> callback) {
        JSONObject body = new JSONObject();
        body.put("entityId", entityId);
        body.put("type", type);
        body.put("content", content);

        // Posts to the same path as publishComment but returns a CommentItem wrapping a Comment.
        // It has no applyFloorNum step because no target entity is passed.
        RequestBuilder<CommentItem> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl).setDomain("/api/comment").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<CommentItem>() {
            @Override
            public CommentItem onSimpleParse(String data) throws Exception {
                // The comment object is nested under the comment key. The new CommentItem wraps it
                // through setComment, so the item's other fields stay at their defaults.
                String jsonPart = JSON.parseObject(data).getString("comment");
                Comment comment = JSON.parseObject(jsonPart, Comment.class);
                CommentItem item = new CommentItem();
                item.setComment(comment);
                return item;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CommentItem>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // The same two error codes as in publishComment decide whether the parsed extra is
                // delivered through onJsonFail.
                if (errorCode == -21 || errorCode == -16387) {
                    if (extra != null && JSON.parseObject(extra.toString()) != null) {
                        callback.onJsonFail(errorCode, msg, JSON.parseObject(extra.toString()));
                        return;
                    }
                }
                callback.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(CommentItem data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 回复评论
     *
     * @param entityId: 帖子ID
     * @param type:     类型
     * @param targetId: 目标ID
     * @param rootId:   根ID
     * @param content:  对应的文本内容
     */
    public static void replyToComment(final SeedingCommentTargetEntity target, String entityId, int type, String targetId, String rootId,
                                      String content, final CallbackHolder.JsonCallback<SeedingCommentContent> callback) {

        // Per the parameter notes, targetId is the item being answered and rootId the top of its
        // thread; both go in the body alongside the entity, type and content.
        JSONObject body = new JSONObject();
        body.put("entityId", entityId);
        body.put("type", type);
        body.put("targetId", targetId);
        body.put("rootId", rootId);
        body.put("content", content);

        RequestBuilder<SeedingCommentContent> builder = new RequestBuilder<>();
        // Shares /api/comment/reply with replyToReply; the two differ only in the response model
        // and in the applyFloorNum step applied here.
        builder.setMethod(baseUrl).setDomain("/api/comment/reply").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<SeedingCommentContent>() {
            @Override
            public SeedingCommentContent onSimpleParse(String data) throws Exception {
                String jsonPart = JSON.parseObject(data).getString("comment");
                SeedingCommentContent comment = JSON.parseObject(jsonPart, SeedingCommentContent.class);
                // applyFloorNum runs inside the parser with the captured target, so the comment is
                // adjusted before any callback fires.
                SeedingCommentUtils.INSTANCE.applyFloorNum(target, comment);
                return comment;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingCommentContent>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // Error routing matches publishComment: -21 or -16387 with a parseable extra go to
                // onJsonFail, and everything else goes to onFail.
                if (errorCode == -21 || errorCode == -16387) {
                    if (extra != null && JSON.parseObject(extra.toString()) != null) {
                        callback.onJsonFail(errorCode, msg, JSON.parseObject(extra.toString()));
                        return;
                    }
                }
                callback.onFail(errorCode, msg);

            }

            @Override
            public void onSuccess2(SeedingCommentContent data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * Posts the same body to the same /api/comment/reply path as replyToComment, but maps the
     * returned comment field onto Replay, with no target entity and no applyFloorNum call.
     */
    public static void replyToReply(final String entityId, int type, String targetId, String rootId, String content,
                                    final CallbackHolder.JsonCallback<Replay> callback) {
        JSONObject body = new JSONObject();
        body.put("entityId", entityId);
        body.put("type", type);
        body.put("targetId", targetId);
        body.put("rootId", rootId);
        body.put("content", content);

        RequestBuilder<Replay> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl).setDomain("/api/comment/reply").setParams(null).setBody(body);
        builder.setParser(new JsonListBodyParser<Replay>() {
            @Override
            public Replay onSimpleParse(String data) throws Exception {
                String jsonPart = JSON.parseObject(data).getString("comment");
                return JSON.parseObject(jsonPart, Replay.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Replay>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // Error routing matches replyToComment: -21 or -16387 with a parseable extra go to
                // onJsonFail.
                if (errorCode == -21 || errorCode == -16387) {
                    if (extra != null && JSON.parseObject(extra.toString()) != null) {
                        callback.onJsonFail(errorCode, msg, JSON.parseObject(extra.toString()));
                        return;
                    }
                }
                callback.onFail(errorCode, msg);

            }

            @Override
            public void onSuccess2(Replay data) {
                callback.onSuccess(data);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 获取预览评论
     *
     * @param entityId 笔记id
     * @param limit    个数
     * @param showType 展示类型
     */
    public void fetchCommentPreview(String entityId, int limit, int showType, final CallbackHolder.SafeCallback<CommentData> safeCallback) {
        // Unlike the static write methods, this method and the two after it are instance methods,
        // and each null-checks its callback before using it.
        RequestBuilder<CommentData> builder = new RequestBuilder<>();
        Map<String, Object> params = new HashMap<>();
        params.put("id", entityId);
        params.put("limit", String.valueOf(limit));
        params.put("showType", String.valueOf(showType));
        // The three values go into the POST body as a Map rather than as query params, with limit
        // and showType converted to strings first.
        builder.setMethod(baseUrl).setDomain("/api/comment/previewV2").setParams(null).setBody(params);
        builder.setParser(new JsonListBodyParser<CommentData>() {

            @Override
            public CommentData onSimpleParse(String data) throws Exception {
                // Empty data yields null rather than an empty CommentData.
                if (StringHelper.isEmptyChars(data)) {
                    return null;
                }
                CommentData commentData = new CommentData();
                // commentNum is set only when the key exists; otherwise CommentData keeps its
                // default. data is parsed again for each key read.
                if (JSON.parseObject(data).containsKey("commentNum")) {
                    commentData.setCommentNum(JSON.parseObject(data).getInteger("commentNum"));
                }
                List<BaseItem> list = new ArrayList<>();
                // Each element of commentList is turned back into text and parsed as a
                // CommentItem, keeping server order. A missing or empty array leaves an empty
                // list, never null, on the result; a response with two comments yields a list of
                // two CommentItems.
                JSONArray commentList = JSON.parseObject(data).getJSONArray("commentList");
                if (commentList != null && commentList.size() > 0) {
                    for (int i = 0; i < commentList.size(); i++) {
                        CommentItem item = JSON.parseObject(commentList.get(i).toString(), CommentItem.class);
                        list.add(item);
                    }
                }
                commentData.setCommentList(list);
                return commentData;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CommentData>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (safeCallback != null) {
                    safeCallback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(CommentData data) {
                if (safeCallback != null) {
                    safeCallback.onSuccess(data);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * 获取帖子数据结构类型（楼层 or 扁平结构）
     *
     * @param ideaId 笔记id
     */
    public void fetchFloorSwitch(String ideaId, final CallbackHolder.SafeCallback<FloorSwitchModel> safeCallback) {
        RequestBuilder<FloorSwitchModel> builder = new RequestBuilder<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("id", ideaId);
        // The idea ID is sent as an id request header on a GET, not as a query parameter or body.
        builder.setMethod(baseUrl).setDomain("/api/comment/floor").setParams(null).setHeaders(headers);
        builder.setParser(new JsonListBodyParser<FloorSwitchModel>() {
            @Override
            public FloorSwitchModel onSimpleParse(String data) throws Exception {
                // Empty data gives null; otherwise the whole data string maps onto
                // FloorSwitchModel.
                if (!TextUtils.isEmpty(data)) {
                    return JSON.parseObject(data, FloorSwitchModel.class);
                }
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<FloorSwitchModel>() {
            @Override
            public void onError(int errorCode, String msg, Object extra) {
                if (safeCallback != null) {
                    safeCallback.onFail(errorCode, msg);
                }
            }

            @Override
            public void onSuccess2(FloorSwitchModel data) {
                if (safeCallback != null) {
                    safeCallback.onSuccess(data);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }

    /**
     * 请求评论页
     *
     * @param openId    用于判断评论用户是否为作者
     * @param contentId 内容id
     * @param feedType  内容类型
     * @param callback  回调
     */
    public void fetchCommentPage(final String openId, final String contentId, int feedType,
                                 final CallbackHolder.SafeCallback<SeedingCommentPage> callback) {
        // The parser captures openId to set authorFlag on comment users. contentId is sent as a
        // header and is also the key for each BuildFloorHelper.isSupportFloor lookup.
        RequestBuilder<SeedingCommentPage> builder = new RequestBuilder<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("id", contentId);
        headers.put("type", String.valueOf(feedType));
        // Sends id and type as headers on a GET to /api/comment/preview, a different path from the
        // previewV2 POST used by fetchCommentPreview.
        builder.setMethod(baseUrl).setDomain("/api/comment/preview").setParams(null).setHeaders(headers);
        builder.setParser(new JsonListBodyParser<SeedingCommentPage>() {
            @Override
            public SeedingCommentPage onSimpleParse(String data) throws Exception {
                if (StringHelper.isEmptyChars(data)) {
                    return null;
                }
                // parseCommentPage builds the base page. The false and true flags are passed as
                // they stand, and the middle flag comes from BuildFloorHelper for contentId; the
                // same lookup is repeated for the title and count items below.
                SeedingCommentPage page = SeedingCommentUtils.INSTANCE.parseCommentPage(data, false,
                        BuildFloorHelper.isSupportFloor(contentId), true);
                List<BaseItem> hotComment = new ArrayList<>();
                // An IdeaTitleItem with title type 2 is added first, so it is always element 0 of
                // the rebuilt feed list; onSuccess2 depends on that position when it casts
                // feeds.get(0).
                IdeaTitleItem item = new IdeaTitleItem();
                item.setTitleType(2);
                item.setLeftNum(page.replyNum);
                item.setBuildFloor(BuildFloorHelper.isSupportFloor(contentId));
                // banner is optional; when present, its string value is parsed as a BannerItemMVo
                // and attached to the title item.
                if (JSON.parseObject(data).containsKey("banner")) {
                    item.setBanner(
                            JSON.parseObject(JSON.parseObject(data).getString("banner"), BannerItemMVo.class));
                }
                hotComment.add(item);
                // realCommentNum counts the comments actually delivered: each top-level content
                // item adds itself plus its followCommentCount. For example, two top-level
                // comments with 3 and 0 follow-ups give 4 + 1 = 5.
                int realCommentNum = 0;
                int len = ListUtils.sizeOf(page.feeds);
                for (int i = 0; i < len; i++) {
                    BaseItem feed = page.feeds.get(i);
                    hotComment.add(feed);
                    if (feed.getItemType() == SeedingCommentContentViewHolder.contentViewType) {
                        realCommentNum += ((SeedingCommentContent) feed).followCommentCount + 1;
                    }
                    // For both top-level and sub-reply items, authorFlag on user and targetUser is
                    // set by comparing their openid with openId. When openId is empty, the flags
                    // are left as parsed.
                    if (feed.getItemType() == SeedingCommentContentViewHolder.contentViewType
                            || feed.getItemType() == SeedingCommentContentViewHolder.subReplyViewType) {
                        SeedingCommentContent contentItem = (SeedingCommentContent) feed;
                        if (!TextUtils.isEmpty(openId)) {
                            SeedingCommentUser user = contentItem.user;
                            if (user != null) {
                                user.authorFlag = openId.equals(user.openid);
                            }
                            SeedingCommentUser targetUser = contentItem.targetUser;
                            if (targetUser != null) {
                                targetUser.authorFlag = openId.equals(targetUser.openid);
                            }
                        }
                    }
                }

                // A CommentNumItem is appended only when there is at least one feed and the
                // server's replyNum exceeds what was delivered. With replyNum 12 and
                // realCommentNum 5 it is added with num 12; with replyNum 5 it is not.
                if (len > 0 && page.replyNum > realCommentNum) {
                    CommentNumItem numItem = new CommentNumItem();
                    numItem.setArticleId(contentId);
                    numItem.setNum(page.replyNum);
                    numItem.setBuildFloor(BuildFloorHelper.isSupportFloor(contentId));
                    hotComment.add(numItem);
                }
                // The page keeps its other parsed fields, but its feeds become the list built
                // here: the title item, the original feeds in order, then the optional count item.
                page.feeds = hotComment;
                return page;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingCommentPage>() {

            @Override
            public void onError(int errorCode, String msg, Object extra) {
                callback.onFail(errorCode, msg);
            }

            @Override
            public void onSuccess2(SeedingCommentPage data) {
                // Each success calls fetchDefaultComment, which starts its own GET and then
                // returns the stored default wording or the resource fallback.
                String commentWord = SeedingCommentApi.fetchDefaultComment();
                //数据预缓存。
                if (data != null) {
                    // The cast relies on the parser having placed the IdeaTitleItem at index 0.
                    // The title receives the default wording through setExtroInfo before the
                    // caller sees the page.
                    IdeaTitleItem titleItem = (IdeaTitleItem) data.feeds.get(0);
                    titleItem.setExtroInfo(commentWord);
                }
                callback.onSuccess(data);
                // The wording is also stored under IdeaDefaultCommentKey, but only after
                // callback.onSuccess returns, so code running inside that callback still sees the
                // previous value.
                PreferenceUtils.putString("IdeaDefaultCommentKey", commentWord);
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.get(builder);
    }
}
