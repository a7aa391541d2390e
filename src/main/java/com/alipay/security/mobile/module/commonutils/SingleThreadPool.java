package com.alipay.security.mobile.module.commonutils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;

/**
 * Single thread task pool
 *
 */
public class SingleThreadPool {
	private static SingleThreadPool instance;
	public Thread workThread = null;
	public LinkedList<Runnable> mTaskQueue = new LinkedList<>();

	static {
		ReportUtil.addClassCallTime(761601829);
		instance = new SingleThreadPool();
	}

	public SingleThreadPool() {
	}

	public static SingleThreadPool getInstance() {
		return instance;
	}

	/**
	 * Tasks run one at a time in submission order. A new worker thread starts only when none is
	 * recorded.
	 */
	public synchronized void execute(Runnable runnable) {
		mTaskQueue.add(runnable);
		if (workThread == null) {
			workThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
						// The worker drains until the queue is empty, then clears workThread under
						// the same lock as execute so the next execute starts a fresh worker. A
						// task that throws ends draining early.
						while (true) {
							Runnable activeTask;
							synchronized (SingleThreadPool.this) {
								activeTask = mTaskQueue.pollFirst();
								if (activeTask == null) {
									workThread = null;
									return;
								}
							}
							activeTask.run();
						}
					} catch (Exception e) {
					} finally {
						synchronized (SingleThreadPool.this) {
							if (workThread == Thread.currentThread()) {
								workThread = null;
							}
						}
					}
				}
			});
			workThread.start();
		}
	}
}
