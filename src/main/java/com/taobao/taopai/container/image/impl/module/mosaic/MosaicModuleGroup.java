/*
 * Creates the mosaic overlay and panel modules by type string and relays the panel's commands to
 * whichever overlay interface was registered last. resetCurrent, setStrokeWidth and undo do
 * nothing while no interface is registered. setlocked instead keeps retrying every 150 ms until an
 * interface exists.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Handler;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class MosaicModuleGroup extends CustomModuleGroup {

    private MosaicOverlayModule mMosaicOverlayModule;
    private MosaicPannelModule mMosaicPannelModule;
    private IOverlayInterface mOverlayInterface;

    @Override
    public CustomModule onCreateModule(String type) {
        // A new overlay module is made on each request, while the panel module is created once and
        // then reused.
        if ("Mosaic-overlay".equals(type)) {
            mMosaicOverlayModule = new MosaicOverlayModule();
            mMosaicOverlayModule.setModuleGroup(this);
            return mMosaicOverlayModule;
        } else if ("Mosaic-panel".equals(type)) {
            if (mMosaicPannelModule == null) {
                mMosaicPannelModule = new MosaicPannelModule();
                mMosaicPannelModule.setModuleGroup(this);
            }
            return mMosaicPannelModule;
        }
        // Unknown types yield null.
        return null;
    }

    public void resetCurrent() {
        if (mOverlayInterface != null) {
            mOverlayInterface.resetCurrent();
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        if (mOverlayInterface != null) {
            mOverlayInterface.setStrokeWidth(strokeWidth);
        }
    }

    public void undo() {
        if (mOverlayInterface != null) {
            mOverlayInterface.undo();
        }
    }

    public void registerOverlayInterface(IOverlayInterface overLayInterface) {
        // Only one interface is kept, so a new registration replaces the previous one.
        mOverlayInterface = overLayInterface;
    }

    public void setlocked(boolean lock) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The task retries itself every 150 ms, with no limit, until an interface is
        // registered.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mOverlayInterface != null) {
                    mOverlayInterface.locked(lock);
                } else {
                    setlocked(lock);
                }
            }
        }, 150);
    }

    public interface IOverlayInterface {
        void resetCurrent();

        void setStrokeWidth(int strokeWidth);

        void undo();

        void locked(boolean locked);
    }

}
