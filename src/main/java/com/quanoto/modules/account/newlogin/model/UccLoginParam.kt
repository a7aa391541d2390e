/*
 * Serializable data holder for five login values, where the last three may be null.
 */
package com.quanoto.modules.account.newlogin.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 *  @describe ucc登录相关
 */
data class UccLoginParam(
    val uccWay: Int,   //登录来源
    val loginType: Int,  //登录类型
    val ursId: String?,  //ucc id
    val authCode: String?, //登录code
    val source: Int? //指定类型
): Serializable {
    companion object {
        init {
            // Runs once, when the class is first initialized, and passes this fixed id to
            // ReportUtil.
            ReportUtil.addClassCallTime(-521254106)
        }
    }
}
