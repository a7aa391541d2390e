/*
 * Holds one upload task: a fixed id, video and tag list, plus mutable status, control status and
 * progress values that can change after creation.
 */
package com.taobao.taopai.business.bean.upload;

import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TaskModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int id;
    public final ShareVideoInfo video;
    public final List<VideoTagInfo> tagInfos;
    public int status;
    public int controlStatus;
    public int progress;

    public TaskModel(int id, ShareVideoInfo video, List<VideoTagInfo> tagInfos) {
        this.id = id;
        this.video = video;
        this.tagInfos = tagInfos;
    }

    /**
     * Equality and hashCode depend only on the video. Two tasks with different ids, statuses or
     * progress but equal videos count as the same, for example in a set or as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskModel taskModel = (TaskModel) o;
        return Objects.equals(video, taskModel.video);
    }

    @Override
    public int hashCode() {
        return video != null ? video.hashCode() : 0;
    }

    /**
     * Static shortcut that does the same as calling the constructor.
     */
    public static TaskModel create(int id, ShareVideoInfo video, List<VideoTagInfo> tagInfos) {
        return new TaskModel(id, video, tagInfos);
    }
}
