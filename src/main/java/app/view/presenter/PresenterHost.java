package app.view.presenter;

/**
 * Holder of a Presenter
 */
public interface PresenterHost<P extends Presenter<?>> {
    /**
     * Takes the presenter that PresenterBinder created for this host and attached to it.
     */
    void initPresenter(P presenter);
}
