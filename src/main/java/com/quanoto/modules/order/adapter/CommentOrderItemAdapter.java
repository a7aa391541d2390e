/*
 * Lists order goods awaiting a comment and holds back goods older than ninety days behind a
 * divider row that the user taps to reveal them. addData splits the first batch that contains an
 * older item, showing the newer goods and stashing the rest in olderComments. A divider click
 * expands the list and then either flushes the stash or asks OlderCommentListener to fetch more;
 * the listener answers through addData or a LoadCallback. The divider takes its own adapter
 * position, so getCount, getItem, getItemViewType and getView all translate positions around
 * dividerPosition.
 */
package com.quanoto.modules.order.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.base.util.DateUtil;
import com.quanoto.base.util.ValueUtil;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.meta.Goods;
import com.quanoto.modules.comment.CommentPublishLauncher;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.order.model.IOrderItem;
import com.quanoto.modules.order.model.OrderItemGoods;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

public final class CommentOrderItemAdapter extends AbsOrderItemAdapter {

    /**
     * Older goods withheld from display until the divider is clicked; it is set to null once
     * flushed into orderItems.
     */
    private List<IOrderItem> olderComments;

    /**
     * Adapter position of the divider row, equal to the number of goods shown above it, or -1 when
     * there is none. For example, with three newer goods it is 3: positions 0 to 2 are goods, 3 is
     * the divider, and position 4 maps to orderItems index 3.
     */
    private int  dividerPosition;
    public OlderCommentListener mOlderCommentListener;

    public CommentOrderItemAdapter(Context context) {
        super(context);
        dividerPosition = -1;
    }

    /**
     * Tells the listener how a divider click was handled. BOTTOM is sent when nothing was stashed,
     * and LOAD_MORE when seven or fewer were stashed and not all are loaded. Otherwise LOAD_ALL or
     * LOAD_NOTHING is sent after the stash is flushed.
     */
    public enum LoadType {
        LOAD_MORE,
        BOTTOM,
        LOAD_NOTHING,
        LOAD_ALL
    }

    private static final class DividerViewHolder {
        View      dividerLine;
        ImageView arrowView;
    }

    /**
     * expanded switches the divider from arrow to line and removes its click handler. It is set by
     * a successful divider click or by a first batch that starts with older goods, and init()
     * resets it.
     */
    private boolean    expanded;
    private boolean    allLoaded;
    private int        totalOlderCount;
    private int        loadedOlderCount;

    /**
     * Shared click handler for the divider row; getView attaches it only while the list is
     * collapsed.
     */
    private View.OnClickListener divideClickListener = new View.OnClickListener() {
        // Needs the DividerViewHolder tag set by getView. It updates that divider's views at once,
        // then refreshes the list, and the rebind drops the click handler.
        private void handleDividerClick(View view) {
            Object tag = view.getTag();
            if (ValueUtil.isNotEmpty(tag) && tag instanceof DividerViewHolder) {
                expanded = true;
                updateDivider((DividerViewHolder) tag);
                notifyDataSetChanged();
            }
        }


        @Override
        public final void onClick(final View v) {
            if (mOlderCommentListener != null) {
                // Nothing stashed: ask the listener to load older goods, and expand only if the
                // callback reports success.
                if (CollectionUtils.isEmpty(olderComments)) {
                    mOlderCommentListener.loadOlderComments(LoadType.BOTTOM, new LoadCallback() {
                        @Override
                        public final void onLoaded(boolean result) {
                            if (result) {
                                handleDividerClick(v);
                            }
                        }
                    });
                } else {
                    // Seven or fewer stashed and more available: expand now but keep the stash,
                    // which the next addData call puts ahead of the fetched goods. For example, 5
                    // stashed plus 10 fetched appends 15 rows.
                    if (olderComments.size() <= 7 && !allLoaded) {
                        handleDividerClick(v);
                        mOlderCommentListener.loadOlderComments(LoadType.LOAD_MORE, null);
                    } else {
                        // More than seven stashed, or all loaded: addData(null) appends the stash
                        // alone, then the listener learns which case applied.
                        handleDividerClick(v);
                        addData(null);
                        if (allLoaded) {
                            mOlderCommentListener.loadOlderComments(LoadType.LOAD_ALL, null);
                        } else {
                            mOlderCommentListener.loadOlderComments(LoadType.LOAD_NOTHING, null);
                        }
                    }
                }
            }
        }
    };


