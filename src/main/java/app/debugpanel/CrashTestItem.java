/*
 * Offers a dialog of deliberate failures for testing crash and error reporting: a null pointer
 * thrown from a posted message, memory exhaustion, an out-of-range array write, a toast created on
 * a background thread, a long sleep, and a logged error without a crash. The position picked from
 * the R.array.c list selects the action in show2.
 */
package app.debugpanel;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.log.KLog;

import com.quanoto.R;
import com.quanoto.modules.debugpanel.DebugItemAdapter;
import com.quanoto.modules.dialog.builder.BaseDialogBuilder;
import com.quanoto.modules.dialog.builder.SingleItemDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class CrashTestItem extends DebugItem {
    /**
     * Bound to the looper of the thread that constructs the item; case 0 posts to it.
     */
    public Handler handler = new Handler();


    public CrashTestItem() {
        title = "测试Crash崩溃";
        kind = DebugItem.KIND_QA;
    }

    @Override
    public void show2(final Context context, final DebugItemAdapter.AdapterUpdateListener adapterUpdateListener) {

        BaseDialogBuilder builder = new SingleItemDialogBuilder(context)
                .setItemsRes(R.array.c, (dialog, view, position) -> {
                    // The adapter is refreshed before the action runs, because actions 1 and 2
                    // throw and never reach later code.
                    adapterUpdateListener.updateAdapter();
                    switch (position) {
                    case 0:
                        // The Thread serves only as a Runnable and is never started. Its run
                        // method executes later on the handler's looper, so the exception escapes
                        // from message dispatch rather than from this click callback.
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                triggerNullPointerCrash();
                            }
                        });
                        break;
                    case 1:
                        triggerOomCrash();
                        break;
                    case 2:
                        triggerArrayCrash();
                        break;
                    case 3:
                        showToastFromThread(context);
                        break;
                    case 4:
                        // Blocks the thread handling the click for about 100 seconds (100 sleeps
                        // of one second); interrupts are logged and the loop carries on.
                        sleepRepeatedly();
                        break;

                    case 5:
                        KLog.errorWithThrowable("App", "CrashTestItem", "test exception:" + System.currentTimeMillis(), new Throwable());
                        break;
                    default:
                        break;
                    }
                    return false;
                }).setShowDivider(true).setMessage("模拟crash");
        builder.create().show();
    }

    public final void sleepRepeatedly() {
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("crashTestItem", e.getMessage());
            }
        }
    }

    public final void triggerArrayCrash() {
        EmptyHolder[] arr = new EmptyHolder[1];
        arr[1] = new EmptyHolder();
    }

    public final void showToastFromThread(final Context context) {
        new Thread() {
            @Override
            public void run() {
                Toast.makeText(context, "update UI", Toast.LENGTH_SHORT);
            }
        }.start();
    }

    @SuppressWarnings("InfiniteLoopStatement")
    public final void triggerOomCrash() {
        List<EmptyHolder> list = new ArrayList<>();
        while (true) {
            list.add(new EmptyHolder());
        }
    }

    public final int triggerNullPointerCrash() {
        throw new NullPointerException();
    }
}
