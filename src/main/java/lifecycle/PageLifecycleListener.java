package lifecycle;

/**
 * Told when a page comes to the front (resumed) and leaves it (paused).
 */
public interface PageLifecycleListener {

    void onPageVisible();

    void onPageInvisible();
}
