package app.view.presenter;

import com.quanoto.modules.brick.component.LoadingView2;

/**
 * 描述：表述视图
 *
 */
public interface PresenterView extends LoadingView2, account.BaseView {
}
