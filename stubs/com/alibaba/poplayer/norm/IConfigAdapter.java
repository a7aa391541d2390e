// Stand-in for the PopLayer SDK's config source (com.alibaba.poplayer.norm.IConfigAdapter), through
// which the SDK reads pop-up configs from the app.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {
    void initializeConfigContainer(Context context, PopLayer popLayer);

    void addConfigObserver(Context context, PopLayer popLayer);

    String getConfigItemByKey(Context context, String key);
}
