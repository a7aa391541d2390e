package com.quanoto.modules.pelrito.experimental;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * Widget node registered for templates under trial (PelriToManager's widget map). It has no view
 * of its own: it lays out and renders as the engine's plain widget node.
 */
public class ExperimentalWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ExperimentalWidgetNode();
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new ExperimentalWidgetNode();
        }
    }
}
