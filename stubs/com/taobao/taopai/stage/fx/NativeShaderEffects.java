// Stand-in for the Taopai renderer's native shader effects binding (com.taobao.taopai.stage.fx.NativeShaderEffects):
// creates an effect in the native renderer, which is not in this build, so creating one fails as a missing native
// library does.
package com.taobao.taopai.stage.fx;

import android.graphics.Bitmap;

final class NativeShaderEffects {

    private NativeShaderEffects() {
    }

    static long nCreateBeautifierShaper(Bitmap lighten, byte[] externalCopy, byte[] meanBlur,
                                        byte[] meanBlurVariance, byte[] blendSharpenLighten) {
        throw new UnsatisfiedLinkError("no native Taopai renderer in this build");
    }
}
