/*
 * Shows a fixed header row for BrandRecommendTitleModel that fills the list width and wraps its
 * height. The whole row is one click target, and a click routes to the page named "brandListPage"
 * through RouterInitializer. Binding is empty, so the row shows only what its layout defines, and
 * the same header appears for every model.
 */
package com.quanoto.modules.personalcenter.holder.brand;

import android.view.View;
import android.widget.AbsListView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandRecommendTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import router.RouterInitializer;

@ItemBinding(model = BrandRecommendTitleModel.class)
public class BrandRecommendTitleHolder extends BaseViewHolder<BrandRecommendTitleModel> implements View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(1132887623);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public BrandRecommendTitleHolder(View view) {
        super(view);
        // A null view skips sizing and click registration, so that row cannot be tapped.
        if (view == null) {
            return;
        }
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        // Clicks on any part of the row come to this holder's onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no context there is nothing to build the router from, so the click is ignored.
        if (v == null || getContext() == null) {
            return;
        }
        RouterInitializer.createRouter(getContext()).routeToPage("brandListPage").start();
    }

    /**
     * Nothing is copied from the model, so every title row looks the same.
     */
    @Override
    public void bindVM(BrandRecommendTitleModel t, int position, AdapterContext adapter) {

    }

    /**
     * Supplies the layout resource that this title row is built from.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-909605982);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.i6;
        }
    }

}
