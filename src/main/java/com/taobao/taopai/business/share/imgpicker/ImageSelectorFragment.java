/*
 * Queries the media store for image files when the view is created, keeps those whose file still
 * exists, newest first, and shows them in a three-column grid. Selected cells are drawn at half
 * opacity. The selection starts from the config's path list and lives in the selected list. Each
 * tap goes through onImageClicked, which reports to the activity's Callback, and then the grid
 * redraws so the dimming follows. A null config means single selection and no image loader.
 */
package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of the device's images (newest first), shown with the config's image loader.
 * With single selection a tap picks the image; otherwise a tap selects or unselects it. The
 * hosting activity is the Callback.
 */
public class ImageSelectorFragment extends Fragment {

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);

        void onChangeAlbum(String albumName);
    }

    private static final int COLUMNS = 3;

    private final List<Image> images = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private Callback callback;
    private ImageConfig config;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting context must implement Callback, or this cast throws ClassCastException on
        // attach.
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        config = ImageSelector.getImageConfig();
        if (config != null) {
            // Seeds the selection with the paths chosen before. If a path appears twice in that
            // list, one tap removes only one copy.
            selected.addAll(config.getPathList());
        }
        loadImages();
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes images directly because the adapter serves that same list.
            onImageClicked(images.get(position).path);
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        });
        return grid;
    }

    private void loadImages() {
        images.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
        // Rows come sorted by DATE_ADDED descending, and try-with-resources closes the cursor. A
        // null cursor ends the loop without rows.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 path, 1 display name, 2 date
                // added, 3 id.
                String path = cursor.getString(0);
                // Rows whose file is no longer on disk are dropped.
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path, cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
                }
            }
        } catch (RuntimeException e) {
            // No readable media store (no storage permission): the grid stays empty.
        }
    }

    private void onImageClicked(String path) {
        // Without a config, or with multi-select off, a tap only reports the single image and
        // leaves the selection untouched.
        if (config == null || !config.isMutiSelect()) {
            callback.onSingleImageSelected(path);
        } else if (selected.remove(path)) {
            callback.onImageUnselected(path);
        } else {
            selected.add(path);
            callback.onImageSelected(path);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Image getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(parent.getContext());
                // Cells are square and a third of the grid's width, e.g. 1080 px gives 360 x 360.
                // The size is set only when a view is created, so recycled views keep it.
                int size = parent.getWidth() / COLUMNS;
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = getItem(position).path;
            // Set on every bind, because a recycled view still carries the previous image's alpha.
            view.setAlpha(selected.contains(path) ? 0.5f : 1f);
            // Without an image loader, nothing is drawn into the cell.
            if (config != null && config.getImageLoader() != null) {
                config.getImageLoader().displayImage(parent.getContext(), path, view);
            }
            return view;
        }
    }
}
