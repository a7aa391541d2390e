package config2;

import android.content.Context;

/**
 * Options produced by ConfigBuilder.build; the region is a Level.
 */
public interface ConfigOptions {

    /**
     * Get a string by key.
     *
     * @param key The key value.
     * @return The value for the key.
     */
    String getString(String key);

    /**
     * Gets the identifier
     *
     * @return The identifier
     */
    String getIdentifier();

    /**
     * Gets the context
     *
     * @return The Context
     */
    Context getContext();

    /**
     * Gets the region level
     *
     * @return The region level
     */
    Level getRegion();
}
