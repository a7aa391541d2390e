// Stand-in for Tinker's load result (com.tencent.tinker.lib.tinker.TinkerLoadResult; Tinker gets
// stand-ins): no patch package, so no package config value.
package com.tencent.tinker.lib.tinker;

public class TinkerLoadResult {

    public String getPackageConfigByName(String name) {
        return null;
    }
}
