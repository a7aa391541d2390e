/*
 * Serializable layer configuration (layout id, url, data bundle, type, parent choice, status
 * listener) whose subclasses build the matching layer through createLayer.
 */
package com.quanoto.modules.arinsight.layer;

import android.os.Bundle;

import java.io.Serializable;

public abstract class BaseLayerType implements Serializable {
    private static final long serialVersionUID = 5002186880226940993L;
    public int layoutId;
    public String url;
    public Bundle dataBundle;
    public String type;
    public boolean useContentParent;
    public LayerStatusListener statusListener;
    public abstract ILayer createLayer();
}
