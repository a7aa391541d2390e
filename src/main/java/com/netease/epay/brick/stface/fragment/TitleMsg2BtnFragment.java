/*
 * Shows a dialog with an optional title, a message and two buttons, whose texts and click handlers
 * come from a callback object passed to getInstance. The callback sits in a static field so it
 * outlives any one fragment instance. onCreateView reads it when the view is built. onClick
 * dismisses the dialog, dispatches to leftClick or rightClick, then clears the field. onDestroy
 * also clears it, unless a later getInstance replaced it or the activity is being recreated.
 * getInstance therefore has to run before the dialog is shown, and every instance of this dialog
 * reads the same static slot.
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

public class TitleMsg2BtnFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Shared by all instances and set only by getInstance; null means there is nothing to show or
     * dispatch.
     */
    private static ITitleTwoBtnFragCallback callback;

    /**
     * The callback this instance actually rendered, kept so onDestroy can tell whether the static
     * slot still belongs to this dialog.
     */
    private ITitleTwoBtnFragCallback shownCallback;

    public static TitleMsg2BtnFragment getInstance(ITitleTwoBtnFragCallback cb) {
        callback = cb;
        return new TitleMsg2BtnFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaystface_frag_titlemsg2btn, null);

        TextView tvMsg = view.findViewById(R.id.tv_titlemsg_msg);
        TextView tvTitle = view.findViewById(R.id.tv_titlemsg_title);

        // With no callback, for example when the framework recreates the fragment without
        // getInstance having run, the dialog closes itself but still returns the empty inflated
        // view.
        if (callback == null) {
            dismissAllowingStateLoss();
        } else {
            shownCallback = callback;
            tvMsg.setText(callback.getMsg());
            // The base callback's getTitle returns null, so the title row stays hidden unless a
            // subclass supplies a non-empty title.
            if (TextUtils.isEmpty(callback.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(callback.getTitle());
            }

            Button btnLeft = view.findViewById(R.id.btn_twobtnmsg_dialog_left);
            Button btnRight = view.findViewById(R.id.btn_twobtnmsg_dialog_right);

            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);

            btnLeft.setText(callback.getLeft());
            btnRight.setText(callback.getRight());
        }
        return view;
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // The dialog is dismissed before the handler runs, so the handler sees a dialog that is
        // already closing.
        dismissAllowingStateLoss();
        if (callback != null) {
            // Only the left button id is checked; any other view, in practice the right button,
            // triggers rightClick.
            if (v.getId() == R.id.btn_twobtnmsg_dialog_left) {
                callback.leftClick();
            } else {
                callback.rightClick();
            }
            // Clearing after dispatch makes a second quick click, and the later onDestroy check,
            // find no callback.
            callback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setCancelable(false) means onCancel never runs, so the callback this dialog showed is
        // released here, unless a newer getInstance call replaced it or the screen is recreated.
        if (callback == shownCallback && !getActivity().isChangingConfigurations()) {
            callback = null;
        }
    }

    /**
     * Base class with default behaviour. Subclasses override the getters to supply texts and the
     * click methods to react; the left and right labels default to the Chinese words for cancel
     * and confirm.
     */
    public static class ITitleTwoBtnFragCallback {
        public String getTitle() {
            return null;
        }

        public String getLeft() {
            return "取消";
        }

        public String getRight() {
            return "确定";
        }

        public String getMsg() {
            return null;
        }

        public void leftClick() {

        }

        public void rightClick() {

        }
    }
}
