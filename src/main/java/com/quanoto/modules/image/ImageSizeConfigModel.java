/*
 * Serializable holder of an image size setting: an on/off flag, a list of integer sizes and a CDN
 * adaptation flag, each with a plain getter and setter. Both flags start false.
 */
package com.quanoto.modules.image;

import java.io.Serializable;
import java.util.List;

/**
 * 图片尺寸配置
 *
 */
public class ImageSizeConfigModel implements Serializable {

    private static final long serialVersionUID = -2061167701418350338L;
    private boolean open = false; // 是否打开
    /**
     * Null until setSize is called.
     */
    private List<Integer> size;
    private boolean isAdapterTPSCdn = false; // 是否需要适配CDN

    public List<Integer> getSize() {
        return size;
    }

    public boolean isAdapterTPSCdn() {
        return isAdapterTPSCdn;
    }

    public boolean isOpen() {
        return open;
    }

    public void setAdapterTPSCdn(boolean adapterTPSCdn) {
        isAdapterTPSCdn = adapterTPSCdn;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setSize(List<Integer> size) {
        this.size = size;
    }
}
