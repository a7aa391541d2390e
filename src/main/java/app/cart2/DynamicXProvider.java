package app.cart2;

/**
 * Cart prefetch switch behind CartPreloadHelper.ServiceDelegate: prefetch requests are made only
 * between start() and stop().
 */
public final class DynamicXProvider {

    private static final DynamicXProvider INSTANCE = new DynamicXProvider();

    private volatile boolean started;

    private DynamicXProvider() {
    }

    public static DynamicXProvider getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** True after start() until stop(); false before the first start(). */
    public boolean isEnabled() {
        return started;
    }
}
