/*
 * Callbacks through which a view receives either a loaded logistics page or a failure tip with its
 * error code, and the customer-service entrance or its failure.
 */
package app.order.view;

import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.order.model.logistics.LogisticsModel;

import app.view.presenter.PresenterView;

public interface CustomerLogisticsView extends PresenterView {

    void getLogisticsSuccess(LogisticsModel.LogisticsPageModel logisticsModel);

    void getLogisticsFailed(String tip, int errorCode);

    void getCustomEntranceSuccess(CustomerEntrance customerEntrance);

    void getCustomEntranceFailed();
}
