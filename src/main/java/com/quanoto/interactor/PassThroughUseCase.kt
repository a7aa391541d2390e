package com.quanoto.interactor

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

/**
 * A use case that hands the repository's result on unchanged.
 */
class PassThroughUseCase<P, R>(repository: ApiRepository<P, R>) : ApiUseCase<P, R, R>(repository) {

  /**
   * Identity step: the repository's result is handed on with no conversion.
   */
  override fun parse(data: R): R {
    return data
  }

  /** [load] for callers whose input may be null (ApiCalls); results arrive as a LiveData. */
  @Suppress("UNCHECKED_CAST")
  fun observe(input: P?, scope: CoroutineScope): LiveData<ApiResult<R>> = load(input as P, scope)

  /** [callWithCallback] for callers whose input may be null: loading first, then the result. */
  @Suppress("UNCHECKED_CAST")
  fun observeWithCallback(input: P?, scope: CoroutineScope, callback: (ApiResult<R>) -> Unit) {
    callWithCallback(input as P, scope, callback)
  }

  /** [loadWithCache]: the cached result (if any) first, then the network result. */
  @Suppress("UNCHECKED_CAST")
  fun observeCached(input: P?, scope: CoroutineScope): LiveData<ApiResult<R>> = loadWithCache(input as P, scope)
}
