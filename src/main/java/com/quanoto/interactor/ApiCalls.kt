package com.quanoto.interactor

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope

/**
 * Entry points that wrap one request or cache lookup in a PassThroughUseCase, so callers get the
 * repository's result type unchanged.
 */
object ApiCalls {
  /**
   * Observe a request and its result with the given [CoroutineScope].
   * Call in the main thread.
   *
   * @param request      The request, [ApiRequest].
   * @param responseType The type of the response data.
   * @param scope        The given [CoroutineScope] to fetch the response async.
   * @param input        The parameter to create the body of the request by.
   * @param netId        The id of the network to use.
   * @return The result([ApiResult]).
   */
  @JvmStatic
  @JvmOverloads
  fun <P, R> observeRequest(request: ApiRequest, responseType: Type, scope: CoroutineScope, input: P?, netId: String = "default"): LiveData<ApiResult<R>> {
    // Each call builds a new use case and repository; netId is "default" unless given.
    return PassThroughUseCase<P, R>(ApiRepository(netId, request, responseType)).observe(input, scope)
  }

  /**
   * Make a request with the given [CoroutineScope] and hand its result to [callback].
   *
   * @param request      The request, [ApiRequest].
   * @param responseType The type of the response data.
   * @param scope        The given [CoroutineScope] to fetch the response async.
   * @param input        The parameter to create the body of the request by.
   * @param callback     Receives the result([ApiResult]).
   * @param netId        The id of the network to use.
   */
  @JvmStatic
  @JvmOverloads
  fun <P, R> requestAsync(request: ApiRequest, responseType: Type, scope: CoroutineScope, input: P?, callback: (result: ApiResult<R>) -> Unit, netId: String = "default") {
    // Same setup as observeRequest, but the result goes to callback instead of a LiveData.
    return PassThroughUseCase<P, R>(ApiRepository(netId, request, responseType)).observeWithCallback(input, scope, callback)
  }

  /**
   * Observe the cached result of the request with the given [CoroutineScope].
   *
   * @param apiRepository The repository which is used to cache result in mem or disk.
   * @param scope         The given [CoroutineScope] to fetch the response async.
   * @param input         The params used to get the cache of request.
   * @return The result([ApiResult]).
   */
  @JvmStatic
  fun <P, R> observeCache(apiRepository: ApiCacheRepository<P, R>, scope: CoroutineScope, input: P?): LiveData<ApiResult<R>> {
    // Unlike the calls above, the repository comes from the caller, so one cache repository can be
    // shared across calls.
    return PassThroughUseCase<P, R>(apiRepository).observeCached(input, scope)
  }
}
