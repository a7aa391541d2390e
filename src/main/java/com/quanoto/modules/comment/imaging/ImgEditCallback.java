package com.quanoto.modules.comment.imaging;

import com.quanoto.modules.comment.imaging.core.IMGMode;

/**
 * The editor's bar actions that act on one picture; the clip steps return the mode the picture is
 * in afterwards.
 */
public interface ImgEditCallback {

    void onTabModeClick(IMGMode mode);

    void onUndoClick();

    void onUndoClickAll();

    void onResetClipClick();

    IMGMode onCancelClipClick();

    IMGMode onDoneClipClick();

    void onRotateClipClick();
}
