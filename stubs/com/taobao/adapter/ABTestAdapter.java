// Stand-in for the Taobao media SDK's A/B-test hook (com.taobao.adapter.ABTestAdapter): the app hands
// the SDK an implementation that answers the experiment bucket of a key.
package com.taobao.adapter;

public interface ABTestAdapter {
    String getBucket(String key, String group);
}
