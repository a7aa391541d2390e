/*
 * Shared base for feed cards built from a SeedingFeedModel. Binding copies the model's mark, code,
 * discussion and scm info into fields, then hides the card when the code or the discussion is
 * missing. Subclasses size cover images, fill the user and title views, and draw goods once
 * loadCustomGoods has filled the discussion's goods list from the cache or from a goods-info POST.
 * While attached, the card listens on the default EventBus, where praise messages update the vote
 * status and count; detaching unregisters it, drops pending handler messages and cancels requests.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import task.RunnableTask;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.feed.PraiseHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.seeding.idea.IdeaDisplayState;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.weex.event.WeexMessage;

import app.util.DensityUtils;
import app.util.ParseUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.cache.ArticleGoodsCache;

import app.handler.ForwardingHandler;

import task.TaskExecutor;
import task.TaskRunnable;

import de.greenrobot.event.EventBus;

import seeding.idea.IdeaItemBuilder;

import java.util.ArrayList;
import java.util.List;

import app.image2.ImageLoaderManager;

/**
 * 种草ABTest通用抽象ViewHolder
 */
public abstract class BaseSeedingFeedABViewHolder extends BaseViewHolder implements View.OnAttachStateChangeListener, ForwardingHandler.MessageListener {

    public Discussion discussion;
    public String code;
    public String mark;
    public String scmInfo;
    /**
     * Discussion id saved by markRefresh; shouldRefresh compares it with the bound discussion to
     * tell whether the discussion has changed.
     */
    public String lastDiscussionId;
    public QuanotoRequestEngine requestmanager;
    public ForwardingHandler handler;

    public abstract int getImageWidth();

    /**
     * Set to true by both attach-state callbacks and to false only by markRefresh.
     */
    public boolean attached;
    /**
     * Replaced at each bind by the Integer stored on the item view under R.integer.c.
     */
    public int viewTag = 1;

    public boolean isDataMissing() {
        return StringHelper.isEmptyChars(code) || discussion == null;
    }

    public boolean shouldRefresh() {
        // Needs a bound discussion, and the middle test reduces to a non-empty code or a non-null
        // id. It is then true when there has been an attach-state change since markRefresh, or
        // when the id differs from the saved one. For example, after markRefresh on id "7",
        // rebinding "7" gives false and binding "8" gives true.
        return discussion != null && (!isDataMissing() || discussion.getId() != null) && (attached || !TextUtils.equals(discussion.getId(), lastDiscussionId));
    }

    public abstract void refreshGoods();

    public void onPraiseChanged() {
    }

