/*
 * Shader effect for beautifying. Its creation step loads a lighten texture and four shader sources
 * from assets, passes them to a native factory and returns the native handle. The parameter setter
 * writes the white and smooth values into the owning element's parameter slots 0 and 1. Creation
 * needs the asset manager and prefix given at construction.
 */
package com.taobao.taopai.stage.fx;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.ShaderEffect;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;
import java.io.InputStream;

public class BeautifierShaperEffect extends ShaderEffect {

    /**
     * Shader file names are resolved under this directory unless the two-argument constructor
     * passes another prefix.
     */
    private static final String DEFAULT_PREFIX = "tixel/fx/beautifier/";

    /**
     * This asset path is used as written, without the prefix, so changing the prefix does not move
     * the texture.
     */
    private static final String IMAGE_LIGHTEN = "drabelor/alimedia/texture/ali_white.png";
    private static final String SHADER_BLEND_SHARPEN_LIGHTEN = "blend_sharpen_lighten.glsl";
    private static final String SHADER_EXTERNAL_COPY = "external_copy.glsl";
    private static final String SHADER_MEAN_BLUR_VARIANCE = "mean_blur_variance.glsl";
    private static final String SHADER_MEAN_BLUR = "mean_blur.glsl";

    private final AssetManager assets;
    private final String prefix;

    static {
        ReportUtil.addClassCallTime(1998868708);
    }

    public BeautifierShaperEffect(
            AssetManager assets
    ) {
        this(assets, DEFAULT_PREFIX);
    }

    public BeautifierShaperEffect(
            AssetManager assets,
            String prefix
    ) {
        this.assets = assets;
        this.prefix = prefix;
    }

    @Override
    public long doCreate() throws Exception {
        Bitmap lighten;

        // try-with-resources closes the stream whether decoding succeeds or not; a null decode
        // result becomes an IOException, so no null bitmap reaches the native call.
        try (InputStream inputStream = assets.open(IMAGE_LIGHTEN)) {
            lighten = BitmapFactory.decodeStream(inputStream);
            if (lighten == null) {
                throw new IOException("image not loaded: " + IMAGE_LIGHTEN);
            }
        }

        // The shader reads sit inside this try, so the bitmap is recycled even if an asset read or
        // the native call throws; it is valid only until nCreateBeautifierShaper returns.
        try {
            // The four shader sources are passed in a fixed order: external copy, mean blur, mean
            // blur variance, then blend sharpen lighten.
            return NativeShaderEffects.nCreateBeautifierShaper(
                    lighten,
                    AssetUtil.getByteArray(assets, prefix + SHADER_EXTERNAL_COPY),
                    AssetUtil.getByteArray(assets, prefix + SHADER_MEAN_BLUR),
                    AssetUtil.getByteArray(assets, prefix + SHADER_MEAN_BLUR_VARIANCE),
                    AssetUtil.getByteArray(assets, prefix + SHADER_BLEND_SHARPEN_LIGHTEN)
            );
        } finally {
            lighten.recycle();
        }
    }

    public void setBeautifierParameterSet(float[] parameterSet) {
        ShaderEffectElement owner = getOwner();
        // With no owner yet, the call is ignored and the values are lost rather than kept for
        // later.
        if (owner == null) {
            return;
        }
        // The array is read as white at index 0 and smooth at index 1, so {0.3, 0.7} puts 0.7 in
        // slot 1 and 0.3 in slot 0. A null array zeroes both, and an array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        float smooth = parameterSet != null ? parameterSet[1] : 0f;
        float white = parameterSet != null ? parameterSet[0] : 0f;

        owner.setParameter1f(1, smooth);
        owner.setParameter1f(0, white);
    }

    public void setShaperParameterSet(float[] parameterSet) {

    }

    public void setFaceData(GeometryData<FaceDataLayout> geometryData) {
    }

}
