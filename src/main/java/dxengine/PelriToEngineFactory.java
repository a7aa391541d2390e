package dxengine;

import android.content.Context;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

/**
 * Makes the DX (dynamic template) engine of a page for a business type ("search", ...): a new
 * engine router with the same configuration the app's PelriToManager builds (downgrade type 1),
 * giving back its engine. The page keeps the engine and destroys it with itself.
 */
public final class PelriToEngineFactory {

    private PelriToEngineFactory() {
    }

    public static DinamicXEngine create(String bizType, Context context) {
        DXEngineConfig engineConfig = new DXEngineConfig.Builder(bizType)
                .withDowngradeType(1)
                .build();
        return new DinamicXEngineRouter(engineConfig).getEngine();
    }
}
