// Stand-in for the Taopai SDK's presenter base: a presenter owns a view and follows its page's
// life (created, in scope while the page is shown, out of scope when it is left, destroyed).
package com.taobao.taopai.base;

import android.content.Context;
import android.view.View;

public abstract class BasePresenter {
    protected final Context mContext;

    public BasePresenter(Context context) {
        mContext = context;
    }

    public abstract View getView();

    public void performCreate() {
    }

    public void performEnterScope() {
    }

    public void performExitScope() {
    }

    public void performDestroy() {
    }
}
