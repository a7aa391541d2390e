package com.taobao.taopai.business.image.preview.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoto.base.ui.image.photoview.PhotoView;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.List;

import photo.OnViewTapListener;

/**
 * The pages of the album preview: one zoomable image per picked or listed image. A tap on a page
 * is told to the listener (the preview shows or hides its bars).
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private final Activity mActivity;
    private final List<MediaImage> mImages;
    private final ImageOptions mOptions = new ImageOptions.Builder().build();
    private OnViewTapListener mOnViewTapListener;

    public ImagePreviewAdapter(Activity activity, List<MediaImage> images) {
        mActivity = activity;
        mImages = images;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setOnViewTapListener(mOnViewTapListener);
        Pissarro.getImageLoader().display(mImages.get(position).getPath(), mOptions, photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are built again on a change (an edited image shows its new file). */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
