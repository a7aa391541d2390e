// Stand-in for the pop-layer SDK's listener of one layer request (see PopupManager): shown, failed
// (code and message), closed.
package evnelor;

public interface PopupListener {

    void onSuccess();

    void onFail(Integer code, String message);

    void onClose();
}
