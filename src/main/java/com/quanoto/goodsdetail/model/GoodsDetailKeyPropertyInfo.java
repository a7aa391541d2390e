package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * The goods' key properties: the short row of the detail page and the layer with all of them.
 */
public class GoodsDetailKeyPropertyInfo implements Serializable {
    private static final long serialVersionUID = 1574290237764318563L;

    public List<PropertyInfo> keyPropertyList;
    public KeyPropertyLayoutInfo keyPropertyLayoutInfo;
    /** Page with all the goods' parameters, opened from the key-property strip. */
    public String keyPropertyUrl;

    /**
     * One property: its name and value.
     */
    public static class PropertyInfo implements Serializable {
        private static final long serialVersionUID = -6617508393860719924L;

        public String propertyName;
        public String propertyValue;
    }

    /**
     * The layer: its title and the full property list.
     */
    public static class KeyPropertyLayoutInfo implements Serializable {
        private static final long serialVersionUID = 4436802716119305247L;

        public String layoutTitle;
        public List<PropertyInfo> keyPropertyList;
    }
}
