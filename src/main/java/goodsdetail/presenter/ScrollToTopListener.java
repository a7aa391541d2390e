/*
 * Callback with a single argument-free, result-free hook.
 */
package goodsdetail.presenter;

public interface ScrollToTopListener {
    void onScrollToTop();
}
