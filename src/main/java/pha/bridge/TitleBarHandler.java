/*
 * Implements the title bar and click listener as empty methods. The only state is the page field,
 * which destroy clears.
 */
package pha.bridge;

import android.app.Activity;
import android.view.View;

import com.taobao.pha.core.phacontainer.ITitleBar;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

public class TitleBarHandler implements ITitleBar, View.OnClickListener {

    public PHAContainerModel.Page page;

    @Override
    public void updateTitleBar(Activity activity, PHAContainerModel.Page page) {
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void destroy() {
        // Dropping the page reference on destroy keeps the page model from being held through this
        // handler.
        page = null;
    }
}
