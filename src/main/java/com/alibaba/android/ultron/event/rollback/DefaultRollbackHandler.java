/*
 * Snapshots one component when constructed and restores it on rollback, then refreshes the view
 * owner it was given. That owner is the instance's current container or a presenter's view
 * manager; if neither is set, nothing is refreshed.
 */
package com.alibaba.android.ultron.event.rollback;

import com.alibaba.android.ultron.trade.presenter.BasePresenter;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DefaultRollbackHandler implements RollbackHandler {

    private IDMComponent mComponent;

    private IUltronInstance mInstance;

    private BasePresenter mPresenter;

    public DefaultRollbackHandler(IDMComponent component, IUltronInstance instance){
        mComponent = component;
        mInstance = instance;
        if(mComponent != null){
            // The snapshot records the component's state at the moment of construction. A handler
            // created after the component has changed would restore the changed state.
            component.record();
        }
    }

    /**
     * For trade pages: rollback restores the snapshot and shows the presenter's page again.
     */
    public DefaultRollbackHandler(IDMComponent component, BasePresenter presenter){
        // Passes a null instance, so rollback refreshes only through the presenter's view manager.
        this(component, (IUltronInstance) null);
        mPresenter = presenter;
    }

    @Override
    public void rollback() {
        if(null != mComponent){
            // Data is restored before either refresh, so the redraw shows the restored values.
            mComponent.rollBack();
        }
        if(null != mInstance){
            mInstance.refreshCurrentContainer();
        }
        if(null != mPresenter && null != mPresenter.getViewManager()){
            mPresenter.getViewManager().refresh();
        }
    }
}
