package com.quanoto.modules.comment.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.meta.Goods;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.order.GiveCommentActivity;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.modules.image.ImageLoader;

import app.util.DensityUtils;

/**
 * The goods of one order to comment on. A goods not commented yet opens the comment form
 * ({@link GiveCommentActivity}) for a result under {@link #REQUEST_GIVE_COMMENT}, which the
 * hosting page answers by loading the order again; a commented one shows that it is done.
 */
public class OrderCommentAdapter extends BaseAdapter {
    /** The request code the order pages read the comment form's result under. */
    public static final int REQUEST_GIVE_COMMENT = 1005;

    private final Context context;
    private OrderComment orderComment;

    public OrderCommentAdapter(Context context) {
        this.context = context;
    }

    /** entry: the page that shows the list (2: the confirm-receipt page); the rows are the same. */
    public OrderCommentAdapter(Context context, int entry) {
        this(context);
    }

    public void setData(OrderComment orderComment) {
        this.orderComment = orderComment;
    }

    public void setOrderComment(OrderComment orderComment) {
        setData(orderComment);
    }

    @Override
    public int getCount() {
        return orderComment == null || CollectionUtils.isEmpty(orderComment.getGoodsCommentList())
                ? 0 : orderComment.getGoodsCommentList().size();
    }

    @Override
    public GoodsComment getItem(int position) {
        return orderComment.getGoodsCommentList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.order_comment_goods_item, parent, false);
        final GoodsComment goodsComment = getItem(position);
        Goods goods = goodsComment.getGoods();
        QuanotoImageView image = view.findViewById(R.id.order_comment_item_image);
        TextView introduce = view.findViewById(R.id.order_comment_item_introduce);
        if (goods != null) {
            int size = DensityUtils.dpToPx(70);
            ImageLoader.load(new ImageRequest().setUrl(goods.getImageUrl()).into(image), size, size);
            introduce.setText(goods.getTitle());
        } else {
            introduce.setText(null);
        }
        TextView button = view.findViewById(R.id.order_comment_btn_tv);
        if (goodsComment.isHasCommented()) {
            button.setText(R.string.order_comment_done);
            button.setEnabled(false);
            button.setOnClickListener(null);
        } else {
            button.setText(R.string.order_comment_give);
            button.setEnabled(true);
            button.setOnClickListener(v -> GiveCommentActivity.launch(context, goodsComment,
                    orderComment.getOrderId(), false, REQUEST_GIVE_COMMENT, null));
        }
        return view;
    }
}
