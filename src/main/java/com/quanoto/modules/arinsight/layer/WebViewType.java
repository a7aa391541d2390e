/*
 * Plain web layer configuration with type "WebView" and a useLoading switch; createLayer returns a
 * WebViewLayer whose mLayerType is this object.
 */
package com.quanoto.modules.arinsight.layer;

public class WebViewType extends BaseLayerType {
    private static final String LAYER_TYPE = "WebView";
    private static final long serialVersionUID = 1146858561680482772L;

    public boolean useLoading;
    public WebViewType() {
        super();
        this.type = LAYER_TYPE;
    }

    @Override
    public ILayer createLayer() {
        final WebViewLayer layer = new WebViewLayer();
        layer.mLayerType = this;
        return layer;
    }
}
