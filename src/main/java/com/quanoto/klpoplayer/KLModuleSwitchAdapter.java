/*
 * Gives fixed answers to the library's two module switches: false for the remove-request fix and
 * true for the config-updating fix, with no runtime lookup.
 */
package com.quanoto.klpoplayer;

import com.alibaba.poplayer.norm.IModuleSwitchAdapter;

public class KLModuleSwitchAdapter implements IModuleSwitchAdapter {

    @Override
    public boolean isRemoveRequestFix() {
        return false;
    }

    @Override
    public boolean isLayerConfigUpdatingFix() {
        return true;
    }
}
