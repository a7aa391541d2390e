// Stand-in for the Taopai sticker SDK's face action detector (com.taobao.taopai.stage.content.FaceActionDetector0):
// reads face actions (mouth open, blink, ...) from a frame's face data. No face engine is in this build, so no
// frame holds face data and no action is seen.
package com.taobao.taopai.stage.content;

import com.taobao.artc.utils.ResourceView;

public class FaceActionDetector0 {

    private int actions;

    public void update(ResourceView faceData) {
        actions = 0;
    }

    public int getActions() {
        return actions;
    }
}
