/*
 * The loader callbacks pass each LoaderManager call to a VideoLoaderCallbacks built in the
 * constructor, which runs the media-store query and delivers a flat list of videos. That list goes
 * through groupByFolder, and the resulting folders go to the caller's callback. mVideos is the
 * only state, and it owns the query and the cursor.
 */
package base.common.core.seeding.video.folder;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.quanoto.modules.seeding.videopicker.Video;
import com.quanoto.modules.seeding.videopicker.like.VideoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.kit.core.seeding.media.VideoLoaderCallbacks;

/**
 * Loads the device's videos from the media store (newest modified first) and hands them to the
 * callback grouped by folder: "所有视频" with every video first, then one folder per directory in the
 * order its first video comes. No videos give no folders.
 */
public class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final VideoLoaderCallbacks mVideos;

    public FolderLoaderCallbacks(Context context, final ValueCallback<List<VideoFolder>> callback) {
        mVideos = new VideoLoaderCallbacks(context, new ValueCallback<List<Video>>() {
            @Override
            public void onReceiveValue(List<Video> videos) {
                // With a null callback the videos are still loaded, but the grouped result is
                // dropped.
                if (callback != null) {
                    callback.onReceiveValue(groupByFolder(videos));
                }
            }
        });
    }

    /**
     * Static and free of loader state, so the grouping can be run on any list. The list keeps the
     * folders in the order they were made, because the HashMap used to find them has no order.
     */
    static List<VideoFolder> groupByFolder(List<Video> videos) {
        List<VideoFolder> folders = new ArrayList<>();
        // Empty or null input gives an empty list, without even the all-videos folder.
        if (videos == null || videos.isEmpty()) {
            return folders;
        }
        Map<String, VideoFolder> byDir = new HashMap<>();
        for (Video video : videos) {
            // Videos with an empty path, or a bare file name whose parent is null, get no
            // directory folder. They still appear in the all-videos folder, which receives the
            // whole input list.
            if (TextUtils.isEmpty(video.getPath())) {
                continue;
            }
            File parent = new File(video.getPath()).getParentFile();
            if (parent == null) {
                continue;
            }
            // Folders are keyed by the parent's absolute path. For /a/x.mp4, /b/y.mp4, /a/z.mp4
            // the result is [all, a(x, z), b(y)].
            VideoFolder folder = byDir.get(parent.getAbsolutePath());
            if (folder == null) {
                folder = new VideoFolder();
                folder.setDir(parent.getAbsolutePath());
                folder.setFolderName(parent.getName());
                byDir.put(parent.getAbsolutePath(), folder);
                folders.add(folder);
            }
            folder.getVideoList().add(video);
        }
        VideoFolder all = new VideoFolder();
        all.setFolderName("所有视频");
        all.setSelectedStatus(true);
        all.setVideoList(videos);
        // Inserted at index 0 after the loop so that it sits ahead of the directory folders. It is
        // the only folder marked selected.
        folders.add(0, all);
        return folders;
    }

    /**
     * Like the two callbacks below, this just forwards to the delegate.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mVideos.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mVideos.onLoadFinished(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mVideos.onLoaderReset(loader);
    }
}
