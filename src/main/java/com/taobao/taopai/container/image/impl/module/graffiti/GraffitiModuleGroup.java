/*
 * Coordinates the graffiti overlay and panel modules. The panel forwards lock, color, undo and
 * reset requests through this group to the IOverlayInterface that the overlay fragment registered
 * most recently. The color, undo and reset calls are dropped while nothing is registered.
 * setlocked instead re-posts itself every 150 ms until an interface appears. A new overlay module
 * is created on every "Graffiti-overlay" request, while the panel module is created once and
 * reused.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Handler;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class GraffitiModuleGroup extends CustomModuleGroup {
    /**
     * Overwritten on each registration, so only the most recently registered overlay receives the
     * forwarded calls.
     */
    IOverlayInterface mOverlayInterface;

    private GraffitiOverlayModule mGraffitiOverlayModule;
    private GraffitiPannelModule mGraffitiPannelModule;

    @Override
    public CustomModule onCreateModule(String groupName) {
        if ("Graffiti-overlay".equals(groupName)) {
            // Not cached: each overlay request gets its own module wired to this group.
            mGraffitiOverlayModule = new GraffitiOverlayModule();
            mGraffitiOverlayModule.setModuleGroup(this);
            return mGraffitiOverlayModule;
        } else if ("Graffiti-panel".equals(groupName)) {
            if (mGraffitiPannelModule == null) {
                mGraffitiPannelModule = new GraffitiPannelModule();
                mGraffitiPannelModule.setModuleGroup(this);
            }
            return mGraffitiPannelModule;
        }
        return null;
    }

    public void resetCurrent() {
        if (mOverlayInterface != null) {
            mOverlayInterface.resetCurrent();
        }
    }

    public void setColor(int color) {
        if (mOverlayInterface != null) {
            mOverlayInterface.setColor(color);
        }
    }

    public void undo() {
        if (mOverlayInterface != null) {
            mOverlayInterface.undo();
        }
    }

    public void registerOverlayInterface(IOverlayInterface overlayInterface) {
        mOverlayInterface = overlayInterface;
    }
    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The value is captured, so each retry re-sends the same lock state.
     */
    public void setlocked(final boolean value) {
        Handler handler = new Handler();
        // Retries until the overlay has registered its interface
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOverlayInterface != null) {
                    mOverlayInterface.locked(value);
                } else {
                    setlocked(value);
                }
            }
        }, 150);
    }

    public interface IOverlayInterface {
        void locked(boolean intercept);

        void resetCurrent();

        void setColor(int color);

        void undo();
    }

}
