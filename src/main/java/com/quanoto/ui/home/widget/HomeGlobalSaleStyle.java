/*
 * Shows a sale block: an optional title row, then a list whose header holds the countdown and
 * whose rows each show one wide image per sale product. setGlobalSaleItem fills everything from
 * one item: it computes the remaining time against the server clock offset, hands the product list
 * to the adapter and shows or hides the title. refreshCountDown can then be called repeatedly to
 * recompute the countdown from the same stored item.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.common.widgets.noscrollabslistview.NoScrollListView;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.home.HomeGlobalSaleItem;
import com.quanoto.meta.home.HomePageData;

import java.util.List;

public class HomeGlobalSaleStyle extends FrameLayout {

    private LinearLayout titleLayout;
    private TextView titleView;
    private GlobalSaleCountDownView countDownView;
    private NoScrollListView listView;
    private GlobalSaleAdapter adapter;
    private HomeGlobalSaleItem globalSaleItem;

    public HomeGlobalSaleStyle(Context context) {
        this(context, null);
    }

    public HomeGlobalSaleStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGlobalSaleStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.home_global_sale_style_layout, this, true);

        titleLayout = (LinearLayout)findViewById(R.id.title_layout);
        titleView = (TextView)findViewById(R.id.title_content);
        listView = (NoScrollListView)findViewById(R.id.global_sale_list);

        // The header layout is inflated without a parent and added to the list before setAdapter,
        // which older ListView versions require.
        View headerView = inflater.inflate(R.layout.home_global_sale_header_layout, null);
        countDownView = (GlobalSaleCountDownView)headerView.findViewById(R.id.global_sale_count_down_view);

        // The adapter starts with no data, so getCount returns 0 until setGlobalSaleList supplies
        // a list.
        adapter = new GlobalSaleAdapter(getContext(), null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    /**
     * Requires setGlobalSaleItem to have stored a non-null item first. Remaining time is endTime
     * minus the current time minus HomePageData.serverTimeDiff, clamped at 0. For example, an end
     * of 10000, a clock of 4000 and an offset of 1000 give 5000 ms.
     */
    public void refreshCountDown() {
        //更新倒计时
        long millionSeconds = globalSaleItem.getEndTime() - System.currentTimeMillis() - HomePageData.serverTimeDiff;
        millionSeconds = millionSeconds > 0 ? millionSeconds : 0 ;
        countDownView.setMillionSeconds(millionSeconds);
    }

    public void setGlobalSaleItem(HomeGlobalSaleItem globalSaleItem) {
        this.globalSaleItem = globalSaleItem;
        // A null item changes nothing, so the previously shown countdown, list and title stay in
        // place.
        if (null != this.globalSaleItem) {
            long millisecond = this.globalSaleItem.getEndTime() - System.currentTimeMillis() - HomePageData.serverTimeDiff;
            millisecond = millisecond > 0 ? millisecond : 0 ;
            countDownView.setMillionSeconds(millisecond);
            adapter.setGlobalSaleList(this.globalSaleItem.getGlobalSaleList());
            adapter.notifyDataSetChanged();

            String title = this.globalSaleItem.getTitle();
            // An empty title, or the literal text "null", hides the whole title row.
            if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                titleView.setText(title);
                titleLayout.setVisibility(VISIBLE);
            } else {
                titleLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 内部类  全球精选的列表的适配器
     */
    static class GlobalSaleAdapter extends BaseAdapter {

        private int itemWidth;
        private int itemHeight;
        private int defaultImage = R.drawable.default_icon_900_300;//默认的大图显示
        Context context;
        private List<HomeGlobalSaleItem.GlobalSaleGoods> globalSaleList;
        private LayoutInflater inflater;

        public GlobalSaleAdapter(Context context, List<HomeGlobalSaleItem.GlobalSaleGoods> globalSaleList) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.globalSaleList = globalSaleList;
            int screenWidth = DensityUtils.getScreenWidth();
            // Rows are three times as wide as they are tall: on a 1080-pixel screen itemHeight is
            // 337 and the requested width is 1011.
            itemHeight = (int)(screenWidth * 0.3125f);
            itemWidth = itemHeight * 3;
        }

        public void setGlobalSaleList(List<HomeGlobalSaleItem.GlobalSaleGoods> globalSaleList) {
            this.globalSaleList = globalSaleList;
        }

        @Override
        public int getCount() {
            return null == globalSaleList ? 0 : globalSaleList.size();
        }

        @Override
        public Object getItem(int position) {
            return null == globalSaleList ? null : globalSaleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row gets its ViewHolder and fixed-height layout once. Recycled rows reuse both
            // through the tag, so the layout params are not applied again.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.home_goods_global_sale_item, null);
                holder.imageView = (ImageView)convertView.findViewById(R.id.theme_pavilion_item);
                convertView.setTag(holder);
                //重新设置布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                holder.imageView.setLayoutParams(params);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            HomeGlobalSaleItem.GlobalSaleGoods goods = globalSaleList.get(position);
            ImageLoadHelper.displayUrl(goods.getImageUrl(), itemWidth, itemHeight, false, holder.imageView, defaultImage, defaultImage);
            // A new listener bound to this product and position is set on every bind, so a
            // recycled row never keeps its previous product's target.
            holder.imageView.setOnClickListener(new GlobalSaleClickListener(this, goods, position));
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }

    }
}
