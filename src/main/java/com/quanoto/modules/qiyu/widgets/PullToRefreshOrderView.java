/*
 * Shows a customer's orders and their goods as rows in a pull-to-refresh RecyclerView whose pull
 * gesture is turned off, with a loading footer and a page counter. refreshView converts the
 * model's order list into rows through OrderListConverter, builds the adapter on its first call,
 * and sets the footer from the more-pages flag. Paging is driven by the caller: getPageNo gives
 * the page to request, increasePage advances it, and clearData returns to page 1. Goods clicks
 * come back as messages through OrderMessageHandler and reach the goods listener.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.qiyu.holder.CustomerDividerHolder;
import com.quanoto.modules.qiyu.holder.CustomerOrderGoodsHolder;
import com.quanoto.modules.qiyu.holder.CustomerOrderTitleHolder;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;
import com.quanoto.modules.qiyu.model.CustomerOrderListModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import shared.core.base.handler.WeakRefHandler;
import shared.core.base.util.NetworkUtils2;
import shared.core.network.callback.AliveCheckable;
import shared.feature.common.adapter.multitype.ItemTypeRegistry;
import shared.feature.common.adapter.multitype.MultiTypeAdapter;
import shared.feature.customer.convert.OrderListConverter;

public class PullToRefreshOrderView extends PullToRefreshRecyclerView implements AliveCheckable {

    private LoadFootView mLoadFootView;

    /**
     * Read at message time, so a null listener simply drops the click.
     */
    public OnGoodsClickListener mOnGoodsClickListener;
    private boolean mHasMore;
    /**
     * Pages count from 1. refreshView never changes this value, so the caller must call
     * increasePage after each successful load.
     */
    private int mPageNo = 1;

    private MultiTypeAdapter mMultiTypeAdapter;

    static {
        ReportUtil.addClassCallTime(-464142116);
        ReportUtil.addClassCallTime(75288909);
    }

    public interface OnGoodsClickListener {
        void onClick(CustomerGoodsModel customerGoodsModel);
    }

    public static class OrderMessageHandler extends WeakRefHandler<PullToRefreshOrderView> {
        static {
            ReportUtil.addClassCallTime(-790411499);
        }

        public OrderMessageHandler(PullToRefreshOrderView pullToRefreshOrderView) {
            super(pullToRefreshOrderView);
        }

        @Override
        public void handleOwnerMessage(Message message) {
            PullToRefreshOrderView pullToRefreshOrderView = getOwner();
            // Only this one code is acted on, and its obj must be a CustomerGoodsModel for the
            // cast to succeed.
            if (message.what == 2131298144) {
                OnGoodsClickListener onGoodsClickListener = pullToRefreshOrderView.mOnGoodsClickListener;
                if (onGoodsClickListener != null) {
                    onGoodsClickListener.onClick((CustomerGoodsModel) message.obj);
                }
            }
        }
    }

    public PullToRefreshOrderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
        setLayoutManager(new LinearLayoutManager(context));
        setPullToRefreshEnabled(false);
        this.mLoadFootView = new LoadFootView(context);
        this.mLoadFootView.setColor(2131100650);
        addFooterView(this.mLoadFootView, new RecyclerView.LayoutParams(-1, -2));
    }

    public void clearData() {
        // The page is reset even when no adapter exists yet, so the next request starts from page
        // 1.
        this.mPageNo = 1;
        if (this.mMultiTypeAdapter != null) {
            this.mMultiTypeAdapter.clear();
            notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        if (this.mMultiTypeAdapter != null) {
            return this.mMultiTypeAdapter.getItemCount();
        }
        // -1 means no adapter has been created yet, which keeps it apart from an empty list.
        return -1;
    }

    public int getPageNo() {
        return this.mPageNo;
    }

    public void increasePage() {
        this.mPageNo++;
    }

    @Override
    public boolean isAlive() {
        AliveCheckable aliveCheckable = NetworkUtils2.getAliveCheckable(getContext());
        return aliveCheckable == null || aliveCheckable.isAlive();
    }

    public boolean isHasMore() {
        return this.mHasMore;
    }

    public void refreshView(CustomerOrderListModel customerOrderListModel) {
        // The order list is flattened into rows; each call shows only this converted list and does
        // not add to earlier pages.
        List convert = OrderListConverter.convert(customerOrderListModel.getSelfOrderWithGoodsDTOList());
        if (this.mMultiTypeAdapter != null) {
            this.mMultiTypeAdapter.replaceData(convert);
        } else {
            ItemTypeRegistry itemTypeRegistry = new ItemTypeRegistry();
            // Registered once on the first call; later calls reuse this adapter with the same
            // three row types.
            itemTypeRegistry.register(CustomerOrderGoodsHolder.class);
            itemTypeRegistry.register(CustomerOrderTitleHolder.class);
            itemTypeRegistry.register(CustomerDividerHolder.class);
            this.mMultiTypeAdapter = new MultiTypeAdapter(convert, itemTypeRegistry);
            this.mMultiTypeAdapter.messageHandler = new OrderMessageHandler(this);
            setAdapter(this.mMultiTypeAdapter);
        }
        this.mHasMore = customerOrderListModel.isHasMore();
        // There are three footer states. More pages shows loadMore. No more pages with no rows
        // shows finish. No more pages with rows shows loadAll. For example, 0 rows with hasMore
        // false leaves the footer finished. The count here is never -1 because the adapter has
        // just been set.
        if (customerOrderListModel.isHasMore()) {
            this.mLoadFootView.loadMore();
        } else if (getItemCount() == 0) {
            this.mLoadFootView.finish();
        } else {
            this.mLoadFootView.loadAll();
        }
        notifyDataSetChanged();
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.mOnGoodsClickListener = onGoodsClickListener;
    }

    public PullToRefreshOrderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PullToRefreshOrderView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    public PullToRefreshOrderView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animationStyle) {
        super(context, mode, animationStyle);
        init();
    }
}
