// Stand-in for the Taopai compositor's extension host (com.taobao.taopai.stage.ExtensionHost); the compositor
// engine is a device SDK that is not part of this build. The members the tree's extensions call and its
// compositors (taopai.stage.LegacyCompositorImpl, NativeCompositorImpl, drabelor.stage.LegacyCompositorRaceImpl)
// override; the ones not every compositor overrides do nothing here.
package com.taobao.taopai.stage;

import android.content.Context;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.media.android.BitmapLoader;

/**
 * What a compositor offers its extensions: the command queue it renders on, the image it draws from and the
 * outlets its frames go to.
 */
public abstract class ExtensionHost {

    /** The command queue the compositor renders on. */
    public abstract DefaultCommandQueue getCommandQueue();

    /** Sends each rendered frame to output as well; null stops that. */
    public abstract void setCaptureOutput(TextureOutputLink output);

    public abstract Context getContext();

    public abstract BitmapLoader getBitmapLoader();

    public abstract Tracker getTracker();

    /** Asks for a frame at the given times; false while a frame is still pending. */
    public abstract boolean scheduleFrame(ScheduleData data);

    public abstract boolean hasPendingFrame();

    /** An input the pending frame waits for is ready. */
    public abstract void notifyProgress();

    public abstract long getScheduleInTimestamp();

    public abstract void setCanvasSize(int width, int height);

    public abstract void setRenderOutput(RenderOutput output, int width, int height);

    public abstract void setRenderOutput(RenderOutput output, int flags, int width, int height);

    public abstract void setRenderStateOutput(RenderStateOutputLink output);

    public abstract void setSourceImage(DeviceImageHost host);

    public abstract void setVisionData(DataHost host);

    public void setScreenViewPort(int x, int y, int width, int height) {
    }

    public void setOutputRect(int x, int y, int width, int height) {
    }

    public void setAlgorithmOutput(AlgorithmOutputLink output) {
    }

    public void alogrithmCalculation(int algorithm, boolean enable) {
    }

    public void clculationFrameInterval(int width, int height) {
    }
}
