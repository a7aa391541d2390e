// Stand-in for the permission SDK's rationale contract (com.obravex.permission.rationale): the view
// that explains why a permission is asked before the system prompt.
package com.obravex.permission.rationale;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public interface RationaleContract {

    interface RationaleView {

        RationaleView setBodyMessage(String text);

        RationaleView setListener(View.OnClickListener confirmListener, View.OnClickListener cancelListener);

        void showView(FragmentActivity activity);
    }
}
