/*
 * Builds each row of the intro page's related list from scratch on every getView call and does not
 * reuse convertView. A row is a vertical LinearLayout holding the item's title and, for an
 * IntroListRecyclerItem, one TextView per entry. Only video entries react to a tap, opening
 * LiveRoomActivity with that entry's room id. The item list is held by reference, so the caller's
 * later changes show after notifyDataSetChanged.
 */
package com.quanoto.modules.netlive.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.netlive.fragment.IntroduceFragment;
import com.quanoto.modules.netlive.model.introduce.IntroListBaseItem;
import com.quanoto.modules.netlive.model.introduce.IntroListRecyclerItem;
import com.quanoto.modules.netlive.model.introduce.IntroRecyclerBaseItem;
import com.quanoto.modules.netlive.model.introduce.IntroRecyclerVideoItem;

import java.util.List;

import app.util.DensityUtils;

/**
 * The live room's related list on its intro page: each row's title; a list row (type 3) with its
 * entries under it, a recommended room opening that room.
 */
public class IntroAdapter extends BaseAdapter {
    /**
     * Context for every view built here and the activity that LiveRoomActivity is launched from.
     */
    final Activity mActivity;
    final IntroduceFragment mFragment;
    final List<IntroListBaseItem> mItems;
    /** The page's id for the rows' tracking. */
    public String mDotId;

    public IntroAdapter(Activity activity, IntroduceFragment fragment, List<IntroListBaseItem> items) {
        mActivity = activity;
        mFragment = fragment;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public IntroListBaseItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.VERTICAL);
        // 15dp on the sides and half that above and below; entries use a third as their top gap.
        // For example, if dpToPx gives 45, rows get 22 above and below and entries get 15.
        int padding = DensityUtils.dpToPx(15);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        IntroListBaseItem item = getItem(position);
        TextView title = new TextView(mActivity);
        title.setTextColor(Color.parseColor("#333333"));
        title.setText(item.getTitle());
        row.addView(title);
        // Entries show only for the list type with a non-null entry list; every other item is
        // title only.
        if (item instanceof IntroListRecyclerItem && ((IntroListRecyclerItem) item).getRecyclerBaseItemList() != null) {
            for (final IntroRecyclerBaseItem entry : ((IntroListRecyclerItem) item).getRecyclerBaseItemList()) {
                TextView entryView = new TextView(mActivity);
                entryView.setTextColor(Color.parseColor("#666666"));
                entryView.setPadding(0, padding / 3, 0, 0);
                entryView.setText(entry.getTitle());
                // Other entry kinds show their title but do nothing on tap.
                if (entry instanceof IntroRecyclerVideoItem) {
                    // Each listener captures its own loop entry, so a tap opens that entry's room.
                    entryView.setOnClickListener(v -> LiveRoomActivity.launchActivity(mActivity, ((IntroRecyclerVideoItem) entry).getRoomId()));
                }
                row.addView(entryView);
            }
        }
        return row;
    }
}
