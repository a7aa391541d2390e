/*
 * Presenter contract that reloads footprint data and toggles a back icon.
 */
package app.search3;

import account.BaseView;
import app.view.presenter.Presenter;

public interface FootprintPresenter extends Presenter<BaseView> {
    void refreshFootprint();
    void setBackIconVisible(boolean visible);
}
