/*
 * Serializable parameter bundle for a video feed, optionally carrying the aggregation request
 * data; sourceType starts at -1 rather than 0.
 */
package com.quanoto.modules.seeding.videodetail.model;

import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;

import java.io.Serializable;

public class VideoFeedParam implements Serializable {
    private static final long serialVersionUID = -5158683295291000454L;
    public int sourceType = -1;
    public String id;
    public boolean isFromTab;
    public VideoAggreationRequestData requestData;
}
