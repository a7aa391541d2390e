/*
 * Marker type, deprecated, with no members or behaviour of its own.
 */
package config2;

@Deprecated
public abstract class LegacyOptions {}
