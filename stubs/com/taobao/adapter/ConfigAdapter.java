// Stand-in for the Taobao media SDK's remote-config hook (com.taobao.adapter.ConfigAdapter): the app
// hands the SDK an implementation that reads its config center.
package com.taobao.adapter;

public interface ConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}
