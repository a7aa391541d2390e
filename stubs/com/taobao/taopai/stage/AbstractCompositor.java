// Stand-in for the Taopai renderer's compositor base (com.taobao.taopai.stage.AbstractCompositor): what the
// session and its pages call on a compositor (the tree's LegacyCompositorImpl, NativeCompositorImpl and
// drabelor.stage.LegacyCompositorRaceImpl implement it). setInvalidate does nothing unless overridden.
package com.taobao.taopai.stage;

import com.taobao.taopai.business.session.Composition0;

public abstract class AbstractCompositor implements Compositor, Composition0 {

    /** Makes an extension with the factory, handing it this compositor's host, and keeps it. */
    public abstract <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory);

    /** Sets the stage up on the compositor's command queue. */
    public abstract void realize();

    /** Tears the stage down. */
    public abstract void unrealize();

    public abstract void setCanvasPixelFormat(int pixelFormat);

    @Override
    public void setInvalidate() {
    }
}
