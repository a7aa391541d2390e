/*
 * Shows up to five photo cells from a list of items and lets a filled cell's delete button remove
 * its item. setUrlList appends items built from URLs, at most five per call, and refreshes the
 * inner adapter. setMode switches filled cells between display-only and deletable and also
 * refreshes it. The adapter reads photoList and mode directly in each getView, so any change to
 * either shows only after a notifyDataSetChanged.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/显示图片
 */
public final class PickPhotoView extends FrameLayout {
    /**
     * 单张图片点击回调
     */
    public interface PhotoItemClickListener {
    }

    /**
     * imageUrl is what getView loads into a cell; setUrlList sets it to the url.
     */
    public static final class PhotoItem {
        /**
         * 显示的图片的url；
         */
        String imageUrl;
        /**
         * 每张图片对应的url；
         */
        String url;
    }

    public enum Mode {
        /**
         * 只显示图片
         */
        DISPLAY_PHOTO,
        /**
         * 只可以做新增，删除操作的标记
         */
        OPERATE_PHOTO
    }

    /**
     * Shared with the adapter and returned as-is by getPhotoList, so edits made through that
     * reference change what the cells show after the next refresh.
     */
    private List<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private PhotoAdapter adapter = new PhotoAdapter();
    /**
     * Starts null. getView hides delete buttons only for DISPLAY_PHOTO, so until setMode is called
     * every filled cell shows its delete button.
     */
    private Mode mode;
    private PhotoItemClickListener photoClickListener;
    private LayoutInflater inflater;

    protected PickPhotoView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public final List<PhotoItem> getPhotoList() {
        return photoList;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        adapter.notifyDataSetChanged();
    }

    public final void setPhotoItemClickListener(PhotoItemClickListener listener) {
        photoClickListener = listener;
    }

    public final void setUrlList(List<String> list) {
        if(list == null || list.size() == 0)
            return;

        // Caps each call at five URLs: a list of 7 adds items 0 to 4 only. Items are appended
        // after any already in photoList.
        for(int i = 0, limit = list.size() > 5 ? 5 : list.size(); i < limit; i++)
        {
            PhotoItem photoItem = new PhotoItem();
            photoItem.url = list.get(i);
            photoItem.imageUrl = photoItem.url;
            photoList.add(photoItem);
        }
        adapter.notifyDataSetChanged();
    }

    private final class PhotoAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            // The grid always has five cells, whatever photoList holds; cells past its size stay
            // empty.
            return 5;
        }

        @Override
        public final Object getItem(int position) {
            return new Integer(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused, so the listeners
            // below are attached to a fresh view each time.
            convertView = inflater.inflate(R.layout.pick_photo_item, parent, false);
            QuanotoImageView photoView = (QuanotoImageView) convertView.findViewById(R.id.photo_view);
            ImageView deleteView = (ImageView) convertView.findViewById(R.id.delete_view);

            // Position decides filled or empty: with 2 photos, positions 0 and 1 load images, and
            // positions 2 to 4 show no image and no delete button.
            if(position < photoList.size())
            {
                ImageLoader.loadImage(photoList.get(position).imageUrl, photoView);
                deleteView.setVisibility(mode == Mode.DISPLAY_PHOTO ? View.GONE : View.VISIBLE);
            }
            else
                deleteView.setVisibility(View.GONE);

            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // position is fixed when the cell is built. Removing an item shifts later
                    // items down one, and notifyDataSetChanged rebuilds the cells so their
                    // captured positions match the list again.
                    photoList.remove(position);
                    notifyDataSetChanged();
                }
            });

            photoView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    photoList.size();
                }
            });
            return convertView;
        }
    }
}
