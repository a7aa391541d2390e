/*
 * Carries one API result: code, payload, error message, headers and a status. Only SUCCESS counts
 * as success, so a CACHE response reports isSuccess false.
 */
package com.quanoto.interactor

data class ApiResponse<T>(val code: String?,
                          val data: T?,
                          val errMsg: String?,
                          val status: Status,
                          val headers: Map<String, List<String>>?) {

    enum class Status {
        SUCCESS, //成功
        CACHE, //本地缓存
        ERROR, //服务器或网络返回错误码
        SYSTEM_ERROR, //数据解析失败或其它系统异常
        DATA_ERROR,
    }

    val isSuccess get() = status == Status.SUCCESS
}
