/*
 * Holder for a recommendation feed cell, declared for HomeCSectionPelriTo and typed on
 * RecFeedModel; it also receives DX event callbacks. bindVM accepts only a MultiTypeAdapter and
 * takes the DotContextProxy and its tab type from the adapter's item listener. onRealTimeRec and
 * getHomeRecommendListItemDAIDelegate read from that proxy only when the bound component has a
 * goodsId key. onRealTimeRec also posts a goods-click event on the main event bus.
 * updateCouponOrRedPackState edits the bound component's coupon data and refreshes the whole
 * adapter, so bindVM must have run first.
 */
package com.quanoto.modules.main.csection.holder;

import android.support.annotation.Keep;
import android.view.View;

import com.quanoto.R;
import com.quanoto.core.app.RecResult;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.dai.recommond.DaiRecommendDelegate;
import com.quanoto.modules.main.csection.helper.DotContextProxy;
import com.quanoto.modules.main.csection.model.HomeCSectionPelriTo;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.manager.MainEventManager;
import com.quanoto.modules.statistics.StatisticsContext;
import com.quanoto.search_extention.dx.holder.DxHolderCallback;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;

@ItemBinding(model = HomeCSectionPelriTo.class)
public class CSectionHolderPelriTo extends RecFeedHolder<RecFeedModel> implements DxHolderCallback {
    /**
     * Adapter from the latest bindVM; updateCouponOrRedPackState refreshes it.
     */
    private MultiTypeAdapter innerAdapter;
    protected DotContextProxy dotContextProxy;
    /**
     * Tab type taken from the proxy, or 0 when the adapter's listener is not a DotContextProxy;
     * sent as fromSource.
     */
    private int tabId;

    static {
        ReportUtil.addClassCallTime(735171596);
        ReportUtil.addClassCallTime(969630782);
    }

    public CSectionHolderPelriTo(View itemView) {
        super(itemView);
    }

    @Override
    public RecFeedModel getRecData(RecFeedModel o) {
        // The model serves as its own recommendation data.
        return o;
    }

    @Override
    public void onDxItemClick(DXEvent dxEvent, Object[] objects) {

    }

    @Override
    public void bindVM(RecFeedModel model, int position, AdapterContext adapter) {
        super.bindVM(model, position, adapter);
        // Any other adapter type throws IllegalArgumentException after the base binding has
        // already run.
        if (adapter instanceof MultiTypeAdapter) {
            StatisticsContext statisticsContext = adapter.getItemListener();
            if (statisticsContext instanceof DotContextProxy) {
                dotContextProxy = (DotContextProxy) statisticsContext;
                tabId = ((DotContextProxy) statisticsContext).getType();
            } else {
                tabId = 0;
            }
            innerAdapter = (MultiTypeAdapter) adapter;
        } else {
            throw new IllegalArgumentException("only support MultiTypeAdapter");
        }
    }

    @Override
    public RecResult onRealTimeRec() {
        RecResult recResult = null;

        // A missing proxy, bound data, component or goodsId key each give a null result, and no
        // event is posted.
        if (dotContextProxy == null || mBaseData == null
                || mBaseData.component == null || !mBaseData.component.containsKey("goodsId")) {
            recResult = null;
        } else {
            recResult = dotContextProxy.getRecResult();

            Event event = BusSupport.obtainEvent();
            event.type = "event_type_c_section_goods_click";
            event.args.put("goodsId", String.valueOf(mBaseData.component.getString("goodsId")));
            // The adapter position goes under the key action and the tab type under fromSource;
            // every value is sent as a string.
            event.args.put("action", String.valueOf(getAdapterPosition()));
            event.args.put("fromSource", String.valueOf(tabId));

            // The event is not posted when no MainEventManager is returned for this context.
            MainEventManager manager = MainEventManager.getInstance(getContext());
            if (manager != null) {
                manager.getEventBus().post(event);
            }
        }
        return recResult;
    }

    @Override
    public DaiRecommendDelegate getHomeRecommendListItemDAIDelegate() {
        DaiRecommendDelegate delegate = null;
        // Same guard as onRealTimeRec. When it passes, the delegate comes from the proxy's
        // reference, and the result is null when that reference is unset.
        if (dotContextProxy == null || mBaseData == null || mBaseData.component == null || !mBaseData.component.containsKey("goodsId")) {
            return delegate;
        } else {
            return dotContextProxy.homeRecommendDelegateRef == null ? null : dotContextProxy.homeRecommendDelegateRef.get();
        }
    }

    @Override
    public void otherAction(DXEvent dxEvent, Object[] objects, int i) {

    }

    @Override
    public void onDxItemLongClick(DXEvent dxEvent, Object[] objects) {

    }

    @Override
    public void onDxItemActionClick(DXEvent dxEvent, Object[] objects, String s, DxTrackInfo dxTrackInfo, DXRuntimeContext dxRuntimeContext) {

    }

    public AdapterContext getAdapter() {
        return innerAdapter;
    }

    public void refreshDxRootView() {

    }

    @Override
    public void updateCouponOrRedPackState(int newState) {
        // Acts only when the component's data holds a couponRedPacket object. The object is
        // updated in place, and then every item of innerAdapter is refreshed, not just this one.
        if (mBaseData != null && mBaseData.component.getData().getJSONObject("couponRedPacket") != null) {
            mBaseData.component.getData().getJSONObject("couponRedPacket").put("state", newState);
            innerAdapter.notifyItemRangeChanged(0, innerAdapter.getDataSize());
        }
    }

    public void updateDataWithRefresh(String componentId, Object newIds) {
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1693506461);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource inflated for this holder; @Keep on the class tells code shrinking to
            // keep it.
            return R.layout.yf;
        }
    }
}
