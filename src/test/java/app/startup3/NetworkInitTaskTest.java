package app.startup3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.quanoto.R;
import com.quanoto.interactor.CacheDataSourceFactory;
import com.quanoto.interactor.klnet.KlnetDataSource;
import com.quanoto.interactor.mtop.MtopDataSource;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.controller.HomeV7Repository;
import com.quanoto.modules.main.model.HomeV7ResponseModel;

import mtopsdk.mtop.global.SwitchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkInitTaskTest {

    /** A started lifecycle, as the home page hands to the repository. */
    private static class StartedOwner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        StartedOwner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void consentStartRegistersTheDataSourcesSoTheHomeRequestGoesOut() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init();

        assertTrue(CacheDataSourceFactory.INSTANCE.createDataSource("", String.class) instanceof MtopDataSource);
        assertTrue(CacheDataSourceFactory.INSTANCE.createDataSource("gw", String.class) instanceof KlnetDataSource);
        assertTrue(CacheDataSourceFactory.INSTANCE.createDataSource("faas", String.class) instanceof KlnetDataSource);
        assertEquals(app.getString(R.string.label_operate_failed_and_retry),
                SwitchConfig.errorMappingMsgMap.get("NETWORK_ERROR_MAPPING"));

        List<String> failures = new ArrayList<>();
        HomeV7Repository.fetchHome(false, null, new StartedOwner(),
                new CallbackHolder.ResultListener<HomeV7ResponseModel>() {
                    @Override
                    public void onResult(HomeV7ResponseModel model, boolean fromCache) {
                        failures.add("answered without a server");
                    }

                    @Override
                    public void onResultFail(int code, String msg, Object extra, boolean fromCache) {
                        failures.add(code + ":" + msg);
                    }
                });
        // The request runs on a worker dispatcher and answers on the main thread.
        for (int i = 0; i < 250 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }

        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).startsWith("-1:"));
        assertTrue(failures.get(0), !failures.get(0).contains("Failed to create ApiDataSource"));
    }

    @Test
    public void errorMessagesFallBackToTheServiceText() {
        Application app = RuntimeEnvironment.getApplication();
        new NetworkInitTask("InitMainNetwork").onComplete(app, null);
        String serviceText = app.getString(R.string.label_error_err_bt_103);

        assertEquals(serviceText, CacheDataSourceFactory.INSTANCE.resolveErrorMessage("DataParseError", "bad json"));
        assertEquals(serviceText, CacheDataSourceFactory.INSTANCE.resolveErrorMessage("FAIL_SYS", ""));
        assertEquals("sold out", CacheDataSourceFactory.INSTANCE.resolveErrorMessage("FAIL_BIZ", "sold out"));
        assertEquals(serviceText, SwitchConfig.errorMappingMsgMap.get("SERVICE_ERROR_MAPPING"));
    }
}
