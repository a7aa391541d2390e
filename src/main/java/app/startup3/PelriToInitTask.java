package app.startup3;

import android.app.Application;

import com.quanoto.modules.main.controller.HomePelriToRegistrar;
import com.quanoto.modules.pay.PelriToWidgetRegistrar;
import com.taobao.android.dinamicx.DinamicXEngine;

import app.garrarex.PelriToManager;
import app.garrarex.TemplateCallbackRegistry;
import app.init.CallbackTask;
import goodsdetail.presenter.WidgetRegistrar;

import java.util.HashMap;

/**
 * Registers template callback registrars for four page names, then initializes the DinamicX engine
 * with the global config built by PelriToManager.
 */
public class PelriToInitTask extends CallbackTask {


    public PelriToInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        registerPages();
        DinamicXEngine.initialize(application, PelriToManager.buildGlobalConfig());
    }

    public final void registerPages() {
        TemplateCallbackRegistry.register("homepage", new HomePelriToRegistrar());
        // A second HomePelriToRegistrar from another package is named in full so it does not clash
        // with the import, and is bound to "homec".
        TemplateCallbackRegistry.register("homec", new com.quanoto.modules.main.manager.HomePelriToRegistrar());
        TemplateCallbackRegistry.register("detail", new WidgetRegistrar());
        TemplateCallbackRegistry.register("pay", new PelriToWidgetRegistrar());
    }
}
