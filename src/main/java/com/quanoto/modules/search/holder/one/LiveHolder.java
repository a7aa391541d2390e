package com.quanoto.modules.search.holder.one;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.search.model.live.SearchLiveData;
import com.quanoto.modules.search.widget.live.LiveView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import g.l.y.d1.c0.BaseGoodsHolder;
import g.l.y.m.f.c.BaseViewHolder;
import g.l.y.m.f.c.BindContext;
import g.l.y.m.f.c.BindModel;
import g.l.y.m1.ExposureTracker;

/**
 * Binds SearchLiveData models (modelType 1008) to LiveView items.
 */
@BindModel(model = SearchLiveData.class, modelType = 1008, view = LiveView.class)
public final class LiveHolder extends BaseGoodsHolder<SearchLiveData> {
    static {
        ReportUtil.addClassCallTime(1142896116);
    }

    public LiveHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(SearchLiveData searchLiveData, int position, BindContext bindContext) {
        View view = this.itemView;
        if (view instanceof LiveView) {
            ((LiveView) view).setData(searchLiveData);
        }
        // Exposure is recorded even when the item view is not a LiveView. A null model gives a
        // null scm.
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
            return 2131494605;
        }
    }
}
