/*
 * Callback given a rationale dialog, its view, a click value and the permissions.
 */
package app.permission2;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public interface PermissionRationaleListener {
    boolean onRationaleAction(DialogFragment dialogFragment, View view,
                              int positiveClick, String[] permissions);
}
