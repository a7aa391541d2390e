/*
 * Presenter contract whose single method attaches a view of type V.
 */
package app.view.presenter;

/**
 * 描述：表述层
 *
 */
public interface Presenter<V extends account.BaseView> {
    void attachView(V v);
}
