/*
 * Fills a grid of square sticker images and reports taps through ImageClickListener. The list has
 * two parts: image resource ids from selectedImages come first, followed by the remote imageUrls.
 * Each cell's size is derived from the screen width. A null URL list counts as empty. Every bind
 * gives the image a new ImageClickHandler that holds the position, both part sizes and the holder.
 */
package com.quanoto.modules.comment.imaging.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class StickImageAdapter extends RecyclerView.Adapter {
    /**
     * Four cells per row, with 15dp of padding on each side and three 5dp gaps between them. On a
     * 1080px screen where 15dp is 45px and 5dp is 15px: (1080 - 90 - 45) / 4 = 236px after integer
     * division.
     */
    private int imageSize = ((DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(15) * 2)) - (DensityUtils.dpToPx(5) * 3)) / 4;
    Context mContext;
    ImageClickListener listener;
    /**
     * Resource ids shown ahead of the URLs. It starts empty and is never filled here.
     */
    List<Integer> selectedImages = new ArrayList();
    private List<String> imageUrls;

    public interface ImageClickListener{
        void onImageClick(Drawable drawable);
    }

    static {
        ReportUtil.addClassCallTime(1034687942);
    }

    public StickImageAdapter(Context context, List<String> imageUrls,ImageClickListener listener) {
        this.mContext = context;
        this.imageUrls = imageUrls;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.ai7, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        viewHolder.container = (RelativeLayout) view.findViewById(R.id.e0q);
        viewHolder.mImg = (QuanotoImageView) view.findViewById(R.id.e0r);
        // The container gets fixed imageSize by imageSize params, which makes each cell square
        // whatever its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.imageSize, this.imageSize);
        viewHolder.container.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int selectedSize = this.selectedImages.size();
        final int urlSize = this.imageUrls == null ? 0 : this.imageUrls.size();
        // With 2 selected images and 5 URLs, position 1 loads selectedImages[1] and position 4
        // loads imageUrls[4 - 2] = imageUrls[2].
        if (position < selectedSize) {
            ImageLoader.load(this.selectedImages.get(position).intValue(), ((ImageViewHolder) viewHolder).mImg, this.imageSize, this.imageSize);
        } else if (position < selectedSize + urlSize && !CollectionUtils.isEmpty(this.imageUrls)) {
            ImageLoader.load(new ImageRequest().setPlaceholder(R.drawable.fb).setUrl(this.imageUrls.get(position - selectedSize)).into(((ImageViewHolder) viewHolder).mImg).setSize(this.imageSize, this.imageSize));
        }
        ((ImageViewHolder) viewHolder).mImg.setOnClickListener(new ImageClickHandler(this,position,selectedSize,urlSize,viewHolder));
    }

    @Override
    public int getItemCount() {
        // The count is the sum of both parts; a null URL list adds nothing.
        return this.imageUrls == null ? this.selectedImages.size() : this.selectedImages.size() + this.imageUrls.size();
    }

    /**
     * Holds the sized container and the image view, both looked up once in onCreateViewHolder.
     */
    static final class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        QuanotoImageView mImg;

        static {
            ReportUtil.addClassCallTime(-1221806243);
        }

        ImageViewHolder(View view) {
            super(view);
        }
    }
}
