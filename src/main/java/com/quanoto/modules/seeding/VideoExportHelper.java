/*
 * Turns the video-publish info into the ExportVideo that is handed back, and never returns null: a
 * null info gives an empty ExportVideo, and a missing video leaves the video fields unset while
 * the cover, upload and status fields still come from the info.
 */
package com.quanoto.modules.seeding;

import com.quanoto.base.service.seeding.ExportVideo;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videopicker.Video;

/**
 * The exported video handed back to the page that asked for it (the comment form reads
 * "export_video").
 */
public final class VideoExportHelper {

    private VideoExportHelper() {
    }

    public static ExportVideo toExportVideo(PublishVideoIdeaInfo info) {
        ExportVideo export = new ExportVideo();
        if (info == null) {
            return export;
        }
        Video video = info.getVideo();
        if (video != null) {
            export.setId(video.getId());
            export.setPath(video.getPath());
            export.setThumbPath(video.getThumbPath());
            export.setDuration(video.getDuration());
            // A positive transcoded size wins over the source size; for example, transWidth 0 with
            // a 1080-wide video gives 1080, while transWidth 720 gives 720.
            export.setWidth(info.getTransWidth() > 0 ? info.getTransWidth() : video.getWidth());
            export.setHeight(info.getTransHeight() > 0 ? info.getTransHeight() : video.getHeight());
        }
        export.setCoverUrl(info.getCoverUrl());
        export.setTransFilePath(info.getTransFilePath());
        export.setAliVideoId(info.getAliVideoId());
        export.setUploadId(info.getUploadId());
        export.setUploadProgress(info.getUploadProgress());
        export.setStatus(info.getStatus());
        return export;
    }
}
