/*
 * Public, field-free form of the top-image builder, whose own constructor is protected.
 */
package com.quanoto.modules.dialog.builder;

public class TopImageSimpleDialogBuilder extends TopImageDialogBuilder {
    public TopImageSimpleDialogBuilder() {
        super();
    }
}
