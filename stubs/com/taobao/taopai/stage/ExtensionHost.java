// Stand-in for the Taopai compositor's extension host (com.taobao.taopai.stage.ExtensionHost); the compositor
// engine is a device SDK that is not part of this build. The members the start's extensions call.
package com.taobao.taopai.stage;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.mediafw.TextureOutputLink;

/**
 * What a compositor offers its extensions: the command queue it renders on and the outlets its
 * frames go to.
 */
public abstract class ExtensionHost {

    /** The command queue the compositor renders on. */
    public abstract DefaultCommandQueue getCommandQueue();

    /** Sends each rendered frame to output as well; null stops that. */
    public abstract void setCaptureOutput(TextureOutputLink output);
}
