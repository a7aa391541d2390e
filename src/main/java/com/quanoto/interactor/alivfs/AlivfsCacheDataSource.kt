/*
 * Stores and reads cached values by key in an AVFS module cache, picking the SQLite or file store
 * on each call from config.mode. The module cache is opened and sized lazily on first use. With a
 * converter, values are serialized to strings on store and parsed back on execute; without one,
 * objects are stored and read as they are.
 */
package com.quanoto.interactor.alivfs

import com.quanoto.interactor.CacheConfig
import com.quanoto.interactor.Converter
import com.quanoto.interactor.StringInteractor
import com.taobao.alivfssdk.cache.AVFSCache
import com.taobao.alivfssdk.cache.AVFSCacheConfig
import com.taobao.alivfssdk.cache.AVFSCacheManager
import com.taobao.alivfssdk.cache.IAVFSCache

internal class AlivfsCacheDataSource<T>(private val config: CacheConfig, private val converter: Converter<T>?) : StringInteractor<T> {
  /**
   * Lazy, so the module is opened and configured once, on the first accepts, store or execute.
   */
  private val cache by lazy { openModuleCache() }

  override fun accepts(key: String): Boolean {
    return selectFileCache().containObjectForKey(key)
  }

  override fun store(key: String, value: T) {
    if (converter != null) {
      selectFileCache().setObjectForKey(key, converter.serialize(value))
    } else {
      selectFileCache().setObjectForKey<Any>(key, value)
    }
  }

  private fun openModuleCache(): AVFSCache {
    val cache = AVFSCacheManager.getInstance().cacheForModule(config.module, true)
    // The size limit comes from config.limitSize, and config.memSize caps the file and SQLite
    // memory alike.
    cache.moduleConfig(AVFSCacheConfig.newBuilder()
      .limitSize(config.limitSize.toLong())
      .fileMemMaxSize(config.memSize)
      .sqliteMemMaxSize(config.memSize)
      .build())
    return cache
  }

  override suspend fun execute(key: String): T? {
    return if (converter != null) {
      // A missing key returns null without calling parse.
      val string = selectFileCache().objectForKey(key, String::class.java) ?: return null
      converter.parse(string)
    } else {
      selectFileCache().objectForKey(key)
    }
  }

  private fun selectFileCache(): IAVFSCache {
    // type 1 keeps the entries in SQLite, every other type in files
    return when (config.mode) {
      // config.isEncrypted is passed only for the SQLite store; mode 2 and any other value use the
      // file store.
      1 -> cache.getSQLiteCache(config.isEncrypted)
      2 -> cache.fileCache
      else -> cache.fileCache
    }
  }
}
