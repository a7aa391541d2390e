/*
 * Callbacks a presenter uses to report an account bind result: the bound account, or an error code
 * and message.
 */
package com.quanoto.modules.account.bind.taobao.view;

import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.brick.base.mvp.BaseRxView;

public interface IBindView extends BaseRxView {
    void bindSuccess(BoundAccount account);

    void bindFailed(int errorCode, String errorMsg);
}
