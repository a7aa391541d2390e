/*
 * Shows a two-column grid of recommended goods built from SingleGoodsView cells, with a loading or
 * error view and a "more" link. The flow matches the guide widget: setData shows loading and posts
 * a MomInfantEvent with message type 0, and bind fills the adapter or shows the no-network view.
 * Click handling for goods lives in the adapter, which keeps its own copy of eventOpt that
 * setEventOpt pushes into it. A goods click opens GoodsDetailActivity with a string "goods_id"
 * extra, and "more" opens the guidance link URL. Both first write tracking attributes into the
 * static BaseDotBuilder.jumpAttributeMap.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import app.util.DensityUtils;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.event.MomInfantEvent;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.main.model.spring.MomInfant;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.model.TrackMap;

import java.util.List;

public class MomInfantRecommendWidget extends LinearLayout implements View.OnClickListener {
    private NoScrollGridView gridView;
    private RecommendAdapter adapter;
    private View moreView;
    private LoadingView loadingView;
    /**
     * Set by bind; while null, retry and the "more" click do nothing.
     */
    private MomInfant.Guidance guidance;
    private String eventOpt;

    private static final class RecommendAdapter extends BaseAdapter {
        /**
         * Read by each cell's click handler when the click happens; updated only through
         * setEventOpt.
         */
        String eventOpt;
        List<ListSingleGoods> items;
        private int itemWidth;
        private Context mContext;

        public RecommendAdapter(final Context context) {
            this.mContext = context;
            items = null;
            // Half of the screen width after dpToPx(30) is taken off: with 1080 px and dpToPx(30)
            // = 90 this gives (1080 - 90) / 2 = 495 px per cell.
            this.itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30)) / 2;
        }

        @Override
        public final int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public final Object getItem(final int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            SingleGoodsView itemView;
            if (convertView == null) {
                // New cells are built at the computed width. Recycled views are cast back, since
                // this adapter only ever returns SingleGoodsView instances.
                itemView = new SingleGoodsView(mContext, itemWidth);
            } else {
                itemView = (SingleGoodsView) convertView;
            }
            final ListSingleGoods goods = items.get(position);
            // Type and data are set on every call so recycled cells show the goods at this
            // position.
            itemView.setSingleGoodsType(1);
            // No goods click listener is passed; the view's own click listener set next handles
            // navigation.
            itemView.setData(goods, (BaseSingleGoodsView.SingleGoodsClickListener) null);
            // A new listener replaces the old one on each call, capturing this position's goods
            // and index so recycled cells never open stale goods.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (goods != null) {
                        TrackMap map = new TrackMap();
                        map.put("zone", "babyPlan");
                        map.put("ID", eventOpt);
                        // The tracking id comes from the goods' recommendation reason; position is
                        // 1-based, for example "goods-1" for the first cell.
                        map.put("trackid", goods.getRecReason());
                        map.put("position", "goods-" + (position + 1));
                        if (BaseDotBuilder.jumpAttributeMap != null) {
                            BaseDotBuilder.jumpAttributeMap.putAll(map);
                        } else {
                            BaseDotBuilder.jumpAttributeMap = map;
                        }
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        // The id is turned into a string by concatenation, so 123 becomes "123".
                        intent.putExtra("goods_id", "" + goods.getGoodsId());
                        mContext.startActivity(intent);
                    }
                }
            });
            return itemView;
        }
    }

    public MomInfantRecommendWidget(Context context) {
        this(context, null);
    }

    public MomInfantRecommendWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomInfantRecommendWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_baby_info_recommend, this, true);
        adapter = new RecommendAdapter(context);
        gridView = (NoScrollGridView) findViewById(R.id.baby_info_recommend_grid);
        gridView.setAdapter(adapter);
        moreView = findViewById(R.id.baby_info_recommend_more);
        moreView.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.baby_info_recommend_loading);
        loadingView.setMeasure(true);
        // Retry re-posts the request for the guidance from the last bind.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                if (guidance != null) {
                    postEvent(guidance.getApiTail());
                }
            }
        });
    }

    private static void postEvent(String apiTail) {
        MomInfantEvent event = new MomInfantEvent();
        event.mPath = apiTail;
        // Message type 0 marks requests from this widget; the guide widget posts type 1.
        event.mMsgType = 0;
        HTApplication.getEventBus().post(event);
    }

    /**
     * Only the adapter keeps the list; a null or empty list hides the grid and "more" and shows
     * the no-network view.
     */
    public final void bind(final MomInfant.Guidance guidance, final List<ListSingleGoods> items) {
        this.guidance = guidance;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.noNetworkShow();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.baby_info_recommend_more:
                    // Tracked as "goods-all" and opens the guidance link; does nothing before
                    // bind.
                    if (guidance != null) {
                        TrackMap map = new TrackMap();
                        map.put("zone", "babyPlan");
                        map.put("ID", eventOpt);
                        map.put("position", "goods-all");
                        if (BaseDotBuilder.jumpAttributeMap != null) {
                            BaseDotBuilder.jumpAttributeMap.putAll(map);
                        } else {
                            BaseDotBuilder.jumpAttributeMap = map;
                        }
                        ActivityUtils.startActivityByUrl(getContext(), guidance.getLinkUrl());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Hides the content and shows loading, then posts the request; bind is expected to deliver the
     * result.
     */
    public void setData(String path) {
        gridView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.loadingShow();
        postEvent(path);
    }

    /**
     * Copied into the adapter, whose cell handlers read it at click time, so existing cells pick
     * up the new value too.
     */
    public void setEventOpt(String eventOpt) {
        this.eventOpt = eventOpt;
        if (adapter != null) {
            adapter.eventOpt = eventOpt;
        }
    }
}