    public BaseSeedingFeedABViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // Removing before adding leaves a single registration of this holder as the attach
        // listener.
        itemView.removeOnAttachStateChangeListener(this);
        itemView.addOnAttachStateChangeListener(this);
        handler = new ForwardingHandler(this);
    }

    @Override
    public void bindItem(int position) {
        if (null == item) {
            return;
        }
        SeedingFeedModel model = (SeedingFeedModel) item;
        if (model.getEntity() == null) {
            return;
        }
        bindFeed(model, position);
    }

    public final void bindFeed(SeedingFeedModel model, int position) {
        // The item view must carry an Integer tag under R.integer.c before binding; unboxing a
        // missing tag throws.
        viewTag = (Integer) itemView.getTag(R.integer.c);
        applyModel(model);
        // GONE takes the card out of the layout, so a card with missing data leaves no gap.
        itemView.setVisibility(isDataMissing() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 is posted 500 ms after attach; handling it queues a task that removes any
        // message 1 still pending.
        if (msg.what == 1 && handler != null) {
            TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                @Override
                public void run() {
                    handler.removeMessages(1);
                }
            }, null));
        }
    }

    public void bindContent(TextView contentView) {
        PraiseHelper.refreshPraiseView(discussion, contentView);
    }

    public void bindTitle(TextView contentView) {
        contentView.setText(discussion.getTitle());
    }

    public void bindUserInfo(SeedingPortraitView seedingPortraitView, TextView tv) {
        if (seedingPortraitView == null) {
            return;
        }
        // Without user info, the portrait is cleared and the name view emptied, so a recycled card
        // shows nothing of the previous user.
        if (discussion.getUserInfo() == null) {
            seedingPortraitView.setPortraitViewInfo(null);
            if (tv != null) {
                tv.setText("");
            }
        } else {
            // 用户
            String verifyDesc = discussion.getUserInfo().getVerifyDesc();
            SeedingPortraitView.PortraitViewInfo info = new SeedingPortraitView.PortraitViewInfo()
                    .setBordered(discussion.getUserInfo().getShop() == 1)
                    .setName(discussion.getUserInfo().getOpenId())
                    .setSubTitle(discussion.getUserInfo().getJumpUrl())
                    .setPortraitUrl(discussion.getUserInfo().getProfilePhoto())
                    .setPortraitSize(DensityUtils.scaleInt(25))
                    .setVerified(StringHelper.isNotEmpty(verifyDesc))
                    .setVerifyIconSize(DensityUtils.dpToPx(10));
            seedingPortraitView.setPortraitViewInfo(info);

            if (tv != null) {
                tv.setText(discussion.getUserInfo().getNickName());
            }
        }
    }

    /**
     * Posts one goods-info request. Ids go as a JSON array of longs, the article id only when
     * non-empty, and type 2 only when from is 2. The parser reads the response's goods field as a
     * list, and both errors and results reach the caller through the safe callback. The engine is
     * created on first use.
     */
    public final void loadGoodsInfo(List<String> goodsIdList, String discussionId, int from, final CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>> safeCallback) {
        if (requestmanager == null) {
            requestmanager = new QuanotoRequestEngine();
        }
        RequestBuilder<List<ArticleDetailGoodsVo>> builder = new RequestBuilder<>();
        JSONObject body = new JSONObject();
        JSONArray goodsIds = new JSONArray();
        if (!ListUtils.isEmptyCollection(goodsIdList)) {
            try {
                for (int i = 0; i < goodsIdList.size(); i++) {
                    goodsIds.add(ParseUtils.parseLong(goodsIdList.get(i)));
                }
            } catch (Exception e) {
            }
        }
        body.put("goodsId", goodsIds);
        if (!TextUtils.isEmpty(discussionId)) {
            body.put("articleId", discussionId);
        }
        if (from == 2) {
            //来自相册
            body.put("type", 2);
        }
        builder.setMethod(SeedingArticleManager.HOST)
                .setDomain("/api/article/goodsInfo")
                .setBody(body);
        builder.setParser(new JsonResponseParser<List<ArticleDetailGoodsVo>>() {
            @Override
            public List<ArticleDetailGoodsVo> onSimpleParse(String jsonData) throws Exception {
                JSONObject json = JSON.parseObject(jsonData);
                return JSON.parseArray(json.getString("goods"), ArticleDetailGoodsVo.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ArticleDetailGoodsVo>>() {
            @Override
            public void onError(int code, String message, Object result) {
                safeCallback.onFail(code, message);
            }

            @Override
            public void onSuccess2(List<ArticleDetailGoodsVo> articleDetailGoodsVos) {
                safeCallback.onSuccess(articleDetailGoodsVos);
            }

        });
        requestmanager.post(builder);

    }

    /**
     * A null model leaves the previous fields in place; otherwise all four fields are overwritten,
     * with null values copied as well.
     */
    public final void applyModel(SeedingFeedModel model) {
        if (model == null) {
            return;
        }
        mark = model.getMark();
        code = model.getCode();
        discussion = model.getEntity();
        scmInfo = model.getScmInfo();
    }

    // 加载商品信息，缓存齐全时直接使用缓存
    public void loadCustomGoods() {
        if (discussion == null || discussion.getGoodsIdList() == null || TextUtils.isEmpty(discussion.getId())) {
            return;
        }
        final List<String> ids = new ArrayList<>();
        // Only the first six goods ids are used, each turned to a string; a list of ten yields six
        // ids.
        for (int i = 0; i < discussion.getGoodsIdList().size() && i < 6; i++) {
            ids.add("" + discussion.getGoodsIdList().get(i));
        }
        List<ArticleDetailGoodsVo> list = ArticleGoodsCache.getByIds(ids);
        // The cache is used only when it returns one entry per requested id; a partial hit still
        // loads all the ids over the network.
        if (list != null && !list.isEmpty() && list.size() == ids.size()) {
            discussion.customGoodsList = list;
            refreshGoods();
            return;
        }
        final String discussionId = discussion.getId();
        int from = -1;
        // from is 2 when the host context reports that it shows an album, and 1 otherwise.
        if (context instanceof IdeaDisplayState && ((IdeaDisplayState) context).isFromAlbum()) {
            from = 2;
        } else {
            from = 1;
        }
        loadGoodsInfo(ids, discussionId, from, new CallbackHolder.SafeCallback<List<ArticleDetailGoodsVo>>(new CallbackHolder.Callback2<List<ArticleDetailGoodsVo>>() {
            @Override
            public void onSuccess(List<ArticleDetailGoodsVo> articleDetailGoodsVos) {
                // The result is dropped if the holder was rebound to another discussion while the
                // request ran, so goods never land on the wrong card.
                if (context == null || itemView == null || discussion == null) {
                    return;
                }
                if (!discussionId.equals(discussion.getId())) {
                    return;
                }
                ArticleGoodsCache.cacheAll(articleDetailGoodsVos);
                discussion.customGoodsList = articleDetailGoodsVos;
                refreshGoods();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        }, context instanceof BaseActivity ? (BaseActivity) context : null));
    }

    /**
     * Handles only message 300002 that carries a JSON payload. The payload's id must match the
     * bound discussion, and its praiseStatus must differ from the current vote status. Status 1
     * adds one to the favour count and any other status subtracts one: a count of 10 becomes 11,
     * and a later 0 brings it back to 10. Because registration is sticky, a repeated event is
     * caught by the status comparison and is not counted twice.
     */
    public void onEventMainThread(WeexMessage message) {
        if (isDataMissing()) {
            return;
        }
        boolean parseRet = false;
        String discussionId = "";
        int praiseStatus = -1;
        if (message == null) {
            return;
        }
        if (message.mObj == null) {
            return;
        }
        if (JSON.parse(message.mObj.toString()) == null) {
            return;
        }
        if (message.mWhat == 300002) {
            parseRet = true;
        }
        if (!parseRet) {
            return;
        }
        JSONObject jsonObject = (JSONObject) JSON.parse(message.mObj.toString());
        discussionId = StringHelper.objectToString(jsonObject.getString("id"));
        praiseStatus = jsonObject.getInteger("praiseStatus");
        if (discussionId == null) {
            return;
        }
        if (!discussionId.equals(discussion.getId())) {
            return;
        }

        if (discussion.getVoteStatus() == praiseStatus) {
            return;
        }
        discussion.setVoteStatus(praiseStatus);
        if (praiseStatus == 1) {
            discussion.setFavorNum(discussion.getFavorNum() + 1);
        } else {
            discussion.setFavorNum(discussion.getFavorNum() - 1);
        }
        onPraiseChanged();
    }

    public void loadCoverImage(QuanotoImageView iv, int width, int height) {
        // For code "010103", the default image is appended to the image list once.
        if ("010103".equals(code) && StringHelper.isNotEmpty(discussion.getDefaultImg())) {
            if (discussion.getImgList() == null) {
                discussion.setImgList(new ArrayList<String>());
            }
            // The change is made on the discussion's own list, so later binds find the image
            // already there and skip the append.
            if (!discussion.getImgList().contains(discussion.getDefaultImg())) {
                discussion.getImgList().add(discussion.getDefaultImg());
            }

        }

        // Only the first image is shown; an empty list or a null first entry gives a null URL.
        final String imageUrl = !ListUtils.isEmptyCollection(discussion.getImgList())
                && discussion.getImgList().get(0) != null
                ? IdeaItemBuilder.adjustImageUrl(discussion.getImgList().get(0))
                : null;

        int widthAdjust = width;
        int heightAdjust;
        // A first entry containing klsize takes its height from the ratio over the subclass's
        // image width rather than the passed width: a width of 500 and a ratio of 0.5 give 1000.
        // Otherwise the passed height is kept.
        if (!StringHelper.isEmptyChars(imageUrl) && discussion.getImgList().get(0).contains("klsize")) {
            heightAdjust = (int) (getImageWidth() / StringHelper.getImageRatio(imageUrl));
        } else {
            heightAdjust = height;
        }

        ImageLoaderManager.displayImageSized(new ImageOptions2()
                .setUrl(imageUrl)
                .setDraweeView(iv), widthAdjust, heightAdjust);

        iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        attached = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 500);
        }

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        attached = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (requestmanager != null) {
            // Outstanding goods requests are cancelled, and a fresh engine serves later loads.
            requestmanager.cancel();
            requestmanager = new QuanotoRequestEngine();
        }
    }

    /**
     * Saves the current discussion id and clears attached, so shouldRefresh stays false for that
     * discussion until an attach-state change or a different discussion is bound.
     */
    public void markRefresh() {
        if (!isDataMissing()) {
            attached = false;
            lastDiscussionId = discussion.getId();
        }
    }
}
