/*
 * Shows aggregated videos as fixed-size cells, each a third of the screen width, with a cover
 * image, a badge on the first cell, a click-through to a detail page and an exposure event sent
 * only once per item. The adapter passes its current data list, source type and request data to
 * each holder when that holder is created. setSourceType and setRequestData must therefore be
 * called before the list first creates views, because later calls do not reach holders that
 * already exist. Exposure de-duplication goes through one static list shared by every instance,
 * and constructing a new adapter replaces that list. A click stores the list and position in
 * VideoDataHolder and then routes to the detail page with tracking and request extras.
 */
package com.quanoto.modules.seeding.videoaggregation;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.BaseRecyclerViewAdapter;
import app.recycler.GenericViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import lib.app.modules.seeding.video.VideoDataHolder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackUtils;
import router.RouteRequest;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

public class VideoBaseAggregationAdapter extends BaseRecyclerViewAdapter {
    /**
     * Read by bind for the tracking label and sent with every detail jump, so it must be non-null
     * by the time holders bind.
     */
    public VideoAggreationRequestData requestData;
    public int sourceType;
    /**
     * Static, so all adapters and holders share one record of exposed items; the constructor swaps
     * in an empty list, which restarts de-duplication for every instance.
     */
    public static List<OneThingSimple> exposedItems;

    static {
        ReportUtil.addClassCallTime(-1669665242);
    }

    public VideoBaseAggregationAdapter() {
        exposedItems = new ArrayList<>();
    }

    /**
     * Uses equals-based contains, a linear scan of the list; returns false for an item already
     * recorded, so the caller skips a second exposure event.
     */
    public static boolean addExposedItem(OneThingSimple item) {
        if (exposedItems.contains(item)) {
            return false;
        }
        exposedItems.add(item);
        return true;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRequestData(VideoAggreationRequestData requestData) {
        this.requestData = requestData;
    }

    /** Adds a page of videos, after emptying the list when refresh is set; the caller notifies the list. */
    public void appendData(List<OneThingSimple> data, boolean refresh) {
        setItems(data, refresh);
    }

    /**
     * Empties only the exposure record and leaves the displayed items in place, so those items
     * report exposure again when they are next bound.
     */
    public void clearData() {
        exposedItems.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps the list that getData() returns now, plus the current sourceType and
        // requestData, for its whole life.
        return new VideoItemViewHolder(parent, R.layout.video_aggregation_item, getData(), sourceType, requestData);
    }


    public static class VideoItemViewHolder extends GenericViewHolder<OneThingSimple> {
        public List<OneThingSimple> dataList;
        public int sourceType;
        public VideoAggreationRequestData requestData;

        static {
            ReportUtil.addClassCallTime(-630882390);
        }

        public VideoItemViewHolder(ViewGroup parent, int layoutResId, List<OneThingSimple> data, int sourceType, VideoAggreationRequestData requestData) {
            super(parent, layoutResId);
            this.dataList = data;
            this.sourceType = sourceType;
            this.requestData = requestData;
        }

        @Override
        public void bind(final OneThingSimple itemData, final int position) {
            super.bind(itemData, position);
            if (itemData == null) {
                return;
            }

            // Worked example at 2 px per dp (1.5dp = 3 px) on a 1080 px screen: 1080 - 6 = 1074,
            // width 1074 / 3 = 358, height 358 * 165 / 124 = 476, plus 3 gives 479.
            QuanotoImageView coverIv = (QuanotoImageView) itemView.findViewById(R.id.video_cover);
            int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(1.5f) * 2;
            int width = screenWidth / 3;
            int height = width * 165 / 124 + DensityUtils.dpToPx(1.5f);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // A freshly inflated item may have no layout params; creating RecyclerView params lets
            // the fixed size still be applied.
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = width;
            params.height = height;
            itemView.setLayoutParams(params);
            // Without video info the cell keeps its size but returns before the cover, badges,
            // click listener and exposure are set.
            if (itemData.getVideoInfo() == null) {
                return;
            }

            // The dynamic image is preferred; a null or empty value falls back to the static cover
            // URL.
            String coverUrl = itemData.getVideoInfo().getDynamicImgUrl();
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = itemData.getVideoInfo().getCoverUrl();
            }
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setUrl(coverUrl);
            imageRequest.setImageView(coverIv);
            // Loads at the cell height minus the 1.5dp added above, so the image keeps the 165:124
            // area (476 px in the example).
            ImageLoader.loadImage(imageRequest, width, height - DensityUtils.dpToPx(1.5f));

            ImageView topIndicator = (ImageView) itemView.findViewById(R.id.video_top_icon);
            TextView topIndicatorNum = (TextView) itemView.findViewById(R.id.video_watch_num);
            // Only position 0 shows the top icon, and its watch count appears only when non-empty;
            // every other position hides both, which also resets views reused from position 0.
            if (position == 0) {
                topIndicator.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemData.getWatchNum())) {
                    topIndicatorNum.setText(itemData.getWatchNum());
                    topIndicatorNum.setVisibility(View.VISIBLE);
                } else {
                    topIndicatorNum.setVisibility(View.GONE);
                }
            } else {
                topIndicator.setVisibility(View.GONE);
                topIndicatorNum.setVisibility(View.GONE);
            }

            // A non-empty location id takes precedence; otherwise the label id is used as is, even
            // if it is empty.
            String labelId = "";
            if (!TextUtils.isEmpty(requestData.getLocationId())) {
                labelId = requestData.getLocationId();
            } else {
                labelId = requestData.getLabelId();
            }
            String finalLabelId = labelId;
            // position and itemData are captured at bind time, so the click uses the position this
            // cell had when it was last bound.
            itemView.setOnClickListener(view -> {
                jumpToDetail(position, itemData, view);
            });
            // Later binds of an equal item stop here, so the exposure is logged once until the
            // shared list is cleared or replaced.
            if (!VideoBaseAggregationAdapter.addExposedItem(itemData)) {
                return;
            }
            BaseAction exposureAction = new ExposureAction().startBuild().buildUTKey("utparam", finalLabelId)
                    .buildUTBlock("take")
                    .buildPosition((position + 1) + "")
                    .buildUTScm(itemData.utScm)
                    .commit();
            TrackUtils.track(getContext(), exposureAction);
        }

        private void jumpToDetail(int position, OneThingSimple itemData, View view) {
            // The singleton is written before routing so the detail page can read the whole list
            // and the starting index; the list is the same object the adapter held when this
            // holder was created.
            VideoDataHolder.getInstance().dataList = dataList;
            VideoDataHolder.getInstance().position = position;
            RouteRequest build = RouterInitializer.createRouter(getContext()).url(SeedingShareHelper.buildUrlByBizType("010123", itemData.getId() + ""));
            BaseAction action = new SkipAction().startBuild().buildUTBlock("video")
                    .buildPosition((position + 1) + "")
                    .buildUTScm(itemData.utScm)
                    .commit();
            build.putExtra("com_quanoto_modules_track_skip_action", action);
            build.putExtra("noTab", true);
            // sourceType and requestData travel with the route so the detail page receives the
            // same context the aggregation was built from.
            build.putExtra("sourceType", sourceType);
            build.putExtra("requestData", requestData);
            build.start();
        }
    }
}
