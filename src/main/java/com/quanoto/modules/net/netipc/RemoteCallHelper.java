/*
 * Keeps one binding to the network service and queues calls until that binding exists.
 * getServiceStub's execute wraps each call in a task, and enqueueTask queues it on a single-thread
 * executor and binds the service when no connection is held. onServiceConnected stores the proxy
 * and flushes the queue on the same executor. Binder death clears netService and rebinds after 50
 * ms. init must run first, because enqueueTask uses the context and handler it sets.
 */
package com.quanoto.modules.net.netipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.quanoto.base.util.LogUtils;

import com.quanoto.modules.track.TrackDispatcher;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类描述:AIDL统一代理类，保证多次AIDL调用不会重复启动service
 */

public final class RemoteCallHelper {

    /**
     * Chooses the bound class: QuanotoNetService when true, QuanotoNetLocalService when false.
     */
    private boolean useRemoteService = false;

    private Context mContext;

    IQuanotoNetAidlInterface netService;

    /**
     * One thread owns pendingTasks: adds and flushes both run here, so they never overlap, and a
     * flush sees every task added before it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RemoteCallHelper getInstance() {
        return INSTANCE;
    }

    static {
        ReportUtil.addClassCallTime(-441924903);
    }

    private static RemoteCallHelper INSTANCE = new RemoteCallHelper();

    public void init(Context context) {
        mContext = context;
        // new Handler() uses the calling thread's Looper, so the delayed retries below run on the
        // thread that called init.
        mHandler = new Handler();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startNetService();
        }
    }

    private RemoteCallHelper() {

    }

    private Handler mHandler;

    class ServerTimeModel implements Serializable {

        public long serverTime;

        @Override
        public String toString() {
            return "ServerTimeModel{" +
                    "serverTime=" + serverTime +
                    '}';
        }
    }

    public void enqueueTask(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                pendingTasks.add(task);
            }
        });

        // While no connection is held, tasks wait until onServiceConnected flushes them. Once
        // connected, the flush is queued right after the add, so the task runs in order.
        if (null == netService) {
            Intent intent = new Intent(mContext, useRemoteService ? QuanotoNetService.class : QuanotoNetService.QuanotoNetLocalService.class);
            // 执行Service的onCreate回调，不执行onStartCommand回调
            boolean success = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            // When bindService returns false, startNetService goes through enqueueTask again after
            // 50 ms, and this repeats for as long as binding fails.
            if (!success) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNetService();
                    }
                }, 50);
            }
        } else {
            flushPendingTasks();
        }
    }

    private IQuanotoNetAidlInterface serviceStub = new IQuanotoNetAidlInterface.Stub() {
        @Override
        public void execute(String type, String host, String path, String method, final IQuanotoRequestListener listener) throws RemoteException {
            // The call reaches netService only when a flush runs this task on the executor thread.
            enqueueTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        netService.execute(type, host, path, method, listener);
                    } catch (RemoteException e) {
                        LogUtils.logException(e);
                    }
                }
            });
        }
    };

    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    private void flushPendingTasks() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : pendingTasks)
                    r.run();
                pendingTasks.clear();
            }
        });
    }

    private int retryCount = 0;

    final void startNetService() {
        // The tracking task gives enqueueTask something to queue, so a call here binds the service
        // when no connection is held.
        enqueueTask(() -> {
            TrackDispatcher.dispatch(null, "RemoteCallHelper", "tryStartNetService", "tryStartNetService", null, null, true);
        });
    }

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            netService = null;
            LogUtils.e("net service died");
            // 重连
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNetService();
                }
            }, 50);
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (iBinder != null) {
                netService = IQuanotoNetAidlInterface.Stub.asInterface(iBinder);
                try {
                    // 设置死亡代理
                    iBinder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    LogUtils.logException(e);
                }
                flushPendingTasks();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unlike binderDied, this schedules no rebind; the next enqueueTask binds again.
            netService = null;
        }
    };

    public IQuanotoNetAidlInterface getServiceStub() {
        return serviceStub;
    }
}
