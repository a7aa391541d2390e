package com.quanoto.interactor

/**
 * A generic class that holds a value with its loading status.
 */
data class ApiResult<out T>(val status: Status, val data: T?, val message: String?, val errCode: String?, val realResponse: ApiResponse<*>?) {
  /**
   * Prints "Result(...)" rather than the data-class default, which would start with "ApiResult".
   */
  override fun toString(): String {
    return "Result(status=$status, data=$data, message=$message, errCode=$errCode, realResponse=$realResponse)"
  }
}
