/*
 * Extends BaseRvAdapter with two view types it builds itself, search history and search
 * recommendation, and passes every other view type to the base class. Each of the two holders is
 * kept in a public field, so callers can reach it once it has been created.
 */
package com.quanoto.modules.seeding.idea.tag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.tag.holder.TagSearchHistoryViewHolder;
import com.quanoto.modules.seeding.idea.tag.holder.TagSearchRecommendViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TagHnRRvAdapter extends BaseRvAdapter {

    public TagSearchHistoryViewHolder historyHolder = null;
    public TagSearchRecommendViewHolder recommendHolder = null;

    static {
        ReportUtil.addClassCallTime(-909865919);
    }

    public TagHnRRvAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // search history
            case 769:
                view = LayoutInflater.from(context).inflate(R.layout.agx, parent, false);
                // A view is inflated on every call, but the holder is built only on the first call
                // for its type; later calls return the cached holder with its first view, and the
                // newly inflated view goes unused.
                if (historyHolder == null) {
                    historyHolder = new TagSearchHistoryViewHolder(view);
                }
                return historyHolder;
            // search recommendation
            case 770:
                view = LayoutInflater.from(context).inflate(R.layout.agy, parent, false);
                if (recommendHolder == null) {
                    recommendHolder = new TagSearchRecommendViewHolder(view);
                }
                return recommendHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
