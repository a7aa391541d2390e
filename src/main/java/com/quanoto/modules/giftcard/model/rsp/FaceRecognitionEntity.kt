package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

/**
 * 礼卡：人脸识别签名
 */
data class FaceRecognitionEntity(
    var callerPlatformId : String = "",
    var clientTimeStamp : String = "",
    var platformSignExpireTime : String = "",
    var sign : String = ""
) : Serializable
