package app.plugin

/**
 * An apm plugin: what an Issue names as its source and what a PluginListener is told about.
 * BasePlugin holds the plugin's life cycle (init, reportIssue, finish, config).
 */
interface Plugin
