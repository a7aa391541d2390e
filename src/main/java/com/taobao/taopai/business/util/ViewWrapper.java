package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;

/** Makes one of the SDK's state views (loading, ...) for a page. */
public interface ViewWrapper {

    View getView(Context context);
}
