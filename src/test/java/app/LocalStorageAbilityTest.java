/*
 * Exercises LocalStorageAbility through its execute entry point, using a hand-built ability
 * context backed by the Robolectric application. One test runs set, get, remove and get again on
 * one key path under the file name "cart". It then checks the stored preferences and the error
 * codes for a missing key and for an unsupported api.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.android.abilitykit.ability.storage.LocalStorageAbility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** The local-storage ability, run as its callers run it. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageAbilityTest {

    /** The context an ability engine hands an ability: its env names the page's context. */
    private static IAbilityContext abilityContext(Context context) {
        // The anonymous context only stores what it is given: getEnv returns this env until setEnv
        // replaces it, and the view, user data and user context start as null.
        final AbilityEnv env = new AbilityEnv("test", "");
        env.setContextRef(new WeakReference<>(context));
        return new IAbilityContext() {
            private IAbilityEnv current = env;
            private WeakReference<View> view;
            private Map<String, Object> userData;
            private Object userContext;

            @Override public void setEnv(IAbilityEnv e) { current = e; }
            @Override public IAbilityEnv getEnv() { return current; }
            @Override public void setInvokeViewRef(WeakReference<View> ref) { view = ref; }
            @Override public WeakReference<View> getInvokeViewRef() { return view; }
            @Override public void setUserDataMap(Map<String, Object> map) { userData = map; }
            @Override public Map<String, Object> getUserDataMap() { return userData; }
            @Override public void setUserContext(Object c) { userContext = c; }
            @Override public Object getUserContext() { return userContext; }
        };
    }

    /**
     * Every call targets the file "cart"; a null value leaves the "value" entry out rather than
     * mapping it to null, which is how the get and remove calls are built.
     */
    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", "cart");
        params.put("key", key);
        if (value != null) {
            params.put("value", value);
        }
        return params;
    }

    @Test
    public void localStorageAbilityKeepsValuesUnderKeyPathsAcrossCalls() {
        Context app = RuntimeEnvironment.getApplication();
        LocalStorageAbility ability = new LocalStorageAbility();
        IAbilityContext context = abilityContext(app);
        // The callback ignores everything; each assertion reads the ExecuteResult that execute
        // returns directly.
        AbilityCallback callback = new AbilityCallback() {
            @Override public void onCallback(ExecuteResult result) { }
        };

        ability.execute("set", context, params("guide.shown", "yes"), callback);
        // "guide.shown" is read as a path: the preference check below finds "shown":"yes" inside
        // the file's stored JSON rather than the dotted key as written.
        ExecuteResult got = ability.execute("get", context, params("guide.shown", null), callback);
        assertEquals("yes", ((FinishResult) got).getData().get("result"));
        // kept in the file's preferences as the whole object
        assertTrue(app.getSharedPreferences("ability_storage_cart", Context.MODE_PRIVATE)
                .getString("data", "").contains("\"shown\":\"yes\""));

        // After remove, get still returns a FinishResult, with a null "result" rather than an
        // error.
        ability.execute("remove", context, params("guide.shown", null), callback);
        assertEquals(null, ((FinishResult) ability.execute("get", context, params("guide.shown", null), callback))
                .getData().get("result"));

        // without a key, or for an api it lacks, it fails
        assertEquals("400", ((ErrorResult) ability.execute("get", context, params(null, null), callback)).getCode());
        // "clear" gets 501 even with a valid key, so an unsupported api is told apart from the 400
        // returned for a missing key.
        assertEquals("501", ((ErrorResult) ability.execute("clear", context, params("guide", null), callback)).getCode());
    }
}
