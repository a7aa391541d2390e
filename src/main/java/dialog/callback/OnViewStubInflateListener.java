/*
 * Receives a CommonDialog together with a ViewStub and the view inflated from it.
 */
package dialog.callback;

import android.view.View;
import android.view.ViewStub;

import com.quanoto.modules.dialog.builder.CommonDialog;

public interface OnViewStubInflateListener {
    void onInflate(CommonDialog commonDialog, ViewStub stub,
                          View inflated);
}
