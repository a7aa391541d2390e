/*
 * Receives the new checked state once a toggle changes.
 */
package dialog.callback;

public interface OnToggleChangedListener {
    void onChanged(boolean isChecked);
}
