/*
 * Supplies the music panel. Each createFragment call builds a new MusicPanelFragment that carries
 * the module's bundle. The panel slides up from below when it opens and back down when it hides,
 * both over 300 ms.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/**
 * Editor module that hosts MusicPanelFragment.
 */
public final class MusicPanelFragmentModule extends CustomModule {

    @Override
    public CustomFragment createFragment() {
        // A new fragment is made on every call; the module keeps no reference to it.
        MusicPanelFragment editorFragment = new MusicPanelFragment();
        // The fragment reads its custom background colour from this bundle.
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
