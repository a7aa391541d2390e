/*
 * Shows a non-cancelable retry dialog with a message and two buttons whose labels and actions come
 * from an ITitleTwoBtnFragCallback. getInstance stores the message and callback on the fragment,
 * onCreateView fills the view from them, and onClick closes the dialog before invoking the
 * matching action.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.stface.R;

public class RetryFragment extends BaseDialogFragment implements View.OnClickListener {
    private String title;
    private ITitleTwoBtnFragCallback callback;

    /**
     * callback must not be null, because onCreateView reads both button labels from it and
     * dismisses the dialog when it is missing.
     */
    public static RetryFragment getInstance(String message, ITitleTwoBtnFragCallback callback) {
        RetryFragment frag = new RetryFragment();
        frag.title = message;
        frag.callback = callback;
        return frag;
    }

    /**
     * Supplies the label for each button and the action run when that button is tapped.
     */
    public interface ITitleTwoBtnFragCallback {
        String getLeft();

        String getRight();

        void leftClick();

        void rightClick();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.epaystface_frag_retry, null);

        // A null or empty message keeps the title text set in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) layout.findViewById(R.id.tvTitle);
            tv.setText(title);
        }

        Button left = (Button) layout.findViewById(R.id.btn_twobtnmsg_dialog_left);
        Button right = (Button) layout.findViewById(R.id.btn_twobtnmsg_dialog_right);


        left.setOnClickListener(this);
        right.setOnClickListener(this);
        if (callback == null) {
            // Recreated by the system: the callback is not kept, so the dialog is closed.
            dismissAllowingStateLoss();
            return layout;
        }
        left.setText(callback.getLeft());
        right.setText(callback.getRight());
        return layout;
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View view) {
        ClickTracker.trackViewClick(view);
        this.dismissAllowingStateLoss();
        // The left button id calls leftClick; any other clicked view, which in this layout is the
        // right button, calls rightClick.
        if (view.getId() == R.id.btn_twobtnmsg_dialog_left) {
            if (callback != null)
                callback.leftClick();
        } else {
            if (callback != null)
                callback.rightClick();
        }
        // Dropping the callback means a second tap before the dialog disappears triggers no
        // further action.
        callback = null;
    }
}
