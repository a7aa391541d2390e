/*
 * Flattens groups of limit results into one RecyclerView list: each warehouse becomes a type 0
 * title row followed by one type 1 image row per limited item. The rows are built once in the
 * constructor. getItemViewType reads each row's stored type, onCreateViewHolder picks the holder
 * class from it, and onBindViewHolder dispatches on that class. The inner holders read items and
 * itemWidth straight from the enclosing adapter.
 */
package com.quanoto.modules.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pay.model.CheckLimitItem;
import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.modules.pay.model.InterceptGoodModle;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.base.modules.imageloader.ImageLoader;
import common.base.modules.brick.image.ImageRequest;
import common.base.util.tools.DensityUtil;
import common.base.util.tools.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class PayInterceptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<CheckLimitResult> checkLimitResults;
    /**
     * Filled only by buildItems, which appends without clearing, so calling it again adds every
     * row a second time.
     */
    public List<InterceptGoodModle> items = new ArrayList<>();
    /**
     * Pixel width of one image cell, used as both the resize width and height.
     */
    public int itemWidth = 0;

    static {
        ReportUtil.addClassCallTime(1351549591);
    }

    /**
     * Computes the cell width before building rows. For example, a 1080px screen at density 3
     * gives (1080 - 180) / 3 = 300px per cell, and integer division drops any remainder.
     */
    public PayInterceptAdapter(Context context, List<CheckLimitResult> checkLimitResults) {
        this.checkLimitResults = checkLimitResults;
        // 减去 60 的边距后, 剩下的宽度除以 3 平分
        itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(60)) / 3;
        // Logs the cell width converted back to dp, as text.
        ErrorLogger.log("" + DensityUtil.pxToDp(itemWidth));
        buildItems();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Two warehouses with 2 and 1 items give five rows: title, image, image, title, image. A group
     * with an empty item list still gets its title row, and a non-empty list always starts with a
     * title.
     */
    public final void buildItems() {
        for (CheckLimitResult checkLimitResultItem : checkLimitResults) {
            InterceptGoodModle interceptGoodModle = new InterceptGoodModle();
            interceptGoodModle.setType(0);
            interceptGoodModle.setWarehouseName(checkLimitResultItem.getWarehouseName());
            items.add(interceptGoodModle);
            for (CheckLimitItem limitItem : checkLimitResultItem.getCheckLimitResultItemList()) {
                InterceptGoodModle goodModle = new InterceptGoodModle();
                goodModle.setType(1);
                goodModle.setCheckLimitItem(limitItem);
                items.add(goodModle);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created for the row's view type, so each holder reads its
        // own row from items.
        if (holder instanceof TitleHoler) {
            ((TitleHoler)holder).bindPosition(position);
        } else if (holder instanceof ImageHoler) {
            ((ImageHoler)holder).bindPosition(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId;
        // Only type 0 becomes a title, and any other value gets an image holder.
        if (viewType == 0) {
            resId = R.layout.a10;
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return new TitleHoler(view);
        } else {
            resId = R.layout.a0z;
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return new ImageHoler(view);
        }
    }

    /**
     * Declared as an inner (non-static) class so it can read the adapter's items and itemWidth
     * when binding.
     */
    public class ImageHoler extends RecyclerView.ViewHolder {
        public QuanotoImageView imageView;

        static {
            ReportUtil.addClassCallTime(215610212);
        }

        public ImageHoler(View itemView) {
            super(itemView);
            imageView = (QuanotoImageView) itemView.findViewById(R.id.bpg);
        }

        public void bindPosition(int position) {
            // Forces a square cell and resizes the image to itemWidth on both sides, so three
            // cells fit across the row width computed in the constructor.
            imageView.setAspectRatio(1);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageUrl(items.get(position).getCheckLimitItem().getImageUrl());
            imageRequest.setResize(itemWidth, itemWidth);
            imageRequest.setImageView(imageView);
            ImageLoader.load(imageRequest);
        }
    }

    public class TitleHoler extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerView;

        static {
            ReportUtil.addClassCallTime(-114978681);
        }

        public TitleHoler(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ebt);
            dividerView = itemView.findViewById(R.id.em7);
        }

        /**
         * The divider is hidden only at position 0, so the first warehouse has no separator above
         * it and every later title has one.
         */
        public void bindPosition(int position) {
            titleView.setText(items.get(position).getWarehouseName());

            dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
