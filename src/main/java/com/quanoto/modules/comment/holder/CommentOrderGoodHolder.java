/*
 * Binds one goods row of an order comment list: picture, title, reward text, and a set of action
 * buttons whose visibility and click targets depend on the model's tab. bindVM builds the
 * give-comment and append-comment listeners, then hands them to buildCommentBtn, which also sets
 * up the write-idea guide area through initWriteIdeaArea. buildCommentIndicator runs last because
 * it reads the visibility that buildCommentBtn has just given the second comment button. The guide
 * bubble text and button label come from static text on OrderCommentView shared by all rows, while
 * each model's needGuide flag is cleared once its bubble has been shown.
 */
package com.quanoto.modules.comment.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.service.comment.CommentService;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.meta.Goods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.CommentFlutterRouter;
import com.quanoto.modules.comment.CommentParamFactory;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.order.widget.OrderCommentView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.StringHelper;
import app.util.ObjectUtils;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;

@ItemBinding(model = CommentGoodsView.class)
public class CommentOrderGoodHolder extends CommViewHolder<CommentGoodsView> {
    private TextView mCheckOrderBtn;
    private TextView mCommentOrderIndicator;
    private TextView mGiveCommentBtn;
    private TextView mGiveCommentBtn2;
    private TextView mOrderCommentBtnTV;
    private View mOrderCommentCreateOrEditBtn;
    private QuanotoImageView mOrderCommentItemImage;
    private TextView mOrderCommentItemIntroduce;
    private TextView mOrderCommentKaolabenTv;
    /**
     * The write-seeding container, hint and close view form a one-time guide bubble managed by
     * initWriteIdeaArea and hideGuideBar.
     */
    private View mWriteSeedingCloseView;
    private View mWriteSeedingContainer;
    private TextView mWriteSeedingHintView;

    // Supplies the item layout id for this holder.
    @Keep
    public static final class _InnerType implements ValueGetter {
        @Override
        public int get() {
            return R.layout.comment_order_good_holder;
        }
    }

    public CommentOrderGoodHolder(View itemView) {
        super(itemView);
        // Views are looked up once here, so every later bindVM call reuses the same references
        // when the holder is recycled.
        initView();
    }

    private void initView() {
        this.mOrderCommentItemImage = (QuanotoImageView) getView(R.id.order_comment_item_image);
        this.mOrderCommentItemIntroduce = (TextView) getView(R.id.order_comment_item_introduce);
        this.mOrderCommentKaolabenTv = (TextView) getView(R.id.order_comment_kaolaben_tv);
        this.mCheckOrderBtn = (TextView) getView(R.id.check_order_btn_2);
        this.mGiveCommentBtn2 = (TextView) getView(R.id.give_comment_btn2);
        this.mGiveCommentBtn = (TextView) getView(R.id.give_comment_btn_2);
        this.mCommentOrderIndicator = (TextView) getView(R.id.comment_order_indicator);
        this.mOrderCommentBtnTV = (TextView) getView(R.id.order_comment_btn_tv);
        this.mOrderCommentCreateOrEditBtn = getView(R.id.order_comment_create_or_edit_btn);
        this.mWriteSeedingContainer = getView(R.id.write_seeding_container);
        this.mWriteSeedingHintView = (TextView) getView(R.id.write_seeding_hint_view);
        this.mWriteSeedingCloseView = getView(R.id.write_seeding_close_view);
    }

