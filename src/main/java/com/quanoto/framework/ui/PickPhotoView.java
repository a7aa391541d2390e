/*
 * Holds a list of up to five photos and renders them as five fixed slots. setUrlList appends up to
 * five URLs as PhotoItems, and PhotoAdapter draws each slot from that list, loading the image. In
 * any mode other than DISPLAY_PHOTO, a filled slot also shows a delete icon that removes its item
 * and refreshes. setMode and setUrlList both notify the adapter so the rows follow the current
 * list and mode. getPhotoList returns the live list.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示或选择
 *
 */

public final class PickPhotoView extends FrameLayout {
    /**
     * DISPLAY_PHOTO hides delete icons; any other value, including the initial null, shows them on
     * filled slots.
     */
    public enum Mode {
        DISPLAY_PHOTO, OPERATE_PHOTO
    }

    /**
     * setUrlList sets loadUrl and url to the same string; the adapter loads from loadUrl.
     */
    public static final class PhotoItem {
        /** 用于显示的地址 */
        String loadUrl;
        String url;
    }

    public interface PhotoClickListener {
    }

    private final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always five rows; positions past the end of photoList render as empty slots with no
            // image and no delete icon.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View layout = inflater.inflate(R.layout.pick_photo_item, parent, false);
            QuanotoImageView photoView = (QuanotoImageView) layout.findViewById(R.id.photo_view);
            ImageView deleteView = (ImageView) layout.findViewById(R.id.delete_view);

            if (position < photoList.size()) {
                ImageLoader.load(photoList.get(position).loadUrl, photoView);
                deleteView.setVisibility(mode == Mode.DISPLAY_PHOTO ? View.GONE : View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }

            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing shifts later items down one position; notifyDataSetChanged rebuilds
                    // every row, so each new delete listener captures the updated position.
                    photoList.remove(position);
                    notifyDataSetChanged();
                }
            });

            photoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoList.size();
                }
            });
            return layout;
        }
    }

    private PhotoClickListener listener;

    private PhotoAdapter adapter = new PhotoAdapter();

    private List<PhotoItem> photoList = new ArrayList<PhotoItem>();

    private LayoutInflater inflater;

    private Mode mode;

    protected PickPhotoView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        adapter.notifyDataSetChanged();
    }

    public final void setPhotoItemClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public final void setUrlList(List<String> urlList) {
        // A null or empty list returns early without refreshing the adapter.
        if (urlList == null || urlList.size() == 0) {
            return;
        }

        // Caps each call at five, so seven URLs add only the first five; calls append, so repeated
        // calls can grow photoList past the five slots shown.
        int num = urlList.size() > 5 ? 5 : urlList.size();
        for (int i = 0; i < num; ++i) {
            PhotoItem item = new PhotoItem();
            item.url = urlList.get(i);
            item.loadUrl = item.url;
            photoList.add(item);
        }

        adapter.notifyDataSetChanged();
    }


    public final List<PhotoItem> getPhotoList() {
        return photoList;
    }


}
