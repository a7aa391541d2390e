/*
 * Shows a vertical list of bot-selection items in a pull-to-refresh RecyclerView whose pull
 * gesture is turned off, with a loading footer under the rows. Every constructor runs init to set
 * up the layout manager and footer. refreshView builds a multi-type adapter on its first call and
 * reuses it afterwards, then sets the footer state and the more-pages flag from the response.
 * Messages sent to the adapter's handler come back through BotMessageHandler and reach the item
 * listener. isAlive lets network callbacks ask whether the hosting context is still alive.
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
import com.quanoto.modules.qiyu.holder.CustomerBotGoodsHolder;
import com.quanoto.modules.qiyu.holder.CustomerDividerHolder;
import com.quanoto.modules.qiyu.holder.CustomerOrderGoodsHolder;
import com.quanoto.modules.qiyu.holder.CustomerOrderTitleHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import shared.core.base.handler.WeakRefHandler;
import shared.core.base.util.NetworkUtils2;
import shared.core.network.callback.AliveCheckable;
import app.ui.corner.ListItem;
import shared.feature.common.adapter.multitype.ItemTypeRegistry;
import shared.feature.common.adapter.multitype.MultiTypeAdapter;
import shared.feature.customer.model.BotSelectResponse;

public class PullToRefreshBotView extends PullToRefreshRecyclerView implements AliveCheckable {

    /**
     * Created once in init; refreshView and loadMore only switch its state.
     */
    private LoadFootView mLoadFootView;

    /**
     * Null until the first refreshView, so clearData does nothing before then and getItemCount
     * returns -1.
     */
    private MultiTypeAdapter mMultiTypeAdapter;

    /**
     * Read by the handler when each message arrives, so it can be set before or after data is
     * shown.
     */
    public OnItemClickListener mOnItemClickListener;
    /**
     * False until a response arrives; clearData leaves it unchanged.
     */
    private boolean mHasMore;

    static {
        ReportUtil.addClassCallTime(2008264981);
        ReportUtil.addClassCallTime(75288909);
    }

    public interface OnItemClickListener {
        void onItemClick(ListItem adapterItem);
    }

    /**
     * getOwner returns the view passed to the constructor, whose click listener is then looked up.
     */
    public static class BotMessageHandler extends WeakRefHandler<PullToRefreshBotView> {
        static {
            ReportUtil.addClassCallTime(839231950);
        }

        public BotMessageHandler(PullToRefreshBotView pullToRefreshBotView) {
            super(pullToRefreshBotView);
        }

        @Override
        public void handleOwnerMessage(Message message) {
            PullToRefreshBotView pullToRefreshBotView = getOwner();
            int what = message.what;
            // Two message codes are both delivered as an item click. message.obj is cast to
            // ListItem, so holders sending either code must attach one.
            if (what == 2131298144 || what == 2131298122) {
                OnItemClickListener onItemClickListener = pullToRefreshBotView.mOnItemClickListener;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((ListItem) message.obj);
                }
            }
        }
    }

    public PullToRefreshBotView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
        // The layout manager is set before any adapter exists, so the first setAdapter in
        // refreshView can lay out rows at once.
        setLayoutManager(new LinearLayoutManager(context));
        setPullToRefreshEnabled(false);
        this.mLoadFootView = new LoadFootView(context);
        this.mLoadFootView.setColor(2131100650);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the list width and is
        // only as tall as its content.
        addFooterView(this.mLoadFootView, new RecyclerView.LayoutParams(-1, -2));
    }

    public void clearData() {
        if (this.mMultiTypeAdapter != null) {
            this.mMultiTypeAdapter.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * -1 means no adapter yet, which keeps it apart from 0 for an adapter holding no rows.
     */
    public int getItemCount() {
        if (this.mMultiTypeAdapter != null) {
            return this.mMultiTypeAdapter.getItemCount();
        }
        return -1;
    }

    @Override
    public boolean isAlive() {
        AliveCheckable aliveCheckable = NetworkUtils2.getAliveCheckable(getContext());
        // With no checker found for the context, the view counts as alive.
        return aliveCheckable == null || aliveCheckable.isAlive();
    }

    public boolean isHasMore() {
        return this.mHasMore;
    }

    /**
     * Only switches the footer to its loading state; it does not fetch anything.
     */
    public void loadMore() {
        this.mLoadFootView.loadMore();
    }

    public void refreshView(BotSelectResponse botSelectResponse) {
        List items = botSelectResponse.items;
        // A missing item list becomes an empty one, so the adapter never receives null.
        if (items == null) {
            items = new ArrayList();
        }
        if (this.mMultiTypeAdapter != null) {
            this.mMultiTypeAdapter.replaceData(items);
        } else {
            // The holder types are registered only on the first call; later responses reuse this
            // adapter and its types.
            ItemTypeRegistry itemTypeRegistry = new ItemTypeRegistry();
            itemTypeRegistry.register(CustomerOrderGoodsHolder.class);
            itemTypeRegistry.register(CustomerOrderTitleHolder.class);
            itemTypeRegistry.register(CustomerBotGoodsHolder.class);
            itemTypeRegistry.register(CustomerDividerHolder.class);
            this.mMultiTypeAdapter = new MultiTypeAdapter(items, itemTypeRegistry);
            // The handler is attached before setAdapter, so it is already in place when rows are
            // bound.
            this.mMultiTypeAdapter.messageHandler = new BotMessageHandler(this);
            setAdapter(this.mMultiTypeAdapter);
        }
        // The footer is reset first and then marked as fully loaded only when rows exist and no
        // more pages remain. For example, 5 items with hasMore false gives loadAll, 0 items stays
        // finished, and hasMore true also stays finished.
        this.mLoadFootView.finish();
        this.mHasMore = botSelectResponse.hasMore;
        if (getItemCount() != 0 && !this.mHasMore) {
            this.mLoadFootView.loadAll();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public PullToRefreshBotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PullToRefreshBotView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }
}
