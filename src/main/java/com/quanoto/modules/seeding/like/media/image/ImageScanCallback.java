package com.quanoto.modules.seeding.like.media.image;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import com.quanoto.base.util.ObjectUtils;
import app.util2.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the image scan. onCreateLoader supplies an ImageCursorLoader, and onLoadFinished turns each
 * row with a non-empty path into an Image, flagging it selected when its path appears in
 * selectedPaths. buildFolders then groups the images by parent directory and passes the list,
 * headed by an all-images folder, to the FolderScanListener. The images and folders fields are
 * cleared and refilled on each load, so the listener receives the same list instance on every
 * reload.
 */
public class ImageScanCallback implements LoaderManager.LoaderCallbacks<Cursor> {
    public FolderScanListener callback;
    public Context context;
    public List<ImageFolder> folders;
    public List<Image> images;
    public List<String> selectedPaths;

    public ImageScanCallback(Context context, FolderScanListener callback) {
        this.context = context;
        this.callback = callback;
        this.images = new ArrayList<>();
        this.folders = new ArrayList<>();
    }

    public ImageScanCallback(Context context, List<String> list, FolderScanListener callback) {
        this(context, callback);
        // May be null or empty, in which case no image is flagged as selected.
        this.selectedPaths = list;
    }

    /**
     * Compares the image path against every selected path and stops at the first match; empty
     * entries never match.
     */
    public final void markSelected(Image image) {
        if (!ListUtils.isEmptyCollection(this.selectedPaths) && image != null) {
            for (String selected : this.selectedPaths) {
                if (!TextUtils.isEmpty(selected) && selected.equals(image.getImagePath())) {
                    image.setSelected(true);
                    return;
                }
            }
        }
    }

    public final void buildFolders(List<Image> images, FolderScanListener callback) {
        ImageFolder folder;
        this.folders.clear();
        // Maps a directory's absolute path to its index in folders. Each directory gets one
        // folder, in the order its first image appears; for example, /a/1.jpg, /b/2.jpg and
        // /a/3.jpg give [a: 1, 3] and [b: 2].
        Map<String, Integer> indexMap = new HashMap<>();
        for (Image image : images) {
            String path = image.getImagePath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                File parentFile = file.getParentFile();
                // An image whose path has no parent directory, such as a bare file name, appears
                // only in the all-images folder.
                if (parentFile != null) {
                    String parentPath = parentFile.getAbsolutePath();
                    if (!indexMap.containsKey(parentPath)) {
                        folder = new ImageFolder();
                        folder.setDir(parentPath);
                        folder.setFolderName(parentFile.getName());
                        indexMap.put(parentPath, Integer.valueOf(this.folders.size()));
                        this.folders.add(folder);
                    } else {
                        folder = this.folders.get(indexMap.get(parentPath).intValue());
                    }
                    folder.getImageList().add(image);
                }
            }
        }
        // Given the whole image list and marked selected, so it is the folder highlighted at
        // first.
        ImageFolder allimageFolder = new ImageFolder();
        allimageFolder.setFolderName("所有照片");
        allimageFolder.setSelectedStatus(true);
        allimageFolder.setImageList(images);
        // Inserted at index 0 only after grouping, because the indexes stored in indexMap assume
        // it is absent; the earlier example ends as [all, a, b].
        this.folders.add(0, allimageFolder);
        indexMap.clear();
        if (callback != null) {
            callback.onFoldersLoaded(this.folders);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new ImageCursorLoader(this.context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // When ObjectUtils reports the cursor empty, the previous images and folders stay as they
        // were and the listener is not called.
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        this.images.clear();
        // Rewinds to before the first row, so the loop covers every row wherever the cursor was
        // left.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            int pathIndex = data.getColumnIndex("_data");
            if (pathIndex != -1) {
                String path = data.getString(pathIndex);
                if (!TextUtils.isEmpty(path)) {
                    // ImageCursorLoader's projection has no orientation column, so with that
                    // loader the index is -1 and every image gets "0".
                    int orientationIndex = data.getColumnIndex("orientation");
                    String orientation = "0";
                    if (orientationIndex != -1) {
                        orientation = data.getString(orientationIndex);
                    }
                    Image image = new Image(path);
                    image.setOrientation(orientation);
                    markSelected(image);
                    this.images.add(image);
                }
            }
        }
        buildFolders(this.images, this.callback);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