    @Override
    public void bindVM(final CommentGoodsView model, final int position, CommAdapterHost host) {
        model.getReceivedQuanoToBeanCount();
        String commented = model.getShowText();
        int tab = model.getTab();
        // Opens the comment editor for this row: a GoodsComment carrying the sku id, the goods id
        // as a string and the picture inside a Goods is turned into the comment param, then the
        // click is tracked with the row position.
        View.OnClickListener onGiveCommentClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsComment goodsComment = new GoodsComment();
                goodsComment.setSkuId(model.getSkuId());
                goodsComment.setGoodsId(String.valueOf(model.getGoodsId()));
                Goods goods = new Goods();
                goods.setImageUrl(model.getPic());
                goodsComment.setGoods(goods);
                ServiceRegistry.getService(CommentService.class).startComment(CommentOrderGoodHolder.this.getContext(), model.getOrderId(), 2, null, true, CommentParamFactory.createCommentParam(goodsComment), 1005, null);
                TrackHelper.trackAction(CommentOrderGoodHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("comment_list_give_comment").builderUTPosition(Integer.toString(position)).commit());
            }
        };
        // Opens the existing comment's detail by order id and goods comment id; on tab 1 this is
        // the action of the append button.
        View.OnClickListener onAppendClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceRegistry.getService(CommentService.class).openCommentDetail(CommentOrderGoodHolder.this.getContext(), model.getOrderId(), model.getGoodsCommentId(), null, true);
                TrackHelper.trackAction(CommentOrderGoodHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("comment_list_append_comment").builderUTPosition(Integer.toString(position)).commit());
            }
        };
        // Tapping anywhere else on the row tracks the click and opens the product page, passing
        // the goods id as a string.
        this.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.trackAction(CommentOrderGoodHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("comment_list_cart").builderUTPosition(Integer.toString(position)).commit());
                RouterInitializer.createRouter(CommentOrderGoodHolder.this.getContext()).withPage("productPage").putExtra("goods_id", String.valueOf(model.getGoodsId())).start();
            }
        });
        this.mOrderCommentItemIntroduce.setText(model.getTitle());
        this.mOrderCommentKaolabenTv.setVisibility(View.VISIBLE);
        // Reward text rule: tab 0 always shows it, even when empty; tab 1 shows it only when
        // non-empty; any other tab, or tab 1 with no reward, uses INVISIBLE so the row keeps its
        // layout space. Example: tab 1 with an empty rewardContent falls to the else branch.
        if (tab == 0) {
            this.mOrderCommentKaolabenTv.setVisibility(View.VISIBLE);
            this.mOrderCommentKaolabenTv.setText(model.rewardContent);
        } else if (tab == 1 && !TextUtils.isEmpty(model.rewardContent)) {
            this.mOrderCommentKaolabenTv.setVisibility(View.VISIBLE);
            this.mOrderCommentKaolabenTv.setText(model.rewardContent);
        } else {
            this.mOrderCommentKaolabenTv.setVisibility(View.INVISIBLE);
        }
        // Loads the picture at 80 by 80 into the item image view.
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(model.getPic()).setSize(80, 80).setDraweeView(this.mOrderCommentItemImage));
        // Must run before buildCommentIndicator, which depends on the second button's visibility
        // set here.
        buildCommentBtn(model, host, tab, onGiveCommentClick, onAppendClick, position);
        buildCommentIndicator(commented);
    }

    /**
     * Tab 0 shows check-order and the give-comment button; tab 1 shows the second comment button
     * and, when appending is allowed, the append button; any other tab makes all three INVISIBLE
     * and clears the two comment listeners, so a recycled view does not keep an earlier row's
     * action.
     */
    public void buildCommentBtn(final CommentGoodsView model, CommAdapterHost host, int tab, View.OnClickListener onGiveCommentClick, View.OnClickListener onAppendClick, final int position) {
        if (tab == 0) {
            this.mCheckOrderBtn.setVisibility(View.VISIBLE);
            this.mCheckOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackHelper.trackAction(CommentOrderGoodHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("comment_list_check_order").builderUTPosition(Integer.toString(position)).commit());
                    // Opens the order detail with the group order id, order id and merged status,
                    // all read at click time.
                    int mergeStatus = model.getGorderMerged();
                    RouterInitializer.createRouter(CommentOrderGoodHolder.this.getContext()).withPage("orderDetailPage").putExtra("gorder_id", model.getGorderId()).putExtra("order_id", model.getOrderId()).putExtra("merged_status", mergeStatus).start();
                }
            });
            this.mGiveCommentBtn2.setVisibility(View.GONE);
            initWriteIdeaArea(model);
            // If the row already has an article id, the button opens that article's community
            // page; otherwise it goes to gotoSeedingPublishPage with the order extra JSON.
            this.mOrderCommentCreateOrEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringHelper.isNotEmpty(model.getArticId())) {
                        RouterInitializer.createRouter(CommentOrderGoodHolder.this.getContext()).withUrl("http://community.shop.example/idea/" + model.getArticId() + ".html?from=outer").start();
                        return;
                    }
                    CommentOrderGoodHolder.this.gotoSeedingPublishPage(CommentOrderGoodHolder.this.getCommentOrderExtra(model), model.getGoodsCommentId(), model);
                }
            });
            this.mGiveCommentBtn.setVisibility(View.VISIBLE);
            // Falls back to a fixed label when the model supplies no button text.
            this.mGiveCommentBtn.setText(TextUtils.isEmpty(model.commentButtonContent) ? "评价晒单" : model.commentButtonContent);
            this.mGiveCommentBtn.setOnClickListener(onGiveCommentClick);
        } else if (tab == 1) {
            this.mCheckOrderBtn.setVisibility(View.GONE);
            this.mGiveCommentBtn2.setVisibility(View.VISIBLE);
            initWriteIdeaArea(model);
            this.mOrderCommentCreateOrEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringHelper.isNotEmpty(model.getArticId())) {
                        RouterInitializer.createRouter(CommentOrderGoodHolder.this.getContext()).withUrl("http://community.shop.example/idea/" + model.getArticId() + ".html?from=outer").start();
                        return;
                    }
                    CommentOrderGoodHolder.this.gotoSeedingPublishPage(CommentOrderGoodHolder.this.getCommentOrderExtra(model), model.getGoodsCommentId(), model);
                }
            });
            this.mGiveCommentBtn2.setText("查看评价");
            // Clearing showText and refreshing through the host means the indicator is hidden on
            // the next bind; the detail page is opened after that.
            this.mGiveCommentBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setShowText(null);
                    host.notifyDataChanged();
                    CommentFlutterRouter.openCommentDetail(CommentOrderGoodHolder.this.getContext(), model.getGoodsCommentId(), 1006);
                }
            });
            // Comment type 4 with appending allowed hides the second comment button, leaving only
            // the append button; e.g. canAppend true and type 4 gives GONE here and VISIBLE on the
            // next step.
            if (model.isCanAppend() && model.getCommentType() == 4) {
                this.mGiveCommentBtn2.setVisibility(View.GONE);
            }
            this.mGiveCommentBtn.setVisibility(model.isCanAppend() ? View.VISIBLE : View.GONE);
            this.mGiveCommentBtn.setText("追加评价");
            this.mGiveCommentBtn.setOnClickListener(onAppendClick);
        } else {
            this.mCheckOrderBtn.setVisibility(View.INVISIBLE);
            this.mGiveCommentBtn.setVisibility(View.INVISIBLE);
            this.mGiveCommentBtn2.setVisibility(View.INVISIBLE);
            this.mGiveCommentBtn.setOnClickListener(null);
            this.mGiveCommentBtn2.setOnClickListener(null);
        }
    }

    /**
     * The bubble shows only when the shared bubble text is non-empty and the model still needs a
     * guide; needGuide is then set false, so the next bind of the same model hides it. The button
     * shows when either the shared button text or the article id is non-empty, and an article id
     * selects a fixed label. If both are empty, the button and the bubble are hidden, overriding
     * the earlier VISIBLE; e.g. bubble text set, needGuide true, no button text and no article id
     * ends with the bubble GONE and needGuide already false.
     */
    private void initWriteIdeaArea(final CommentGoodsView model) {
        this.mWriteSeedingCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentOrderGoodHolder.this.hideGuideBar();
            }
        });
        if (StringHelper.isNotEmpty(OrderCommentView.sWriteBubbleText) && model.needGuide) {
            this.mWriteSeedingHintView.setText(OrderCommentView.sWriteBubbleText);
            model.needGuide = false;
            this.mWriteSeedingContainer.setVisibility(View.VISIBLE);
        } else {
            this.mWriteSeedingContainer.setVisibility(View.GONE);
        }
        if (StringHelper.isNotEmpty(OrderCommentView.sWriteBtnText) || StringHelper.isNotEmpty(model.getArticId())) {
            if (StringHelper.isNotEmpty(model.getArticId())) {
                this.mOrderCommentBtnTV.setText("查看心得");
            } else {
                this.mOrderCommentBtnTV.setText(OrderCommentView.sWriteBtnText);
            }
            this.mOrderCommentCreateOrEditBtn.setVisibility(View.VISIBLE);
            return;
        }
        this.mWriteSeedingContainer.setVisibility(View.GONE);
        this.mOrderCommentCreateOrEditBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the commented text only when the second comment button is visible and the text is
     * non-empty; otherwise the indicator is hidden and its text cleared, so a recycled view shows
     * nothing stale.
     */
    public void buildCommentIndicator(String commented) {
        if (this.mGiveCommentBtn2.getVisibility() == View.VISIBLE && ObjectUtils.notEmpty(commented)) {
            this.mCommentOrderIndicator.setVisibility(View.VISIBLE);
            this.mCommentOrderIndicator.setText(commented);
            return;
        }
        this.mCommentOrderIndicator.setVisibility(View.GONE);
        this.mCommentOrderIndicator.setText("");
    }

    /**
     * Builds a JSON object with orderId, skuId and goodsId, the last stored as a Long. A null
     * model or a blank sku id or order id yields an empty string instead.
     */
    private String getCommentOrderExtra(CommentGoodsView model) {
        if (model != null && !StringHelper.isBlank(model.getSkuId()) && !StringHelper.isBlank(model.getOrderId())) {
            JSONObject jo = new JSONObject();
            jo.put("orderId", model.getOrderId());
            jo.put("skuId", model.getSkuId());
            jo.put("goodsId", Long.valueOf(model.getGoodsId()));
            return jo.toJSONString();
        }
        return "";
    }

    /**
     * No page is opened here; the call only hides the guide bubble.
     */
    public void gotoSeedingPublishPage(String orderExtra, String commentId, CommentGoodsView model) {
        hideGuideBar();
    }

    /**
     * Called from the close view and from gotoSeedingPublishPage; only the container visibility
     * changes, and needGuide is left as it is.
     */
    public void hideGuideBar() {
        this.mWriteSeedingContainer.setVisibility(View.GONE);
    }
}
