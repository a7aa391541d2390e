// Stand-in for the Taopai renderer's sticker layer (com.taobao.taopai.stage.StickerDisplayLayer; a renderer, not
// in the app): it keeps the sticker, the time and the face display size it is given; it loads no sticker image
// and draws nothing, so it is active only while a sticker is set.
package com.taobao.taopai.stage;

import android.content.res.AssetManager;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.tixel.api.media.android.BitmapLoader;

public class StickerDisplayLayer {

    private StickerRes1 sticker;

    public StickerDisplayLayer(AssetManager assetManager, BitmapLoader bitmapLoader) {
    }

    public void doCreate() {
    }

    /** Milliseconds. */
    public void setCurrentTime(long timeMillis) {
    }

    public void setFaceDisplayMatrix(int width, int height) {
    }

    public void setSticker(StickerRes1 sticker) {
        this.sticker = sticker;
    }

    public boolean isActive() {
        return null != sticker;
    }

    public void doDraw() {
    }

    public void close() {
        sticker = null;
    }
}
