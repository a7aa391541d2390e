package app.core.modules.common.callback;

/**
 * Actions that the one-thing page's host hands to it: a back press, which the page takes (true)
 * when it has something to step back from.
 */
public interface OneThingActionListener {
    boolean onBackPressed();
}
