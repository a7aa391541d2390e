package app.stats.config

/**
 * A config that the apm PluginManager hands to its plugins by plugin name (UploadConfig and the
 * collect config are the ones they take).
 */
interface BaseConfig
