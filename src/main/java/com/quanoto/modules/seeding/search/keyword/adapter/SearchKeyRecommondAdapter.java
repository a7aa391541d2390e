/*
 * Builds the holders for the recommendation sections: search history (514), hot search (515) and
 * common catalog (516). The adapter keeps one holder per section in a field and creates it only
 * the first time that view type is requested. Later requests return the same instance, so each
 * section has exactly one holder for the adapter's lifetime. A layout is inflated on every call,
 * but only the first inflation for a type becomes that holder's view.
 */
package com.quanoto.modules.seeding.search.keyword.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.keyword.viewholder.RecommondCommCatalogViewHolder;
import com.quanoto.modules.seeding.search.keyword.viewholder.RecommondHotSearchViewHolder;
import com.quanoto.modules.seeding.search.keyword.viewholder.RecommondSearchHistoryViewHolder;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchKeyRecommondAdapter extends BaseRvAdapter {

    static {
        ReportUtil.addClassCallTime(-455030808);
    }

    public SearchKeyRecommondAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    /**
     * Each field stays null until its view type is first created, then is reused for as long as
     * this adapter lives.
     */
    private RecommondSearchHistoryViewHolder searchHistoryViewHolder = null;
    private RecommondHotSearchViewHolder     hotSearchViewHolder     = null;
    private RecommondCommCatalogViewHolder   commCatalogViewHolder   = null;

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // search history
            case 514:
                // Inflating against the parent with attachToRoot false gives the view the list's
                // layout params but leaves adding it to the RecyclerView.
                view = LayoutInflater.from(context).inflate(SeedingR.SeedingLayoutRes.search_key_search_history, parent, false);
                // On a repeat request the view just inflated is not used, and the cached holder
                // keeps its original view.
                if (searchHistoryViewHolder == null) {
                    searchHistoryViewHolder = new RecommondSearchHistoryViewHolder(view);
                }
                return searchHistoryViewHolder;
            // hot search
            case 515:
                view = LayoutInflater.from(context).inflate(SeedingR.SeedingLayoutRes.search_key_hot_search, parent, false);
                if (hotSearchViewHolder == null) {
                    hotSearchViewHolder = new RecommondHotSearchViewHolder(view);
                }
                return hotSearchViewHolder;
            // common catalog
            case 516:
                view = LayoutInflater.from(context).inflate(SeedingR.SeedingLayoutRes.search_key_common_catalog, parent, false);
                if (commCatalogViewHolder == null) {
                    commCatalogViewHolder = new RecommondCommCatalogViewHolder(view);
                }
                return commCatalogViewHolder;
            // Types outside 514 to 516 are not cached here and go to the base adapter.
            default:
                return super.createItemViewHolder(parent, viewType);
        }
    }

}
