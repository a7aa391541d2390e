/*
 * Receives whether the take-video confirm dialog should be shown.
 */
package app.media.picker;

public interface TakeVideoDialogListener {

    void updateShowTakeVideoConfirmDialog(boolean show);
}
