/*
 * Turns a confirm click in the hotline dialog into a phone dial request. The dialog is dismissed
 * first, then the system dialer is opened through the host activity with the number already filled
 * in. A failure to start it is caught, and only a SecurityException gives the user a short toast.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.quanoto.R;

/**
 * Built by MyQuanotoFragment.showHotlineDialog with the same hotline string that the dialog shows
 * as its message.
 */
class DialClickListener implements DialogInterface.OnClickListener {
    final MyQuanotoFragment fragment;
    final String phoneNumber;

    DialClickListener(MyQuanotoFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        try {
            // ACTION_DIAL only pre-fills the dialer, so the user still has to place the call; the
            // number is put after "tel:" unchanged.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + this.phoneNumber));
            this.fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            // Other exceptions, such as having no dialer app, are swallowed with no feedback.
            if (e instanceof SecurityException) {
                Toast.makeText(this.fragment.getActivity(), R.string.security_exception_label,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
