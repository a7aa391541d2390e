/*
 * Receives the folder list built by ImageFolderLoader, with the all-images folder first.
 */
package com.quanoto.modules.brick.image.imagepicker;

import java.util.List;

public interface ImageFoldersCallback {
    void onFoldersLoaded(List<ImageFolder> imageFolders);
}
