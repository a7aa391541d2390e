/*
 * Serializable live-room announcement holding the notice text and a show value that defaults to 0.
 */
package com.quanoto.modules.seeding.live.play.model

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 * 直播间公告实体类
 */
data class AnnouncementModel(var notice: String? = null, var show: Int? = 0)  : Serializable{
    companion object {
        init {
            ReportUtil.addClassCallTime(1381301359)
        }
    }
}
