// Stand-in for the title bar of a Triver mini-app page (com.alibaba.triver.content), which the engine
// hands its pages as their Ariver title bar: it wraps the kit's title bar (ITitleBar) that draws it.
// Only the members called here; the Ariver calls go to the kit's bar where it has them.
package com.alibaba.triver.content;

import android.view.View;

import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.triver.kit.api.widget.ITitleBar;

public class TriverTitleBar implements TitleBar {

    private final ITitleBar titleBar;

    public TriverTitleBar(ITitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /** The kit's title bar inside. */
    public ITitleBar getTitleBar() {
        return titleBar;
    }

    // The kit's bar (the stand-in) has no title texts, colours or styles to set.

    @Override
    public void setTitle(String title, String image, String subTitle, String subImage, boolean fromJsApi) {
    }

    @Override
    public void setTitle(String title, String image, String subTitle, String subImage) {
    }

    @Override
    public void setTitleBarBgColor(String color) {
    }

    @Override
    public void setStyle(String style) {
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        return titleBar == null ? null : titleBar.getAction(clazz);
    }

    @Override
    public View getContent() {
        return titleBar == null ? null : titleBar.getContentView();
    }
}
