/*
 * Binds a live-stream card (model type 2008) in the search results flow. Its item view is a
 * LiveTwoView, which renders the SearchLiveData itself. Each bind hands the data to that view and
 * registers the view for exposure tracking.
 */
package com.quanoto.modules.search.holder.two;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.search.model.live.SearchLiveData;
import com.quanoto.modules.search.widget.live.LiveTwoView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.track.exposure.ExposureTracker;

/**
 * 搜索页面流 - 直播的holder
 */
@ItemBinding(modelType = 2008, view = LiveTwoView.class, model = SearchLiveData.class)
public final class LiveTwoHolder extends BaseGoodsHolder<SearchLiveData> {
    static {
        ReportUtil.addClassCallTime(297873206);
    }

    public LiveTwoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(SearchLiveData liveData, int position, AdapterContext context) {
        // The instanceof check covers an item view of another type. In that case no data is shown,
        // but exposure is still tracked.
        if (itemView instanceof LiveTwoView) {
            ((LiveTwoView) itemView).setData(liveData);
        }

        // Registered under live_show_module with both extra arguments null, and this happens on
        // every bind.
        ExposureTracker.track(itemView, "live_show_module", null, null);
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-349933645);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.search_live_two_layout;
        }
    }
}
