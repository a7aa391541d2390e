/*
 * Serializable bag of three mutable options: a nullable URL string, nullable tag data, and a hide
 * flag that defaults to false.
 */
package com.quanoto.modules.seeding.videoedit

import com.quanoto.modules.seeding.video.model.VideoAggregationTagData

import java.io.Serializable

class VideoControlParam: Serializable {
    var destinationUrl: String? = null
    var tagData:VideoAggregationTagData? = null
    var hideSpeedAndRotateChoice: Boolean = false

    companion object
}
