/*
 * Shows a horizontal list of upcoming live previews and a "more" button, and only appears when
 * there are at least five previews. setData stores the list size in mSize. The bind code uses it
 * to flag the last item as the end item, and the item decoration uses it to pad the two outer
 * items. Every item except the end one gets an exposure track with its one-based position. Tapping
 * "more" posts a LiveForeshowEvent on the default EventBus and commits a SkipAction for the live
 * channel page.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.model.LiveForeshowEvent;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveForeshowModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SimpleLiveForeshowItemView extends LinearLayout {
    /**
     * Rewritten on every bind, so it only reflects the item currently being bound.
     */
    private boolean mIsEnd;
    private BaseRvAdapter mAdapter;
    /**
     * Preview count from the last accepted setData; it decides which position is the end item and
     * which gets right padding.
     */
    private int mSize;

    static {
        ReportUtil.addClassCallTime(-2136236832);
    }

    public SimpleLiveForeshowItemView(Context context) {
        super(context);
        init();
    }

    public SimpleLiveForeshowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLiveForeshowItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.simple_live_foreshow_item_view, this);
        ShapeLinearLayout more = (ShapeLinearLayout) findViewById(R.id.simple_live_foreshow_item_more);
        RecyclerView rv = (RecyclerView) findViewById(R.id.simple_live_foreshow_item_rv);
        more.setOnClickListener(v -> {
            EventBus.getDefault().post(new LiveForeshowEvent());
            new SkipAction().startBuild()
                    .buildActionType("page")
                    .buildCurrentPage("liveChannelPage")
                    .buildZone("全部预告")
                    .commit();
        });
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        mAdapter = new BaseRvAdapter(getContext(), null) {
            @Override
            public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new LittleLiveForeshowItemView(SimpleLiveForeshowItemView.this.getContext())) {
                    @Override
                    public void bindItem(int position) {
                        final LiveChannelModel liveNoticeModel = (LiveChannelModel) item;
                        final LittleLiveForeshowItemView view = (LittleLiveForeshowItemView) this.itemView;
                        // The last item is the end item and gets no exposure tracking. With mSize
                        // = 6, position 5 is the end item.
                        if (position == mSize - 1) {
                            mIsEnd = true;
                        } else {
                            mIsEnd = false;
                            ExposureTracker.INSTANCE.attachTrack(view, getSimpleLiveForeshowExposureTrack(position));
                            // Exposure positions are one-based, so the first preview reports "1".
                            ExposureTracker.bindExposure(this.itemView, "teaser",
                                    String.valueOf(position + 1), liveNoticeModel.getUtScm(), null);
                        }
                        view.setData(liveNoticeModel, mIsEnd, position, mSize);
                    }
                };
            }
        };
        rv.setAdapter(mAdapter);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Layout positions are used: the first item gets 5.5dp on its left and the last
                // item 5.5dp on its right.
                final int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.left = DensityUtils.dpToPx(5.5f);
                } else if (position == (mSize - 1)) {
                    outRect.right = DensityUtils.dpToPx(5.5f);
                }
            }
        });
       // The context must be a BaseActivity or this cast throws.
       ExposureTracker.INSTANCE.bindExposure((BaseActivity) getContext(), rv, this);
    }

    /**
     * Builds a track holding a single exposure item whose position is one-based.
     */
    private static ExposureTrack getSimpleLiveForeshowExposureTrack(int position) {
        final ExposureTrack track = new ExposureTrack();
        List<ExposureItem> itemList = new ArrayList<>();
        final ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "预告横划";
        exposureItem.actionType = "单个预告曝光";
        exposureItem.position = Integer.toString(position + 1);
        itemList.add(exposureItem);
        track.setExContent(itemList);
        return track;
    }

    public void setData(SimpleLiveForeshowModel simpleLiveForeshowModel) {
        // Fewer than five previews, or a missing model or list, hides the view; the adapter keeps
        // whatever items it had before.
        if (simpleLiveForeshowModel != null && simpleLiveForeshowModel.noticeFeedList != null
                && simpleLiveForeshowModel.noticeFeedList.size() >= 5) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            mSize = simpleLiveForeshowModel.noticeFeedList.size();
            this.mAdapter.setItems(simpleLiveForeshowModel.noticeFeedList, true);
            this.mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }
}
