/*
 * Shows one product review fetched by its id. onCreate reads the id from the launching intent,
 * binds every view, then calls getCommentDetail, whose network callback parses the "comment" and
 * "goods" objects and fills those views. Customer-service replies and follow-up reviews go into
 * replyLayout through addReplies, which draws plain replies as one block via createReplyView and
 * recurses into nested follow-ups. The goodsId field is set only by a successful response, and
 * only then does the goods row get this activity as its click listener, so onClick can open the
 * goods detail page only after the data has loaded.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.goodsdetail.GoodsDetailActivity;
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
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.CommentViewCallback;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.GoodsCommentReply;
import com.quanoto.meta.goodsdetail.SkuProperty;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.comment.detail.adapter.ImageAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个评价显示页面
 */
public class SingleCommentShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 评价id
     */
    private String commentId;
    /**
     * 商品图片
     */
    QuanotoImageView goodsImageView;
    /**
     * 商品价格
     */
    TextView priceTextView;
    /**
     * 商品标题
     */
    TextView titleTextView;
    /**
     * 用户头像
     */
    QuanotoImageView avatarImageView;
    /**
     * 用户昵称
     */
    TextView nicknameTextView;
    /**
     * 用户在册天数
     */
    TextView stayDaysTextView;
    /**
     * 评价时间
     */
    TextView evaluateTimeTextView;
    /**
     * 评价内容
     */
    TextView evaluateContentTextView;
    /**
     * sku信息
     */
    TextView skuTextView;
    /**
     * 评价图片组
     */
    RecyclerView imageGroup;
    /**
     * 点赞人数
     */
    TextView praiseCountTextView;
    /**
     * 商品点击跳转详情
     */
    RelativeLayout goodsDetailView;
    /**
     * 回复列表
     */
    LinearLayout replyLayout;
    /**
     * 商品id
     */
    String goodsId;

    @Override
    public void onClick(View view) {
        // Only the goods row is registered with this listener, and only after getCommentDetail has
        // applied a response.
        switch (view.getId()) {
            case R.id.comment_goods_detail_view:
                // goodsId stays null until a response sets it, and this guard keeps an empty id
                // from being passed on.
                if (!StringUtils.isEmpty(goodsId)) {
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_comment_show);
        // The id may be null if the launcher omitted the extra; it is sent to the server exactly
        // as read.
        commentId = getIntent().getStringExtra("extra_comment_id");
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.setTitle(getString(R.string.single_comment_activity_title));
        goodsImageView = (QuanotoImageView) findViewById(R.id.belong_goods_iv);
        priceTextView = (TextView) findViewById(R.id.comment_goods_price);
        titleTextView = (TextView) findViewById(R.id.comment_goods_title);
        avatarImageView = (QuanotoImageView) findViewById(R.id.comment_user_avatar);
        nicknameTextView = (TextView) findViewById(R.id.user_name_tv);
        stayDaysTextView = (TextView) findViewById(R.id.user_stay_days_tv);
        evaluateTimeTextView = (TextView) findViewById(R.id.evaluate_time_tv);
        evaluateContentTextView = (TextView) findViewById(R.id.evaluate_content_tv);
        skuTextView = (TextView) findViewById(R.id.comment_item_sku_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageGroup = (RecyclerView) findViewById(R.id.comment_image_group);
        imageGroup.setLayoutManager(layoutManager);
        replyLayout = (LinearLayout) findViewById(R.id.reply_list_layout);
        praiseCountTextView = (TextView) findViewById(R.id.praise_user_count);
        // The praise count is shown, while the praise and share buttons below are hidden, so
        // neither action is offered on this page.
        praiseCountTextView.setVisibility(View.VISIBLE);
        goodsDetailView = (RelativeLayout) findViewById(R.id.comment_goods_detail_view);
        TextView commentPraiseIv = (TextView) findViewById(R.id.comment_praise_iv);
        TextView commentShareIv = (TextView) findViewById(R.id.comment_share_iv);
        commentShareIv.setVisibility(View.GONE);
        commentPraiseIv.setVisibility(View.GONE);

        // All views must be bound before this call, since the response callback writes into them.
        getCommentDetail(commentId);
    }

    /**
     * Builds one vertical block with 10dp side margins and an 8dp bottom margin, holding one
     * inflated item per reply and a 1-pixel dotted divider, inset 10dp on the left, between
     * consecutive items; three replies give three items and two dividers.
     */
    private View createReplyView(List<GoodsCommentReply> goodsCommentReplys) {
        // 客服回复列表
        LinearLayout kefuCommentLayout = new LinearLayout(this);
        kefuCommentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(8));
        kefuCommentLayout.setLayoutParams(layoutParams);
        kefuCommentLayout.setBackgroundResource(R.drawable.comment_kefu_bg);
        for (GoodsCommentReply reply : goodsCommentReplys) {
            View replyView = LayoutInflater.from(this).inflate(R.layout.comment_kefu_item, null);
            TextView kefuCommentContentTv = (TextView) replyView.findViewById(R.id.kefu_comment_content_tv);
            kefuCommentContentTv.setText(reply.getReplyContent());
            kefuCommentLayout.addView(replyView);
            // An item gets a following divider unless it is the last one; because lastIndexOf uses
            // equals, an entry equal to the final one also gets none.
            if (goodsCommentReplys.lastIndexOf(reply) < goodsCommentReplys.size() - 1) {
                View dividerLine = new View(this);
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineLp.setMargins(DensityUtils.dpToPx(10), 0, 0, 0);
                dividerLine.setLayoutParams(lineLp);
                dividerLine.setBackgroundResource(R.drawable.dot_line_long);
                kefuCommentLayout.addView(dividerLine);
            }
        }
        return kefuCommentLayout;
    }

    /**
     * Renders a reply list into lineLayout. Type-2 replies are taken out as the follow-up review
     * and the rest are drawn as one block via createReplyView. The follow-up is drawn below that
     * block, and its own reply list is handled by a recursive call, so deeper levels keep
     * appending to the same layout in order.
     */
    final void addReplies(LinearLayout lineLayout, List<GoodsCommentReply> goodsCommentReplys) {
        // Works on a copy, so removing type-2 entries does not disturb the loop over the caller's
        // list.
        List<GoodsCommentReply> replyList = new ArrayList<GoodsCommentReply>();
        replyList.addAll(goodsCommentReplys);
        GoodsCommentReply additionalReply = null;
        for (GoodsCommentReply reply : goodsCommentReplys) {
            // If several replies have type 2, each one is removed from the block, but only the
            // last is kept and rendered.
            if (reply.getReplyType() == 2) {
                additionalReply = reply;
                replyList.remove(reply);
            }
        }
        if (!CollectionUtils.isEmpty(replyList)) {
            View v = createReplyView(replyList);
            lineLayout.addView(v);
        }

        if (additionalReply != null) {
            View v = LayoutInflater.from(this).inflate(R.layout.evaluate_additional_item, null);
            TextView afterDays = (TextView) v.findViewById(R.id.after_days_tv);
            TextView additionalContent = (TextView) v.findViewById(R.id.add_comment_content_tv);
            RecyclerView imageGroup = (RecyclerView) v.findViewById(R.id.add_comment_image_group);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageGroup.setLayoutManager(layoutManager);
            if (additionalReply.getReplyType() == 2) {
                // 支持多级追评
                int days = additionalReply.getAfterDays();
                // Days become a label using 30-day months. 45 gives month 1 and "1个月后追加评价"; 0
                // gives "当日追加评价"; 1 gives "次日追加评价"; 29 gives "29天后追加评价".
                int month = days / 30;
                int day = days % 30;
                if (month > 0) {
                    afterDays.setText(month + "个月后追加评价");
                } else if (day == 0) {
                    afterDays.setText("当日追加评价");
                } else if (day == 1) {
                    afterDays.setText("次日追加评价");
                } else {
                    afterDays.setText(days + "天后追加评价");
                }
                afterDays.setTextColor(getResources().getColor(R.color.title_background));

                // The follow-up's image strip is filled only when it carries image urls.
                if (!CollectionUtils.isEmpty(additionalReply.getImgUrls())) {
                    imageGroup.setVisibility(View.VISIBLE);
                    ImageAdapter adapter = new ImageAdapter(SingleCommentShowActivity.this,
                            additionalReply.getImgUrls());
                    imageGroup.setAdapter(adapter);
                }
            } else {
                imageGroup.setVisibility(View.GONE);
                afterDays.setText(getString(R.string.customer_service_reply));
                afterDays.setTextColor(getResources().getColor(R.color.text_color_red));
            }
            additionalContent.setText(additionalReply.getReplyContent());
            lineLayout.addView(v);
            // Recursion stops at the first follow-up whose reply list is null or empty.
            if (additionalReply.getReplysList() != null && additionalReply.getReplysList().size() > 0) {
                addReplies(lineLayout, additionalReply.getReplysList());
            }
        }
    }

    /**
     * 获取评论详情
     */
    private void getCommentDetail(String commentId) {
        // Sends the id as the commentId query parameter with the common headers. onFailure is
        // empty, so a failed request leaves the views as laid out and the goods row unclickable.
        HttpRequests netRequest = new HttpRequests();
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentId", commentId);
        netRequest.getWithHeaders(ApiConfig.TRANSACTION_API, "/api/comment/view", params, RequestHeaders.buildCommonHeaders(),
                "/api/comment/view",
                new CommentViewCallback(new ResponseCallbacks.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result must hold "comment" and "goods" objects. If either is
                        // missing, getJSONObject throws before any view is filled; the exception
                        // is only printed, and the goods row never becomes clickable.
                        JSONObject jsonResult = (JSONObject) result;
                        try {
                            // 获取评论内容
                            GoodsComment comment = JSON.parseObject(jsonResult.getJSONObject("comment").toString(), GoodsComment.class);
                            // 获取商品内容
                            CommentGoods goods = JSON.parseObject(jsonResult.getJSONObject("goods").toString(), CommentGoods.class);
                            // 用户昵称
                            nicknameTextView.setText(comment.getNicknameQuanoto());
                            // 评论时间
                            evaluateTimeTextView.setText(TimeUtils2.formatTimestamp(comment.getCreateTime()));
                            // 评论内容
                            evaluateContentTextView.setText(comment.getCommentContent());
                            // 用户注册天数
                            if (comment.getUserRegisterDay() > 0) {
                                // The registration-day line appears only for a positive day count.
                                stayDaysTextView.setVisibility(View.VISIBLE);
                                stayDaysTextView.setText(String.format(getString(R.string.register_quanoto_days),
                                        comment.getUserRegisterDay()));
                            } else {
                                stayDaysTextView.setVisibility(View.GONE);
                            }
                            // sku 信息
                            List<SkuProperty> skus = comment.getSkuPropertyList();
                            String skusString = "";
                            if (!CollectionUtils.isEmpty(skus)) {
                                for (SkuProperty skuProperty : skus) {
                                    // Each property adds its name, a full-width colon, its value
                                    // and two spaces, for example "颜色：红  尺码：M  ". A null or empty
                                    // list leaves the string empty, which hides the view.
                                    skusString = skusString + skuProperty.getPropertyName() + "："
                                            + skuProperty.getPropertyValue() + "  ";
                                }
                            }
                            if (StringUtils.isNotEmpty(skusString)) {
                                skuTextView.setVisibility(View.VISIBLE);
                                skuTextView.setText(skusString);
                            } else {
                                skuTextView.setVisibility(View.GONE);
                            }

                            // 评论图片
                            List<String> imgUrls = comment.getImgUrls();
                            // The main image strip is hidden when there are no urls.
                            if (CollectionUtils.isEmpty(imgUrls)) {
                                imageGroup.setVisibility(View.GONE);
                            } else {
                                imageGroup.setVisibility(View.VISIBLE);
                                ImageAdapter adapter = new ImageAdapter(SingleCommentShowActivity.this,
                                        imgUrls);
                                imageGroup.setAdapter(adapter);
                            }
                            // 追加评价或者回复

                            if (comment.getReplyList() != null && comment.getReplyList().size() > 0) {
                                // Replies are appended to replyLayout, not substituted for its
                                // contents.
                                addReplies(replyLayout, comment.getReplyList());
                            }
                            // 赞人数
                            praiseCountTextView.setText(String.format(getString(R.string.comment_praise_count),
                                    comment.getZanCount()));
                            praiseCountTextView.setTextColor(getResources().getColor(R.color.weakgray));

                            // 用户头像
                            ImageRequest request = new ImageRequest();
                            request.imageUrl = comment.getAvatarQuanoto();
                            request.imageView = avatarImageView;
                            ImageLoader.load(request.withSize(30, 30));
                            // Stored as a string for onClick, and set before the listener is
                            // attached below.
                            goodsId = "" + goods.getGoodsId();
                            // 商品信息
                            titleTextView.setText(goods.getTitle());
                            priceTextView.setText("" + goods.getActualCurrentPriceForApp());
                            ImageRequest request2 = new ImageRequest();
                            request2.imageUrl = goods.getImageUrl();
                            request2.imageView = goodsImageView;
                            ImageLoader.load(request2.withSize(35, 35));
                            // Attaching the listener last means the row becomes clickable only
                            // when both objects were parsed without error.
                            goodsDetailView.setOnClickListener(SingleCommentShowActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                }));
    }

}
