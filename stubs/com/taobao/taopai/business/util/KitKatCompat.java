// Stand-in for the Taopai video SDK's old-device helper (com.taobao.taopai.business.util.KitKatCompat); the SDK is
// not served by the registry.
package com.taobao.taopai.business.util;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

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

    /** The window insets a listener gets (the platform's insets as its wrapper). */
    public static final class WindowInsetsCompat {
        private final WindowInsets mInsets;

        public WindowInsetsCompat(WindowInsets insets) {
            mInsets = insets;
        }

        public WindowInsets getWrapper() {
            return mInsets;
        }
    }

    public interface OnApplyWindowInsetsListenerCompat {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
    }

    /** Hands the view's insets to the listener as they are dispatched; the listener's answer is applied. */
    public static void setOnApplyWindowInsetsListener(View view, final OnApplyWindowInsetsListenerCompat listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat result = listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets));
            return v.onApplyWindowInsets(result == null ? insets : result.getWrapper());
        });
    }
}
