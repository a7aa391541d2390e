// Stand-in for the Taopai renderer's ready-state callback (com.taobao.taopai.stage.OnReadyStateChangedCallback):
// an image host tells its extension that a new image is ready (or taken).
package com.taobao.taopai.stage;

public interface OnReadyStateChangedCallback {

    void onReadyStateChanged(Object object);
}
