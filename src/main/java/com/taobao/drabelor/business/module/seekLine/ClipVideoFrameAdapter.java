/*
 * Shows a horizontal strip of equal-height cells, one per FrameInfo entry, with each cell's width
 * set to itemW times that entry's scale. Video-type strips show each entry's bitmap, while
 * music-type strips repeat a single drawable resource in every cell. The first and last cells get
 * their own corner radii, so only the strip's two ends differ from the cells in between.
 */
package com.taobao.drabelor.business.module.seekLine;

import com.taobao.taopai.business.module.seekLine.CustomRoundRectFeature;
import com.taobao.taopai.business.module.seekLine.CustomRoundUrlImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import res.ResourceUtils;

public class ClipVideoFrameAdapter extends RecyclerView.Adapter {


    /**
     * The list is held by reference, so the item count and every bind follow its current contents.
     */
    private List<FrameInfo> mBitmapList;


    private float itemW;

    private Context context;

    private Type mType;

    // default music drawable
    private int bitmap = 2131232868;

    public static class FrameInfo {
        public Bitmap bitmap;
        public float scale= 1.f;
    }

    public enum Type {
        TYPE_MUSIC, TYPE_VIDEO
    }

    /**
     * Only this constructor replaces the drawable shown in music cells; the other one keeps the
     * field's initial value.
     */
    public ClipVideoFrameAdapter(List<FrameInfo> bitmapList, float itemW, Context context ,Type type , int bitmap) {
        mBitmapList = bitmapList;
        this.itemW = itemW;
        this.context = context;
        mType = type;
        this.bitmap = bitmap;
    }

    public ClipVideoFrameAdapter(List<FrameInfo> bitmapList, int itemW, Context context ,Type type) {
        mBitmapList = bitmapList;
        this.itemW = itemW;
        this.context = context;
        mType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493641, parent, false);
        EditViewHolder holder = new EditViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EditViewHolder editViewHolder = (EditViewHolder) holder;
        FrameInfo bitmap = mBitmapList.get(position);
        float scale=mBitmapList.get(position).scale;
        // Cell width is itemW times scale, truncated by the int cast: with itemW 100 and scale
        // 0.37, the width becomes 37.
        if(scale!=1.f){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editViewHolder.img.getLayoutParams();
            layoutParams.width= (int) (itemW*scale);
            Log.e("frameadapter","----->"+layoutParams.width+"--->"+itemW);
            editViewHolder.img.setLayoutParams(layoutParams);
        }else{
            // Resetting the width is needed because a recycled holder may still carry a scaled
            // width from an earlier item.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editViewHolder.img.getLayoutParams();
            layoutParams.width= (int) itemW;
            editViewHolder.img.setLayoutParams(layoutParams);
        }

        CustomRoundRectFeature feature = new CustomRoundRectFeature();


        // In a one-item list, position 0 is also the last position, but this branch runs first, so
        // only the first-cell radii are applied.
        if (position == 0) {

            feature.setRadii(new float[]{24, 24, 0, 0, 0, 0, 24, 24});
            editViewHolder.img.addRoundRectFeature(feature);
        } else if (position == getItemCount() - 1) {

            feature.setRadii(new float[]{0, 0, 24, 24, 24, 24, 0, 0});
            editViewHolder.img.addRoundRectFeature(feature);
        } else {
            feature.setRadiusX(0);
            feature.setRadiusY(0);
            editViewHolder.img.addRoundRectFeature(feature);
        }

        // Music cells ignore FrameInfo.bitmap, so only the list's size matters for that type.
        if (mType == Type.TYPE_VIDEO) {
            editViewHolder.img.setImageBitmap(bitmap.bitmap);
        } else {
            editViewHolder.img.setImageDrawable(ResourceUtils.getDrawable(context, this.bitmap));

        }
    }


    @Override
    public int getItemCount() {
        return mBitmapList.size();
    }

    public final class EditViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundUrlImageView img;

        public EditViewHolder(View itemView) {
            super(itemView);
            // The casts need this view to be a CustomRoundUrlImageView whose parent is a
            // LinearLayout; otherwise they throw ClassCastException.
            img = (CustomRoundUrlImageView) itemView.findViewById(2131298546);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = (int) itemW;
            img.setLayoutParams(layoutParams);
        }
    }

}
