// Stand-in for the PopLayer SDK's layer manager config source (com.alibaba.poplayer.layermanager.ILayerMgrAdapter).
package com.alibaba.poplayer.layermanager;

public interface ILayerMgrAdapter {
    void addConfigObserver(LayerManager layerManager);

    String getConfigByKey(String key);

    void initializeConfigContainer(LayerManager layerManager);
}
