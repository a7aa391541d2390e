/*
 * Callbacks the order-list presenter drives on its view, mostly keyed by position or tab index;
 * networkCheckFine is the only one returning a value, so the caller can query the view.
 */
package app.order.view;

import android.content.Intent;

import com.quanoto.modules.order.model.StatusStatic;

import java.util.List;

import app.ui.corner.ListItem;
import app.view.presenter.PresenterView;

public interface OrderListView extends PresenterView {

    void getOrderListSuccess(int position);

    void getOrderListFail(int position);

    void refreshCommentDetailFetched(String pageTitle);

    void loadPageContent(List<? extends ListItem> items);

    void getRecEnd(int position);

    void setTabCount(StatusStatic statusStatic);

    void tabChanged(int tabOnIndex);

    void refreshAfterSuccFragment(int n, Intent intent);

    boolean networkCheckFine();
}
