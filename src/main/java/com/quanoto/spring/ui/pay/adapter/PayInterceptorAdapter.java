package com.quanoto.spring.ui.pay.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.pay.model.CheckLimitItem;
import com.quanoto.modules.pay.model.CheckLimitResult;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * The goods that can't be sent to the address: for each warehouse its name (a row of type 0)
 * followed by the image of each of its goods (rows of type 1, square).
 */
public class PayInterceptorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CheckLimitResult> results;

    public PayInterceptorAdapter(List<CheckLimitResult> results) {
        this.results = results;
    }

    /** The warehouse (a {@link CheckLimitResult}) or the goods (a {@link CheckLimitItem}) of each row. */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        for (CheckLimitResult result : results) {
            rows.add(result);
            if (result.getCheckLimitResultItemList() != null) {
                rows.addAll(result.getCheckLimitResultItemList());
            }
        }
        return rows;
    }

    /** The type of the row at the position: 0 a warehouse name, 1 a goods image. */
    public int getItemType(int position) {
        return rows().get(position) instanceof CheckLimitResult ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            TextView title = new TextView(parent.getContext());
            title.setTextColor(Color.DKGRAY);
            int padding = DensityUtils.dpToPx(8);
            title.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        QuanotoImageView image = new QuanotoImageView(parent.getContext());
        int side = DensityUtils.dpToPx(80);
        image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows().get(position);
        if (row instanceof CheckLimitResult) {
            ((TextView) holder.itemView).setText(((CheckLimitResult) row).getWarehouseName());
        } else {
            ImageLoader.load(new ImageRequest((QuanotoImageView) holder.itemView, ((CheckLimitItem) row).getImageUrl()));
        }
    }
}
