/*
 * Adapts the shared image gallery for refund pictures: initView inflates a grid, connects the
 * inherited list and adapter, and routes taps. A tap on a real picture opens a full-screen viewer
 * holding only that image. A tap past the last picture counts as an add request, and either way
 * the inherited click listener is told which case happened. setUrlList replaces the list and
 * refreshes the adapter, which draws each picture and a default image in the next slot.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.square.SquareImageView;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.scroll.ShowContentGridView;

import java.util.ArrayList;
import java.util.List;

public class RefundImageGallery extends ImageGallery {
    public RefundImageGallery(Context context) {
        super(context);
    }

    public RefundImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        // The list is created before the adapter so the adapter receives it at construction.
        mImageList = new ArrayList<ImageItem>();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ao_, this, true);
        ShowContentGridView gridView = (ShowContentGridView) findViewById(R.id.e8u);
        mAdapter = new GalleryAdapter(context, mImageList);
        mAdapter.initData();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with two pictures, positions 0 and 1 open the viewer. Position 2, or
                // any tap while the list is empty, sets addImage instead.
                boolean addImage = false;
                if (mImageList.size() == 0 || position >= mImageList.size()) {
                    addImage = true;
                } else {
                    Intent intent = new Intent(getContext(), BannerImagePopActivity.class);
                    ArrayList<String> imageUrlList = new ArrayList<String>();
                    // A local path is preferred over the URL and adds image_type 1 to the intent.
                    // A remote URL sends no image_type extra.
                    if (!TextUtils.isEmpty(mImageList.get(position).getLocalPath())) {
                        imageUrlList.add(mImageList.get(position).getLocalPath());
                        intent.putExtra("image_type", 1);
                    } else {
                        imageUrlList.add(mImageList.get(position).getUrl());
                    }
                    intent.putStringArrayListExtra("image_url_list", imageUrlList);
                    getContext().startActivity(intent);
                }
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick(addImage);
                }
            }
        });
    }

    @Override
    public void setUrlList(List<String> urlList) {
        // The list is cleared first, so a null or empty input leaves no pictures. Each URL becomes
        // an ImageItem with no local path and the value 3 as passed.
        mImageList.clear();
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                ImageItem imageItem = new ImageItem(url, null, 3);
                mImageList.add(imageItem);
            }
        }
        mAdapter.setData(mImageList);
        mAdapter.notifyDataSetChanged();
    }

    public static final class GalleryAdapter extends ImageAdapter {
        public GalleryAdapter(Context context, List<ImageItem> images) {
            super(context, images);
        }

        /**
         * Recycled rows reuse the ViewHolder stored as the view tag, so each visibility and
         * listener below is reset on every call.
         */
        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.a0x, null, false);
                vh.imageView = (SquareImageView) convertView.findViewById(R.id.c90);
                vh.deleteView = (ImageView) convertView.findViewById(R.id.c91);
                vh.progressBar = (ProgressBar) convertView.findViewById(R.id.oy);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.imageView.setVisibility(View.VISIBLE);
            if (mImageList != null && position < mImageList.size()) {
                bindItem(position, vh, mImageList.get(position));
            } else {
                vh.deleteView.setVisibility(View.GONE);
                // Only the slot right after the last picture shows the default image, and only at
                // positions 0 to 2. With two pictures, position 2 shows it and position 3 is
                // hidden; with three pictures, no slot shows it.
                if (position < mImageList.size() + 1 && position < 3) {
                    ImageLoader.loadResource(defaultImageRes, vh.imageView);
                } else {
                    vh.imageView.setVisibility(View.GONE);
                }
            }
            // The delete handler removes the item at the position captured in this call. It is
            // rebuilt each time the row is bound, so a recycled row never deletes its old
            // position.
            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
