package app.so.config;

/**
 * Whether the AR engine's native library ships in the app's package (loaded from there) rather
 * than being fetched by the remote library loader.
 */
public class SoCompressConfig {

    public static Boolean useCompressSo = Boolean.TRUE;
}
