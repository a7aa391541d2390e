/*
 * Shows a two-column grid of guide entries, each an image with a title, plus a loading or error
 * view and a "more" link. setData shows the loading state and posts a MomInfantEvent with message
 * type 1 and the given path on the application event bus. The result comes back through bind,
 * which hands the list to the adapter and switches between the grid and the no-network state. The
 * retry button re-posts using the apiTail of the last bound guidance, so it does nothing until
 * bind has been called with a non-null guidance. Clicks on a cell or on "more" merge tracking
 * attributes into the static BaseDotBuilder.jumpAttributeMap before opening a URL.
 */
package com.quanoto.modules.main.widget;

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
import com.quanoto.base.ui.scroll.NoScrollGridView;
import app.util.DensityUtils;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.event.MomInfantEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.GrowBookItem;
import com.quanoto.modules.main.model.spring.MomInfant;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.model.TrackMap;

import java.util.List;

public class MomInfantGrowBookWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Same list reference that bind gives the adapter; the item click handler checks its bounds
     * against it.
     */
    private List<GrowBookItem> items;
    private LoadingView loadingView;
    private NoScrollGridView gridView;
    private GrowBookAdapter adapter;
    private View moreView;
    /**
     * Null until bind runs; while null, retry and the "more" click do nothing.
     */
    private MomInfant.Guidance guidance;
    /**
     * Written as the "ID" tracking attribute on every click; stays null until setEventOpt is
     * called.
     */
    private String eventOpt;

    /**
     * Renders each GrowBookItem as a square image cell with a label; bind assigns its items field
     * directly.
     */
    private static final class GrowBookAdapter extends BaseAdapter {
        List<GrowBookItem> items;
        private int itemWidth;
        private int itemHeight;
        private Context mContext;

        public GrowBookAdapter(final Context context) {
            this.mContext = context;
            items = null;
            // Screen width minus dpToPx(10) and twice dpToPx(10), halved for two columns: with a
            // 1080 px screen and dpToPx(10) = 30 this gives (1080 - 30 - 60) / 2 = 495 px. The
            // height is set equal, so cells are square.
            this.itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) - DensityUtils.dpToPx(10) * 2) / 2;
            this.itemHeight = itemWidth;
        }

        @Override
        public final int getCount() {
            // A null list shows an empty grid instead of failing.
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
            GrowBookViewHolder holder;
            if (convertView == null) {
                // The byte argument only selects the package-visible constructor, and its value is
                // ignored.
                holder = new GrowBookViewHolder((byte) 0);
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.widget_baby_info_grow_book_item, parent, false);
                holder.image = (QuanotoImageView) convertView.findViewById(R.id.baby_info_grow_book_image);
                // Size is applied only when the cell is inflated; recycled cells keep it.
                // LayoutParams here is LinearLayout.LayoutParams, inherited through the outer
                // class.
                holder.image.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
                holder.label = (TextView) convertView.findViewById(R.id.baby_info_grow_book_label);
                convertView.setTag(holder);
            } else {
                holder = (GrowBookViewHolder) convertView.getTag();
            }
            GrowBookItem item = items.get(position);
            // For a null entry, the recycled cell keeps whatever label and image it showed before.
            if (item != null) {
                holder.label.setText(item.getTitle());
                final ImageRequest request = new ImageRequest();
                request.imageView = holder.image;
                // The request carries the cell size; the URL is set on the object that resize
                // returns, and that object is what gets loaded.
                final ImageRequest sizedRequest = request.resize(itemWidth, itemHeight);
                sizedRequest.imageUrl = item.getImageUrl();
                ImageLoader.load(sizedRequest);
            }
            return convertView;
        }
    }

    private static final class GrowBookViewHolder {
        QuanotoImageView image;
        TextView label;

        private GrowBookViewHolder() {
        }

        GrowBookViewHolder(byte b) {
            this();
        }
    }

    public MomInfantGrowBookWidget(Context context) {
        this(context, null);
    }

    public MomInfantGrowBookWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomInfantGrowBookWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_baby_info_grow_book, this, true);
        loadingView = (LoadingView) findViewById(R.id.baby_info_grow_book_loading);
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
        adapter = new GrowBookAdapter(context);
        gridView = (NoScrollGridView) findViewById(R.id.baby_info_grow_book_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Ignores positions past the end of the bound list or when no list is bound.
                if (items != null && position < items.size()) {
                    final GrowBookItem item = items.get(position);
                    if (item != null) {
                        TrackMap map = new TrackMap();
                        map.put("zone", "babyPlan");
                        map.put("ID", eventOpt);
                        // Position is reported 1-based, so the first cell gives "manual-1".
                        map.put("position", "manual-" + (position + 1));
                        // Merges into an existing shared map, so earlier keys survive and these
                        // three overwrite same-named ones. Otherwise this map becomes the shared
                        // one.
                        if (BaseDotBuilder.jumpAttributeMap != null) {
                            BaseDotBuilder.jumpAttributeMap.putAll(map);
                        } else {
                            BaseDotBuilder.jumpAttributeMap = map;
                        }
                        ActivityUtils.startActivityByUrl(MomInfantGrowBookWidget.this.getContext(), item.getLinkUrl());
                    }
                }
            }
        });
        moreView = findViewById(R.id.baby_info_grow_book_more);
        moreView.setOnClickListener(this);
    }

    /**
     * Message type 1 marks requests from this widget; the recommend widget posts type 0 on the
     * same event class.
     */
    private static void postEvent(String apiTail) {
        MomInfantEvent event = new MomInfantEvent();
        event.mPath = apiTail;
        event.mMsgType = 1;
        HTApplication.getEventBus().post(event);
    }

    /**
     * Stores the guidance and the list, and refreshes the grid. A null or empty list shows the
     * no-network view rather than an empty grid.
     */
    public final void bind(final MomInfant.Guidance guidance, final List<GrowBookItem> items) {
        this.items = items;
        this.guidance = guidance;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.noNetworkShow();
            gridView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.baby_info_grow_book_more:
                    // Tracked as "manual-all" and opens the guidance link; does nothing before
                    // bind.
                    if (guidance != null) {
                        TrackMap map = new TrackMap();
                        map.put("zone", "babyPlan");
                        map.put("ID", eventOpt);
                        map.put("position", "manual-all");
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
     * Hides the content and shows loading, then posts the request; the data is expected back
     * through bind.
     */
    public void setData(String path) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.loadingShow();
        gridView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        postEvent(path);
    }

    /**
     * Read at click time, so the new value applies to all later clicks.
     */
    public void setEventOpt(String eventOpt) {
        this.eventOpt = eventOpt;
    }
}
