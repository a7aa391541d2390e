/*
 * Tracks which video track of a Project is selected for a list UI. The selection is stored as a
 * track id, the raw index from ProjectCompat.getRawIndex, not as a list position, and -1 means
 * nothing is selected. Helpers scan the project's video track group to convert between id,
 * position and track. Every change of selection notifies data-binding property 13.
 */
package com.taobao.taopai.business.record;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

public class VideoListModel extends BaseObservable {
    // 为viewModel提供数据model

    private final Project project;
    /**
     * Holds a track id, not a position; -1 when nothing is selected.
     */
    private int selectedItemId = -1;

    public VideoListModel(Project project) {
        this.project = project;
    }

    /**
     * Linear scan of the track group comparing each track's id with the argument; returns null
     * when no track matches.
     */
    private VideoTrack getVideoTrackById(int index) {
        for (Node node : ProjectCompat.getVideoTrackGroup(project).getChildNodes()) {
            VideoTrack track = (VideoTrack) node;
            if (getVideoTrackId(track) == index) {
                return track;
            }
        }
        return null;
    }

    /**
     * Turns an id into its position in the track group by counting children; -1 when the id is
     * absent.
     */
    private int getVideoTrackIndex(int id) {
        int i = 0;
        for (Node node : ProjectCompat.getVideoTrackGroup(project).getChildNodes()) {
            VideoTrack track = (VideoTrack) node;
            if (getVideoTrackId(track) == id) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    // 获取Item的id
    public long getItemId(int position) {
        VideoTrack track = ProjectCompat.getVideoTrackByIndex(project, position);
        return (track == null) ? -1 : getVideoTrackId(track);
    }

    /**
     * Maps the selected id to a position before removing, then selects the new last track. If no
     * tracks remain, selectLast never calls selectItemByIndex, so the notification is sent here
     * instead. For example, with two tracks, removing the selected one leaves one and selects it;
     * with one track, the selection stays -1.
     */
    public void removeSelected() {
        int index = getVideoTrackIndex(selectedItemId);
        ProjectCompat.removeVideoTrackByIndex(project, index);// 删除选中的视频轨道
        selectedItemId = -1;
        selectLast();

        if (selectedItemId == -1) {
            notifyPropertyChanged(13);
        }
    }

    public void selectItemByIndex(int index) {
        VideoTrack track = ProjectCompat.getVideoTrackByIndex(project, index);
        int trackId = ProjectCompat.getRawIndex(track);
        // Reselecting the current track sends no notification.
        if (selectedItemId == trackId) {
            return;
        }

        selectedItemId = trackId;
        notifyPropertyChanged(13);
    }

    // 选中最后一项
    public void selectLast() {
        int count = ProjectCompat.getVideoTrackCount(project);
        if (count > 0) {
            selectItemByIndex(count - 1);
        }
    }

    public void setCurrentById(long id) {
        if (selectedItemId == id) {
            return;
        }

        int trackId = (int) id;
        // Ids not present in the project are ignored and the selection stays as it was.
        if (getVideoTrackIndex(trackId) < 0) {
            return;
        }

        selectedItemId = trackId;
        notifyPropertyChanged(13);
    }

    private static int getVideoTrackId(VideoTrack track) {
        return ProjectCompat.getRawIndex(track);
    }

    /**
     * Returns the selected id, not a list position.
     */
    public int getCurrentIndex() {
        return selectedItemId;
    }

    public VideoTrack getCurrentItem() {
        return getVideoTrackById(selectedItemId);
    }

    public VideoTrack getItem(int position) {
        return ProjectCompat.getVideoTrackByIndex(project, position);
    }

    public int getItemCount() {
        return ProjectCompat.getVideoTrackCount(project);
    }

    /**
     * Positions without a track give id -1, so they match when nothing is selected.
     */
    public boolean isPositionSelected(int position) {
        return getItemId(position) == selectedItemId;
    }
}
