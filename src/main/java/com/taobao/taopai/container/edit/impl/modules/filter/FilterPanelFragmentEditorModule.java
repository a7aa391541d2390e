/*
 * Connects the filter panel to the module container. Each createFragment call builds a new
 * FilterPanelFragment carrying this module's bundle as its arguments. The panel enters and hides
 * with PopupAnimation instances built with 300.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class FilterPanelFragmentEditorModule extends CustomModule {

    @Override
    public CustomFragment createFragment() {
        FilterPanelFragment editorFragment = new FilterPanelFragment();
        editorFragment.setArguments(getBundle());
        return editorFragment;
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300);
    }

}
