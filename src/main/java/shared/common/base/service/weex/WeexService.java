package shared.common.base.service.weex;

import android.content.Context;

import account.BaseView;

/** The app's Weex engine setup, run once before the first Weex page renders. */
public interface WeexService extends BaseView {

    boolean isInited();

    /** from: who asks for it ("user" for a page the user opened). */
    void init(Context context, String from);
}
