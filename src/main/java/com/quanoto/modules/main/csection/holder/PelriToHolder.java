/*
 * Template-driven feed cell that adds two behaviours to RecFeedHolder. It posts a real-time
 * recommendation event for cells with a goodsId. It also marks coupon or red-packet components
 * with a new state. Binding itself stays in the base class; this subclass only changes how the
 * template user context is built. Both state-update paths edit the component's JSON and then
 * notify every item in the adapter as changed.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import app.activity2.ActivityResultListener;
import dx.channel.ActionCallback;
import dx.channel.ChannelHost;
import dx.channel.ChannelUserContext;
import dx.channel.DXUserContextFactory;
import dx.channel.DataProvider;
import dxlistener.DxItemListener;
import util.holder.InfoMapHolder;

/**
 * 模板化视图holder
 */
@ItemBinding(model = RecFeedModel.class, modelType = 0)
public class PelriToHolder extends RecFeedHolder<RecFeedModel> implements DxItemListener, ActionCallback {
    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.c_holder_recfeed_dx_ly;
        }
    }

    /**
     * The bound item already is the feed model, so it is returned as is.
     */
    @Override
    public RecFeedModel getRecData(RecFeedModel recFeedModel) {
        return recFeedModel;
    }

    public void refreshDxRootView() {
    }

    @Override
    public ChannelUserContext createUserContext(DataProvider dataProvider, Context context) {
        // Passes this holder as the ActionCallback argument. The data channel comes from the
        // context only when it is a ChannelHost, and is null otherwise.
        return DXUserContextFactory.createContextWithChannels(dataProvider, this, context instanceof ChannelHost?((ChannelHost)context).getDXDataChannel(): null);
    }

    @Override
    public void onDxItemClick(DXEvent dxEvent, Object[] objects) {
    }

    @Override
    public void onDxItemLongClick(DXEvent dxEvent, Object[] objects) {
    }

    public void updateDataWithRefresh(String key, Object data) {
    }

    @Override
    public void otherAction(DXEvent dxEvent, Object[] objects, int pageNum) {
    }

    @Override
    public void onDxItemActionClick(DXEvent dxEvent, Object[] objects, String elementName, DxTrackInfo dxTrackInfo, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public ActivityResultListener onRealTimeRec() {
        // Needs the tracking page and model from the last bind, plus a component holding goodsId.
        // If any is missing it returns null and posts nothing.
        if (dotContextProxy == null || mBaseData == null) {
            return null;
        }
        DXComponent component = mBaseData.component;
        if (component == null) {
            return null;
        }
        if (!component.containsKey("goodsId")) {
            return null;
        }
        ActivityResultListener page = dotContextProxy.getPage();
        InfoMapHolder infoMapHolder = new InfoMapHolder();
        // The map carries goodsId, the current adapter position as action, and the tab id from the
        // last bind as fromSource.
        infoMapHolder.infoMap.put("goodsId", String.valueOf(mBaseData.component.getString("goodsId")));
        infoMapHolder.infoMap.put("action", String.valueOf(getAdapterPosition()));
        infoMapHolder.infoMap.put("fromSource", String.valueOf(tabId));
        // The event is posted on the default EventBus before the page is returned, so it goes out
        // even if the caller ignores the result.
        EventBus.getDefault().post(infoMapHolder);
        return page;
    }

    @Override
    public void processorActionCallExecuteSuccessNotify(String callBackId, boolean isSuccess, Map<String, Object> dataChangeParams) {
        // Only successful coupon or red-packet exchange callbacks change anything; empty ids,
        // other ids and failures return at once.
        if (TextUtils.isEmpty(callBackId)) {
            return;
        }
        if (callBackId.equals("action_exchange_coupon") || callBackId.equals("action_exchange_red_pack")) {
            if (!isSuccess) {
                return;
            }
            // Requires the component data to hold a couponRedPacket object; without it nothing
            // changes.
            if(mBaseData == null || mBaseData.component.getData().getJSONObject("couponRedPacket") == null){
                return;
            }
            // Sets state 2 on the couponRedPacket object reached through the clone, then passes
            // the clone to updateData of the model at this holder's adapter position.
            JSONObject jsonObject = mBaseData.component.getData().clone();
            jsonObject.getJSONObject("couponRedPacket").put("state", 2);
            int position = getAdapterPosition();
            // A negative adapter position (NO_POSITION) means the holder's place is unknown, so
            // the update is dropped.
            if (position < 0) {
                return;
            }
            ((RecFeedModel) mAdapter.items.get(position)).component.updateData(jsonObject);
            // Notifies the whole range from 0 through countItems, so every bound cell is
            // refreshed, not just this one.
            mAdapter.notifyItemRangeChanged(0, mAdapter.countItems());
        }
    }

    @Override
    public void updateCouponOrRedPackState(int state) {
        if(mBaseData == null || mBaseData.component.getData().getJSONObject("couponRedPacket") == null){
            return;
        }
        // Writes the given state into the component's current data directly, then notifies the
        // full range as above.
        mBaseData.component.getData().getJSONObject("couponRedPacket").put("state", state);
        mAdapter.notifyItemRangeChanged(0, mAdapter.countItems());
    }

    @Override
    public void bindVM(RecFeedModel item, int position, CommAdapterHost adapterHost) {
        super.bindVM(item, position, adapterHost);
    }

    /**
     * Returns the BrickAdapter captured by bindVM.
     */
    public CommAdapterHost getAdapter() {
        return mAdapter;
    }

    public PelriToHolder(View itemView) {
        super(itemView);
    }

}
