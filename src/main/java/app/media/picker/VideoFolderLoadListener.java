package app.media.picker;

import com.quanoto.modules.seeding.videopicker.like.VideoFolder;

import java.util.List;

/**
 * 影片文件加载的监听类
 *
 */
public interface VideoFolderLoadListener {

    /**
     * 加载完成对应的回调方法
     */
    void onVideoLoadComplete(List<? extends VideoFolder> folders);
}
