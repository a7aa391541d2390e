/*
 * Module wrapper for the text-label panel. It creates the panel fragment, supplies 300 ms popup
 * enter and close animations, and holds the TextLabelModuleGroup the fragment reads.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class TextLabelPanelFragmentModule extends CustomModule {

    /**
     * Must be set through setModuleGroup before the fragment's view is created, because the
     * fragment calls getModuleGroup without a null check.
     */
    private TextLabelModuleGroup mModuleGroup;

    @NonNull
    @Override
    public CustomFragment<TextLabelPanelFragmentModule> createFragment() {
        return new TextLabelPanelFragment();
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300L);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300L);
    }


    public TextLabelModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    public void setModuleGroup(TextLabelModuleGroup mModuleGroup) {
        this.mModuleGroup = mModuleGroup;
    }
}
