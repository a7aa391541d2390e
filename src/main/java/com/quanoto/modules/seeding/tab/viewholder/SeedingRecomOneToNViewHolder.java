/*
 * Lays out a row of images side by side in a horizontal RecyclerView that is the holder's own root
 * view, splitting the screen width evenly among them. bindItem computes the cell size into fields
 * that the inner ItemViewHolder reads. It then creates the inner adapter on first use or refills
 * it, and stores the list so that handleMessage can send one exposure event per image. A list that
 * is empty, or whose first entry is null, hides the row.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import android.os.Message;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.tab.model.OneToNFeedVo;
import com.quanoto.modules.seeding.tab.model.OneToNItemFeedVo;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SeedingRecomOneToNViewHolder extends BaseWaterfallViewHolder {
    public static final int TAG;

    /**
     * Public and set from outside; used as the ID of each exposure event.
     */
    public String mID;
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;
    /**
     * Cell size shared by every inner ItemViewHolder, which reads these outer fields when it
     * binds.
     */
    private int itemWidth;
    private int itemHeight;
    /** The row's pictures, each reported when the row has been shown for a while. */
    private List<OneToNItemFeedVo> mItems;

    static {
        ReportUtil.addClassCallTime(1213488842);
        ReportUtil.addClassCallTime(-729552270);
        ReportUtil.addClassCallTime(-58516178);
        // the view type is the negated layout id
        TAG = -R.layout.seeding_recom_one_to_n;
    }

    public SeedingRecomOneToNViewHolder(View view) {
        super(view);
        // The root view must itself be a RecyclerView, or this cast throws.
        mRecyclerView = (RecyclerView) view;
    }

    @Override
    public final int getItemWidth() {
        // The row always claims the full screen width, whatever the item count.
        return DensityUtils.getScreenWidth();
    }

    @Override
    public final void bindItem(int position) {
        if (!CollectionUtils.isEmpty(((OneToNFeedVo) item).getItems()) && ((OneToNFeedVo) item).getItems().get(0) != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            final List<OneToNItemFeedVo> items = ((OneToNFeedVo) item).getItems();
            // Integer split: a 1080 px screen with 3 items gives 360 each; with 7 items each gets
            // 154, leaving 2 px unused.
            itemWidth = DensityUtils.getScreenWidth() / items.size();
            // Every cell takes its height from the first image's ratio only; e.g. a width of 360
            // and a ratio of 1.5 give 240. Both sizes are set before the adapter is touched, so
            // the inner binds see them.
            itemHeight = (int) (itemWidth / StringUtils.getRatio(items.get(0).getImg()));

            // The layout manager and adapter are set up once per holder, and later binds reuse
            // them.
            if (adapter == null) {
                // 初始化
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setFocusable(false);
                adapter = new ItemAdapter(context, items);
                mRecyclerView.setAdapter(adapter);
            } else {
                // 刷新
                adapter.setItems(items, true);
                // A full data refresh rebinds the cells, which also reapplies the new itemWidth
                // and itemHeight.
                adapter.notifyDataSetChanged();
            }

            if (!CollectionUtils.isEmpty(items)) {
                // The row is reported once it has been shown for a while (handleMessage).
                mItems = items;
                bindItemData(position, null, null, false);
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing is sent until a filled bind has stored a list.
        if (mItems == null) {
            return;
        }
        for (OneToNItemFeedVo model : mItems) {
            ExposureAction action = new ExposureAction();
            // One event per image, with fixed zone and action labels, the holder's mID, the
            // image's own position and its scm info.
            TrackDispatcher.dispatch(context, action.startBuild()
                    .buildZone("一排n活动")
                    .buildID(mID)
                    .buildActionType("浏览一排n活动坑位数")
                    .buildPosition("" + model.getPosition())
                    .buildScm(model.getScmInfo())
                    .commit());
        }
    }

    /**
     * Non-static, so it reads the outer holder's itemWidth and itemHeight at its own bind time.
     */
    final class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindItem(int position) {
            QuanotoImageView imageView = (QuanotoImageView) itemView;
            OneToNItemFeedVo itemFeedVo = (OneToNItemFeedVo) item;

            // Fresh layout params on each bind keep a recycled cell in step with the current row's
            // size.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(imageView, itemFeedVo.getImg());
            ImageLoader.load(imageRequestBuilder, itemWidth, itemHeight);
            imageView.setOnClickListener(new ItemClickListener(this, itemFeedVo));
        }
    }

    private final class ItemAdapter extends BaseRvAdapter {

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ItemAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override
        public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: every cell is a new QuanotoImageView.
            return new ItemViewHolder(new QuanotoImageView(context));
        }
    }
}
