/*
 * Adapts the player's progress callback to a session, forwarding each progress event with its
 * player to MediaEditorSession.dispatchPlayerProgress, which passes it to the session's private
 * handler.
 */
package com.taobao.taopai.container.edit;

import com.taobao.drabelor.media.MediaPlayer2;

public final class SessionProgressListener implements MediaPlayer2.OnProgressCalback{

    public final MediaEditorSession session;
    @Override
    public final void onProgress(MediaPlayer2 mediaplayer, int progress){
        MediaEditorSession.dispatchPlayerProgress(session, mediaplayer, progress);
    }

    public SessionProgressListener(MediaEditorSession session){
        this.session = session;
    }
}
