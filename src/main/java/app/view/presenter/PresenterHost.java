package app.view.presenter;

/**
 * Holder of a Presenter
 */
public interface PresenterHost<P extends Presenter<?>> {
}