    /**
     * When expanded the divider line is shown; when collapsed the arrow is shown.
     */
    private void updateDivider(DividerViewHolder holder) {
        if (expanded) {
            holder.arrowView.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onDividerAdded fires from addData when a divider position is set. loadOlderComments receives
     * each divider click, with a callback only for BOTTOM.
     */
    public interface OlderCommentListener {
        void onDividerAdded();

        void loadOlderComments(LoadType loadType, LoadCallback loadCallback);
    }

    public interface LoadCallback {
        void onLoaded(boolean result);
    }



    @Override
    protected final void bindGoods(ViewHolder holder, final OrderItemGoods g, View convertView) {

        // The order time, formatted as year-month-day, goes in the properties view. The count is
        // made INVISIBLE, so it keeps its space in the layout.
        String orderDate = DateUtil.format(g.getTime(), "yyyy-MM-dd");
        holder.tvProperties.setText(orderDate);
        holder.tvAfterState.setText(R.string.order_manager_comment_and_share);
        holder.tvAfterState.setVisibility(View.VISIBLE);
        holder.tvAfterState.setGravity(Gravity.CENTER);
        holder.tvCount.setVisibility(View.INVISIBLE);
        holder.tvAfterState.setBackgroundResource(R.drawable.button_a_2);
        // Builds a GoodsComment from the row's getSkuId, getPrctId and image URL, then opens the
        // comment publisher with the order id.
        holder.tvAfterState.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                GoodsComment goodsComment = new GoodsComment();
                goodsComment.setSkuId(g.getOrderItemList().getSkuId());
                goodsComment.setGoodsId(g.getOrderItemList().getPrctId());
                Goods goods = new Goods();
                goods.setImageUrl(g.getOrderItemList().getImageUrl());
                goodsComment.setGoods(goods);
                CommentPublishLauncher.launch(mContext, goodsComment, g.getOrderId());
            }
        });
        // Listeners are reassigned on every bind, so a recycled row never reports the item it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(g, OrderType.COMMENT);
                }
            }
        });

    }

    @Override
    public final void addData(List<IOrderItem> orderItemGoodsLists) {
        // Empty stash: this batch is either the one that first contains older goods or goods
        // appended after the split.
        if (CollectionUtils.isEmpty(olderComments)) {
            int pos = -1;
            // Finds the index of the first item flagged older than ninety days; every item from
            // that index on is treated as older, whatever its own flag.
            for (int i = 0, size = orderItemGoodsLists.size(); i < size; i++) {
                IOrderItem orderItemGoods = orderItemGoodsLists.get(i);
                if (orderItemGoods instanceof OrderItemGoods) {
                    if (((OrderItemGoods) orderItemGoods).isOlderThanNinetyDay()) {
                        pos = i;
                        break;
                    }
                }
            }

            // A divider is placed only while dividerPosition is still -1, so a later batch cannot
            // move it until init() resets it.
            if (pos >= 0 && dividerPosition == -1) {
                if (mOlderCommentListener != null) {
                    mOlderCommentListener.onDividerAdded();
                }
                // If the first item of an empty adapter is already old, there is nothing newer to
                // show. The divider goes on top, already expanded, and every item appears below
                // it.
                if (CollectionUtils.isEmpty(orderItems) && pos == 0) {
                    dividerPosition = 0;
                    expanded = true;
                    orderItems.addAll(orderItemGoodsLists);
                } else {
                    // For example, five goods into an empty adapter with the first old one at
                    // index 3: indexes 0 to 2 are shown, 3 and 4 are stashed, dividerPosition
                    // becomes 3 and getCount returns 4.
                    orderItems.addAll(orderItemGoodsLists.subList(0, pos));
                    olderComments.addAll(orderItemGoodsLists.subList(pos,
                        orderItemGoodsLists.size()));
                    dividerPosition = orderItems.size();
                }
            } else {
                // No split here: every item is appended and counted in loadedOlderCount. The
                // divider goes at totalOlderCount once the loaded count reaches that non-zero
                // total while allLoaded is false.
                orderItems.addAll(orderItemGoodsLists);
                loadedOlderCount += orderItemGoodsLists.size();
                if (totalOlderCount == loadedOlderCount && totalOlderCount != 0 && !allLoaded) {
                    dividerPosition = totalOlderCount;
                    if (mOlderCommentListener != null) {
                        mOlderCommentListener.onDividerAdded();
                    }
                }
            }
        } else {
            // Stash not empty: the stashed goods go first, then any new batch. The batch may be
            // null, as it is when the divider click calls addData(null).
            orderItems.addAll(olderComments);
            if (!CollectionUtils.isEmpty(orderItemGoodsLists)) {
                orderItems.addAll(orderItemGoodsLists);
            }
            olderComments.clear();
            olderComments = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public final void clear() {
        // Same steps as the base clear; the overridden init() also resets the divider, counters
        // and stash.
        orderItems.clear();
        init();
        notifyDataSetChanged();
    }


    @Override
    protected final void init() {
        super.init();
        olderComments = new ArrayList<>();
        totalOlderCount = 0;
        loadedOlderCount = 0;
        dividerPosition = -1;
        expanded = false;
        allLoaded = false;
    }

    @Override
    public final View createSectionView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final ExposureTrack getExposureTrack(int pos) {
        return null;
    }

    @Override
    public final int getCount() {
        // There are no rows when no goods are held, even if a divider position is set; otherwise
        // there is one extra row for the divider.
        return CollectionUtils.isEmpty(orderItems) ? 0 :
            (dividerPosition == -1 ? orderItems.size() : orderItems.size() + 1);
    }

    // The divider row occupies its own position, so items after it are shifted by one.
    @Override
    public final Object getItem(int position) {
        // At the divider itself the position comes back boxed as an Integer rather than an item.
        // Only type-1 rows get this, and they never reach bindItem.
        return position < dividerPosition || dividerPosition == -1 ? orderItems.get(position) :
            (position > dividerPosition ? orderItems.get(position - 1) : position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the divider and 0 is a goods row; getViewTypeCount returns 2 to match, so a
        // recycled view is only reused for its own type.
        return position == dividerPosition ? 1 : 0;
    }

    @Override
    public final List<IOrderItem> getOrderItemLists() {
        return orderItems;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            case 0:
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // The row is inflated without a parent and tagged with its holder, so later
                    // binds reuse the views looked up here.
                    convertView = mInflater.inflate(R.layout.order_item_goods, null);
                    holder.ivGoodsImg = convertView.findViewById(
                        R.id.order_item_goods_iv_img);
                    holder.tvCount = convertView.findViewById(
                        R.id.order_item_goods_tv_count);
                    holder.tvAfterState = convertView.findViewById(
                        R.id.order_item_goods_tv_after_sale);
                    holder.tvIntroduce = convertView.findViewById(
                        R.id.order_item_goods_tv_introduce);
                    holder.tvPayAmount = convertView
                        .findViewById(R.id.order_item_goods_tv_price);
                    holder.tvProperties = convertView.findViewById(
                        R.id.order_item_goods_tv_properties);
                    holder.bottomLine = convertView
                        .findViewById(R.id.order_item_goods_bottom_line);
                    holder.tvLable = convertView.findViewById(R.id.tv_lable);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // When expanded, the goods row directly above the divider hides its bottom line,
                // because the divider then shows its own line; when collapsed, every row shows it.
                if (expanded) {
                    if (position == dividerPosition - 1) {
                        holder.bottomLine.setVisibility(View.GONE);
                    } else {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }

                bindItem(holder, position, convertView);
                return convertView;
            case 1:
                DividerViewHolder dHolder;
                if (convertView == null) {
                    dHolder = new DividerViewHolder();
                    convertView = mInflater.inflate(R.layout.order_item_time_divide_text, null);
                    dHolder.dividerLine = convertView
                        .findViewById(R.id.order_item_time_divide_view_line);
                    dHolder.arrowView = convertView.findViewById(R.id.order_item_time_divide_iv_arrow);
                    convertView.setTag(dHolder);
                } else {
                    dHolder = (DividerViewHolder) convertView.getTag();
                }
                updateDivider(dHolder);
                // Clickable only while collapsed, so an expanded divider ignores taps.
                convertView.setOnClickListener(expanded ? null : divideClickListener);
                return convertView;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }


}
