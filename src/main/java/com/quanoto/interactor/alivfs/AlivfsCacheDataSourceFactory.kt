/*
 * Makes a new AlivfsCacheDataSource on each call from the cache config and optional converter;
 * each instance resolves its module cache lazily on first use.
 */
package com.quanoto.interactor.alivfs

import com.quanoto.interactor.CacheConfig
import com.quanoto.interactor.Converter
import com.quanoto.interactor.StringInteractor
import com.quanoto.interactor.StringInteractor.StringInteractorFactory
import java.lang.reflect.Type

class AlivfsCacheDataSourceFactory : StringInteractorFactory {
  override fun <T> create(responseType: Type, config: CacheConfig, converter: Converter<T>?): StringInteractor<T> {
    return AlivfsCacheDataSource(config, converter)
  }
}
