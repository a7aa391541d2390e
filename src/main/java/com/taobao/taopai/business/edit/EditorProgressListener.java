/*
 * Passes player progress to the editor model: each onProgress call from the MediaPlayer2 goes,
 * with its position, to EditorModel.forwardPlayerProgress for the held model.
 */
package com.taobao.taopai.business.edit;

import com.taobao.drabelor.media.MediaPlayer2;

public final class EditorProgressListener implements MediaPlayer2.OnProgressCalback {

    public final EditorModel model;

    public EditorProgressListener(EditorModel model)
    {
        this.model = model;
    }

    @Override
    public final void onProgress(MediaPlayer2 mediaPlayer, int position)
    {
        EditorModel.forwardPlayerProgress(model, mediaPlayer, position);
    }

}
