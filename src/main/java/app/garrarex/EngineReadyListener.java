package app.garrarex;

import com.taobao.android.dinamicx.DinamicXEngineRouter;

public interface EngineReadyListener {
    /**
     * Called synchronously from PelriToManager.create with the newly built router, before the
     * manager is returned.
     */
    void onEngineReady(DinamicXEngineRouter engine);
}
