package config2;

import android.content.Context;

import configimpl.ConfigOptionsImpl;
import interceptor.Interceptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The builder of ConfigOptions.
 */
public final class ConfigBuilder {
    /**
     * identifier and inputStream start null; identifier is only set through the public field.
     */
    public String identifier;
    public Level region;
    public InputStream inputStream;
    public final Map<String, String> properties;
    public final List<Interceptor> interceptors;

    /**
     * Constructor of ConfigBuilder.
     */
    public ConfigBuilder() {
        // Region defaults to VALUE_0 when never assigned.
        this.region = Level.VALUE_0;
        this.properties = new HashMap<>();
        this.interceptors = new ArrayList<>();
    }

    /**
     * Set the input stream passed to the built options
     *
     * @param inputStream The InputStream instance
     * @return ConfigBuilder instance
     */
    public ConfigBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }

    /**
     * Return ConfigOptions instance according to this ConfigBuilder
     *
     * @param context android app context
     * @return ConfigOptions Details of the Builder
     */
    public ConfigOptions build(Context context) {
        // Reads the fields at call time; the stream is handed over as is, and the last argument is
        // always null.
        return new ConfigOptionsImpl(context, identifier, region, inputStream, properties,
                interceptors, null);
    }
}
