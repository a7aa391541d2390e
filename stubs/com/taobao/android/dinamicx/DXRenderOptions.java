// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DXRenderOptions {

    public static final DXRenderOptions DEFAULT_RENDER_OPTIONS = new Builder().build();

    private int widthSpec = DXScreenTool.getDefaultWidthSpec();
    private int heightSpec = DXScreenTool.getDefaultHeightSpec();
    private DXUserContext userContext;
    private Object objectUserContext;

    public int getWidthSpec() {
        return widthSpec;
    }

    public int getHeightSpec() {
        return heightSpec;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    public Object getObjectUserContext() {
        return objectUserContext;
    }

    public static class Builder {
        private final DXRenderOptions options = new DXRenderOptions();

        public Builder withWidthSpec(int widthSpec) {
            options.widthSpec = widthSpec;
            return this;
        }

        public Builder withHeightSpec(int heightSpec) {
            options.heightSpec = heightSpec;
            return this;
        }

        public Builder withUserContext(DXUserContext userContext) {
            options.userContext = userContext;
            return this;
        }

        public Builder withObjectUserContext(Object userContext) {
            options.objectUserContext = userContext;
            return this;
        }

        public DXRenderOptions build() {
            return options;
        }
    }
}
