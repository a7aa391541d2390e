// Stand-in for Tinker's patch processor (com.tencent.tinker.lib.patch.UpgradePatch; Tinker gets
// stand-ins): nothing is patched.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
