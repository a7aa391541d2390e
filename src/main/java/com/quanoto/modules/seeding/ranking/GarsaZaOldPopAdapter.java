/*
 * Builds every row of the old best-seller ranking list with one holder type, whatever the view
 * type.
 */
package com.quanoto.modules.seeding.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.ranking.holder.GarsaZaOldPopViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 榜单 - 旧爆款页适配
 */
public class GarsaZaOldPopAdapter extends BaseRvAdapter {
    static {
        ReportUtil.addClassCallTime(1053821878);
    }

    public GarsaZaOldPopAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LAYOUT_ID holds a negated layout id, so it is negated to get the resource; with a null
        // parent, the layout params on the row's root are not applied.
        View view = LayoutInflater.from(context).inflate(-GarsaZaOldPopViewHolder.LAYOUT_ID, null);
        return new GarsaZaOldPopViewHolder(view);
    }
}
