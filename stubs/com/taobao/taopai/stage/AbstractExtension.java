// Stand-in for the Taopai compositor's extension base (com.taobao.taopai.stage.AbstractExtension);
// the SDK is not on the class path. The compositor calls these hooks on every extension it holds.
package com.taobao.taopai.stage;

import com.taobao.tixel.api.stage.Extension;

/** Base of the compositor's extensions; each hook does nothing unless overridden. */
public abstract class AbstractExtension implements Extension {

    /** The compositor's stage was set up (on its command queue). */
    public void onCreate() {
    }

    /** The compositor's stage is being torn down. */
    public void onDestroy() {
    }

    /** A frame starts. */
    public void onFrameEnter() {
    }

    /** A frame ended. */
    public void onFrameExit() {
    }

    /** The compositor is closed; free what the extension holds. */
    public void release() {
    }
}
