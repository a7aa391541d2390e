package shared.app.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands each message to its listener, held weakly so that a pending
 * message does not keep a closed page alive.
 */
public class MessageHandler extends Handler {

    public interface ActionListener {
        void handleMessage(Message message);
    }

    private final WeakReference<ActionListener> listener;

    public MessageHandler(ActionListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        ActionListener actionListener = listener.get();
        if (actionListener != null) {
            actionListener.handleMessage(msg);
        }
    }
}
