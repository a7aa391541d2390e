// Stand-in for Tinker's native library loader (com.tencent.tinker.lib.library.TinkerLoadLibrary;
// Tinker gets stand-ins): no patch holds native libraries, so none is installed.
package com.tencent.tinker.lib.library;

import android.content.Context;

public class TinkerLoadLibrary {

    public static boolean installNavitveLibraryABI(Context context, String currentABI) {
        return false;
    }
}
