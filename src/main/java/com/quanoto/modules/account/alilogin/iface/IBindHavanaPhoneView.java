/*
 * Interface for the view that is told when a phone number still has to be bound.
 */
package com.quanoto.modules.account.alilogin.iface;

import com.quanoto.modules.brick.base.mvp.BaseRxView;

public interface IBindHavanaPhoneView extends BaseRxView {

    // 需要绑定手机号
    void onNeedBindPhone();
}
