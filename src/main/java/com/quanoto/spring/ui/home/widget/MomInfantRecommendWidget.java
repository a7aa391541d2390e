/*
 * Shows a grid of recommended goods for a guidance entry, with a "more" link and a loading view
 * that takes the grid's place while there are no goods. setData switches to the loading layout and
 * asks for goods by posting a MomInfantEvent on the application event bus. bindGuidance later
 * supplies the guidance and the goods list and toggles between the grid and the loading state.
 * Both the "more" click and each goods click merge tracking attributes into the static
 * BaseDotBuilder.jumpAttributeMap before navigating. setEventOpt passes the same ID to the widget
 * and the adapter so both clicks report it.
 */
package com.quanoto.spring.ui.home.widget;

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
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.spring.model.event.MomInfantEvent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.home.MomInfant;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomInfantRecommendWidget extends LinearLayout implements View.OnClickListener {
    private GoodsAdapter adapter;
    /**
     * Set only by bindGuidance; while it is null, a retry posts nothing and the "more" click does
     * nothing.
     */
    private MomInfant.Guidance guidance;
    private View moreView;
    private LoadingView loadingView;
    private NoScrollGridView gridView;
    /**
     * Reported as the "ID" tracking attribute on the "more" click; setEventOpt keeps the adapter's
     * copy in step with it.
     */
    private String eventOpt;

    public MomInfantRecommendWidget(Context context) {
        this(context, null);
    }

    public MomInfantRecommendWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomInfantRecommendWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        // Inflating with attach=true makes the layout's children part of this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.widget_baby_info_recommend, this, true);
        adapter = new GoodsAdapter(context);
        gridView = (NoScrollGridView) findViewById(R.id.baby_info_recommend_grid);
        gridView.setAdapter(adapter);
        moreView = findViewById(R.id.baby_info_recommend_more);
        moreView.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.baby_info_recommend_loading);
        // Retry posts the request again with the API tail of the last bound guidance, not the tail
        // last passed to setData.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                if (guidance != null) {
                    postInfantEvent(guidance.getApiTail());
                }
            }
        });
    }

    /**
     * The adapter reads the list reference directly, so it is replaced before
     * notifyDataSetChanged. A null or empty list leaves the loading view visible through
     * showLoading, while a non-empty list hides it and shows the grid and the "more" link.
     */
    public void bindGuidance(MomInfant.Guidance guidance, List<ListSingleGoods> goodsList) {
        this.guidance = guidance;
        adapter.goodsList = goodsList;
        adapter.notifyDataSetChanged();
        if (goodsList != null && goodsList.size() > 0) {
            gridView.setVisibility(VISIBLE);
            moreView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        } else {
            gridView.setVisibility(GONE);
            moreView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            loadingView.showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.baby_info_recommend_more:
                if (guidance != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("zone", "babyPlan");
                    map.put("ID", eventOpt);
                    map.put("position", "goods-all");
                    // jumpAttributeMap is static and shared. If it exists, these keys overwrite
                    // any same-named entries; otherwise this local map itself becomes the shared
                    // map, so later merges from other clicks add to it.
                    if (BaseDotBuilder.jumpAttributeMap != null) {
                        BaseDotBuilder.jumpAttributeMap.putAll(map);
                    } else {
                        BaseDotBuilder.jumpAttributeMap = map;
                    }
                    ActivityUtils.openUrl(getContext(), guidance.getLinkUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the view to the loading layout (showLoadingLayout, not the showLoading used by
     * bindGuidance) and requests goods through the event bus. No reply arrives here; the data
     * comes in through bindGuidance.
     */
    public void setData(String apiTail) {
        gridView.setVisibility(GONE);
        moreView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.showLoadingLayout();
        postInfantEvent(apiTail);
    }

    /**
     * Static because it touches no widget state: it fills the event with the path and message type
     * 0 and posts it on the application-wide bus.
     */
    private static void postInfantEvent(String mPath) {
        MomInfantEvent momInfantEvent = new MomInfantEvent();
        momInfantEvent.mPath = mPath;
        momInfantEvent.mMsgType = 0;
        HTApplication.getEventBus().post(momInfantEvent);
    }

    public void setEventOpt(String eventOpt) {
        this.eventOpt = eventOpt;
        if (adapter != null) {
            adapter.eventOpt = eventOpt;
        }
    }

    /**
     * Builds square cells from GoodsItemView and reuses recycled views passed in as convertView.
     */
    private static final class GoodsAdapter extends BaseAdapter {
        private Context context;
        List<ListSingleGoods> goodsList;
        private int itemWidth;
        private int itemHeight;
        String eventOpt;

        public GoodsAdapter(Context context) {
            this.context = context;
            goodsList = null;
            // Screen width minus 10dp and two more 10dp gaps, halved for two columns. For example,
            // a 1080px screen at 3x density gives (1080 - 30 - 60) / 2 = 495px. The value is
            // computed once, from the screen width at construction.
            itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) - DensityUtils.dpToPx(10) * 2) / 2;
            itemHeight = itemWidth;
        }

        @Override
        public final int getCount() {
            // A null list counts as zero items, so the grid draws nothing before the first bind.
            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return goodsList != null ? goodsList.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            GoodsItemView goodsItem;
            if (convertView == null) {
                // A new cell is made only when nothing is recycled. A reused view can be cast to
                // GoodsItemView because this adapter returns no other view type.
                goodsItem = new GoodsItemView(context, (int) itemWidth);
            } else {
                goodsItem = (GoodsItemView) convertView;
            }
            final ListSingleGoods goods = goodsList.get(position);
            goodsItem.setSingleGoodsType(1);
            goodsItem.bind(goods, null);
            // A fresh listener is set on every bind and captures this row's goods and position, so
            // a recycled cell never keeps the previous row's target.
            goodsItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goods != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("zone", "babyPlan");
                        map.put("ID", eventOpt);
                        map.put("trackid", goods.getRecReason());
                        // Positions are reported 1-based, so the first cell sends "goods-1".
                        map.put("position", "goods-" + (position + 1));
                        if (BaseDotBuilder.jumpAttributeMap != null) {
                            BaseDotBuilder.jumpAttributeMap.putAll(map);
                        } else {
                            BaseDotBuilder.jumpAttributeMap = map;
                        }

                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        // The goods id is passed as a string, built by string concatenation.
                        intent.putExtra("goods_id", "" + goods.getGoodsId());
                        context.startActivity(intent);
                    }
                }
            });

            return goodsItem;
        }
    }
}
