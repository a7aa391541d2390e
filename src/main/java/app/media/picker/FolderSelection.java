/*
 * Holds the picker's video and image folder lists, each with its own current index, and resolves
 * the selected folder on demand. The indexes are plain public fields that callers set, and they
 * are only checked against the lists when a getter runs.
 */
package app.media.picker;

import com.quanoto.modules.brick.image.imagepicker.ImageFolder;
import com.quanoto.modules.seeding.videopicker.like.VideoFolder;

import java.util.List;

/**
 * 媒体文件选择模块
 */
public final class FolderSelection {

    /**
     * 视频文件源列表，支持多个视频源
     */
    public List<? extends VideoFolder> videoFolders;
    /**
     * 当前的视频文件下标
     */
    public int videoFolderIndex;
    /**
     * 图片文件源列表，支持多个图片源
     */
    public List<? extends ImageFolder> imageFolders;
    /**
     * 当前图片文件源图片下标
     */
    public int imageFolderIndex;


    /**
     * 用于获取当前的视频文件源
     */
    public VideoFolder getCurrentVideoFolder() {
        if (videoFolders == null || videoFolders.isEmpty()) {
            return null;
        }
        int size = videoFolders != null ? videoFolders.size() : 0;
        // An index outside the list gives null instead of throwing. With three folders, index 3 or
        // -1 gives null and index 2 gives the last folder.
        return videoFolderIndex < size && videoFolderIndex >= 0 ? videoFolders.get(videoFolderIndex) : null;
    }

    /**
     * 获取当前的图片文件源
     */
    public ImageFolder getCurrentImageFolder() {
        if (imageFolders == null || imageFolders.isEmpty()) {
            return null;
        }
        int size = imageFolders != null ? imageFolders.size() : 0;
        return imageFolderIndex < size && imageFolderIndex >= 0 ? imageFolders.get(imageFolderIndex) : null;
    }
}
