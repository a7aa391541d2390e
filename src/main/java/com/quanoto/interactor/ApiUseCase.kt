/*
 * Runs a repository request off the caller's thread and turns the response into an ApiResult
 * through the subclass's parse. Every path first reports a loading result synchronously on the
 * calling thread. It then launches a coroutine on the dispatcher that reports the mapped result.
 * The LiveData variants only wrap the callback variants. The cache path reports one result per
 * item an ApiCacheRepository's channel yields; any other repository falls back to a single
 * request.
 */
package com.quanoto.interactor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mapper.ResponseMapper

abstract class ApiUseCase<P, VO, DO>(
    private val repository: ApiRepository<P, DO>,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    abstract fun parse(data: DO): VO

    /** Same as [load]: loading first, then the parsed result, as a LiveData. */
    fun execute(params: P, scope: CoroutineScope): LiveData<ApiResult<VO>> = load(params, scope)

    //异步请求
    fun load(params: P, scope: CoroutineScope): LiveData<ApiResult<VO>> {
        val result = MediatorLiveData<ApiResult<VO>>()
        call(params, scope, result)
        return result
    }

    fun call(params: P, scope: CoroutineScope, res: MutableLiveData<ApiResult<VO>>): Job {
        // postValue lets this callback run on the dispatcher thread as well as the caller's.
        return callWithCallback(params, scope) { res.postValue(it) }
    }

    fun callWithCallback(
        params: P, scope: CoroutineScope, callback: (ApiResult<VO>) -> Unit
    ): Job {
        //发送loading状态
        callback(ApiResultFactory.loading())
        //正常请求
        return scope.launch(dispatcher) {
            callback(repository.request(params).let { ResponseMapper.toResult(it, ::parse) })
        }
    }

    //本地缓存 + 异步请求
    fun loadWithCache(params: P, scope: CoroutineScope): LiveData<ApiResult<VO>> {
        val result = MediatorLiveData<ApiResult<VO>>()
        callWithCache(params, scope, result)
        return result
    }

    fun callWithCache(params: P, scope: CoroutineScope, res: MutableLiveData<ApiResult<VO>>): Job {
        return callWithCacheCallback(params, scope) { response ->
            // setValue 需要在主线程调用
            scope.launch(Dispatchers.Main) { res.value = response }
        }
    }

    fun callWithCacheCallback(
        params: P, scope: CoroutineScope, callback: (ApiResult<VO>) -> Unit
    ): Job {
        //发送loading状态
        callback(ApiResultFactory.loading())
        return scope.launch(dispatcher) {
            // The smart cast on repository chooses the path. Iterating the channel suspends until
            // each response arrives, maps and delivers them in arrival order, and ends only when
            // the channel is closed.
            if (repository is ApiCacheRepository) {
                val channel = repository.requestWithCache(params, scope)
                for (response in channel) {
                    callback(response.let { ResponseMapper.toResult(it, ::parse) })
                }
            } else {
                val response = repository.request(params).let { ResponseMapper.toResult(it, ::parse) }
                callback(response)
            }
        }
    }


}
