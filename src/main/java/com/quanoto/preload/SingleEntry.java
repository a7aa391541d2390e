/*
 * One pre-request's LiveData and its start time for expiry.
 */
package com.quanoto.preload;

public class SingleEntry {
  public SingleEventLiveData<?> liveData;
  public long timestamp;
}
