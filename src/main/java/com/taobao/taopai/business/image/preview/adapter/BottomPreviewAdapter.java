package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of checked images under the preview. It works on the list it is given (adding and
 * removing change that list), and frames the image at the checked position.
 */
public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.ViewHolder> {

    /** Side of a thumbnail, in dp (chosen: the tree gives no item layout for the strip). */
    private static final int ITEM_SIZE_DP = 56;
    /** Width of the frame around the checked thumbnail, in dp. */
    private static final int FRAME_DP = 2;

    private final Context mContext;
    private final ImageOptions mOptions = new ImageOptions.Builder().asThembnail().override(300, 300).build();
    private List<MediaImage> mData = new ArrayList<>();
    private int mCheckedPosition = -1;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomPreviewAdapter(Context context) {
        mContext = context;
    }

    /** Takes the list itself (not a copy); null stands for none. */
    public void replace(List<MediaImage> list) {
        mData = list != null ? list : new ArrayList<MediaImage>();
        notifyDataSetChanged();
    }

    public void add(MediaImage image) {
        mData.add(image);
        notifyItemInserted(mData.size() - 1);
    }

    public void remove(MediaImage image) {
        int position = mData.indexOf(image);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Frames the image at this position; -1 frames none. */
    public void setChecked(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        int size = Utils.dp2px(mContext, ITEM_SIZE_DP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int frame = Utils.dp2px(mContext, FRAME_DP);
        imageView.setPadding(frame, frame, frame, frame);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setBackgroundColor(position == mCheckedPosition ? Color.parseColor("#FF5000") : Color.TRANSPARENT);
        Pissarro.getImageLoader().display(mData.get(position).getPath(), mOptions, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(null, v, adapterPosition, getItemId(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
