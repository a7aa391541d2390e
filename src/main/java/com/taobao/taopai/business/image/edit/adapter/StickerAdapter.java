/*
 * Shows one image per Paster in a RecyclerView, loading each image from its URL through
 * ImageSupport. A tap on an image is reported through an AdapterView.OnItemClickListener, with the
 * adapter position standing in for both position and id. Callers map that position back to a
 * Paster with getItem.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Starts empty, so an adapter built with the single-argument constructor reports zero items.
     */
    private List<Paster> mStickers = new ArrayList<>();

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public StickerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public StickerAdapter(Context context, List<Paster> stickers) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is held by reference, so later changes to it show up in the counts and
        // bindings.
        mStickers = stickers;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        Paster paster = mStickers.get(position);
        // Binding only sets the image URL; the click listener is installed once per holder at
        // creation.
        ImageSupport.setImageUrl(holder.mImageView, paster.getImgUrl());
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.drabelor_item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    public Paster getItem(int position) {
        return mStickers.get(position);
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Non-static so each holder can read the adapter's current click listener at tap time.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_sticker);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The parent is passed as null because no AdapterView exists here; the
                        // adapter position is sent both as position and as id.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }


}
