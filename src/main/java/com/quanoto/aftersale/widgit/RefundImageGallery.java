/*
 * Shows refund images in a grid and opens a tapped image in the enlarged-picture page. initView
 * creates the shared mImageList, wraps it in GalleryImageAdapter, sets that adapter's itemCount to
 * 5 and wires the click handler. setUrlList refills that same list and points the adapter at it,
 * so the click handler, the adapter and the delete buttons all work on one list object. Cells past
 * the list either show a placeholder or hide their image, and mImageClickListener is told whether
 * a tap landed past the list.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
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
import com.bradelor.scroll.ShowContentGridView;

import app.image2.ImageLoaderManager;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

public class RefundImageGallery extends ImageGallery {
    public RefundImageGallery(Context context) {
        super(context);
    }

    public RefundImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundImageGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // Created before the adapter so the adapter and the click handler start from the same list
        // object.
        mImageList = new ArrayList<ImageItem>();
        LayoutInflater.from(context).inflate(R.layout.widget_refund_image_gallery, this, true);
        ShowContentGridView gridView = (ShowContentGridView) findViewById(R.id.gridview_image);
        mAdapter = new GalleryImageAdapter(context, mImageList);
        ((GalleryImageAdapter) mAdapter).itemCount = 5;
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside the branch below it also serves as the image_type extra: 0 when the item
                // has no local path and its URL is sent, 1 when the local path is sent.
                int imageType = 1;
                // Cells beyond the list, such as the placeholder cell, open no page; for them only
                // the listener call below runs.
                if (mImageList.size() != 0 && position < mImageList.size()) {
                    ArrayList<String> list = new ArrayList<String>();
                    if (TextUtils.isEmpty(mImageList.get(position).getLocalPath())) {
                        list.add(mImageList.get(position).getUrl());
                        imageType = 0;
                    } else {
                        list.add(mImageList.get(position).getLocalPath());
                    }
                    // The page receives a one-element list holding either the URL or the local
                    // path, never both.
                    RouterInitializer.createRouter(getContext()).page("productEnlargedPicturesPage")
                            .putExtra("image_type", imageType)
                            .putExtra("image_url_list", list)
                            .start();
                    // the listener is only told true for clicks past the image list
                    imageType = 0;
                }
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick(position, imageType == 1);
                }
            }
        });
    }

    @Override
    public void setUrlList(List<String> urlList) {
        mImageList.clear();
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                // Passes null as the local path, so a tap on such an item takes the URL branch of
                // the click handler with image_type 0, provided getLocalPath returns that null.
                ImageItem imageItem = new ImageItem(url, null, 3);
                mImageList.add(imageItem);
            }
        }
        // Reassigning keeps the adapter on mImageList itself, so a delete in getView removes the
        // entry from the list the click handler reads.
        mAdapter.items = mImageList;
        mAdapter.notifyDataSetChanged();
    }


    public static class GalleryImageAdapter extends ImageGallery.ImageAdapter {

        public GalleryImageAdapter(Context context, List<ImageItem> items) {
            super(context, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_image_gallery, null, false);
                holder.imageView = (SquareImageView) convertView.findViewById(R.id.imageview);
                holder.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView.setVisibility(View.VISIBLE);
            // Cells inside the list are bound to their item; cells past it show at most one
            // placeholder and never a delete button.
            if (items != null && position < items.size()) {
                bindItem(position, holder, items.get(position));
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
                // The placeholder appears only in the cell right after the last item and only
                // while that index is below 3: with 2 items cell 2 shows it, with 3 items cell 3
                // is hidden, and with no items cell 0 shows it.
                if (items != null && position < items.size() + 1 && position < 3) {
                    ImageLoaderManager.loadResourceImage(placeholderRes, holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            }

            // Set again on every bind because recycled views move between positions; the listener
            // captures this call's position and removes that entry from items before refreshing.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getImageItems(GalleryImageAdapter.this).remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Returns the adapter's raw items list, the same object the delete listener edits.
         */
        public static List getImageItems(GalleryImageAdapter adapter) {
            return adapter.items;
        }
    }
}
