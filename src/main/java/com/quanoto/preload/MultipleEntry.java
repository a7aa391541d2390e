/*
 * Per-tag LiveData of one grouped pre-request, with its expiry start time.
 */
package com.quanoto.preload;

import java.util.Map;

public class MultipleEntry {
  public Map<String, SingleEventLiveData<?>> entries;
  public long timestamp;
}
