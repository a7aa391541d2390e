/*
 * Receives the outcome of inflateView: either a created root view or an error.
 */
package app.garrarex;

import com.taobao.android.dinamicx.DXRootView;

public interface InflateCallback {

    void onInflateSuccess(DXRootView rootView);
    void onInflateError();
}
