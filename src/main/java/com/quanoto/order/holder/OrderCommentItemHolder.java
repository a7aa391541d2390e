/*
 * Binds one goods-awaiting-review entry. It loads the goods picture, shows the reward text only
 * when there is some, and makes the whole row open the comment editor for that goods and order. A
 * click first dispatches a tracking event. It then builds a GoodsComment from the model and hands
 * it as JSON to CommentService. Last, it notifies the adapter through sendAction.
 */
package com.quanoto.order.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.meta.Goods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.order.model.OrderCommentModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.core.modules.image.ImageLoader;
import base.core.modules.track.TrackDispatcher;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import base.core.modules.brick.image.ImageTarget;
import base.core.json.JsonUtils;
import base.core.framework.service.ServiceRouter;
import base.core.framework.service.comment.CommentService;
import base.core.framework.util.DensityUtil;

/**
 * 待评价商品item
 */
@ItemBinding(model = OrderCommentModel.class)
public class OrderCommentItemHolder extends BaseViewHolder<OrderCommentModel> {

    private QuanotoImageView confirmCommentImage;
    private TextView confirmCommentTag;

    static {
        ReportUtil.addClassCallTime(-1447921149);
    }

    /**
     * The image and tag views are looked up once here and reused on every bind of this holder.
     */
    public OrderCommentItemHolder(View itemView) {
        super(itemView);
        confirmCommentImage = (QuanotoImageView) getView(R.id.ag3);
        confirmCommentTag = (TextView) getView(R.id.ag4);
    }

    @Override
    public void bindVM(final OrderCommentModel t, final int position, final AdapterContext adapter) {
        // A null model returns at once, leaving the row's image, tag and any click listener from
        // an earlier bind in place.
        if (t == null) {
            return;
        }
        // The picture is requested as a square of 102 dp converted to pixels for this device.
        int dip70 = DensityUtil.dip2px(102.0F);
        ImageLoader.load(new ImageTarget(confirmCommentImage, t.getPic()), dip70, dip70);
        // Both branches set visibility, so a recycled row never keeps an earlier item's reward
        // tag. GONE also removes the tag's space when there is no text.
        if (!TextUtils.isEmpty(t.rewardContent)) {
            confirmCommentTag.setVisibility(View.VISIBLE);
            confirmCommentTag.setText(t.rewardContent);
        } else {
            confirmCommentTag.setVisibility(View.GONE);
        }
        // The listener captures this bind's position and model, and each bind replaces it.
        itemView.setOnClickListener(v -> onCommentClick(position, t, adapter, v));
    }

    private void onCommentClick(int position, OrderCommentModel t, AdapterContext adapter, View v) {
        // The tracked position is 1-based, so adapter position 0 is reported as "1".
        TrackDispatcher.dispatch(getContext(), new ClickAction().
                startBuild().
                buildCurrentPage("receiptLayer").
                buildZone("待评价商品").
                buildPosition(String.valueOf(position + 1)).commit());
        // Only the sku id, goods id and picture URL are copied into the comment. The editor
        // receives them as a JSON string, along with the order id, the constant 1005 and a null
        // last argument.
        GoodsComment goodsComment = new GoodsComment();
        goodsComment.setSkuId(t.getSkuId());
        goodsComment.setGoodsId(String.valueOf(t.getGoodsId()));
        Goods g = new Goods();
        g.setImageUrl(t.getPic());
        goodsComment.setGoods(g);
        ServiceRouter.getService(CommentService.class).openCommentEditor(getContext(), JsonUtils.toJson(goodsComment),
                t.getOrderId(), 1005, null);
        // The adapter is notified after the editor has been opened, with the row position and 0.
        sendAction(adapter, position, 0);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1948910714);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.n6;
        }
    }

}
