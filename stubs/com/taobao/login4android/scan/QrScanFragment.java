// Stand-in for the sign-in SDK's "scan a QR code to sign in" page (com.taobao.login4android).
// A plain stand-in: it shows the subclass's layout, but no camera is opened and no code is
// scanned, so handleIntercept is never called.
package com.taobao.login4android.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.scan.model.CommonScanResponse;

public class QrScanFragment extends Fragment {

    /** Layout resource of the page; 0 shows nothing. */
    protected int getLayoutContent() {
        return 0;
    }

    /** Called with the inflated page once it is created. */
    protected void initViews(View view) {
    }

    /** Return true when the subclass has handled the scan answer itself. */
    protected boolean handleIntercept(CommonScanResponse response) {
        return false;
    }

    /** Drawable shown as the scan hint; 0 for none. */
    protected int getHitImageResource() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutContent();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layout, container, false);
        initViews(view);
        return view;
    }
}
