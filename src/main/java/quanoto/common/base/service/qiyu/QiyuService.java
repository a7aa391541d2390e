package quanoto.common.base.service.qiyu;

import android.app.Application;

import account.BaseView;

/**
 * The app's set-up of the customer-service chat SDK, which the chat entries start before they
 * sign in.
 */
public interface QiyuService extends BaseView {

    boolean isInited();

    /** Sets the SDK up; from names the entry that asked first. */
    void init(Application application, String from);
}
