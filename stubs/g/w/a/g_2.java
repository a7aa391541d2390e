// Stand-in for the file uploader SDK's manager (obfuscated g.w.a.g_2). There is no upload server here: every upload
// ends with a failure, on the main thread.
package g.w.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g.w.c.a_2;

public class g_2 {

    private final Handler main = new Handler(Looper.getMainLooper());

    public boolean initialize(Context context, a_2 environment) {
        return context != null;
    }

    public boolean uploadAsync(final i_2 task, final b listener, Handler handler) {
        if (task == null || listener == null) {
            return false;
        }
        (handler == null ? main : handler).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(task, "no upload service in this build");
            }
        });
        return true;
    }

    public boolean cancelAsync(i_2 task) {
        return task != null;
    }
}
