/*
 * Renders one order that is waiting for a comment as a list row, with one inflated sub-row per
 * goods item and two action buttons below them. The constructor looks up the container and buttons
 * once through initView, and every bindVM call reuses them. bindVM first rebuilds the goods rows
 * and then builds the comment click listener, but only when the order has goods. Last, it hands
 * that listener to buildCommentBtn, which shows the buttons only for tab 0. Because a holder is
 * rebound to other orders, each build step resets the views it touched.
 */
package com.quanoto.modules.comment.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.base.service.comment.CommentParam;
import com.quanoto.base.service.comment.CommentService;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.meta.Goods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.CommentParamFactory;
import com.quanoto.modules.comment.model.UnCommentOrder;
import com.quanoto.modules.comment.model.WaitCommentGood;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.track.SkipAction;

import java.util.List;

import app.image2.ImageLoaderManager;
import router.RouterInitializer;

@ItemBinding(model = UnCommentOrder.class)
public class CommentWaitHolder extends CommViewHolder<UnCommentOrder> {
    private TextView mCheckOrderBtn;
    private TextView mGiveCommentBtn;
    private LinearLayout mOrderCommentContainer;

    public CommentWaitHolder(View view) {
        super(view);
        initView();
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.item_comment_order;
        }
    }

    private void buildCommentContent(final UnCommentOrder info, int index, CommAdapterHost host) {
        // The holder is reused across orders, so goods rows from the previous bind must be cleared
        // or they would pile up.
        mOrderCommentContainer.removeAllViews();
        int tabType = info.getTab();
        // A null goods list counts as zero goods, which leaves the container empty rather than
        // throwing.
        int goodsCnt = info.goodsList != null ? info.goodsList.size() : 0;
        for (int ix = 0; ix < goodsCnt; ix++) {
            final WaitCommentGood good = info.goodsList.get(ix);
            // With a null parent, the layout_* attributes of the goods layout root are not
            // applied, so addView gives the row LinearLayout's default parameters.
            View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_order_goods, null);
            QuanotoImageView iv = (QuanotoImageView) goodsView.findViewById(R.id.goods_iv);
            TextView name = (TextView) goodsView.findViewById(R.id.goods_name);
            TextView tvKao = (TextView) goodsView.findViewById(R.id.goods_quanoto);
            name.setText(good.title);
            tvKao.setVisibility(View.VISIBLE);
            // Tab 0 always shows the reward text, even when it is empty. Tab 1 shows it only when
            // it is non-empty, and any other tab hides it. For example, tab 1 with an empty
            // rewardContent ends up INVISIBLE, which keeps its space.
            if (tabType == 0) {
                tvKao.setVisibility(View.VISIBLE);
                tvKao.setText(good.rewardContent);
            } else if (tabType == 1 && !TextUtils.isEmpty(good.rewardContent)) {
                tvKao.setVisibility(View.VISIBLE);
                tvKao.setText(good.rewardContent);
            } else {
                tvKao.setVisibility(View.INVISIBLE);
            }
            // Requests the goods picture at 80 by 80 into this row's image view.
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(good.pic).setSize(80, 80).setDraweeView(iv));
            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goods id is an int on the model but is passed to the product page as a
                    // string extra.
                    RouterInitializer.createRouter(getContext()).page("productPage").putExtra("goods_id", String.valueOf(good.goodsId)).start();
                }
            });
            mOrderCommentContainer.addView(goodsView);
        }
    }

    private void initView() {
        mOrderCommentContainer = (LinearLayout) getView(R.id.order_comment_container);
        mCheckOrderBtn = (TextView) getView(R.id.check_order_btn);
        mGiveCommentBtn = (TextView) getView(R.id.give_comment_btn);
    }

    /**
     * Only tab 0 gets visible buttons. On that tab the comment button receives the listener from
     * bindVM, which is null when the order has no goods, so a click then does nothing.
     */
    public void buildCommentBtn(final UnCommentOrder info, CommAdapterHost host, final int tabType, View.OnClickListener listener) {
        switch (tabType) {
            case 0:
                mCheckOrderBtn.setVisibility(View.VISIBLE);
                mCheckOrderBtn.setOnClickListener(v -> {
                    int mergedStatus = info.gorderMerged;
                    RouterInitializer.createRouter(getContext()).page("orderDetailPage").putExtra("gorder_id", info.gorderId).putExtra("order_id", info.orderId).putExtra("merged_status", mergedStatus).start();
                });
                mGiveCommentBtn.setVisibility(View.VISIBLE);
                // Falls back to a fixed label when the server sends no button text.
                mGiveCommentBtn.setText((TextUtils.isEmpty(info.commentButtonContent) ? "评价晒单" : info.commentButtonContent));
                mGiveCommentBtn.setOnClickListener(listener);
                break;
            default:
                // INVISIBLE rather than GONE, so the row keeps its height on every tab.
                mCheckOrderBtn.setVisibility(View.INVISIBLE);
                mGiveCommentBtn.setVisibility(View.INVISIBLE);
                // Drops any listener left from a previous order bound to this holder.
                mGiveCommentBtn.setOnClickListener(null);
                break;
        }
    }

    @Override
    public void bindVM(UnCommentOrder info, int index, CommAdapterHost host) {
        // A null model returns early and leaves the views as the last bind set them.
        if (info == null) {
            return;
        }
        buildCommentContent(info, index, host);
        final int tabType = info.getTab();
        final List<WaitCommentGood> commentList = info.goodsList;
        View.OnClickListener listener = null;
        // With no goods there is nothing to comment on, so the listener stays null.
        if (commentList != null && commentList.size() > 0) {
            final int size = commentList.size();
            // Only the first goods item is captured, and it is used only when the order has
            // exactly one item.
            final WaitCommentGood good = commentList.get(0);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentParam commentParam = null;
                    // A single item gets a prebuilt comment parameter made from its sku, goods id
                    // and picture. With, say, three items, size == 1 is false, so the parameter
                    // stays null and the single-goods flag passed on is false.
                    if (size == 1) {
                        GoodsComment g = new GoodsComment();
                        g.setSkuId(good.skuId);
                        g.setGoodsId(String.valueOf(good.goodsId));
                        Goods gg = new Goods();
                        gg.setImageUrl(good.pic);
                        g.setGoods(gg);
                        commentParam = CommentParamFactory.createCommentParam(g);
                    }
                    // Starts the comment flow for the whole order and attaches a tracking block
                    // for the evaluate button in the operation button area.
                    ServiceRegistry.getService(CommentService.class).startComment(getContext(), info.orderId, 3, new SkipAction().startBuild().buildUTBlock("operation_button_area").builderUTPosition("evaluate").commit(), size == 1, commentParam, 1005, null);
                    new CommentGoodsView().setTab(info.getTab());
                }
            };
        }
        buildCommentBtn(info, host, tabType, listener);
    }
}
