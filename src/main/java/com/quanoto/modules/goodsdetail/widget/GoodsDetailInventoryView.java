/*
 * Shows a title over a horizontal list of buy-list articles for the current goods, and loads that
 * list from the network itself. setData starts a request keyed by the goods id. Its callback
 * either hides the view or calls bindData, which fills the title, builds a new adapter and
 * re-applies the item decoration. Item clicks arrive at InventoryMessageHandler through the
 * adapter's handler field and are routed to the article URL. exposureStatistics compares the
 * view's position with a reference screen position and fires an exposure event at most once per
 * instance.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import lifecycle.LifecycleContext;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.goodsdetail.decoration.GoodsDetailItemDecoration;
import com.quanoto.goodsdetail.widget.item.holder.BuyListHolder;
import com.quanoto.modules.goodsdetail.manager.BuyListResponseCallback;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页已入选清单View
 */

public class GoodsDetailInventoryView extends LinearLayout {
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    private MultiTypeAdapter mAdapter;
    /**
     * Backing list handed to each new adapter. It is cleared and refilled on every bind rather
     * than replaced.
     */
    private List<ListItem> mData = new ArrayList<>();
    /**
     * Reused buffer for getLocationInWindow. Index 1 receives the view's top y in window
     * coordinates.
     */
    private int[] mLocation = new int[2];
    /**
     * Set once the exposure event fires. Nothing in this class clears it, so the event is sent at
     * most once per instance.
     */
    private boolean hasExposure = false;

    public GoodsDetailInventoryView(Context context) {
        this(context, null);
    }

    public GoodsDetailInventoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailInventoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.pl);

        inflate(getContext(), R.layout.wz, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleTv = (TextView) findViewById(R.id.bu5);
        mRecyclerView = (RecyclerView) findViewById(R.id.bu6);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The horizontal orientation lays the articles out in a single sideways-scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * Removes the decoration added by the previous bindData. Without this, each rebind would add
     * the same decoration again and its offsets would stack.
     */
    private void reset() {
        if (mRecyclerView != null && mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
    }

    /**
     * Set as the adapter's handler. Only messages with what equal to R.id.bmp are acted on, and
     * their obj is cast to Article4BuyListVo.
     */
    private final class InventoryMessageHandler extends Handler {

        private Context mContext;

        private InventoryMessageHandler(Context context) {
            mContext = context;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.bmp:
                    GoodsDetailBuyListModel.Article4BuyListVo itemModel = (GoodsDetailBuyListModel.Article4BuyListVo) msg.obj;
                    if (itemModel != null) {
                        // Opens the article URL using the enclosing view's context, with a skip
                        // action for this zone attached as an extra.
                        Router.with(getContext())
                                .url(itemModel.url)
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("已入选清单").commit())
                                .start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reached only from the success path with a non-empty list. The old decoration is removed
     * first and the single lazily created decoration is added back once.
     */
    private void bindData(GoodsDetailBuyListModel entity) {
        setVisibility(VISIBLE);
        reset();
        //设置标题
        mTitleTv.setText(entity.showText);
        //设置商品列表
        mData.clear();
        mData.addAll(entity.article4BuyListVos);
        // A fresh adapter with only BuyListHolder registered is built on every bind.
        mAdapter = new MultiTypeAdapter(mData, new HolderTypeRegistry().register(BuyListHolder.class));
        mAdapter.handler = new InventoryMessageHandler(getContext());
        mRecyclerView.setAdapter(mAdapter);
        if (mItemDecoration == null) {
            mItemDecoration = new GoodsDetailItemDecoration();
        }
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            ExposureTracker eT = ExposureTracker.INSTANCE;
            // This cast requires the view's context to be a FragmentActivity. The request below
            // also casts it to LifecycleContext, so the host context must be both.
            ExposureTracker.attach((FragmentActivity) getContext(), mRecyclerView);
            long goodsId = goodsDetail.getGoodsId();
            RequestCallbacks.RequestCallback2<GoodsDetailBuyListModel> callback = new RequestCallbacks.RequestCallback2<GoodsDetailBuyListModel>() {
                @Override
                public final void onFailure(int code, String msg) {
                    setVisibility(GONE);
                }

                @Override
                public final void onSuccess(GoodsDetailBuyListModel obj) {
                    // A null response or an empty article list is treated like a failure and hides
                    // the view.
                    if (obj == null || CollectionUtils.isEmpty(obj.article4BuyListVos)) {
                        setVisibility(GONE);
                    } else {
                        bindData(obj);
                    }
                }
            };
            RequestCallbacks.CallbackRequest<GoodsDetailBuyListModel> callbackRequest = new RequestCallbacks.CallbackRequest<>(
                    callback, (LifecycleContext) getContext());
            Map<String, String> params = new HashMap<>();
            params.put("goodsId", String.valueOf(goodsId));

            QuanotoRequestEngine client = new QuanotoRequestEngine();
            client.requestApi(ApiHosts.getCommunityHost(), "/api/article/goods/detail/page/for/buyList", params, null, "/api/article/goods/detail/page/for/buyList", ResponseParser.create(GoodsDetailBuyListModel.class), new BuyListResponseCallback(callbackRequest));
        }
    }

    /**
     * 已入选清单--曝光统计
     */
    public void exposureStatistics(int[] mGoodsScreenLocation) {
        // Returns early for a missing or too-short position array, and for any call after the
        // event has already fired.
        if (mGoodsScreenLocation == null || mGoodsScreenLocation.length < 2 || hasExposure) {
            return;
        }
        getLocationInWindow(mLocation);
        // A third of the view's height, truncated. For example, a 300 px tall view gives 99 px,
        // because 300 × 0.3333 = 99.99.
        int sh = (int) (getHeight() * 0.3333);
        // Fires once the point a third of the way down the view is above the reference y. Example:
        // top at 1200 and sh 99 give 1299; with a reference y of 1400 the event is tracked, and
        // with 1250 it is not.
        if (mLocation[1] + sh < mGoodsScreenLocation[1]) {
            TrackUtils.track(getContext(), new ExposureAction().
                    startBuild().
                    buildActionType("已入选清单版块曝光").
                    buildZone("已入选清单").
                    commit());
            hasExposure = true;
        }
    }

}
