/*
 * Builds a yes/no alert from its arguments. "是" announces the chosen action string to EventBus
 * subscribers and closes the host screen, while "否" only dismisses the alert.
 */
package com.netease.epay.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkFragment;

import de.greenrobot.event.EventBus;

/**
 * A question with "是"/"否". "是" posts the action on the EventBus and leaves the page it was asked on;
 * "否" only closes the question.
 */
public class ConfirmDialogFragment extends SdkFragment {

    /**
     * The values go into arguments rather than fields so they survive the fragment being
     * recreated.
     */
    public static ConfirmDialogFragment newInstance(String type, String msg, String action) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("msg", msg);
        args.putString("action", action);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("msg"))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // greenrobot EventBus delivers by event type, so the action reaches
                        // subscribers that take a String. It is posted before the host screen is
                        // finished.
                        EventBus.getDefault().post(getArguments().getString("action"));
                        getActivity().finish();
                    }
                })
                .setNegativeButton("否", null)
                .create();
    }
}
