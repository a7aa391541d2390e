/*
 * Supplies a generic View built for the given Android Context.
 */
package com.taobao.android.artry.engine;

import android.content.Context;
import android.view.View;

public interface IView {
    View getView(Context context);
}
