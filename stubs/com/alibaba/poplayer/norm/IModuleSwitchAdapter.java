// Stand-in for the PopLayer SDK's feature switches (com.alibaba.poplayer.norm.IModuleSwitchAdapter).
package com.alibaba.poplayer.norm;

public interface IModuleSwitchAdapter {
    boolean isRemoveRequestFix();

    boolean isLayerConfigUpdatingFix();
}
