package config2;

import android.content.Context;

import com.huawei.agconnect.core.a.a_2;

/**
 * Static entry points delegate to a_2; subclasses supply options and context.
 */
public abstract class ConfigInstance {
    /**
     * Create a ConfigInstance with ConfigOptions.
     *
     * @param options The configuration.
     * @return ConfigInstance instance.
     */
    public static ConfigInstance create(ConfigOptions options) {
        return a_2.h(options);
    }

    /**
     * Initialise the instance configurations
     *
     * @param context The android Context Object
     */
    public static synchronized void initialize(Context context) {
        a_2.j(context);
    }

    /**
     * Return the default instance.
     *
     * @return The default instance.
     */
    public static ConfigInstance getDefaultInstance() {
        return a_2.f();
    }

    /**
     * Gets the ConfigOptions of this instance
     *
     * @return The ConfigOptions Instance.
     */
    public abstract ConfigOptions getOptions();

    /**
     * Gets the Context of this instance
     *
     * @return The Context Instance.
     */
    public abstract Context getContext();
}
