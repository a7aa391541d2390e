package com.quanoto.interactor

/**
 * Provide the instances of [ApiResult].
 */
object ApiResultFactory {
  /**
   * Get an instance of [ApiResult] represents the success case.
   *
   * @param data         The data used to create result.
   * @param realResponse The raw response from the server.
   * @param <T>          The type of the data.
   * @return The instance of [ApiResult] represents the success case.
   */
  @JvmStatic
  fun <T> success(data: T, realResponse: ApiResponse<*>): ApiResult<T> {
    // Success carries data and the raw response, with message and errCode always null.
    return ApiResult(Status.SUCCESS, data, null, null, realResponse)
  }

  /**
   * Get an instance of [ApiResult] represents the cache case.
   *
   * @param data          The data used to create result.
   * @param <T>           The type of the data.
   * @return The instance of [ApiResult] represents the cache case.
   */
  @JvmStatic
  fun <T> cache(data: T): ApiResult<T> {
    // Cache results always have a null realResponse, with no message or code.
    return ApiResult(Status.CACHE, data, null, null,  null)
  }

  /**
   * Get an instance of [ApiResult] represents the error case.
   *
   * @param message      The message of the error.
   * @param errCode      The code of the error.
   * @param realResponse The raw response from the server.
   * @param <T>          The expected type of the result.
   * @return The instance of [ApiResult] represents the error case.
   */
  @JvmStatic
  fun <T> error(message: String?, errCode: String?, realResponse: ApiResponse<*>? = null): ApiResult<T> {
    // Error results never carry data. Only Kotlin callers may omit realResponse; without
    // @JvmOverloads, Java must pass all three arguments.
    return ApiResult(Status.ERROR, null, message, errCode, realResponse)
  }

  /**
   * Get an instance of [ApiResult] represents the loading case.
   *
   * @param <T> The expected type of the result.
   * @return The instance of [ApiResult] represents the loading case.
   */
  @JvmStatic
  fun <T> loading(): ApiResult<T> {
    // Same as loadingWithMessage(null).
    return loadingWithMessage(null)
  }
  /**
   * Get an instance of [ApiResult] represents the loading case.
   *
   * @param <T> The expected type of the result.
   * @return The instance of [ApiResult] represents the loading case.
   */
  @JvmStatic
  fun <T> loadingWithMessage(message: String?): ApiResult<T> {
    // Loading results carry at most a message; data, errCode and realResponse are null.
    return ApiResult(Status.LOADING, null, message, null,  null)
  }
}
