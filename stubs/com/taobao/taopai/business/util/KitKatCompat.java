// Stand-in for the Taopai video SDK's old-device helper (com.taobao.taopai.business.util.KitKatCompat); the SDK is
// not served by the registry. It lives in src/main/java because it adjusts the tree's DrabelorParams.
package com.taobao.taopai.business.util;

import android.os.Build;

import com.taobao.drabelor.business.common.model.DrabelorParams;

public final class KitKatCompat {

    private KitKatCompat() {
    }

    /**
     * Before Lollipop the media pages run without the GPU editing steps: filters, stickers and the
     * editor page are switched off in the params. Newer devices keep the params as they are.
     */
    public static void downgrading(DrabelorParams params) {
        if (params == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        params.recordFilterOff = true;
        params.filterOpen = false;
        params.pasterEntryOff = true;
        params.editorOff = true;
    }
}
