package app.common.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts an adapter's update messages to the main thread, where its callback applies them one
 * after another.
 */
public class AdapterMessenger {
    private final Handler handler;

    public AdapterMessenger(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendObjectMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }
}
