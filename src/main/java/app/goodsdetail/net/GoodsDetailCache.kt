/*
 * Stores goods-detail response strings in a 100-entry LruCache, keyed by the request fields in
 * GoodsDetailNetCacheKey. Stale entries are not removed. Instead they are overwritten with one of
 * two marker strings. A per-key one-shot task writes one marker after detailNetCachePeriod. A
 * repeating timer writes the other over every entry at each hour and half hour. getCachedDetail
 * treats a missing entry or a marker as a miss, and logs and reports which case it was.
 */
package app.goodsdetail.net

import android.util.LruCache
import app.log.KLog
import com.quanoto.modules.track.TrackHelper
import com.quanoto.preload.PreRequestSwitches
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * 商详网络缓存
 */
object GoodsDetailCache {
    // 商详有关的缓存
    val cache = LruCache<GoodsDetailNetCacheKey, String>(100)
    /**
     * One background thread runs every per-key expiry task.
     */
    private val expiryTimer = Timer()
    /**
     * Pending expiry task per key, guarded by synchronized(expiryTasks).
     */
    private val expiryTasks = HashMap<GoodsDetailNetCacheKey, TimerTask>()
    /**
     * Milliseconds. Read at each cacheDetail call, so a change only affects entries cached
     * afterwards.
     */
    var detailNetCachePeriod = 10 * 60 * 1000L
    /**
     * Any stored value equal to a marker string is also read as a miss.
     */
    private val CACHE_FLAG_EMPTY_FOR_DELAY = "flag_empty_for_delay"
    private val CACHE_FLAG_EMPTY_FOR_CLEAR = "flag_empty_for_clear"

    /**
     * Evaluated once, when the object initializes.
     */
    private val globalDetailNetCacheSwitch = PreRequestSwitches.isGoodsDetailUseCache()

    init {
        // 计算距下一个整点或半点的分钟数
        val calendar = Calendar.getInstance()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Example: at 10:17:42 the time is cut to 10:17:00 and remain is 13, so the first run is
        // 10:30:00. At minute 45, remain is 15.
        val remain = calendar[Calendar.MINUTE].let {
            if (it < 30) {
                30 - it
            } else {
                60 - it
            }
        }

        // 每个整点和半点把缓存一起清掉
        Timer().scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Walks a snapshot while writing back into the cache. Entries keep their LRU slots
                // as markers, so the miss reason can be reported.
                cache.snapshot().forEach { (key, _) ->
                    cache.put(key, CACHE_FLAG_EMPTY_FOR_CLEAR)
                }
                KLog.debug("detail", "GoodsDetailNetCache", "clear cache every half an hour ,current time:${System.currentTimeMillis()}")
            }
        }, calendar.timeInMillis + (remain * 60 * 1000L) - System.currentTimeMillis(), 30 * 60 * 1000L)
    }

    @JvmStatic
    fun getCachedDetail(key: GoodsDetailNetCacheKey): String? {
        // 网络缓存开关，关闭时不使用缓存
        if (!globalDetailNetCacheSwitch) return null
        // A hit also marks the key as most recently used.
        val cached = cache.get(key)
        if (null == cached) {
            KLog.debug("detail", "GoodsDetailNetCache", "no cache")
            TrackHelper.sendMonitor(null, "detail", "GoodsDetailNetCache", null, "noCache", "${cache.size()}", true)
            return null
        }
        if (cached == CACHE_FLAG_EMPTY_FOR_DELAY) {
            KLog.debug("detail", "GoodsDetailNetCache", "cache expired")
            TrackHelper.sendMonitor(null, "detail", "GoodsDetailNetCache", null, "cacheExpired", "${cache.size()}", true)
            return null
        }
        if (cached == CACHE_FLAG_EMPTY_FOR_CLEAR) {
            KLog.debug("detail", "GoodsDetailNetCache", "cache cleaned by every half hour")
            TrackHelper.sendMonitor(null, "detail", "GoodsDetailNetCache", null, "cacheCleanedByEveryHalfHour", "${cache.size()}", true)
            return null
        }
        KLog.debug("detail", "GoodsDetailNetCache", "hit cache")
        TrackHelper.sendMonitor(null, "detail", "GoodsDetailNetCache", null, "hitCache", "${cache.size()}", true)
        return cached
    }

    @JvmStatic
    fun cacheDetail(key: GoodsDetailNetCacheKey, value: String) {
        // Each call schedules a one-shot replacement after detailNetCachePeriod on a shared Timer,
        // replacing any pending one for the same key.
        val task = object : TimerTask() {
            override fun run() {
                synchronized(expiryTasks) {
                    // A task replaced by a later cacheDetail call for this key may already be
                    // running. Returning here keeps it from overwriting the newer value.
                    if (expiryTasks[key] !== this) return
                    expiryTasks.remove(key)
                    cache.put(key, CACHE_FLAG_EMPTY_FOR_DELAY)
                }
                KLog.debug("detail", "GoodsDetailNetCache", "clear cache for $key , detailNetCachePeriod : $detailNetCachePeriod")
            }
        }
        // Storing, registering and scheduling share the lock, so an expiring task cannot fall
        // between them.
        synchronized(expiryTasks) {
            cache.put(key, value)
            expiryTasks.put(key, task)?.cancel()
            expiryTimer.schedule(task, detailNetCachePeriod)
        }
    }
}
