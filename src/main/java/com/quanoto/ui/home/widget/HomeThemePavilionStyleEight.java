/*
 * Shows a grid of advertisement images backed by ThemePavilionAdapter. The constructor inflates
 * the layout and attaches an empty adapter. setThemePavilionItem swaps in the item's advertisement
 * list and refreshes the grid, and setPosition forwards a position to the adapter, which stores
 * it. Each cell loads its image and gets a click listener for its own advertisement.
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

public class HomeThemePavilionStyleEight extends FrameLayout {

    private ThemePavilionAdapter adapter;

    public HomeThemePavilionStyleEight(Context context) {
        this(context, null);
    }

    public HomeThemePavilionStyleEight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeThemePavilionStyleEight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_theme_pavilion_style_eight_layout, this, true);
        NoScrollGridView gridView = (NoScrollGridView)findViewById(R.id.theme_pavilion_grid);
        // The adapter starts without data, so the grid stays empty until setThemePavilionItem
        // supplies a list.
        adapter = new ThemePavilionAdapter(getContext(), null);
        gridView.setAdapter(adapter);
    }

    public void setPosition(int position) {
        if (adapter != null) {
            adapter.setPosition(position);
        }
    }

    public void setThemePavilionItem(HomeThemePavilionItem themePavilionItem) {
        // A null item is ignored, and the grid keeps showing its current list.
        if (null != themePavilionItem) {
            adapter.setAdvertiseList(themePavilionItem.getAdvertiseList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 内部类 专场的GridView的适配器
     */
    static class ThemePavilionAdapter extends BaseAdapter {

        private int position;
        private int itemWidth;
        private int itemHeight;
        private int defaultImage = R.drawable.default_icon_240_300;//默认的大图显示
        Context context;
        private List<AdvertiseItem> advertiseList;
        private LayoutInflater inflater;
        public ThemePavilionAdapter(Context context, List<AdvertiseItem> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.advertiseList = list;
            // Cells are requested at a quarter of the screen width and 0.3125 of it tall, which is
            // 270 × 337 on a 1080-pixel screen.
            int screenWidth = DensityUtils.getScreenWidth();
            itemWidth = screenWidth / 4;
            itemHeight = (int)(screenWidth * 0.3125f);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setAdvertiseList(List<AdvertiseItem> advertiseList) {
            this.advertiseList = advertiseList;
        }

        @Override
        public int getCount() {
            // A null list means no cells, which also keeps getView from being called while the
            // list is null.
            return null == advertiseList ? 0 : advertiseList.size();
        }

        @Override
        public Object getItem(int position) {
            return null == advertiseList ? null : advertiseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                // Inflating against the parent without attaching gives the row layout params from
                // the grid. The image is then fixed at itemHeight tall, and this happens only once
                // per created view, since recycled views keep it.
                convertView = inflater.inflate(R.layout.home_theme_pavilion_item, parent, false);
                holder.imageView = (ImageView)convertView.findViewById(R.id.theme_pavilion_item);
                convertView.setTag(holder);
                //重新设置布局
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                holder.imageView.setLayoutParams(params);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
           AdvertiseItem item = advertiseList.get(position);
            ImageLoadHelper.displayUrl(item.getImageUrl(), itemWidth, itemHeight, false, holder.imageView, defaultImage, defaultImage);
            // A new listener for this advertisement is set on each bind, so a recycled cell does
            // not open the previous cell's advertisement.
            holder.imageView.setOnClickListener(new PavilionEightClickListener(this, item));
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }
}
