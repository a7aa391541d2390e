package app.recommend2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.manager.OrderApi;
import com.quanoto.order.holder.RecommendItemHolder;
import com.quanoto.order.holder.RecommendTitleHolder;
import com.quanoto.order.model.recommend.RecommendTitleModel;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.cainiao.logistic.ui.view.viewholder.RecommendViewHolder;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommendation feed under the logistics detail list: it asks for the goods recommended for the package's
 * order (the order pages' recommend request, for the logistics page), keeps the rows the answer gives (each block's
 * title, then its goods two a row) and makes and binds them with the order pages' recommend holders. The rows
 * follow the adapter's data items: the first recommend position is the header.
 */
public class RecommendFeedHolder {
    private final Activity activity;
    private final LogisticDetailRecycleView recycleView;
    private final LogisticDetailRecycleAdapter adapter;
    private final List<ListItem> rows = new ArrayList<>();
    private boolean loading;
    private boolean loaded;
    private boolean destroyed;
    /** The package shown on the page; its order is the one the goods are recommended for. */
    public LogisticsPackageDO packageInfo;

    public RecommendFeedHolder(Activity activity, LogisticDetailRecycleView recycleView, LogisticDetailRecycleAdapter adapter) {
        this.activity = activity;
        this.recycleView = recycleView;
        this.adapter = adapter;
    }

    /** One recommend view a row. */
    public int getViewTypeCount() {
        return rows.size();
    }

    /** The header (top false) starts as a title row, the content as a goods row; a bind turns it to its row's kind. */
    public RecyclerView.ViewHolder createViewHolder(boolean top, ViewGroup parent) {
        RowHolder holder = new RowHolder(new FrameLayout(activity));
        holder.show(top ? RecommendItemHolder.class : RecommendTitleHolder.class);
        return holder;
    }

    /** position is the adapter's: the recommend rows start after its data items. */
    public void bindViewHolder(int position, RecyclerView.ViewHolder holder) {
        int index = position - adapter.getDataCountWithoutRecommend();
        if (!(holder instanceof RowHolder) || index < 0 || index >= rows.size()) {
            return;
        }
        ListItem row = rows.get(index);
        RowHolder rowHolder = (RowHolder) holder;
        CommViewHolder inner = rowHolder.show(row instanceof RecommendTitleModel ? RecommendTitleHolder.class : RecommendItemHolder.class);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // A row takes every column: the goods row holds its two goods itself.
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        inner.bindHolder(row, index, null);
    }

    /** The page comes back: a feed that never arrived is asked for again. */
    public void onResume() {
        if (!loaded) {
            refreshTab(0);
        }
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The logistics page has one tab of recommendations: it is asked for from the start. */
    public void refreshTab(int tab) {
        if (loading || destroyed) {
            return;
        }
        loading = true;
        QuanotoRequestEngine.NetCallback2<List> callback = new QuanotoRequestEngine.NetCallback2<List>() {
            @Override
            public void onFail(int errorCode, String msg, Object t) {
                loading = false;
            }

            @Override
            public void onSuccess(List lists) {
                loading = false;
                if (destroyed) {
                    return;
                }
                loaded = true;
                rows.clear();
                if (!CollectionUtils.isEmpty(lists)) {
                    for (Object block : lists) {
                        if (block instanceof List) {
                            rows.addAll((List<ListItem>) block);
                        }
                    }
                }
                notifyDataChanged();
            }
        };
        Map<String, String> params = new HashMap<>();
        if (packageInfo != null && packageInfo.tradeId != null) {
            params.put("gorderIds", packageInfo.tradeId);
        }
        RequestBuilder<List> request = new RequestBuilder<>();
        request.setParser(new OrderApi.OrderRecommendParser()).setCallback(callback);
        new QuanotoRequestEngine().get(request.setHost(ApiHosts.getSpHost()).setPath("/api/user/order/recommend/goods?logisticsPage").setParams(params));
    }

    /** Answers that come after the page is gone are dropped. */
    public void onDestroy() {
        destroyed = true;
    }

    /** A recommend row of the logistics list: it holds the order pages' holder of its row's kind. */
    static class RowHolder extends RecommendViewHolder {
        private CommViewHolder inner;

        RowHolder(FrameLayout itemView) {
            super(itemView);
        }

        CommViewHolder show(Class<? extends CommViewHolder> kind) {
            if (inner != null && inner.getClass() == kind) {
                return inner;
            }
            FrameLayout frame = (FrameLayout) itemView;
            frame.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(frame.getContext());
            if (kind == RecommendTitleHolder.class) {
                inner = new RecommendTitleHolder(inflater.inflate(R.layout.k_, frame, false));
            } else {
                inner = new RecommendItemHolder(inflater.inflate(R.layout.a9n, frame, false));
            }
            frame.addView(inner.itemView);
            return inner;
        }
    }
}
