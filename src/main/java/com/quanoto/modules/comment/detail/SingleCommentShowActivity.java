/*
 * Shows a single goods comment together with the goods it belongs to. onCreate binds the views and
 * reads extra_comment_id from the intent. It then enqueues a request to /api/comment/view whose
 * parser turns the response text into a JSONObject. The engine callback forwards to a
 * RequestCallback2, which reads the "comment" and "goods" objects with fastjson and fills the
 * views. Replies are drawn by addReplies, which uses createKefuReplyView for blocks of ordinary
 * replies and follows nested reply lists through additional-comment entries. Tapping the goods
 * area opens productPage, but only after a successful load has set goodsId and the listener.
 */
package com.quanoto.modules.comment.detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.RequestManager;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.adapter.ImageAdapter;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.GoodsCommentReply;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.RequestHelper;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleCommentShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the extra_comment_id intent extra and sent unchanged as the commentId request
     * parameter.
     */
    private String commentId; // 评价id
    QuanotoImageView goodsImage; // 商品图片
    TextView goodsPrice; // 商品价格
    TextView goodsTitle; // 商品标题
    QuanotoImageView userAvatar; // 评价头像
    TextView userName; // 评价用户名
    TextView userStayDays; // 用户注册天数
    TextView evaluateTime; // 评价时间
    TextView evaluateContent; // 评价内容
    TextView skuText; // SKU属性
    RecyclerView imageGroup; // 评价图片组
    LinearLayout replyListLayout; // 评价回复布局
    TextView praiseCount; // 点赞数量
    RelativeLayout goodsDetailView; // 商品详情view
    /**
     * Stays null until the request succeeds, which is why onClick checks it before routing.
     */
    String goodsId; // 商品id

    /**
     * 生成客服回复的View
     * @param replys 评价回复
     * @return 客服回复View
     */
    private View createKefuReplyView(List<GoodsCommentReply> replys) {
        // Builds one vertical container with 10dp side margins, an 8dp bottom margin and the
        // comment_kefu_bg background. Each reply becomes an inflated comment_kefu_item row inside
        // it.
        LinearLayout useLayoutPerant = new LinearLayout(SingleCommentShowActivity.this);
        useLayoutPerant.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams baseRelayParamns = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        baseRelayParamns.setMargins(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(8));
        useLayoutPerant.setLayoutParams(baseRelayParamns);
        useLayoutPerant.setBackgroundResource(R.drawable.comment_kefu_bg);
        for (GoodsCommentReply replay : replys) {
            View view = LayoutInflater.from(SingleCommentShowActivity.this).inflate(R.layout
                    .comment_kefu_item, null);
            TextView contentTv = (TextView) view.findViewById(R.id.kefu_comment_content_tv);
            contentTv.setText(replay.getReplyContent());
            useLayoutPerant.addView(view);
            // A 1px dotted divider goes after every row except the last. For three distinct
            // replies, the second lookup yields positions 0, 1 and 2, so dividers follow the first
            // and second rows only.
            if (replys.lastIndexOf(replay) < replys.size() - 1) {
                View bottomLine = new View(SingleCommentShowActivity.this);
                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, 1);
                parmas.setMargins(DensityUtils.dpToPx(10), 0, 0, 0);
                bottomLine.setLayoutParams(parmas);
                bottomLine.setBackgroundResource(R.drawable.dot_line_long);
                useLayoutPerant.addView(bottomLine);
            }
        }
        return useLayoutPerant;
    }

    /**
     *  添加回复列表
     * @param parantLayout 父布局
     * @param replysList 评价回复列表
     */
    final void addReplies(LinearLayout parantLayout, List<GoodsCommentReply> replysList) {
        // Each loop round processes one reply level. mRepalysList is moved down to the nested list
        // of the additional entry found in that round.
        List<GoodsCommentReply> mRepalysList = replysList;
        ArrayList<GoodsCommentReply> inerReplysList;
        boolean stop = true;
        // stop is true while another level remains. It turns false when a round finds no type-2
        // entry, or when that entry has no nested replies.
        while (stop) {
            inerReplysList = new ArrayList<>();
            // 复制列表，遍历原列表时从副本中移除
            inerReplysList.addAll(mRepalysList);
            // 最后一条追加评价，其下的回复在下一轮处理
            GoodsCommentReply lastReply = null;
            // When several type-2 entries exist in one list, only the last one becomes lastReply.
            // The earlier ones are removed from the block but are not drawn as additional rows.
            for (GoodsCommentReply gcr : mRepalysList) {
                if (gcr.getReplyType() == 2) {  // 追加评价不放入客服回复列表
                    inerReplysList.remove(gcr);
                    lastReply = gcr;
                }
            }
            if (!CollectionUtils.isEmpty(inerReplysList)) { // 添加客服回复
                // All non-type-2 replies of this level go into one block, which is added before
                // the additional-comment row.
                parantLayout.addView(createKefuReplyView(inerReplysList));
            }
            if (lastReply == null) { // 如果评价回复对象为null，则退出
                stop = false;
            } else {
                View useLayout = LayoutInflater.from(SingleCommentShowActivity.this).inflate(R.layout
                        .evaluate_additional_item, null);
                TextView afterDaysTv = (TextView)useLayout.findViewById(R.id.after_days_tv);
                TextView addEvaluateContent = (TextView) useLayout.findViewById(R.id.add_comment_content_tv);
                RecyclerView imageGroup = (RecyclerView)useLayout.findViewById(R.id.add_comment_image_group);
                LinearLayoutManager linerLayoutMangar = new LinearLayoutManager(SingleCommentShowActivity
                        .this);
                linerLayoutMangar.setOrientation(LinearLayoutManager.HORIZONTAL);
                imageGroup.setLayoutManager(linerLayoutMangar);
                if (lastReply.getReplyType() == 2) { // 表示追加评价
                    // Days are turned into text by 30-day months. For example, 45 gives month 1
                    // and the months text, 0 gives the same-day text, 1 gives the next-day text,
                    // and 7 gives "7天后追加评价".
                    int temp = lastReply.getAfterDays();
                    int month = temp / 30;
                    int day = temp % 30;
                    String afterTime = month > 0 ? (month + "个月后追加评价") : day == 0 ? "当日追加评价" : day == 1 ?
                            "次日追加评价" : temp + "天后追加评价";
                    afterDaysTv.setText(afterTime);
                    afterDaysTv.setTextColor(getResources().getColor(R.color.title_background));
                    // An image adapter is attached only when the additional entry has image URLs.
                    if (!CollectionUtils.isEmpty(lastReply.getImgUrls())) {
                        imageGroup.setVisibility(View.VISIBLE);
                        ImageAdapter mAdapter = new ImageAdapter(SingleCommentShowActivity.this,
                                lastReply.getImgUrls());
                        imageGroup.setAdapter(mAdapter);
                    }
                } else {
                    imageGroup.setVisibility(View.GONE);
                    afterDaysTv.setText(getString(R.string.customer_service_reply));
                    afterDaysTv.setTextColor(getResources().getColor(R.color.text_color_red));
                }
                addEvaluateContent.setText(lastReply.getReplyContent());
                parantLayout.addView(useLayout);
                // When nested replies exist, the next round draws them below this additional row.
                if (lastReply.getReplysList() != null && lastReply.getReplysList().size() > 0) {
                    mRepalysList = lastReply.getReplysList();
                } else {
                    stop = false;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the goods detail area is handled. Its listener is set in onSuccess, so taps before
        // the data arrives do nothing.
        switch (view.getId()) {
            case R.id.comment_goods_detail_view:
                if (!StringUtils.isEmpty(goodsId)) {
                    // Opens the productPage route with goods_id as an extra.
                    Router.with(this).route("productPage").putExtra("goods_id", goodsId).start();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_comment_show);
        commentId = getIntent().getStringExtra("extra_comment_id");
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.setTitle(getString(R.string.single_comment_activity_title));
        goodsImage = (QuanotoImageView) findViewById(R.id.belong_goods_iv);
        goodsPrice = (TextView) findViewById(R.id.comment_goods_price);
        goodsTitle = (TextView) findViewById(R.id.comment_goods_title);
        userAvatar = (QuanotoImageView) findViewById(R.id.comment_user_avatar);
        userName = (TextView) findViewById(R.id.user_name_tv);
        userStayDays = (TextView) findViewById(R.id.user_stay_days_tv);
        evaluateTime = (TextView) findViewById(R.id.evaluate_time_tv);
        evaluateContent = (TextView) findViewById(R.id.evaluate_content_tv);
        skuText = (TextView) findViewById(R.id.comment_item_sku_tv);
        LinearLayoutManager imageLinerLayoutMangar = new LinearLayoutManager(this);
        imageLinerLayoutMangar.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageGroup = (RecyclerView) findViewById(R.id.comment_image_group);
        imageGroup.setLayoutManager(imageLinerLayoutMangar);
        replyListLayout = (LinearLayout) findViewById(R.id.reply_list_layout);
        praiseCount = (TextView) findViewById(R.id.praise_user_count);
        // The praise count is always shown, while the praise and share buttons below are hidden on
        // this screen.
        praiseCount.setVisibility(View.VISIBLE);
        goodsDetailView = (RelativeLayout) findViewById(R.id.comment_goods_detail_view);

        TextView comment_praise_iv= (TextView) findViewById(R.id.comment_praise_iv);
        TextView comment_share_iv= (TextView) findViewById(R.id.comment_share_iv);
        comment_share_iv.setVisibility(View.GONE);
        comment_praise_iv.setVisibility(View.GONE);

        // 请求评价详情
        RequestCallbacks.RequestCallback2<Object> callback = new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object object) {
                // The cast holds because the request parser returns a JSONObject and the engine
                // callback passes it straight through.
                JSONObject result = (JSONObject) object;
                try {
                    // 评价数据
                    GoodsComment comment  = JSON.parseObject(result.getJSONObject("comment").toString(),GoodsComment.class);
                    // 商品详情数据
                    CommentGoods goods = JSON.parseObject(result.getJSONObject("goods").toString(),CommentGoods.class);


                    evaluateTime.setText(TimeUtils2.formatTimestamp(comment.getCreateTime()));
                    userName.setText(comment.getNicknameQuanoto());
                    evaluateContent.setText(comment.getCommentContent());

                    // 是否展示在考拉天数
                    if (comment.getUserRegisterDay() > 0) {
                        userStayDays.setVisibility(View.VISIBLE);
                        userStayDays.setText(String.format(getString(R.string.register_quanoto_days),
                                comment.getUserRegisterDay()));
                    } else {
                        userStayDays.setVisibility(View.GONE);
                    }

                    // 设置sku属性
                    List<SkuProperty> skuPropertyList = comment.getSkuPropertyList();
                    // This local shadows the skuText field, so the view is reached below through
                    // SingleCommentShowActivity.this.skuText.
                    String skuText = "";
                    if (!CollectionUtils.isEmpty(skuPropertyList)) {
                        for (SkuProperty skuProperty : skuPropertyList) {
                            // Each property adds "name：value" plus two spaces. For example, two
                            // properties give "Color：Red  Size：L  ", with trailing spaces kept.
                            skuText += skuProperty.getPropertyName() + "：" + skuProperty.getPropertyValue() + "  ";
                        }
                    }
                    // No properties leaves the string empty, which hides the SKU view.
                    if (StringUtils.isNotEmpty(skuText)) {
                        SingleCommentShowActivity.this.skuText.setVisibility(View.VISIBLE);
                        SingleCommentShowActivity.this.skuText.setText(skuText);
                    } else {
                        SingleCommentShowActivity.this.skuText.setVisibility(View.GONE);
                    }

                    // 设置评价图片组
                    List<String> imageUrls = comment.getImgUrls();
                    if (!CollectionUtils.isEmpty(imageUrls)){
                        imageGroup.setVisibility(View.VISIBLE);
                        ImageAdapter imageAdapter = new ImageAdapter(SingleCommentShowActivity.this,imageUrls);
                        imageGroup.setAdapter(imageAdapter);
                    }else {
                        imageGroup.setVisibility(View.GONE);
                    }

                    // 添加评价回复
                    if (comment.getReplyList() != null && comment.getReplyList().size() > 0) {
                        addReplies(replyListLayout,comment.getReplyList());
                    }
                    // The praise count is formatted into the comment_praise_count resource.
                    praiseCount.setText(String.format(getString(R.string.comment_praise_count),
                            comment.getZanCount()));
                    praiseCount.setTextColor(getResources().getColor(R.color.weakgray));


                    // 加载头像
                    ImageRequest avatatrImageRequest = new ImageRequest();
                    avatatrImageRequest.targetView = userAvatar;
                    avatatrImageRequest.imageUrl = comment.getAvatarQuanoto();
                    // The avatar is loaded through ImageLoader at a requested size of 30 by 30.
                    ImageLoader.load(avatatrImageRequest.resize(30,30));

                    // 商品信息
                    goodsId = goods.getGoodsId()+"";
                    goodsTitle.setText(goods.getTitle());
                    goodsPrice.setText(goods.getActualCurrentPriceForApp()+"");

                    ImageRequest goodsImageRequest = new ImageRequest();
                    goodsImageRequest.targetView = goodsImage;
                    goodsImageRequest.imageUrl = goods.getImageUrl();
                    ImageLoader.load(goodsImageRequest.resize(35,35));

                    // The click listener is attached last, so it exists only after every earlier
                    // step in onSuccess has finished without an exception.
                    goodsDetailView.setOnClickListener(SingleCommentShowActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        };
        // The map holds only commentId. Common parameters come from RequestHelper and are set as
        // headers.
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        RequestBuilder<JSONObject> request = new RequestBuilder<>();
        request.setHost(ApiHosts.getSpHost());
        request.setPath("/api/comment/view");
        request.setParams(params);
        request.setHeaders(RequestHelper.getCommonParams());
        request.setContentType("/api/comment/view");
        // The parser builds an org.json JSONObject from the raw response text. A malformed body
        // makes the parser throw instead of reaching onSuccess.
        request.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                return new JSONObject(response);
            }
        });
        // Adapts the engine callback to RequestCallback2. Error code and message are forwarded,
        // while extraData is dropped.
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
        // The request is only queued here. The views are filled later, when onSuccess runs.
        RequestManager.enqueue(request);
    }


}
