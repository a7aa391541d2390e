/*
 * Turns the image cursor into Image objects and groups them by parent directory into ImageFolder
 * lists for a picker screen. LoaderManager calls onCreateLoader to get an ImageCursorLoader, then
 * onLoadFinished with its cursor. onLoadFinished rebuilds the images list, marking any path found
 * in presetPaths as selected, and then calls buildFolders. buildFolders rebuilds folders, puts an
 * all-images folder in front of them and passes the result to the callback. The images and folders
 * lists are reused and cleared on each load, so a callback holding them sees them change on the
 * next load.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quanoto.base.util.ObjectUtils;
import app.util2.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * presetPaths is null with the two-argument constructor, in which case no image is ever
 * preselected.
 */
public class ImageFolderLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    public Context context;
    public List<Image> images;
    public List<ImageFolder> folders;
    public List<String> presetPaths;
    public ImageFoldersCallback callback;

    public ImageFolderLoader(Context context, ImageFoldersCallback callback) {
        this.context = context;
        this.callback = callback;

        images = new ArrayList<>();
        folders = new ArrayList<>();
    }

    public ImageFolderLoader(Context context, List<String> presetPaths, ImageFoldersCallback callback) {
        this(context, callback);

        this.presetPaths = presetPaths;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new ImageCursorLoader(context);
    }

    /**
     * Compares the image path against each non-empty preset path exactly and stops at the first
     * match; with no presets or a null image nothing changes.
     */
    public final void markPreselected(Image image) {
        if (ListUtils.isEmptyCollection(presetPaths) || null == image) {
            return;
        }

        for (String pickedImagePath : presetPaths) {
            if (TextUtils.isEmpty(pickedImagePath)) {
                continue;
            }

            if (pickedImagePath.equals(image.getImagePath())) {
                image.setSelected(true);
                return;
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty or missing cursor leaves images and folders from the previous load untouched
        // and skips the callback.
        if (ObjectUtils.isEmpty(cursor)) {
            return;
        }

        images.clear();
        // Rewinds before iterating because a cursor delivered again by the loader may already be
        // positioned past its end.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // 多媒体文件路径
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if (-1 == dataIndex) {
                continue;
            }
            String path = cursor.getString(dataIndex);
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // ImageCursorLoader's projection has no orientation column, so with that loader the
            // index is -1 and every image gets "0".
            int orientationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            String orientation = (-1 != orientationIndex) ? cursor.getString(orientationIndex) : "0";
            Image image = new Image(path);
            image.setOrientation(orientation);
            markPreselected(image);
            images.add(image);
        }

        buildFolders(images, callback);
    }

    /**
     * Each image goes into the folder for its parent directory, in the order the directory is
     * first seen. For example, /a/x.jpg, /b/y.jpg and /a/z.jpg give [all three images, a: x and z,
     * b: y]. Images with an empty path or no parent are left out of the per-directory folders but
     * remain in the all-images folder, since that folder takes the whole list.
     */
    public final void buildFolders(List<Image> images, ImageFoldersCallback callback) {
        folders.clear();

        Map<String, Integer> directorySet = new HashMap<>();
        ImageFolder imageFolder;

        for (Image image : images) {
            String imagePath = image.getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            File imageFile = new File(imagePath);
            File parentFile = imageFile.getParentFile();
            if (null == parentFile) {
                continue;
            }
            String dir = parentFile.getAbsolutePath();

            // 按所在目录归入文件夹
            if (!directorySet.containsKey(dir)) {
                imageFolder = new ImageFolder();
                imageFolder.setDir(dir);
                imageFolder.setFolderName(parentFile.getName());
                // Maps each directory to its index in folders, so later images from the same
                // directory find their folder without a search.
                directorySet.put(dir, folders.size());
                folders.add(imageFolder);

            } else {
                imageFolder = folders.get(directorySet.get(dir));
            }

            imageFolder.getImageList().add(image);
        }

        imageFolder = new ImageFolder();
        imageFolder.setFolderName(context.getResources().getString(R.string.image_folder_loader_text_1));
        // 包含全部图片的文件夹放在首位并默认选中
        imageFolder.setSelectedStatus(true);
        imageFolder.setImageList(images);
        // Inserting at index 0 shifts every directory folder by one, which is why the map is not
        // used after this point.
        folders.add(0, imageFolder);

        directorySet.clear();

        if (null != callback) {
            callback.onFoldersLoaded(folders);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
}
