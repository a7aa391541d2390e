// Stand-in for the data manager of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.presenter). Written for the SDK files of the tree that it works
// with (it needs them). There is no server: a linkage (a component whose change other components
// depend on) is answered by showing the page's current data again, after handing the change to
// sendRespondRequest, which subclasses may fill.
package com.alibaba.android.ultron.trade.presenter;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;

public class BaseDataManager {

    protected BasePresenter mPresenter;

    /**
     * The presenter must be a BasePresenter: the page is shown again through its view manager.
     */
    public BaseDataManager(IPresenter presenter) {
        mPresenter = (BasePresenter) presenter;
        initRequester();
    }

    /** Sets up how this page sends its requests; there is none here. */
    public void initRequester() {
    }

    /**
     * A changed component whose linked components must follow: the change is handed to
     * sendRespondRequest, then the page is shown again with the values written into its
     * components. A null component does nothing.
     */
    public void respondToLinkage(IDMComponent component, TradeEvent event) {
        if (component == null) {
            return;
        }
        sendRespondRequest(component, event, true, null, null);
        if (mPresenter != null && mPresenter.getViewManager() != null) {
            mPresenter.getViewManager().refresh();
        }
    }

    /**
     * Sends the linkage to the server. No server here: does nothing unless a subclass overrides it.
     */
    public void sendRespondRequest(IDMComponent component, TradeEvent event, boolean showLoading,
                                   AbsRequestCallback callback, Object request) {
    }
}
