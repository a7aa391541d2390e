// Stand-in for the presenter contract of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.presenter): the mediator that trade events and managers share.
package com.alibaba.android.ultron.trade.presenter;

import android.content.Context;

public interface IPresenter {

    Context getContext();
}
