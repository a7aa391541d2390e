/*
 * Callback that receives the folder list once the scanned images have been grouped into folders.
 */
package com.quanoto.modules.seeding.like.media.image;

import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import java.util.List;

public interface FolderScanListener {
    void onFoldersLoaded(List<ImageFolder> list);
}
