/*
 * Lists goods waiting for a comment, split into recent goods and goods older than ninety days by a
 * divider row. appendItems() finds the first old item in a batch, shows the items before it and
 * holds the rest in pendingItems until the divider is tapped. Tapping the divider marks the list
 * as divided and asks loadListener for more data, the load type depending on how many items are
 * pending. getCount(), getItem() and getItemViewType() add the divider as an extra row at
 * dividerPosition and shift later positions by one.
 */
package com.quanoto.spring.ui.order.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.meta.Goods;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.ui.order.model.IOrderItem;
import com.quanoto.spring.ui.order.model.OrderItemGoods;
import com.quanoto.spring.ui.ordercomment.GiveCommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评论订单商品列表
 *
 */
public final class CommentOrderItemAdapter extends AbsOrderItemAdapter {

    //订单总条数
    public int totalCount;

    //已加载Item条数
    private int loadedCount;

    //分隔符显示的位置
    private int dividerPosition = -1;

    //分隔器加载点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        /**
         * 处理分割器点击事件
         */
        final void handleDividerClick(View view) {
            // Acts only on a view whose tag is a DividerViewHolder; it switches the divider from
            // arrow to line, and getView() then drops the divider's click listener.
            Object tag = view.getTag();
            if (ObjectUtils.isNotNull(tag) && tag instanceof DividerViewHolder) {
                divided = true;
                updateDivider((DividerViewHolder) tag);
                notifyDataSetChanged();
            }
        }
        @Override
        public void onClick(final View v) {
            if (null != loadListener) {
                // With nothing pending, a BOTTOM load is requested and the divider opens only if
                // the callback reports success.
                if (CollectionUtils.isEmpty(pendingItems)) {
                    loadListener.loadMore(LoadType.BOTTOM, new LoadCallback() {
                        @Override
                        public void onLoadResult(boolean success) {
                            if (success) {
                                handleDividerClick(v);
                            }
                        }
                    });
                } else {
                    // Example: 5 pending items and isLoadAll false give LOAD_MORE with the items
                    // still held; 12 pending items, or isLoadAll true, flush them into the list
                    // through appendItems(null).
                    if (pendingItems.size() <= 7 && !isLoadAll) {
                        handleDividerClick(v);
                        loadListener.loadMore(LoadType.LOAD_MORE, null);
                    } else {
                        handleDividerClick(v);
                        appendItems(null);
                        if (isLoadAll) {
                            loadListener.loadMore(LoadType.LOAD_ALL, null);
                        } else {
                            loadListener.loadMore(LoadType.LOAD_NOTHING, null);
                        }
                    }
                }
            }
        }
    };

    //待添加的order List
    List<IOrderItem> pendingItems;

    //是否已经点击了分割器
    boolean divided;

    //是否加载全部订单
    public boolean isLoadAll;


    /**
     * 加载更多之后回调
     */
    public interface LoadCallback {

        void onLoadResult(boolean success);
    }

    public enum LoadType {
        LOAD_MORE, BOTTOM, LOAD_NOTHING, LOAD_ALL
    }


    /**
     * 加载更多点击事件处理
     */
    public interface LoadListener {

        /**
         * 点击分隔器后按类型加载
         */
        void loadMore(LoadType type, LoadCallback callback);

        /**
         * 出现分隔器时调用
         */
        void onLoadMore();
    }

    /**
     * Receives onLoadMore() when a divider first appears and loadMore() when it is tapped.
     */
    public LoadListener loadListener;

    public CommentOrderItemAdapter(Context context) {
        super(context);
    }

    /**
     * Holder for the divider row; the arrow shows while it is closed and the line once it is open.
     */
    static final class DividerViewHolder {
        ImageView arrow;
        View line;
    }

    @Override
    public final List<IOrderItem> getItems() {
        return items;
    }

    //初始化商品信息和监听
    @Override
    protected final void bindGoodsItem(ItemViewHolder holder, final OrderItemGoods  goods, View convertView) {
        // The goods time goes into the properties text as a yyyy-MM-dd date, and the count is
        // hidden with INVISIBLE, which keeps its space in the layout.
        String time = TimeUtils2.formatWithPattern(goods.getTime(), "yyyy-MM-dd");
        holder.propertiesText.setText(time);
        holder.afterSaleText.setText(com.quanoto.R.string.order_manager_comment_and_share);
        holder.afterSaleText.setVisibility(View.VISIBLE);
        holder.afterSaleText.setGravity(Gravity.CENTER);
        holder.countText.setVisibility(View.INVISIBLE);
        holder.afterSaleText.setBackgroundResource(com.quanoto.R.drawable.round_corner_border_red_yellow);
        holder.afterSaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsComment goodsComment = new GoodsComment();
                goodsComment.setSkuId(goods.getOrderItemList().getSkuId());
                goodsComment.setGoodsId(goods.getOrderItemList().getPrctId());
                Goods goodsInfo = new Goods();
                goodsInfo.setImageUrl(goods.getOrderItemList().getImageUrl());
                goodsComment.setGoods(goodsInfo);
                // The last argument is true when getHasShoppingCommented() is anything other than
                // 1.
                GiveCommentActivity.start(context, goodsComment, goods.getOrderId(), goods.getHasShoppingCommented() != 1);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(goods, OrderType.COMMENT);
                }
            }
        });
    }

    @Override
    public final void clearItems() {
        items.clear();
        initItems();
        notifyDataSetChanged();
    }

    @Override
    public final void appendItems(List<IOrderItem> items) {
        // 没有待添加的订单
        if (CollectionUtils.isEmpty(pendingItems)) {
            // 寻找第一条超过90天的订单
            int start = -1;
            // Scans the incoming batch for the first OrderItemGoods older than ninety days; other
            // row types are skipped.
            int size = items.size();
            for (int i = 0; i < size; i++) {
                IOrderItem item = items.get(i);
                if (item instanceof OrderItemGoods) {
                    if (((OrderItemGoods)item).isOlderThanNinetyDay()) {
                        start = i;
                        break;
                    }
                }
            }
            // The batch is split only while no divider has been placed; after that, batches go
            // straight into the list.
            if (start >= 0 && this.dividerPosition == -1) {

                if (null != loadListener) {
                    loadListener.onLoadMore();
                }
                // 如果第一条订单就超过90天，则分割器放在最前面并直接展开
                if (CollectionUtils.isEmpty(this.items) && start == 0) {
                    this.dividerPosition = 0;
                    this.divided = true;
                    this.items.addAll(items);
                } else {
                    this.items.addAll(items.subList(0, start));
                    this.pendingItems.addAll(items.subList(start, items.size()));
                    this.dividerPosition = this.items.size();
                }
            } else {
                // 未找到或已找到过期订单
                this.items.addAll(items);
                // loadedCount grows only in this branch, so it tracks batches appended without a
                // split.
                loadedCount += items.size();
                // Example: totalCount 20 and two batches of 10 make loadedCount 20, which puts the
                // divider at position 20 and calls onLoadMore(); a totalCount of 0 never places
                // it.
                if (totalCount == loadedCount && totalCount != 0 && !isLoadAll) {
                    this.dividerPosition = totalCount;

                    if (null != loadListener) {
                        loadListener.onLoadMore();
                    }
                }
            }
        } else {
            //加载剩余订单
            this.items.addAll(pendingItems);
            if (!CollectionUtils.isEmpty(items)) {
                this.items.addAll(items);
            }
            pendingItems.clear();
            pendingItems = null;
        }
        notifyDataSetChanged();
    }

    //初始化Items
    @Override
    protected final void initItems() {
        // Resets all section state together with the list; it also runs from the base constructor.
        super.initItems();
        pendingItems = new ArrayList<IOrderItem>();
        totalCount = 0;
        loadedCount = 0;
        dividerPosition = -1;
        divided = false;
        this.isLoadAll = false;
    }

    @Override
    public final int getCount() {
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        } else {
            // section头部或尾部加1
            return dividerPosition != -1 ? items.size() + 1 : items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Example with dividerPosition 2: positions 0 and 1 give items 0 and 1, position 2 gives
        // the Integer 2, and position 3 gives item 2.
        if (position < dividerPosition || dividerPosition == -1) {
            // 在section1内
            return items.get(position);
        } else {
            // 在section2内
            return position > dividerPosition ? items.get(position - 1) : position;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the divider position has type 1; with getViewTypeCount() at 2, recycled views reach
        // getView() only for their own type, so the tag casts match.
        return position == dividerPosition ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                // item
                ItemViewHolder holder;
                if (convertView == null) {
                    holder = new ItemViewHolder();
                    convertView = inflater.inflate(com.quanoto.R.layout.order_item_goods, null);
                    holder.image = (QuanotoImageView) convertView.findViewById(com.quanoto.R.id.order_item_goods_iv_img);
                    holder.countText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_count);
                    holder.afterSaleText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_after_sale);
                    holder.introduceText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_introduce);
                    holder.priceText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_price);
                    holder.propertiesText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_properties);
                    holder.bottomLine = convertView.findViewById(com.quanoto.R.id.order_item_goods_bottom_line);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                // Once divided, the row just above the divider hides its bottom line; every other
                // row shows it.
                if (divided) {
                    if (position == dividerPosition - 1) {
                        holder.bottomLine.setVisibility(View.GONE);
                    } else {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
                bindItem(holder, position, convertView);
                break;
            }
            case 1: {
                // section头部或尾部
                DividerViewHolder holder;
                if (convertView == null) {
                    holder = new DividerViewHolder();
                    convertView = inflater.inflate(com.quanoto.R.layout.order_item_time_divide_text, null);
                    holder.line = convertView.findViewById(com.quanoto.R.id.order_item_time_divide_view_line);
                    holder.arrow = (ImageView) convertView.findViewById(com.quanoto.R.id.order_item_time_divide_iv_arrow);
                    convertView.setTag(holder);
                } else {
                    holder = (DividerViewHolder) convertView.getTag();
                }
                updateDivider(holder);
                // The divider stays tappable only while it is closed.
                convertView.setOnClickListener(divided ? null : clickListener);
                break;
            }

        }
        return convertView;
    }

    private void updateDivider(DividerViewHolder holder) {
        if (divided) {
            holder.arrow.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
