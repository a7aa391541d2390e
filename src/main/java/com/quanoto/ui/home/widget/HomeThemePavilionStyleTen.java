/*
 * Shows a theme-pavilion block as a grid of advertisement images, each of which opens its own link
 * when tapped. The grid is built when the view is constructed, with an adapter that starts out
 * with no items. setThemePavilionItem then hands the item's advertisement list to that adapter and
 * refreshes the grid. The adapter sizes every image from the screen width. Each grid cell gets a
 * PavilionTenClickListener that reads the link at tap time.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.home.HomeThemePavilionItem;

import java.util.List;

public class HomeThemePavilionStyleTen extends FrameLayout {
    private ThemePavilionAdapter adapter;
    private HomeThemePavilionItem pavilionItem;

    public HomeThemePavilionStyleTen(Context context) {
        this(context, null);
    }

    public HomeThemePavilionStyleTen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeThemePavilionStyleTen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_theme_pavilion_style_ten_layout, this, true);
        NoScrollGridView gridView = findViewById(R.id.theme_pavilion_grid);
        // The adapter starts with a null list, so getCount returns 0 and the grid stays empty
        // until setThemePavilionItem supplies data.
        adapter = new ThemePavilionAdapter(getContext(), null);
        gridView.setAdapter(adapter);
    }

    /**
     * Only stores the position in the adapter. Nothing in getView reads it.
     */
    public void setPosition(int position){
        if(null != adapter){
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * A null item is stored, but the adapter is left as it is, so the grid keeps showing the
     * previous advertisements.
     */
    public void setThemePavilionItem(HomeThemePavilionItem item) {
        this.pavilionItem = item;
        if (item != null) {
            adapter.setItems(item.getAdvertiseList());
            adapter.notifyDataSetChanged();
        }
    }

    static class ThemePavilionAdapter extends BaseAdapter {
        private List<AdvertiseItem> items;
        private LayoutInflater inflater;
        Context context;

        private int defaultImage = R.drawable.default_icon_480_225;
        private int imageHeight;
        private int halfWidth;
        private int position;

        /**
         * The image sizes are computed once, here, from the screen width at construction time. For
         * a 1080-pixel screen, halfWidth is 540 and imageHeight is (int) 253.125 = 253.
         */
        public ThemePavilionAdapter(Context context, List<AdvertiseItem> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            int width = DensityUtils.getScreenWidth();
            halfWidth = width / 2;
            imageHeight = (int) (width * 0.234375F);
        }

        public void setSelectedPosition(int position){
            this.position = position;
        }

        public void setItems(List<AdvertiseItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when there is no recycled view. Its fixed height is set
            // once here and then kept for as long as the cell is reused. A recycled cell gets its
            // ViewHolder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.home_theme_pavilion_item, parent, false);
                holder.image = convertView.findViewById(R.id.theme_pavilion_item);
                convertView.setTag(holder);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageHeight);
                holder.image.setLayoutParams(params);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AdvertiseItem item = items.get(position);
            // The image is requested at half the screen width by imageHeight, with defaultImage
            // used both while loading and on failure.
            ImageLoadHelper.displayUrl(item.getImageUrl(), halfWidth, imageHeight, false, holder.image, defaultImage, defaultImage);
            // The listener is replaced on every bind. Without this, a recycled cell would still
            // open the link of the item it showed before.
            holder.image.setOnClickListener(new PavilionTenClickListener(this, item));
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }
}
