/*
 * Binds a list of image URLs to square QuanotoImageViews in a RecyclerView, one item per URL in
 * list order. The views are built in code with no layout file. Each bind starts an ImageLoader
 * request sized to the same pixel square as the view.
 */
package com.quanoto.modules.comment.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * The row of a comment's (or an appended comment's) pictures on the single comment page
 * (SingleCommentShowActivity): one square picture per URL, in order.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    /**
     * Side of each square in dp. It is used for both the view's layout size and the size passed to
     * ImageLoader, so the two stay equal.
     */
    private static final int SIZE_DP = 75;

    private final Context mContext;
    private final List<String> mUrls = new ArrayList<>();

    public ImageAdapter(Context context, List<String> urls) {
        mContext = context;
        // A null list gives an adapter with zero items.
        if (urls != null) {
            // addAll copies the elements, so later changes to the caller's list do not reach the
            // adapter.
            mUrls.addAll(urls);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuanotoImageView image = new QuanotoImageView(mContext);
        int size = DensityUtils.dpToPx(SIZE_DP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // A 5dp gap to the right of every picture, the last one included.
        params.rightMargin = DensityUtils.dpToPx(5);
        image.setLayoutParams(params);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageRequest request = new ImageRequest();
        request.setImageView(holder.image);
        request.setUrl(mUrls.get(position));
        int size = DensityUtils.dpToPx(SIZE_DP);
        ImageLoader.load(request, size, size);
    }

    @Override
    public int getItemCount() {
        return mUrls.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final QuanotoImageView image;

        public ImageHolder(QuanotoImageView image) {
            super(image);
            this.image = image;
        }
    }
}
