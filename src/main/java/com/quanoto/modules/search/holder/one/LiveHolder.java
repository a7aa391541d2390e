/*
 * Search list view holder for live-stream results, registered with model type 1008 and shown in a
 * LiveView. bindVM hands the SearchLiveData to the view and registers module exposure under
 * live_show_module with the model's UT scm. LayoutId supplies the layout resource.
 */
package com.quanoto.modules.search.holder.one;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.live.SearchLiveData;
import com.quanoto.modules.search.widget.live.LiveView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;

@ItemBinding(model = SearchLiveData.class, modelType = 1008, view = LiveView.class)
public final class LiveHolder extends BaseGoodsHolder<SearchLiveData> {
    static {
        ReportUtil.addClassCallTime(1142896116);
    }

    public LiveHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(SearchLiveData searchLiveData, int position, AdapterContext bindContext) {
        View view = this.itemView;
        // Unlike BuyHolder, a view of another type does not stop binding; only setData is skipped.
        if (view instanceof LiveView) {
            ((LiveView) view).setData(searchLiveData);
        }
        // Exposure is registered even for a null model, with a null scm and no position.
        ExposureTracker.exposeModule(this.itemView, "live_show_module", null, searchLiveData != null ? searchLiveData.getUtScm() : null);
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1985012043);
            ReportUtil.addClassCallTime(1912122025);
        }

        // layout resource id
        @Override
        public int get() {
            return R.layout.layout_id_32;
        }
    }
}
