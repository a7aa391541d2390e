/*
 * Returned by getMultipleResponse and holds whichever LiveData the key matched: the grouped map,
 * the single LiveData, or both. A field stays null when that map has no entry for the key.
 */
package com.quanoto.preload;

import java.io.Serializable;
import java.util.Map;

public class MultipleProcessResponse implements Serializable {
  Map<String, SingleEventLiveData<?>> multipleEventLiveData;
  SingleEventLiveData<?> singleEventLiveData;

  public Map<String, SingleEventLiveData<?>> getMultipleEventLiveData() {
    return multipleEventLiveData;
  }

  public SingleEventLiveData<?> getSingleEventLiveData() {
    return singleEventLiveData;
  }

  public void setMultipleEventLiveData(
      Map<String, SingleEventLiveData<?>> multipleEventLiveData) {
    this.multipleEventLiveData = multipleEventLiveData;
  }

  public void setSingleEventLiveData(
      SingleEventLiveData<?> singleEventLiveData) {
    this.singleEventLiveData = singleEventLiveData;
  }
}
