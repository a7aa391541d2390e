/*
 * Binds one HistoryGood row in the history popup, showing its title and a selected icon. On a tap
 * it posts a RankMessage with what 2 and the entry's history number on the default EventBus.
 * BillBoardDetailActivity handles that message by reloading that history.
 */
package com.quanoto.modules.seeding.ranking.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.HistoryGood;
import com.quanoto.modules.seeding.ranking.model.RankMessage;

import de.greenrobot.event.EventBus;

/**
 * 历史榜单弹框view
 */

public class GarsaZaOldPopViewHolder extends BaseViewHolder {
    public static final int LAYOUT_ID = -2131494124;
    public TextView titleView;
    public View selectedIcon;
    public View extraView;

    public GarsaZaOldPopViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.cnv);
        selectedIcon = v.findViewById(R.id.cob);
        extraView = v.findViewById(R.id.coa);
    }

    @Override
    public void bindItem(int position) {
        if (item == null) {
            return;
        }
        // item must be a HistoryGood; any other type throws ClassCastException here.
        final HistoryGood good = (HistoryGood) item;
        titleView.setText(good.getTitle());
        if (good.isSelected()){
            selectedIcon.setVisibility(View.VISIBLE);
        }else {
            selectedIcon.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this binding's good.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(good,v);
            }
        });
    }

    public static void onItemClick(HistoryGood good,View view){
        // Tapping the entry that is already selected posts nothing, so the current history isn't
        // reloaded.
        if (good.isSelected()){
            return;
        }
        RankMessage rankMessage = new RankMessage(2);
        rankMessage.setHistoryNo(good.getHistory());
        EventBus.getDefault().post(rankMessage);
    }
}
