/*
 * Shows a grid of guide items with a loading view and a "more" link. setData switches to the
 * loading layout and posts a MomInfantEvent carrying the given API path. bindData supplies the
 * guidance and items, sharing the list by reference with the GrowBookAdapter, and shows the grid
 * only when the list is non-empty. A tap on a grid item or on the more link merges tracking
 * attributes into the static BaseDotBuilder.jumpAttributeMap, then opens the item's or the
 * guidance's link URL. The loading view's retry action reposts the event using the stored
 * guidance.
 */
package com.quanoto.spring.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.spring.model.event.MomInfantEvent;
import com.quanoto.spring.model.home.GrowBookItem;
import com.quanoto.spring.model.home.MomInfant;
import com.quanoto.spring.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 首页母婴攻略的view
 */
public class MomInfantGrowBookWidget extends LinearLayout implements View.OnClickListener {

    private LoadingView loadingView;

    private GrowBookAdapter adapter;
    private NoScrollGridView gridView;
    private View moreView;

    /**
     * Set only by bindData. Both the retry action and the more link read guidance, so neither does
     * anything before the first bindData call with non-null guidance.
     */
    private List<GrowBookItem> items;
    private MomInfant.Guidance guidance;
    /**
     * Sent as the ID tracking attribute; it stays null until setEventOpt is called.
     */
    private String eventOpt;

    public MomInfantGrowBookWidget(Context context) {
        this(context, null);
    }

    public MomInfantGrowBookWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomInfantGrowBookWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_baby_info_grow_book, this , true);

        // loading view
        loadingView = (LoadingView) findViewById(R.id.baby_info_grow_book_loading);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                // Retries with the guidance's API tail, not the path originally passed to setData.
                if (guidance != null) {
                    postEvent(guidance.getApiTail());
                }
            }
        });

        adapter = new GrowBookAdapter(context);
        gridView = (NoScrollGridView) findViewById(R.id.baby_info_grow_book_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The bounds and null checks ignore taps that arrive while items is null or
                // shorter than the tapped position.
                if (items != null && position < items.size()) {
                    GrowBookItem item = items.get(position);
                    if (item != null) {
                        Map<String, String> tobows = new HashMap<String, String>();
                        tobows.put("zone", "babyPlan");
                        tobows.put("ID", eventOpt);
                        // Tracking positions are 1-based, so the first cell records manual-1.
                        tobows.put("position", "manual-" + (position + 1));
                        // If no shared map exists yet, this local map becomes it, and later clicks
                        // write into that same object. An existing map keeps its other keys and
                        // has zone, ID and position overwritten.
                        if (BaseDotBuilder.jumpAttributeMap != null) {
                            BaseDotBuilder.jumpAttributeMap.putAll(tobows);
                        } else {
                            BaseDotBuilder.jumpAttributeMap = tobows;
                        }

                        ActivityUtils.startActivityByUrl(getContext(), item.getLinkUrl());
                    }
                }
            }
        });
        moreView = findViewById(R.id.baby_info_grow_book_more);
        moreView.setOnClickListener(this);
    }

    /**
     * Static, so it reads no widget state. It posts only the path with message type 1, and nothing
     * else changes in the widget until bindData is called.
     */
    private static void postEvent(String api) {
        MomInfantEvent event = new MomInfantEvent();
        event.mPath = api;
        event.mMsgType = 1;
        HTApplication.a().post(event);
    }

    /**
     * The adapter gets the same list reference. A null or empty list keeps the loading view
     * showing, via showLoading, instead of an empty grid, and hides the more link.
     */
    public final void bindData(MomInfant.Guidance guidance, List<GrowBookItem> items) {
        this.items = items;
        this.guidance = guidance;
        adapter.items = this.items;
        adapter.notifyDataSetChanged();

        // loading 状态
        if (items == null || items.size() <= 0) {
            loadingView.setVisibility(VISIBLE);
            loadingView.showLoading();
            gridView.setVisibility(GONE);
            moreView.setVisibility(GONE);
        } else {
            loadingView.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
            moreView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.baby_info_grow_book_more:
                    if (guidance != null) {
                        Map<String, String> tobows = new HashMap<String, String>();
                        tobows.put("zone", "babyPlan");
                        tobows.put("ID", eventOpt);
                        // manual-all marks the more link apart from the numbered grid cells.
                        tobows.put("position", "manual-all");
                        if (BaseDotBuilder.jumpAttributeMap != null) {
                            BaseDotBuilder.jumpAttributeMap.putAll(tobows);
                        } else {
                            BaseDotBuilder.jumpAttributeMap = tobows;
                        }

                        ActivityUtils.startActivityByUrl(getContext(), guidance.getLinkUrl());
                    }
                    break;
            }
        }
    }

    /** 刷新状态
     */
    public void setData(String api) {
        // Uses showLoadingLayout, unlike the showLoading that bindData calls for an empty list.
        // The grid and more link stay hidden until bindData supplies items.
        loadingView.setVisibility(VISIBLE);
        loadingView.showLoadingLayout();
        gridView.setVisibility(GONE);
        moreView.setVisibility(GONE);
        postEvent(api);
    }

    public void setEventOpt(String eventOpt) {
        this.eventOpt = eventOpt;
    }
    
    /**
     * Caches a row's two child views so recycled rows skip the lookups.
     */
    private static final class GrowBookViewHolder {
        QuanotoImageView image;
        TextView label;
    }


    private static final class GrowBookAdapter extends BaseAdapter {

        private Context context;

        List<GrowBookItem> items;

        // image
        private int itemWidth, itemHeight;

        public GrowBookAdapter(Context context) {
            this.context = context;
            items = null;
            // 图片大小
            itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) - DensityUtils.dpToPx(10) * 2) / 2;
            // Cells are square: half of the screen width minus 10dp and two more 10dp. On a 1080px
            // screen where dpToPx(10) is 30, this gives (1080 - 30 - 60) / 2 = 495 for both sides.
            itemHeight = itemWidth;
        }

        @Override
        public final int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            // Returns null while the list is null.
            return items != null ? items.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            GrowBookViewHolder holder;
            // The image's layout params are set only when a row is inflated; a recycled row
            // already has them.
            if (view == null) {
                holder = new GrowBookViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.widget_baby_info_grow_book_item, parent, false);

                holder.image = (QuanotoImageView) view.findViewById(R.id.baby_info_grow_book_image);
                holder.image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));

                holder.label = (TextView) view.findViewById(R.id.baby_info_grow_book_label);

                view.setTag(holder);
            } else {
                holder = (GrowBookViewHolder) view.getTag();
            }

            // 填充信息
            GrowBookItem item = items.get(position);
            if (item != null) {
                holder.label.setText(item.getTitle());

                ImageRequest request = new ImageRequest();
                request.view = holder.image;
                // resize returns the request that gets loaded, so the result is reassigned before
                // the URL is set on it.
                request = request.resize(itemWidth, itemHeight);
                request.url = item.getImageUrl();
                ImageLoader.load(request);
            }

            return view;
        }
    }
}
