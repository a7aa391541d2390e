/*
 * Wraps HttpUtil GET requests so concurrent callers for the same URL share one request and reuse
 * its result briefly. Multi-request mode, the wait time and the retry count are read from
 * DnsOptions once, when the singleton is built. A caller claims the URL in a bounded in-flight
 * queue, requests it or reads the cache, then releases the claim. A caller that finds the URL
 * already claimed sleeps and retries. Once the retries run out, or multi-request mode is off, it
 * falls back to a direct request.
 */
package com.netease.httpdns.http;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.listener.RequestStatusListener;
import com.netease.httpdns.module.NAHttpEntity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestManager {

  private static final int DEFAULT_COUNT = 0;
  private static final int REQUEST_ERROR_CODE = -1;
  private static final int COLLECTION_SIZE = 8;
  /**
   * Stays false if the options were null at construction, so every call then goes straight to
   * HttpUtil.
   */
  private boolean isOpenMultiRequest = false;
  private static volatile RequestManager instance;

  /**
   * URLs currently being fetched. Capacity is 8, and add throws IllegalStateException when a ninth
   * URL is claimed while 8 are in flight.
   */
  private volatile Queue<String> mRequestQueue;

  private Map<String, NAHttpEntity> mRequestCache;
  /**
   * Static but assigned by the constructor, so it holds the count from the options seen when the
   * singleton was created.
   */
  private static int MAX_RETRY_COUNT;
  private int requestWaitTime;

  private RequestManager() {
    mRequestQueue = new LinkedBlockingQueue<>(COLLECTION_SIZE);
    mRequestCache = new ConcurrentHashMap<>(COLLECTION_SIZE);
    DnsOptions options = HttpDnsService.getInstance().getOptions();
    if (options != null) {
      isOpenMultiRequest = options.isOpenMutiRequest();
      requestWaitTime = options.getRequestWaitTime();
      MAX_RETRY_COUNT = options.getRequestRetryCount();
    }
  }

  /**
   * The loop body runs at most once, because each branch returns or breaks. Repetition comes from
   * the recursive call with currentTimes + 1.
   */
  private NAHttpEntity execute(String url, Map<String, String> paramMap,
      RequestStatusListener requestListener, int currentTimes) {
    while (isOpenMultiRequest) {
      if (isRetry(currentTimes)) {
        if (tryClaim(url)) {
          if (isExpire(url)) {
            NAHttpEntity result = HttpUtil.httpRequestWithGet(url, paramMap, requestListener);
            if (result == null) {
              // The claim is released on failure too, so the next caller can try again instead of
              // waiting out its retries.
              mRequestQueue.remove(url);
              if (requestListener != null) {
                // HttpUtil may already have reported this failure, so the listener can see it
                // twice, the second time with code -1.
                requestListener.requestFailed(url, REQUEST_ERROR_CODE, "");
              }
            } else {
              result.setRequestTime(System.currentTimeMillis());
              mRequestCache.put(url, result);
              mRequestQueue.remove(url);
            }
            return result;
          } else {
            // The cached entity was checked unexpired a moment before, so callers within the
            // window get the same object.
            NAHttpEntity cached = mRequestCache.get(url);
            mRequestQueue.remove(url);
            return cached;
          }
        } else {
          // With retry count 3 and wait 500 ms, a blocked caller tries at counts 0, 1 and 2,
          // sleeping 500 ms each time. At count 3 it breaks out and requests directly.
          requestWait();
          return execute(url, paramMap, requestListener, currentTimes + 1);
        }
      } else {
        break;
      }
    }
    // Reached when multi-request mode is off or the retries are used up, and neither claims nor
    // caches the URL.
    return HttpUtil.httpRequestWithGet(url, paramMap, requestListener);
  }

  /**
   * Double-checked locking on a volatile field, so the constructor and its options read run only
   * once.
   */
  public static RequestManager getInstance() {
    if (instance == null) {
      synchronized (RequestManager.class) {
        if (instance == null) {
          instance = new RequestManager();
        }
      }
    }
    return instance;
  }

  /**
   * An entry counts as fresh for requestWaitTime * MAX_RETRY_COUNT ms. For example, 500 ms and 3
   * retries give 1500 ms.
   */
  private boolean isExpire(String url) {
    if (mRequestCache.get(url) == null) {
      return true;
    }

    long time = mRequestCache.get(url).getRequestTime();
    if (time <= 0) {
      return true;
    } else if (System.currentTimeMillis() - time > requestWaitTime * MAX_RETRY_COUNT) {
      mRequestCache.remove(url);
      return true;
    } else {
      return false;
    }
  }


  private boolean isRetry(int currentTimes) {
    return MAX_RETRY_COUNT > DEFAULT_COUNT && currentTimes < MAX_RETRY_COUNT;
  }

  private boolean isWait() {
    return requestWaitTime > DEFAULT_COUNT;
  }

  /**
   * Synchronized so checking for the URL and adding it happen as one step, and only one caller at
   * a time can claim a given URL.
   */
  private synchronized boolean tryClaim(String url) {
    if (mRequestQueue.contains(url)) {
      return false;
    }
    mRequestQueue.add(url);
    return true;
  }

  /**
   * A zero or negative wait skips the sleep, so retries then follow each other immediately.
   */
  private void requestWait() {
    if (isWait()) {
      try {
        Thread.sleep(requestWaitTime);
      } catch (InterruptedException e) {
          // Restores the interrupt flag so callers further up can still see it.
          Thread.currentThread().interrupt();
          ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public NAHttpEntity executeRequest(String url, Map<String, String> paramMap,
      RequestStatusListener requestListener) {
    return execute(url, paramMap, requestListener, DEFAULT_COUNT);
  }
}
