/*
 * Bundles twelve values into one mutable Serializable object: a time range object, a model path,
 * music and volume objects, rotation, scale, a size status, speed tab data, a distance, tag data,
 * a cover time and idea info. Each setter stores the given reference as is and each getter hands
 * the same reference back, so changing a returned object, such as the VideoEditDuration, changes
 * what this object holds. Java serialization writes every non-transient field, so each non-null
 * object field must itself be Serializable or writing fails with NotSerializableException.
 * VideoEditDuration and MusicParamModel in this package are Serializable.
 */
package com.quanoto.modules.seeding.videoedit.model;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData;

import java.io.Serializable;

public final class EditParams implements Serializable {
    private VideoEditDuration editDuration;
    private String modelPath;
    private MusicParamModel musicParam;
    private MusicVolumeModel musicVolumeModel;
    private float rotation;
    private float scale;
    /**
     * The only field with a non-zero default: it stays -1 until setSizeStatus is called. Scale and
     * rotation start at 0f, not 1f, and every object field starts null.
     */
    private int sizeStatus = -1;
    private SpeedTabData speedTabData;
    private int totalDistance;
    private VideoAggregationTagData videoAggregationTagData;
    private long videoCoverAtTime;
    private PublishVideoIdeaInfo videoIdeaInfo;

    public final VideoEditDuration getEditDuration() {
        return this.editDuration;
    }

    public final String getModelPath() {
        return this.modelPath;
    }

    public final MusicParamModel getMusicParam() {
        return this.musicParam;
    }

    public final MusicVolumeModel getMusicVolumeModel() {
        return this.musicVolumeModel;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getSizeStatus() {
        return this.sizeStatus;
    }

    public final SpeedTabData getSpeedTabData() {
        return this.speedTabData;
    }

    public final int getTotalDistance() {
        return this.totalDistance;
    }

    public final VideoAggregationTagData getVideoAggregationTagData() {
        return this.videoAggregationTagData;
    }

    public final long getVideoCoverAtTime() {
        return this.videoCoverAtTime;
    }

    public final PublishVideoIdeaInfo getVideoIdeaInfo() {
        return this.videoIdeaInfo;
    }

    /**
     * Replaces the held reference, and passing null clears it. Later edits to the passed object
     * show through getEditDuration.
     */
    public final void setEditDuration(VideoEditDuration videoEditDuration) {
        this.editDuration = videoEditDuration;
    }

    public final void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public final void setMusicParam(MusicParamModel musicParamModel) {
        this.musicParam = musicParamModel;
    }

    public final void setMusicVolumeModel(MusicVolumeModel musicVolumeModel) {
        this.musicVolumeModel = musicVolumeModel;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    public final void setSpeedTabData(SpeedTabData speedTabData) {
        this.speedTabData = speedTabData;
    }

    public final void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public final void setVideoAggregationTagData(VideoAggregationTagData videoAggregationTagData) {
        this.videoAggregationTagData = videoAggregationTagData;
    }

    public final void setVideoCoverAtTime(long videoCoverAtTime) {
        this.videoCoverAtTime = videoCoverAtTime;
    }

    public final void setVideoIdeaInfo(PublishVideoIdeaInfo videoIdeaInfo) {
        this.videoIdeaInfo = videoIdeaInfo;
    }
}
