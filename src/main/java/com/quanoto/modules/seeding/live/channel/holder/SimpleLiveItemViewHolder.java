/*
 * Binds one live feed row, then registers two exposure records for it. The first goes through the
 * ExposureTracker instance, and the second goes through the static bindUTExposure call. Both
 * records carry the view's play status text.
 */
package com.quanoto.modules.seeding.live.channel.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.widget.SimpleLiveItemView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小直播 - 直播 item
 */
public class SimpleLiveItemViewHolder extends BaseViewHolder {
    public static final int TAG;

    static {
        ReportUtil.addClassCallTime(877052203);
        TAG = SeedingResources.layout.simple_live_item_view_holder;
    }

    public SimpleLiveItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindItem(int position) {
        LiveChannelModel model = (LiveChannelModel) item;
        SimpleLiveItemView itemView = (SimpleLiveItemView) this.itemView;
        // The position is passed so the view can compute its own exposure position, which the
        // tracking below reads back.
        itemView.setData(model, position);

        ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
        View view = this.itemView;
        ExposureTrack track = new ExposureTrack();
        List<ExposureItem> list = new ArrayList<>();
        // This local shadows the holder's item field, so from here on item means the exposure
        // record; the row's model was already taken from the field above.
        ExposureItem item = new ExposureItem();
        item.Zone = itemView.getZone();
        item.scm = model.getScmInfo();
        item.actionType = "单feed曝光";
        // Example: an exposure position of 3 becomes the string "3".
        item.position = itemView.getExposurePosition() + "";
        // The record was just created, so this only guards against ExposureItem leaving extraMap
        // null; capacity 4 covers the single entry.
        if (item.extraMap == null) {
            item.extraMap = new HashMap<>(4);
        }
        item.extraMap.put("livefeed_status", itemView.getPlayStatusText());
        list.add(item);
        track.setExContent(list);
        exposureTracker.bindExposure(view, track);

        // A separate map is built because the UT exposure takes its own string map rather than the
        // ExposureItem extras.
        HashMap map = new HashMap<String, String>();
        map.put("livefeed_status", itemView.getPlayStatusText());
        ExposureTracker.bindUTExposure(
                this.itemView, itemView.getUTBlock(), itemView.getExposurePosition() + "",
                model.getUtScm(), map);

    }
}
