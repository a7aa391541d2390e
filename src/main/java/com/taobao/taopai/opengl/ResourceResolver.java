package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;

public class ResourceResolver {
    public ResourceResolver(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Names are resolved under the asset folder drabelor/stage/shader/. A missing asset surfaces as
     * IOException.
     */
    public String getShaderSource(String name) throws IOException {
        return AssetUtil.getString(this.assets, "drabelor/stage/shader/" + name);
    }

    private final AssetManager assets;
}
