package com.taobao.taopai.business.edit;

import android.widget.FrameLayout;

/**
 * The video edit page as its tabs see it: told when the cut of the video is done, and giving the
 * layer over its preview for text editing.
 */
public interface EditorHost {

    void onCutFinish();

    /** The layer over the preview where the subtitle tab edits its text; none for a host without a preview. */
    default FrameLayout getTextEditorLayer() {
        return null;
    }
}
